// Stand-in for Google Mobile Ads (not served from Maven Central): banner sizes.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
