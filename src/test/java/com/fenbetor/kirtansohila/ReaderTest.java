/*
 * Robolectric tests that drive MainActivity through its bottom toolbar, options menu, drawer and
 * dialogs, then check both the views and the shared preferences the app writes. Most tests seed a
 * setting in prefs before starting the activity, act on it, and then start a fresh activity to
 * prove the stored value is read back on creation. The static helpers locate the current page's
 * text by the pager's tag, the pager itself, and the dialog fragment shown under the tag "dialog".
 * ScreensTest reuses pageText to check page colours.
 */
package com.fenbetor.kirtansohila;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reading: pages, text size, night mode, meanings, go to page, language, full screen, share. */
public class ReaderTest extends AppTestBase {

    /**
     * The tag is "myview" plus the zero-based page index, so "myview4" is the fifth page.
     * findViewWithTag returns null for a page the pager has not built, and the next call then
     * throws.
     */
    static TextView pageText(MainActivity main, int page) {
        View view = main.findViewById(R.id.viewpager).findViewWithTag("myview" + page);
        return view.findViewById(R.id.page1_data);
    }

    static ViewPager pager(MainActivity main) {
        return main.findViewById(R.id.viewpager);
    }

    static View dialogView(MainActivity main) {
        // The meaning, go-to-page and language dialogs are all found under this one fragment tag.
        return ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
    }

    @Test
    public void showsNinePagesInTheSavedLanguageAndRemembersThePage() {
        // The language is stored before the start because the activity reads it while it is being
        // created.
        prefs.edit().putString("Language", "en").apply();
        MainActivity main = start(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(9, tabs.getTabCount());
        for (int i = 0; i < 9; i++) {
            // Tab labels count from 1, for example "5/9" for pager index 4.
            assertEquals((i + 1) + "/9", tabs.getTabAt(i).getText().toString());
        }
        assertEquals("Page 1", pageText(main, 0).getText().toString());
        // Tests reach toolbar items by index: 2 opens the meaning, 3 zooms in, 4 zooms out and 5
        // asks about night mode.
        assertEquals(6, ((Toolbar) main.findViewById(R.id.toolbar_bottom)).getMenu().size());

        pager(main).setCurrentItem(4);
        idle();
        // The page is stored zero-based, and the default of -1 tells a missing key apart from page
        // 0.
        assertEquals(4, prefs.getInt("PageNumberKirtanSohila", -1));
        MainActivity again = start(MainActivity.class);
        assertEquals(4, pager(again).getCurrentItem());
        assertEquals("Page 5", pageText(again, 4).getText().toString());
    }

    @Test
    public void zoomStepsTheTextSizeByTwoAndSavesIt() {
        MainActivity main = start(MainActivity.class);
        // With no stored size, one zoom-in stores 18, so the starting size is 16, and the later
        // zoom-out returns to 16.
        tapBottom(main, 3);
        assertEquals(18f, prefs.getFloat("fontsize", 0), 0);
        // The size is kept in sp, so the expected pixel value is converted with the display
        // metrics before it is compared with getTextSize.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, main.getResources().getDisplayMetrics());
        assertEquals(px, pageText(main, 0).getTextSize(), 0.01);
        tapBottom(main, 4);
        assertEquals(16f, prefs.getFloat("fontsize", 0), 0);
    }

    @Test
    public void zoomStopsAtFourteenAndFifty() {
        // 48 + 2 reaches the top limit of 50, so the same tap both stores 50 and disables zoom-in.
        prefs.edit().putFloat("fontsize", 48).apply();
        MainActivity main = start(MainActivity.class);
        assertFalse(tapBottom(main, 3).isEnabled());
        assertEquals(50f, prefs.getFloat("fontsize", 0), 0);
        // A new activity that starts at 50 disables zoom-in from the outset.
        Toolbar reopened = start(MainActivity.class).findViewById(R.id.toolbar_bottom);
        assertFalse(reopened.getMenu().getItem(3).isEnabled());

        // The stored size is changed under the running activity. The zoom-out result of 14, rather
        // than 46, shows that the tap reads the stored size instead of a value held since start.
        prefs.edit().putFloat("fontsize", 16).apply();
        assertFalse(tapBottom(main, 4).isEnabled());
        assertEquals(14f, prefs.getFloat("fontsize", 0), 0);
        // Zooming out re-enables zoom-in.
        assertTrue(tapBottom(main, 3).isEnabled());
        // At the bottom limit, zoom-out leaves the size at 14.
        prefs.edit().putFloat("fontsize", 14).apply();
        tapBottom(main, 4);
        assertEquals(14f, prefs.getFloat("fontsize", 0), 0);
    }

    @Test
    public void nightModeDialogStoresTheDarkThemeAndReopensInIt() {
        MainActivity main = start(MainActivity.class);
        tapBottom(main, 5);
        // The night mode toggle waits for the positive button of the confirmation dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // One confirmation writes five keys: mode, theme, seekbar drawable, button drawable and
        // text colour.
        assertEquals("Yes", prefs.getString("NightMode", ""));
        assertEquals(R.style.Theme_DarkMode, prefs.getInt("Theme", 0));
        assertEquals(R.drawable.seekbarprogress_darkmode, prefs.getInt("SeekbarTheme", 0));
        assertEquals(R.drawable.button_style_darkmode, prefs.getInt("ButtonDrawable", 0));
        assertEquals("#778899", prefs.getString("txtViewTextColor", ""));

        // startNext returns the activity that the confirmation launched.
        MainActivity night = (MainActivity) startNext(main);
        int black = night.getResources().getColor(R.color.blackColor);
        assertEquals(black, ((ColorDrawable) night.findViewById(R.id.main_coordinatelayout).getBackground()).getColor());
        assertEquals(night.getResources().getColor(R.color.offWhite), pageText(night, 0).getCurrentTextColor());

        // A second confirmation switches back to day mode and the yellow theme.
        tapBottom(night, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("No", prefs.getString("NightMode", ""));
        assertEquals(R.style.Theme_Yellow, prefs.getInt("Theme", 0));
    }

    @Test
    public void meaningShowsTheCurrentPagesMeaningInTheSavedLanguage() {
        prefs.edit().putString("Language", "en").apply();
        MainActivity main = start(MainActivity.class);
        // Pager index 1 is stored as SelectedMeaningPage 1 and shows "Meaning of page 2".
        pager(main).setCurrentItem(1);
        idle();
        tapBottom(main, 2);
        assertEquals(1, prefs.getInt("SelectedMeaningPage", -1));
        TextView meaning = dialogView(main).findViewById(R.id.meaning_page1);
        assertEquals("Meaning of page 2\nThe meaning of this page.\n", meaning.getText().toString());
    }

    @Test
    public void meaningStylesTheMarkedLineOnly() {
        prefs.edit().putString("Language", "en").putString("txtViewTextColor", "#d57401").apply();
        MainActivity main = start(MainActivity.class);
        tapBottom(main, 2);
        Spanned text = (Spanned) ((TextView) dialogView(main).findViewById(R.id.meaning_page1)).getText();
        // The first line, "Meaning of page 1", is 17 characters long, so the font span must cover
        // exactly 0 to 17.
        int marked = "Meaning of page 1".length();
        customtypefacespan[] fonts = text.getSpans(0, text.length(), customtypefacespan.class);
        assertEquals(1, fonts.length);
        assertEquals(0, text.getSpanStart(fonts[0]));
        assertEquals(marked, text.getSpanEnd(fonts[0]));
        TextPaint paint = new TextPaint();
        fonts[0].updateDrawState(paint);
        assertNotNull(paint.getTypeface());
        assertEquals(Color.parseColor("#d57401"), text.getSpans(0, 1, ForegroundColorSpan.class)[0].getForegroundColor());
        // Offset marked + 2 (19) is past the newline and inside the body text, which stays black
        // while the heading takes the saved colour.
        assertEquals(Color.BLACK, text.getSpans(marked + 2, marked + 3, ForegroundColorSpan.class)[0].getForegroundColor());
    }

    @Test
    public void goToPageStoresThePageZeroBasedAndReopensThere() {
        // The activity is built through a controller so that the test can pause, stop and destroy
        // the finished activity itself.
        ActivityController<MainActivity> old = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = old.get();
        pager(main).setCurrentItem(2);
        idle();
        tapOption(main, R.id.go);
        View dialog = dialogView(main);
        ((EditText) dialog.findViewById(R.id.txtgoto)).setText("7");
        dialog.findViewById(R.id.btnGO).performClick();
        idle();
        // Android's order: the new screen is set up, then the finished one goes away.
        MainActivity next = (MainActivity) startNext(main);
        old.pause().stop().destroy();
        idle();
        assertEquals(6, prefs.getInt("PageNumberKirtanSohila", -1));
        assertEquals(6, pager(next).getCurrentItem());

        // A theme change after go-to-page still reopens on page index 6.
        tapBottom(next, 5);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(6, pager((MainActivity) startNext(next)).getCurrentItem());
    }

    @Test
    public void goToPageRejectsEmptyAndOutOfRangeInput() {
        MainActivity main = start(MainActivity.class);
        tapOption(main, R.id.go);
        View dialog = dialogView(main);
        TextInputLayout layout = dialog.findViewById(R.id.txtInputLayoutgoto);
        // Each pair holds an input and its expected error. An empty field gets the short message,
        // while 0, 10 and non-numeric text get the range message.
        String[][] cases = {{"", "Enter Page Number"}, {"0", "Enter Page Number between 1 to 9"},
                {"10", "Enter Page Number between 1 to 9"}, {"a", "Enter Page Number between 1 to 9"}};
        for (String[] c : cases) {
            ((EditText) dialog.findViewById(R.id.txtgoto)).setText(c[0]);
            dialog.findViewById(R.id.btnGO).performClick();
            assertEquals(c[1], layout.getError().toString());
        }
        // No rejected input starts an activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void languageChoiceIsSavedAndMainActivityReopensInIt() {
        MainActivity main = start(MainActivity.class);
        tapDrawer(main, R.id.language);
        RadioButton english = dialogView(main).findViewById(R.id.RB3);
        // Choosing this radio button stores "en", as the next assertion shows.
        english.performClick();
        idle();
        assertEquals("en", prefs.getString("Language", ""));
        assertEquals("Page 1", pageText((MainActivity) startNext(main), 0).getText().toString());
    }

    @Test
    public void fullScreenHidesTheBarsAndTheFabBringsThemBack() {
        MainActivity main = start(MainActivity.class);
        // The bars become INVISIBLE, so they keep their layout space, and the floating button
        // appears to undo full screen.
        tapOption(main, R.id.fullScreen);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.appbar).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        View fab = main.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.appbar).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.toolbar_bottom).getVisibility());
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }

    @Test
    public void shareSendsTheStoreLinkThroughAChooser() {
        MainActivity main = start(MainActivity.class);
        tapOption(main, R.id.share);
        // Share wraps an ACTION_SEND inside a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT.
        android.content.Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CHOOSER, chooser.getAction());
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertEquals(android.content.Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(android.content.Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.fenbetor.kirtansohila"));
    }
}
