package com.valravio.android;

import com.valravio.android.network.ServerAddress;
import io.fabric.sdk.android.Fabric;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.eoffice.calling.Calling;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.pollexor.Thumbor;
import com.valravio.android.db.CacheDao;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.database.ConfigDao;
import com.valravio.android.database.MessageStore;
import com.valravio.core.BaseApplication;
import com.valravio.library.AppSettings;
import com.valravio.library.util.StringResources;
import com.valravio.library.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class WtApp extends BaseApplication {
    protected final String logTag = "WtApp";

    public static Thumbor imageLoader;
    protected ChannelDao channelStore;

    @Override
    public void onCreate() {
        super.onCreate();

        Fabric.with(this, new com.crashlytics.android.Crashlytics());
    }

    public final void resetSessionData() {
        disconnect();

        // Backup last session auth params
        String username = NotificationSettings.get("remember_me_username", "");
        String password = NotificationSettings.get("remember_me_password", "");

        // Clear database
        channelStore.clearTable();

        new MessageStore(this).clearTable();
        new ConfigDao(this).clearTable();
        passKey = null;
        new CacheDao(this).clear();

        // Restore last session auth params
        NotificationSettings.put("remember_me_username", username);
        NotificationSettings.put("remember_me_password", password);

        // Delete sticker directory
        FileUtils.delete(new File(getFilesDir() + "/sticker/"));

        // Clear and reset default preferences
        PreferenceManager.getDefaultSharedPreferences(this).edit().clear().commit();
        PreferenceManager.setDefaultValues(this, R.xml.prefs, true);
    }

    /**
     * The signed-in session, known by its stored pass key; null when no one is signed in.
     */
    public final String getCurrentUser() {
        return getAppKey();
    }

    /**
     * Directory, ending with a separator, of the app's temporary files, such as the camera's
     * tmp.jpg. Other apps write there too (the camera), so it is on external storage.
     */
    public final String getTempDirectory() {
        return getExternalCacheDir() + File.separator;
    }

    /**
     * Pictures saved from the image viewer go to the shared Pictures directory, where galleries
     * find them.
     */
    public final String getSavedImageDirectory() {
        return Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ) + File.separator + "Crewline";
    }

    @Override
    public final String getMediaDirectory() {
        return Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ) + File.separator + "Crewline" + File.separator;
    }

    @Override
    public final void setup() {
        tag = "WtApp";

        super.setup();

        serviceClass = WtService.class;
        watchdogClass = Watchdog.class;
    }

    @Override
    public final String getLogTag() {
        return "WtApp";
    }

    @Override
    public final String getAppKey() {
        if (passKey == null) {
            passKey = AppSettings.get("pass_key", (String) null);
        }
        return passKey;
    }

    @Override
    public final void startConnectionThread() {
        super.startConnectionThread();
        
        SQLiteDatabase.loadLibs(this);

        NotificationSettings.init(this, new ConfigDao(context));

        NotificationSettings.putFlag("is_support_version", true);

        channelStore = new ChannelDao(context);

        if (getAppKey() == null) {
            resetSessionData();
        }

        // Init image loader
        String key = "thumbor_secure_key";
        imageLoader = Thumbor.create(ServerAddress.of("https://img.talkhub.example/"), key);

        try {
            com.google.android.gms.maps.MapsInitializer.initialize(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Init picasso
        int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // Use 1/7th of the available memory for this memory cache.
        int cacheSize = 1024 * 1024 * memClass / 7;

        // Don't let cache large than need
        if (cacheSize >= 9586980) {
            cacheSize = 9586980;
        }

        Picasso.setSingletonInstance(new Picasso.Builder(this).memoryCache(new LruCache(cacheSize)).build());

        // Init calling library
        Calling.init(this);
        Calling.setServiceLocator(new CallingServiceLocator(this));
        Calling.setAppName(StringResources.getString(R.string.app_name));
        Calling.setFreecallSettings(new FreecallEnabledProvider(this));
        Calling.setContactConverter(new CallingContactMapper(this));
        Calling.setImageLoader(new CallingImageLoader(this));
    }
}
