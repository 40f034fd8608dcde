/* Stand-in for the Facebook Audience Network SDK, which no registry serves: just the members the
 * app calls. No ad network is reached; every load fails on the main thread. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

public class AdError {
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** Tells the listener on the main thread that the ad could not be loaded. */
    static void failLater(Ad ad, AdListener listener) {
        AdError error = new AdError(1000, "No ad network here: Audience Network is a stand-in");
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onError(ad, error);
            }
        });
    }
}
