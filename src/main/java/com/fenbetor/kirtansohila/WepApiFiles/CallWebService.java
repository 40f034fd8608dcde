package com.fenbetor.kirtansohila.WepApiFiles;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.fenbetor.kirtansohila.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches the app's settings from its web API (the address is the web_api_url string) and stores
 * each one under its name plus "FromWebApi", the keys the screens read. A fetch that fails stores
 * nothing, so the screens keep their defaults.
 */
public class CallWebService {

    private static final String[] TEXT_SETTINGS = {"GoogleBannerAdId", "GoogleInterstitialAdId",
            "BannerAdId", "InterstitialAdId", "IsShowMessage", "MessageTitle", "MessageBody",
            "CurrentVersion", "UpdateUrl"};
    private static CallWebService instance;
    private final Context context;

    private CallWebService(Context context) {
        this.context = context;
    }

    public static synchronized CallWebService getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new CallWebService(appContext);
        }
        return instance;
    }

    /**
     * Starts the fetch off the main thread and returns that thread.
     */
    public Thread GetAllData() {
        Thread thread = new Thread(this::fetchAndStore, "CallWebService");
        thread.start();
        return thread;
    }

    private void fetchAndStore() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(context.getString(R.string.web_api_url)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            JSONObject settings = new JSONObject(read(connection.getInputStream()));
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            for (String name : TEXT_SETTINGS) {
                editor.putString(name + "FromWebApi", settings.getString(name));
            }
            editor.putBoolean("IsUpdateRequiredFromWebApi", settings.getBoolean("IsUpdateRequired"));
            editor.commit();
        } catch (IOException | JSONException e) {
            // Nothing is stored: the app starts with what it had.
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        }
    }
}
