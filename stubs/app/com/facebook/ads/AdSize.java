/* Stand-in for the Facebook Audience Network SDK, which no registry serves: just the members the
 * app calls. No ad network is reached; every load fails on the main thread. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();

    private AdSize() {
    }
}
