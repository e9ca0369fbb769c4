package com.norvotec.pregnancy.Classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The other version's settings store. It keeps its own preferences file, apart from
 * SharedPrefManager's "ssen_pregnancy", since both hold "mensday" in different formats.
 */
public class MyShared {

    private static final String SHARED_PREF_NAME = "my_shared";

    SharedPreferences sharedPreferences;

    public MyShared(Context context) {
        sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    // null when the key was never set
    public String getString(String key) {
        return sharedPreferences.getString(key, null);
    }

    public void setString(String key, String value) {
        sharedPreferences.edit().putString(key, value).commit();
    }

    // false when the key was never set
    public Boolean getBooelan(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void setBooelan(String key, Boolean value) {
        sharedPreferences.edit().putBoolean(key, value).commit();
    }

    public int getInteger(String key) {
        return sharedPreferences.getInt(key, 0);
    }

    public void setInteger(String key, int value) {
        sharedPreferences.edit().putInt(key, value).commit();
    }
}
