// Stand-in for Fabric (crash reporting service, not served here): starts once with the kits it is
// given and keeps them; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {

    private static Fabric singleton;

    private final Context context;
    private final Kit[] kits;

    private Fabric(Context context, Kit[] kits) {
        this.context = context;
        this.kits = kits.clone();
    }

    /** The first call sets Fabric up; later calls return the same instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric(context.getApplicationContext() != null ? context.getApplicationContext() : context, kits);
        }
        return singleton;
    }
}
