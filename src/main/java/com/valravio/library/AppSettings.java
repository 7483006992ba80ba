package com.valravio.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, by key, from anywhere. They live in the SettingsStore bound by init, which
 * must run before any other call, and take in what the preference screen changes.
 */
public class AppSettings {

    protected static SettingsStore store;

    /**
     * The default SharedPreferences, which the preference screen reads and writes.
     */
    private static SharedPreferences preferences;

    protected AppSettings() {
    }

    /**
     * The preference screen writes the default SharedPreferences: each value it changes is kept
     * here too, where the app reads it. SharedPreferences holds its listeners weakly, hence the
     * field.
     */
    private static final SharedPreferences.OnSharedPreferenceChangeListener preferenceCopier =
            new SharedPreferences.OnSharedPreferenceChangeListener() {
                @Override
                public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
                    Object value = key == null ? null : preferences.getAll().get(key);
                    if (value instanceof Boolean) {
                        store.putBoolean(key, (Boolean) value);
                    } else if (value instanceof String) {
                        store.putString(key, (String) value);
                    }
                }
            };

    public static void init(Context context, SettingsStore store) {
        AppSettings.store = store;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        preferences.registerOnSharedPreferenceChangeListener(preferenceCopier);
    }

    public static boolean get(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public static String get(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    public static boolean getFlag(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    /**
     * Null for a missing key.
     */
    public static String getString(String key) {
        return store.getString(key, null);
    }

    /**
     * 0 for a missing key.
     */
    public static int getInt(String key) {
        return store.getInt(key);
    }

    /**
     * Kept where the preference screen reads too, so that it shows what the app sets (such as the
     * account's receive_freecall).
     */
    public static void put(String key, boolean value) {
        store.putBoolean(key, value);
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void put(String key, String value) {
        store.putString(key, value);
    }

    public static void put(String key, int value) {
        store.putInt(key, value);
    }

    public static void putFlag(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public static void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    public static void putString(String key, String value) {
        store.putString(key, value);
    }
}
