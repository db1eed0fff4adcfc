package com.milavia.tv.host;

// Host shadow (not the app's code): RxJava 1 looks for android.os.Build in the JVM's system class loader,
// where android-all's Build cannot start outside the sandbox (an Error RxJava does not catch).

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Leaves rx.internal.util.PlatformDependent at "not Android" (API 0), as on a plain JVM. */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {

    @Implementation
    protected static void __staticInitializer__() {
    }
}
