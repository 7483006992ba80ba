package com.valravio.android;

import com.valravio.library.BoolSettings;

public final class NotificationSettings extends BoolSettings {

    public static boolean isNotificationEnabled(String key) {
        return BoolSettings.get("noti_enable", true)
            && BoolSettings.get(key, true);
    }

    /**
     * A stored count, 0 when there is none.
     */
    public static int getCount(String key) {
        return BoolSettings.getInt(key);
    }

    public static void setCount(String key, int count) {
        BoolSettings.put(key, count);
    }

    public static boolean getNotificationSetting(String key, boolean defaultValue) {
        return BoolSettings.getBoolean(key, defaultValue);
    }

    public static void setNotificationSetting(String key, boolean value) {
        BoolSettings.putBoolean(key, value);
    }

    public static void setNotificationString(String key, String value) {
        BoolSettings.putString(key, value);
    }
}
