/* Stand-in for the Facebook Audience Network SDK, which no registry serves: just the members the
 * app calls. No ad network is reached; every load fails on the main thread. */
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
