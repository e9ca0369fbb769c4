// Stand-in for Google Mobile Ads (not served from Maven Central): why an ad did not load. Every
// request is filled here, so none is ever made.
package com.google.android.gms.ads;

public class LoadAdError {
}
