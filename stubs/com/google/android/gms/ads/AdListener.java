// Stand-in for the Google Mobile Ads listener: the callbacks InterstitialAd makes.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {}

    public void onAdLeftApplication() {}

    public void onAdLoaded() {}
}
