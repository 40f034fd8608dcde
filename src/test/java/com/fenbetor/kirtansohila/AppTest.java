/*
 * Robolectric tests of the app's start. They check that the Audience Network SDK is already
 * initialized, that the launcher screen shows the title and opens MainActivity on a tap, and that
 * CallWebService stores every fetched setting or none. fetch serves a JSON body from a temporary
 * file through a stub HTTP server on the port of web_api_url. It then waits for GetAllData's
 * thread to end, so assertions read finished preferences. Each test starts from the state
 * AppTestBase resets.
 */
package com.fenbetor.kirtansohila;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.fenbetor.kirtansohila.WepApiFiles.CallWebService;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.WebApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the Application, the launcher screen, and the settings from the web API. */
public class AppTest extends AppTestBase {

    /**
     * Every key CallWebService reads is present, each with a distinct value. IsUpdateRequired is a
     * JSON boolean because it is read with getBoolean; any missing key would make the whole fetch
     * store nothing.
     */
    static final String SETTINGS = "{\"GoogleBannerAdId\": \"g-banner\", \"GoogleInterstitialAdId\": \"g-inter\","
            + " \"BannerAdId\": \"f-banner\", \"InterstitialAdId\": \"f-inter\", \"IsShowMessage\": \"Y\","
            + " \"MessageTitle\": \"Title\", \"MessageBody\": \"Body\", \"IsUpdateRequired\": true,"
            + " \"CurrentVersion\": \"4.0.0\", \"UpdateUrl\": \"https://example.com/update\"}";

    /** Serves this JSON as the web API's settings while GetAllData runs. */
    static void fetch(String json) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Path file = Files.createTempFile("settings", ".json");
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        // The port is taken from the configured URL, so the app's request reaches this server
        // unchanged.
        HttpServer server = WebApiServer.start(file, Uri.parse(app.getString(R.string.web_api_url)).getPort());
        try {
            // join waits for the fetch thread, which stores with commit before it ends, so the
            // values are there when the asserts run.
            CallWebService.getInstance(app).GetAllData().join();
        } finally {
            // Stopped in finally, so a failed join cannot leave the port taken for later tests.
            server.stop(0);
        }
    }

    @Test
    public void launcherShowsTheTitleInThreeFontsAndATapOpensMainActivity() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AudienceNetworkAds.isInitialized(app));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(landingpage.class, activityClass(launch));
        Activity splash = Robolectric.buildActivity(landingpage.class, launch).setup().get();
        TextView gurmukhi = splash.findViewById(R.id.textView1);
        assertEquals(app.getString(R.string.app_name_Gurmukhi_Hindi), gurmukhi.getText().toString());
        assertEquals("Kirtan Sohila", ((TextView) splash.findViewById(R.id.textView3)).getText().toString());
        assertNotNull(gurmukhi.getTypeface());
        assertEquals(app.getColor(R.color.blackColor), gurmukhi.getCurrentTextColor());

        View root = splash.findViewById(R.id.RL);
        long now = SystemClock.uptimeMillis();
        // A DOWN alone must not leave the screen. Only the UP completes the tap that starts
        // MainActivity and finishes the splash.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(splash.isFinishing());
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals(MainActivity.class, activityClass(shadowOf(splash).getNextStartedActivity()));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void webApiSettingsAreStoredUnderTheKeysTheScreensRead() throws Exception {
        fetch(SETTINGS);
        assertEquals("g-banner", prefs.getString("GoogleBannerAdIdFromWebApi", ""));
        assertEquals("g-inter", prefs.getString("GoogleInterstitialAdIdFromWebApi", ""));
        assertEquals("f-banner", prefs.getString("BannerAdIdFromWebApi", ""));
        assertEquals("f-inter", prefs.getString("InterstitialAdIdFromWebApi", ""));
        assertEquals("Y", prefs.getString("IsShowMessageFromWebApi", ""));
        assertEquals("Title", prefs.getString("MessageTitleFromWebApi", ""));
        assertEquals("Body", prefs.getString("MessageBodyFromWebApi", ""));
        assertTrue(prefs.getBoolean("IsUpdateRequiredFromWebApi", false));
        assertEquals("4.0.0", prefs.getString("CurrentVersionFromWebApi", ""));
        assertEquals("https://example.com/update", prefs.getString("UpdateUrlFromWebApi", ""));
        // The stored "Y" makes MainActivity show its message item. This proves the stored key is
        // the one the screen reads.
        assertTrue(PromptsTest.messageItemVisible(start(MainActivity.class)));
    }

    @Test
    public void failedWebApiFetchStoresNothing() throws Exception {
        // No server is listening here, so the connection fails and nothing is stored.
        CallWebService.getInstance(RuntimeEnvironment.getApplication()).GetAllData().join();
        // This is valid JSON but misses most keys. getString throws JSONException before commit,
        // so even the two keys present are not stored.
        fetch("{\"IsShowMessage\": \"Y\", \"MessageTitle\": \"Title\"}");
        // This is not JSON at all, so the JSONObject constructor throws.
        fetch("<html>not the settings</html>");
        assertTrue(prefs.getAll().keySet().stream().noneMatch(key -> key.endsWith("FromWebApi")));
    }
}
