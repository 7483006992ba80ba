/*
 * Static helpers over AppSettings for notification switches and stored counts.
 */
package com.valravio.android;

import com.valravio.library.AppSettings;

public final class NotificationSettings extends AppSettings {

    /**
     * A notification kind is on only when both the global noti_enable switch and its own key are
     * on; each defaults to true.
     */
    public static boolean isNotificationEnabled(String key) {
        return AppSettings.get("noti_enable", true)
            && AppSettings.get(key, true);
    }

    /**
     * A stored count, 0 when there is none.
     */
    public static int getCount(String key) {
        return AppSettings.getInt(key);
    }

    public static void setCount(String key, int count) {
        AppSettings.put(key, count);
    }
}
