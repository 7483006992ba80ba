package com.valravio.android;

import com.valravio.android.page.TalkPage;
import com.valravio.android.packet.Packet;
import com.valravio.core.BaseApplication;
import com.valravio.library.util.StringResources;

import java.lang.ref.WeakReference;

/**
 * Sends a ping, then keeps pinging every 10 seconds while the talk page is shown
 */
public final class AfterJoinThread extends Thread {
    // The page whose loop runs
    private static TalkPage running = null;

    WeakReference<TalkPage> pageRef;
    com.github.nkzawa.socketio.client.Ack pingCallback;

    public AfterJoinThread(TalkPage page) {
        pageRef = new WeakReference<>(page);
        pingCallback = new TalkPageCallback(page);
        setName("AfterJoinThread");
    }

    @Override
    public final void run() {
        // Ping the socket
        sendPing();

        TalkPage page = pageRef.get();

        // Only one loop runs at a time: a newly shown page's loop takes over
        if (page != null && running != page) {
            running = page;

            // Wait 10s
            StringResources.sleep(10.0, null);

            while (running == page && isShown(page) && page.historyLoaded) {
                // Update the connecting status text
                page.runOnUiThread(new ConnectingSubtitleTask(this));

                // Ping the server
                sendPing();

                // Delay 10s before try again
                StringResources.sleep(10.0, null);
            }

            if (running == page) running = null;
        }
    }

    // Its page is the one shown: not closed, nor under another page
    static boolean isShown(TalkPage page) {
        return page != null && !page.isFinishing() && TalkPage.activeChannelId.equals(page.getChannelId());
    }

    private void sendPing() {
        BaseApplication.getInstance().sendPacket("v2_ping", Packet.BLANK_PACKET, pingCallback);
    }

    public static String NAME = "AfterJoinThread";
}
