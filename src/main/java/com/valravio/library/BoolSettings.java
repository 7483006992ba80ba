package com.valravio.library;

import android.content.Context;

/**
 * The app's settings, by key, from anywhere. They live in the SettingsStore bound by init, which
 * must run before any other call.
 */
public class BoolSettings {

    protected static SettingsStore store;

    protected BoolSettings() {
    }

    public static void init(Context context, SettingsStore store) {
        BoolSettings.store = store;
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

    public static void put(String key, boolean value) {
        store.putBoolean(key, value);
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
