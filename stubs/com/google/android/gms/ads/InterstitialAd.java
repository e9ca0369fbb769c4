// Stand-in for Google Mobile Ads (not served from Maven Central): a full-screen ad that is
// "shown" by reporting onAdOpened and then onAdClosed on the main thread.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener = new AdListener() {};
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest adRequest) {
        Ads.later(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                adListener.onAdLoaded();
            }
        });
    }

    // An ad is shown once; the listener that is set by the time the events arrive gets them.
    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Ads.later(new Runnable() {
            @Override
            public void run() {
                adListener.onAdOpened();
                adListener.onAdClosed();
            }
        });
    }
}
