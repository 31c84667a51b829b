/*
 * Stand-in for the Google Mobile Ads interstitial. No ad network is reachable here, so loadAd
 * loads nothing, the listener is never called and isLoaded() answers false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    /**
     * The ID is dropped here, while the real class throws if loadAd is called before the ID is
     * set.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
