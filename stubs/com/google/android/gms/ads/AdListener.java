// Stand-in for Google Mobile Ads (not available here): told, on the main thread, that an
// AdLoader's ad has loaded.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
