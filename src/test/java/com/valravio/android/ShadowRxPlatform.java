package com.valravio.android;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * RxJava (observeOn, hence every result delivered on the main thread) asks the JVM's system class
 * loader for android.os.Build$VERSION. There it is the plain android-all class, whose static
 * initializer fails without Android's native code, and RxJava catches no Error: its ring buffer
 * could never load. The answer comes from the sandbox's Build instead, as a device gives it
 * (robolectric.properties lists this shadow and instruments rx.internal.util).
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
