/*
 * Keeps a launch count and a rated flag in the default shared preferences, for the rating prompt.
 * getInstance keeps one instance bound to the application context and replaces it when a different
 * application context comes in. Every method reads the preferences again and caches nothing. After
 * setAppRate, incrementLaunchCount skips its write.
 */
package com.fenbetor.kirtansohila;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Counts the app's launches for the rating prompt. Once the user has rated the app the count
 * stays at 0, so the prompt does not come again.
 */
public class AppPreferences {

    private static final String LAUNCH_COUNT = "LaunchCount";
    private static final String APP_RATED = "AppRated";
    private static AppPreferences instance;
    private final Context context;

    private AppPreferences(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so two threads cannot each build their own instance. Only the application
     * context is stored, never the caller's activity.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new AppPreferences(appContext);
        }
        return instance;
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void incrementLaunchCount() {
        if (!preferences().getBoolean(APP_RATED, false)) {
            // apply updates the in-memory value at once, so quick repeated calls each see the last
            // write: 3 becomes 4, then 5.
            preferences().edit().putInt(LAUNCH_COUNT, getLaunchCount() + 1).apply();
        }
    }

    public int getLaunchCount() {
        return preferences().getInt(LAUNCH_COUNT, 0);
    }

    public void setAppRate() {
        // Both values go in one edit, so the flag and the zero count are written together.
        preferences().edit().putBoolean(APP_RATED, true).putInt(LAUNCH_COUNT, 0).apply();
    }

    public void resetLaunchCount() {
        preferences().edit().putInt(LAUNCH_COUNT, 0).apply();
    }
}
