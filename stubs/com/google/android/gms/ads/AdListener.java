/*
 * Stand-in for the Google Mobile Ads listener. No ad network is reachable here, so the stand-in
 * InterstitialAd never calls it.
 */
package com.google.android.gms.ads;

/**
 * Only onAdLoaded is offered here, while the real listener also has onAdClosed and
 * onAdFailedToLoad.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
