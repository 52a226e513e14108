/*
 * Stand-in for the ad service's ad request: an empty value made by its Builder, handed to
 * AdView.loadAd and InterstitialAd.loadAd, which ignore it.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
