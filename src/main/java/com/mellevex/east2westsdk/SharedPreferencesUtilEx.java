package com.mellevex.east2westsdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own stored values (consent, agreed permission groups). BaseWrapper.Initialise hands it
 * its context before anything reads or writes.
 */
public class SharedPreferencesUtilEx {
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        // Keeps the application context, so the static field never holds an activity.
        sPreferences = context.getApplicationContext().getSharedPreferences("east2west_sdk", Context.MODE_PRIVATE);
    }

    public static void putData(String key, Object value) {
        // Every value is stored as its String.valueOf text: true becomes "true" and null becomes
        // "null".
        sPreferences.edit().putString(key, String.valueOf(value)).apply();
    }

    public static Object getData(String key, Object defValue) {
        // defValue must be a String or null, or the cast throws ClassCastException.
        return sPreferences.getString(key, (String) defValue);
    }
}
