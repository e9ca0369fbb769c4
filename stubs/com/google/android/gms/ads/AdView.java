// Stand-in for Google Mobile Ads (not served from Maven Central): a banner view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    private AdListener adListener = new AdListener() {};

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {}

    // a banner's size: the width it is given, 50dp high (AdSize.BANNER)
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    // onAdLoaded reaches the listener that is set when the answer arrives
    public void loadAd(AdRequest adRequest) {
        Ads.later(new Runnable() {
            @Override
            public void run() {
                adListener.onAdLoaded();
            }
        });
    }
}
