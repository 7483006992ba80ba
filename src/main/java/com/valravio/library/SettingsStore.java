package com.valravio.library;

/**
 * Where AppSettings keeps its values. The app's ConfigDao is one.
 */
public interface SettingsStore {

    boolean getBoolean(String key, boolean defaultValue);

    void putBoolean(String key, boolean value);

    String getString(String key, String defaultValue);

    void putString(String key, String value);

    /**
     * 0 for a missing key.
     */
    int getInt(String key);

    void putInt(String key, int value);
}
