// Stand-in for Google Mobile Ads (not served from Maven Central): the stand-ins' ad network,
// which has no network. Every request is filled, and the answer comes later on the main thread.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

final class Ads {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    static void later(Runnable event) {
        MAIN.post(event);
    }

    private Ads() {}
}
