/*
 * Stand-in for the Google Mobile Ads request. It carries nothing: the stand-in InterstitialAd
 * loads no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /**
     * This builder has only build(), while the real one also offers addKeyword and more.
     */
    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
