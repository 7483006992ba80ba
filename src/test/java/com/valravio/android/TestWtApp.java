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
        forget(Picasso.class, "singleton");
        forget(LocalBroadcastManager.class, "mInstance");
        for (Class<?> store : new Class<?>[] {ConfigDao.class, ChannelDao.class, MessageStore.class, StickerDbManager.class, CacheDao.class}) {
            forget(store, "dbHelper");
        }
        forget(ApiServiceFactory.class, "apiAdapter", "adminAdapter", "converterAdapter", "exclusionAdapter", "httpClient");
        forget(Me.class, "name", "image", "position", "memberId");
        forget(BasePage.class, "startedPages");
        BasePage.currentPage = "";
        TalkPage.activeChannelId = "";
        super.onCreate();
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
