/*
 * Robolectric tests of what MainActivity shows at start from stored preferences: the web API's
 * message item and dialog, the update prompt and the rating prompt. Each test writes the
 * FromWebApi or LaunchCount keys directly, starts MainActivity and reads the latest AlertDialog
 * through Robolectric's shadow. It resets that shadow between launches so an older dialog is not
 * read. title and message read the dialog's custom title view and custom view.
 */
package com.fenbetor.kirtansohila;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The prompts MainActivity shows: the web API's message, the update and the rating. */
public class PromptsTest extends AppTestBase {

    static String title(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getCustomTitleView()).getText().toString();
    }

    static String message(AlertDialog dialog) {
        return ((TextView) shadowOf(dialog).getView()).getText().toString();
    }

    static boolean messageItemVisible(MainActivity main) {
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.notification).isVisible();
    }

    @Test
    public void messageFromTheWebApiShowsInItsDialog() {
        // With no message keys stored, the notification item stays hidden.
        assertFalse(messageItemVisible(start(MainActivity.class)));

        prefs.edit().putString("IsShowMessageFromWebApi", "Y").putString("MessageTitleFromWebApi", "Hello")
                .putString("MessageBodyFromWebApi", "A new recording").apply();
        MainActivity main = start(MainActivity.class);
        assertTrue(messageItemVisible(main));
        tapOption(main, R.id.notification);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Hello", title(dialog));
        assertEquals("A new recording", message(dialog));
    }

    @Test
    public void updatePromptOpensTheWebApisUrl() {
        prefs.edit().putBoolean("IsUpdateRequiredFromWebApi", true).putString("CurrentVersionFromWebApi", "3.3.0")
                .putString("UpdateUrlFromWebApi", "https://example.com/update").apply();
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.NewUpdateAvailable), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://example.com/update", intent.getDataString());
    }

    @Test
    public void updatePromptComesOnlyForAnotherVersionWhenRequired() {
        // 3.2.0 gives no prompt and 3.1.0 does, so 3.2.0 is the version the app compares against.
        // A prompt needs both a different version and the required flag.
        prefs.edit().putBoolean("IsUpdateRequiredFromWebApi", true).putString("CurrentVersionFromWebApi", "3.2.0").apply();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        prefs.edit().putBoolean("IsUpdateRequiredFromWebApi", false).putString("CurrentVersionFromWebApi", "3.3.0").apply();
        start(MainActivity.class);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        prefs.edit().putBoolean("IsUpdateRequiredFromWebApi", true).putString("CurrentVersionFromWebApi", "3.1.0").apply();
        start(MainActivity.class);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void ratingPromptOnTheFifthLaunchOpensTheStore() {
        // Launches 1 to 4 show no rating prompt, as each start adds one to LaunchCount.
        for (int launch = 1; launch < 5; launch++) {
            start(MainActivity.class);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        }
        MainActivity fifth = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(fifth.getString(R.string.rate_app_title), title(dialog));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Accepting opens the store page for the app's own package.
        assertEquals("market://details?id=com.fenbetor.kirtansohila", shadowOf(fifth).getNextStartedActivity().getDataString());
    }

    @Test
    public void ratingPromptCountsLaunchesAskLaterStartsOverAndRatingEndsIt() {
        // Each value is a count the prompt is expected at. Starting from count - 2, the first
        // start reaches count - 1 with no prompt and the second reaches count with one, for
        // example 13, 14, 15.
        int[] prompted = {5, 15, 35, 55, 75, 85};
        for (int count : prompted) {
            prefs.edit().putInt("LaunchCount", count - 2).apply();
            start(MainActivity.class);
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            start(MainActivity.class);
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // The reset makes the next round's null check see only its own launches.
            ShadowAlertDialog.reset();
        }

        prefs.edit().putInt("LaunchCount", 14).apply();
        start(MainActivity.class);
        // Ask-later at a count of 15 starts the count over, so the next start makes it 1.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        start(MainActivity.class);
        assertEquals(1, prefs.getInt("LaunchCount", 0));

        prefs.edit().putInt("LaunchCount", 4).apply();
        start(MainActivity.class);
        // Rating at a count of 5 is expected to end the prompts for good.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        ShadowAlertDialog.reset();
        for (int launch = 0; launch < 5; launch++) {
            start(MainActivity.class);
        }
        // Five more starts would reach 5 again, yet no dialog came, since the count no longer
        // grows.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
