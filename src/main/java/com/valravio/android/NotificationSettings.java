package com.valravio.android;

import com.valravio.library.BoolSettings;

public final class NotificationSettings extends BoolSettings {

    public static boolean isNotificationEnabled(String key) {
        return BoolSettings.get("noti_enable", true)
            && BoolSettings.get(key, true);
    }
}
