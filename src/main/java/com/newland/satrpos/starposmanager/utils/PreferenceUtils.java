/*
 * Wraps one private SharedPreferences file. Every store method ends in put, which picks the typed
 * setter from the value's runtime class and turns any other object into JSON with Gson. Reads
 * return the raw string or boolean, or parse the JSON back through getObject. If init was never
 * called, the file is opened from the application instance on first access. Writes use apply, so
 * they show up in memory at once and reach disk in the background.
 */
package com.newland.satrpos.starposmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newland.satrpos.starposmanager.MyApplication;

/**
 * The older screens' key-value store (SharedPreferences "starpos"); objects are kept as JSON.
 */
public class PreferenceUtils {
    private static final String NAME = "starpos";
    private static SharedPreferences sPreferences;

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sPreferences == null) {
            init(MyApplication.getInstance());
        }
        return sPreferences;
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String || value == null) {
            editor.putString(key, (String) value);
        } else {
            // Floats and beans are stored here as JSON strings, so they must be read back through
            // getObject and not through a typed getter.
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    public static void save(String key, Object value) {
        put(key, value);
    }

    public static void putObject(String key, Object value) {
        put(key, value);
    }

    public static void putString(String key, String value) {
        put(key, value);
    }

    public static String get(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    /**
     * Reading a key that was stored with another type makes getBoolean throw ClassCastException.
     */
    public static boolean get(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue);
    }

    public static String getString(String key) {
        return get(key, "");
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return getString(key, defValue);
    }

    /** The stored object, or null when there is none or it no longer reads as that class. */
    public static <T> T getObject(String key, Class<T> type) {
        // A missing key gives null here, so getObject has no default value of its own.
        String json = prefs().getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
