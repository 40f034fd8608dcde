package com.fenbetor.kirtansohila;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;

/**
 * Sets up the Facebook Audience Network SDK once per process, before any Facebook ad is loaded.
 */
public class AudienceNetworkInitializeHelper {

    public static void initialize(Context context) {
        if (!AudienceNetworkAds.isInitialized(context)) {
            AudienceNetworkAds.initialize(context);
        }
    }
}
