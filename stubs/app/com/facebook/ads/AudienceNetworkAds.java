/* Stand-in for the Facebook Audience Network SDK, which no registry serves: just the members the
 * app calls. No ad network is reached; every load fails on the main thread. */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
