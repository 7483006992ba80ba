package com.valravio.library.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Static access to the app's Context for code that has none at hand: strings, package and version,
 * density. BaseApplication sets the Context in onCreate.
 */
public final class StringResources {

    static Context context;

    private StringResources() {
    }

    public static void setContext(Context context) {
        StringResources.context = context;
    }

    public static String getString(int resId) {
        return context.getString(resId);
    }

    public static String getPackageName() {
        return context.getPackageName();
    }

    /**
     * The id the app gives the server: its package name.
     */
    public static String getAppId() {
        return context.getPackageName();
    }

    /**
     * The version name, or null if the package can't be read.
     */
    public static String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sleeps the calling thread. The reason only tells the reader why; an interrupt ends the sleep
     * early.
     */
    public static void sleep(double seconds, String reason) {
        try {
            Thread.sleep((long) (seconds * 1000));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Density-independent pixels to pixels, rounded.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
