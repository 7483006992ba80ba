package com.valravio.android;

import a.a.a.a.f;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.eoffice.calling.Calling;
import com.squareup.a.ab;
import com.squareup.a.ak;
import com.squareup.a.am;
import com.valravio.android.db.CacheDao;
import com.valravio.android.database.ChannelDao;
import com.valravio.android.database.ConfigDao;
import com.valravio.android.database.MessageStore;
import com.valravio.core.BaseApplication;
import com.valravio.library.BoolSettings;
import com.valravio.library.util.AppUtils;
import com.valravio.library.util.FileUtils;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class WtApp extends BaseApplication {
    protected final String logTag = "WtApp";

    public static com.squareup.b.a_2 imageLoader;
    protected ChannelDao dbHelper;

    @Override
    public void onCreate() {
        super.onCreate();

        f.a(this, new com.a.a.a_2());
    }

    public final void resetSessionData() {
        passKey = null;

        disconnect();

        // Backup last session auth params
        String username = NotificationSettings.get("remember_me_username", "");
        String password = NotificationSettings.get("remember_me_password", "");

        // Clear database
        dbHelper.clear();

        new MessageStore(this).clear();
        new ConfigDao(this).clear();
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

    @Override
    public final String getUploadTag() {
        return Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES
        ) + File.separator + "Crewline" + File.separator;
    }

    @Override
    protected final void setup() {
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
            passKey = BoolSettings.get("pass_key", (String) null);
        }
        return passKey;
    }

    @Override
    protected final void startConnectionThread() {
        super.startConnectionThread();
        
        SQLiteDatabase.loadLibs(this);

        NotificationSettings.init(this, new ConfigDao(context));

        NotificationSettings.putFlag("is_support_version", true);

        dbHelper = new ChannelDao(context);

        if (getAppKey() == null) {
            resetSessionData();
        }

        // Init image loader
        String key = "thumbor_secure_key";
        if (key.length() == 0) {
            throw new IllegalArgumentException("Key must not be blank.");
        }
        imageLoader = new com.squareup.b.a_2("https://img.talkhub.example/", key);

        try {
            com.google.android.gms.maps.f.a(getApplicationContext());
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

        am builder = new am(this);
        ab cache = new ab(cacheSize);
        if (builder.a != null) {
            throw new IllegalStateException("Memory cache already set.");
        }
        builder.a = cache;
        ak.a(builder.a());

        // Init calling library
        Calling.init(this);
        Calling.setServiceLocator(new CallingServiceLocator(this));
        Calling.setAppName(AppUtils.getString(R.string.app_name));
        Calling.setFreecallSettings(new FreecallEnabledProvider(this));
        Calling.setContactConverter(new CallingContactMapper(this));
        Calling.setImageLoader(new CallingImageLoader(this));
    }
}
