/*
 * Gives process-wide access to one private preferences file, "ssen_pregnancy", that stores strings
 * by key. getInstance builds the single instance on its first call and keeps that call's context
 * in a static field. Every read and write opens the file through that stored context.
 */
package com.norvotec.pregnancy.Others;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefManager {

    private static final String SHARED_PREF_NAME = "ssen_pregnancy";

    private static final String KEY_ACCESS_TOKEN = "token";


    private static SharedPrefManager mInstance;
    private static Context mCtx;

    SharedPrefManager(Context context) {
        mCtx = context;
    }

    /**
     * Once mCtx is set, later calls return the existing instance and ignore their context
     * argument.
     */
    public static synchronized SharedPrefManager getInstance(Context context){
        if (mCtx == null) {
            mInstance = new SharedPrefManager(context);
        }
        return mInstance;
    }

    //this method will store the user token in shared preferences
    public boolean storeToken(String token) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_ACCESS_TOKEN, token);
        // apply writes in the background, so true is returned without knowing whether the write
        // reached disk.
        editor.apply();
        return true;
    }

    //this method will give the stored token
    public String getToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_ACCESS_TOKEN, null);
    }

    public void saveString(String keyRead, String valueRead) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(keyRead, valueRead);
        // commit writes before returning, unlike the apply used by storeToken.
        editor.commit();
    }

    /**
     * Returns null for a key never saved; WeightTracker uses this to detect a missing "baglac".
     */
    public String getValueString( String keyRead) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString( keyRead, null);
    }
}
