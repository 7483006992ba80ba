/*
 * Connection watchdog that sends a ping on every second onReady call while the talk page is not
 * the current page; on the talk page, AfterJoinThread does the pinging.
 */
package com.valravio.android;

import android.content.Context;
import android.media.AudioManager;

import com.valravio.android.page.BasePage;
import com.valravio.android.page.TalkPage;
import com.valravio.android.packet.Packet;
import com.valravio.core.ConnectionWatchdog;

public class Watchdog extends ConnectionWatchdog {
    protected boolean paused;

    protected AudioManager audioManager;

    public Watchdog() {
        paused = false;

        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    }


    @Override
    public final String getLogTag() {
        return "WtWatchdog";
    }

    @Override
    public final void onReady() {
        // For example, four calls away from the talk page give set, ping, set, ping. Calls made on
        // the talk page leave paused as it was.
        if (!BasePage.currentPage.equals(TalkPage.TAG)) {
            // Ping on every second call
            if (!paused) {
                paused = true;
            } else {
                paused = false;
                app.sendPacket("v2_ping", Packet.BLANK_PACKET, null);
            }
        }
    }
}
