package com.fenbetor.kirtansohila;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer and the screens it opens. */
public class ScreensTest extends AppTestBase {

    /**
     * The cast requires a plain colour background; any other drawable throws ClassCastException.
     */
    static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String companyLine() {
        return "© " + Calendar.getInstance().get(Calendar.YEAR) + " Example Developer";
    }

    @Test
    public void drawerOpensEveryItemFromEachScreenThatHasOne() {
        // Each pair links a drawer item id to the activity class it must start.
        Object[][] screens = {{R.id.home, MainActivity.class}, {R.id.aboutus, aboutus.class},
                {R.id.theme, themechanger.class}, {R.id.feedback, feedback.class},
                {R.id.aboutapp, aboutapp.class}, {R.id.privacypolicy, privacypolicy.class}};
        // A fresh activity is started for each item because every tap finishes the screen it came
        // from.
        for (Class<? extends AppCompatActivity> from : List.of(MainActivity.class, aboutapp.class, privacypolicy.class)) {
            for (Object[] screen : screens) {
                Activity activity = start(from);
                tapDrawer(activity, (Integer) screen[0]);
                assertEquals(screen[1], activityClass(shadowOf(activity).getNextStartedActivity()));
                assertTrue(activity.isFinishing());
            }
            // Rate-us and more-apps open market URIs, and language shows a dialog on the same
            // screen, so these three taps share one activity.
            Activity activity = start(from);
            tapDrawer(activity, R.id.rateus);
            assertEquals("market://details?id=com.fenbetor.kirtansohila", shadowOf(activity).getNextStartedActivity().getDataString());
            tapDrawer(activity, R.id.moreapps);
            assertEquals("market://search?q=pub:Example+Developer", shadowOf(activity).getNextStartedActivity().getDataString());
            tapDrawer(activity, R.id.language);
            assertTrue(((AppCompatActivity) activity).getSupportFragmentManager().findFragmentByTag("dialog") instanceof language_selection);
        }
    }

    @Test
    public void backInAboutAppClosesAnOpenDrawerBeforeItLeavesTheScreen() {
        aboutapp screen = start(aboutapp.class);
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        // Passing false opens the drawer without animation, so it is already fully open before
        // back is pressed.
        drawer.openDrawer(GravityCompat.START, false);
        screen.onBackPressed();
        // The first back press only starts the closing slide. Time passing and the final
        // computeScroll frame complete it before isDrawerOpen is checked.
        PlayerTest.play(java.time.Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame that ends the closing slide
        idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(screen.isFinishing());
        // With the drawer closed, back opens MainActivity and finishes this screen.
        screen.onBackPressed();
        assertEquals(MainActivity.class, activityClass(shadowOf(screen).getNextStartedActivity()));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutAppShowsTheVersionAndThisYearsCompanyLine() {
        aboutapp about = start(aboutapp.class);
        assertEquals("3.2.0", text(about, R.id.txt2));
        assertEquals(companyLine(), text(about, R.id.txt3));
    }

    @Test
    public void privacyPolicyShowsThePageWithTextInDayOrNightColour() {
        privacypolicy day = start(privacypolicy.class);
        WebView web = day.findViewById(R.id.webView);
        assertEquals("file:///android_asset/privacypolicyhtml.html", shadowOf(web).getLastLoadedUrl());
        // The WebViewClient's onPageFinished is called by hand. The client's next load then
        // carries the text colour, which getLastLoadedUrl returns.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"color\", \"black\""));

        // Night mode changes that colour to #c2c2c2.
        prefs.edit().putString("NightMode", "Yes").apply();
        WebView night = start(privacypolicy.class).findViewById(R.id.webView);
        shadowOf(night).getWebViewClient().onPageFinished(night, "file:///android_asset/privacypolicyhtml.html");
        assertTrue(shadowOf(night).getLastLoadedUrl().contains("#c2c2c2"));
    }

    @Test
    public void aboutUsNamesTheDeveloperAndBackGoesToMainActivity() {
        aboutus about = start(aboutus.class);
        assertEquals("Example Developer", text(about, R.id.txtDeveloper));
        assertEquals(companyLine(), text(about, R.id.txtCompany));
        about.onBackPressed();
        assertEquals(MainActivity.class, activityClass(shadowOf(about).getNextStartedActivity()));
        assertTrue(about.isFinishing());
    }

    @Test
    public void themeChangerStoresTheChosenThemeAndOpensMainActivityInIt() {
        themechanger changer = start(themechanger.class);
        // With no stored mode, the day button starts checked.
        assertTrue(((RadioButton) changer.findViewById(R.id.rbDay)).isChecked());
        changer.findViewById(R.id.rbDark).performClick();
        assertEquals("Yes", prefs.getString("NightMode", ""));
        assertEquals(R.style.Theme_DarkMode, prefs.getInt("Theme", 0));
        assertEquals("#47515b", prefs.getString("PrimaryColor2", ""));
        // The chosen theme is also kept in GlobalVariables.MyTheme.
        assertEquals(R.style.Theme_DarkMode, GlobalVariables.MyTheme);
        Activity main = startNext(changer);
        assertEquals(main.getResources().getColor(R.color.blackColor), background(main, R.id.main_coordinatelayout));

        themechanger again = start(themechanger.class);
        // A new changer reads the stored mode and checks the dark button.
        assertTrue(((RadioButton) again.findViewById(R.id.rbDark)).isChecked());
        again.findViewById(R.id.rbDay).performClick();
        assertEquals("No", prefs.getString("NightMode", ""));
        assertEquals(R.style.Theme_Yellow, prefs.getInt("Theme", 0));
    }

    @Test
    public void feedbackSendsTheTypedTextToAnEmailAppAndRefusesAnEmptyOne() {
        feedback screen = start(feedback.class);
        EditText field = screen.findViewById(R.id.txtFeedback);
        // An empty field gets an error and starts no email intent.
        screen.findViewById(R.id.btnSend).performClick();
        assertEquals(screen.getString(R.string.feedback_empty), field.getError().toString());
        assertNull(shadowOf(screen).getNextStartedActivity());

        field.setText("Thank you");
        screen.findViewById(R.id.btnSend).performClick();
        // The feedback is sent as ACTION_SENDTO with a mailto address, and the typed text goes in
        // EXTRA_TEXT.
        Intent mail = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@example.com", mail.getDataString());
        assertEquals("Thank you", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyScreenReadsNightMode() {
        // Both keys are set, as the app's own night mode toggle writes both.
        prefs.edit().putString("NightMode", "Yes").putInt("Theme", R.style.Theme_DarkMode).apply();
        int black = RuntimeEnvironment.getApplication().getColor(R.color.blackColor);
        int offWhite = RuntimeEnvironment.getApplication().getColor(R.color.offWhite);
        landingpage landing = start(landingpage.class);
        assertEquals(offWhite, ((TextView) landing.findViewById(R.id.textView1)).getCurrentTextColor());
        assertEquals(black, background(landing, R.id.RL));
        MainActivity main = start(MainActivity.class);
        assertEquals(offWhite, ReaderTest.pageText(main, 0).getCurrentTextColor());
        assertEquals(black, background(main, R.id.main_coordinatelayout));
        assertEquals(offWhite, ((TextView) start(aboutapp.class).findViewById(R.id.txt1)).getCurrentTextColor());
        assertEquals(black, background(start(privacypolicy.class), R.id.mainCoordinateLayout));
        // These three screens share the root id R.id.layout, so one loop checks their backgrounds.
        for (Class<? extends Activity> screen : List.of(aboutus.class, themechanger.class, feedback.class)) {
            assertEquals(black, background(start(screen), R.id.layout));
        }
    }
}
