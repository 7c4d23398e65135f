// Stand-in for AppLovin MAX (not available here): a plain local interstitial ad. loadAd makes it
// ready and calls onAdLoaded; showAd, when ready, calls onAdDisplayed and then onAdHidden and
// leaves it not ready until the next load. Every call runs as a main thread task.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {

    private final String adUnitId;
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAd ad;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        mainHandler.post(() -> {
            ad = new MaxAd() {
            };
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd() {
        MaxAd shown = ad;
        if (shown == null) {
            return;
        }
        ad = null;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdDisplayed(shown);
            }
        });
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdHidden(shown);
            }
        });
    }
}
