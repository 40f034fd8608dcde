/* Stand-in for the Google Mobile Ads SDK, which no registry serves: just the members the app
 * calls. No ad network is reached; every load fails on the main thread. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(int code, String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
