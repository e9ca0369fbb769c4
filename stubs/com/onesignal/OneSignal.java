// Stand-in for the OneSignal push SDK (not served from Maven Central): no push service; the tags
// are kept on this device, in the preferences file "onesignal_tags".
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * Keeps tags on the device, in the private preferences file "onesignal_tags", where OneSignal
 * sends them to its servers; startInit or initWithContext must run first, since tags() needs the
 * stored context.
 */
public class OneSignal {

    public enum LOG_LEVEL { NONE, VERBOSE }

    public enum OSInFocusDisplayOption { Notification }

    private static Context appContext;

    public static class Builder {
        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean set) {
            return this;
        }

        public void init() {}
    }

    public static Builder startInit(Context context) {
        initWithContext(context);
        return new Builder();
    }

    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setLogLevel(LOG_LEVEL logLevel, LOG_LEVEL visualLevel) {}

    public static void setAppId(String appId) {}

    private static SharedPreferences tags() {
        return appContext.getSharedPreferences("onesignal_tags", Context.MODE_PRIVATE);
    }

    public static void sendTag(String key, String value) {
        tags().edit().putString(key, value).apply();
    }

    public static void sendTags(JSONObject keyValues) {
        SharedPreferences.Editor editor = tags().edit();
        for (Iterator<String> keys = keyValues.keys(); keys.hasNext(); ) {
            String key = keys.next();
            editor.putString(key, keyValues.optString(key));
        }
        editor.apply();
    }

    public static void deleteTag(String key) {
        tags().edit().remove(key).apply();
    }
}
