/*
 * Holds the signed-in member's profile in static fields and mirrors them to stored settings.
 * saveProfile overwrites name, image and position, stores each one, and then broadcasts
 * wt.ME_DATA_UPDATED so that listeners can read them again.
 */
package com.valravio.android;

import android.content.Intent;

import com.valravio.android.item.MemberConfigs;
import com.valravio.android.item.Profile;
import com.valravio.library.AppSettings;
import com.valravio.library.util.BroadcastHelper;

public final class Me {
    public static String name;
    public static String image;
    public static String position;
    public static String memberId;

    public static String getMemberId() {
        // Loaded lazily from the member_id setting; a null result is looked up again on the next
        // call.
        if (memberId == null) {
            memberId = AppSettings.get("member_id", (String) null);
        }
        return memberId;
    }

    public static void saveProfile(Profile profile) {
        name = profile.name;
        NotificationSettings.put("me_name", name);

        image = profile.image;
        NotificationSettings.put("me_image", image);

        position = profile.position;
        NotificationSettings.put("me_position", position);

        BroadcastHelper.send(new Intent("wt.ME_DATA_UPDATED"), "Me");
    }

    public static void saveMemberConfigs(MemberConfigs memberConfigs) {
        NotificationSettings.put("receive_freecall", memberConfigs.receiveFreecall);
    }
}
