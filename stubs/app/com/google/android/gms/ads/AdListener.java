/* Stand-in for the Google Mobile Ads SDK, which no registry serves: just the members the app
 * calls. No ad network is reached; every load fails on the main thread. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
