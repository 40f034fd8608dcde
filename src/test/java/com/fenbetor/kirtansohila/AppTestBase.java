package com.fenbetor.kirtansohila;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What every test shares: the process-wide GlobalVariables as a new process has them, the
 * recording's length told to Robolectric's player, and the ways a user reaches the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static final int TRACK_MS = 10000;

    SharedPreferences prefs;

    @Before
    public void newProcess() {
        GlobalVariables.path = "fonts/gurblipi.ttf";
        GlobalVariables.locale = "pa";
        GlobalVariables.fontsize = 16f;
        GlobalVariables._player = null;
        GlobalVariables.PathTime = 0;
        GlobalVariables.isPlaying = false;
        GlobalVariables.isPaused = false;
        GlobalVariables.isStopped = false;
        GlobalVariables.showSeekbar = false;
        GlobalVariables.MyTheme = R.style.Theme_Yellow;
        GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_yellow;
        GlobalVariables.button_drawable = R.drawable.button_style_yellow;
        GlobalVariables.txtView_TextColor = "#FF9A00";
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Starts the activity that the given one asked for, as Android would. */
    static Activity startNext(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        idle();
        return activity;
    }

    static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A tap on the bottom bar's item at this index. */
    static MenuItem tapBottom(MainActivity activity, int index) {
        Toolbar bar = activity.findViewById(R.id.toolbar_bottom);
        MenuItem item = bar.getMenu().getItem(index);
        bar.getMenu().performIdentifierAction(item.getItemId(), 0);
        idle();
        return item;
    }

    /** A tap on the options menu's item with this id. */
    static void tapOption(Activity activity, int id) {
        shadowOf(activity).clickMenuItem(id);
        idle();
    }

    /** A tap on the drawer's item with this id. */
    static void tapDrawer(Activity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(id, 0);
        idle();
    }
}
