package com.valravio.android;

import android.support.v4.content.LocalBroadcastManager;

import com.squareup.picasso.Picasso;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.database.ConfigDao;
import com.valravio.android.database.MessageStore;
import com.valravio.android.database.StickerDbManager;
import com.valravio.android.db.CacheDao;
import com.valravio.android.network.ApiServiceFactory;
import com.valravio.android.page.BasePage;
import com.valravio.android.page.TalkPage;
import com.valravio.core.BaseApplication;

import java.lang.reflect.Field;

/**
 * The app as each test starts it. Tests share one process, where a real start has a fresh one: the
 * previous test's app is let go first (its connection closed; what it kept process-wide, such as
 * its databases, API clients, image loader, local broadcasts and signed-in member, dropped).
 */
public class TestWtApp extends WtApp {
    @Override
    public void onCreate() {
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().disconnect();
        }
        // First the settings store, so that no thread of the old app opens the old database again.
        forget(com.valravio.library.AppSettings.class, "store");
        forget(Picasso.class, "singleton");
        forget(LocalBroadcastManager.class, "mInstance");
        for (Class<?> store : new Class<?>[] {ConfigDao.class, ChannelDao.class, MessageStore.class, StickerDbManager.class, CacheDao.class}) {
            forget(store, "dbHelper");
        }
        forget(ApiServiceFactory.class, "apiAdapter", "adminAdapter", "converterAdapter", "exclusionAdapter", "httpClient");
        forget(Me.class, "name", "image", "position", "memberId");
        forget(com.eoffice.calling.Calling.class, "lastCall");
        forget(BasePage.class, "startedPages");
        BasePage.currentPage = "";
        TalkPage.activeChannelId = "";
        allowClicks();
        super.onCreate();
        // After the start: the message classes read the app's instance once, as they load.
        com.valravio.android.message.AudioMessage.autoPlayNext = true;
    }

    /** ButterKnife takes clicks again once the looper runs after a click; a test may end before it. */
    static void allowClicks() {
        try {
            Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets the static fields back to null, or 0. */
    public static void forget(Class<?> type, String... names) {
        try {
            for (String name : names) {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, field.getType() == int.class ? (Object) 0 : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
