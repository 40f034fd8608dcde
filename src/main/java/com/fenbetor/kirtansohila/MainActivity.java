/*
 * Hosts a nine-page swipeable reader for the text and a player for one bundled audio track, driven
 * from a bottom toolbar whose item titles also serve as command names. The playback flags, the
 * player and the seekbar views live in static GlobalVariables fields, so a recreated screen picks
 * up a track that is still playing or paused. A one-second tick and the lifecycle methods store
 * the play position in the default SharedPreferences, and a later Play offers to resume from it.
 * Banner and interstitial ads load at creation, Google first, and dismissing an interstitial
 * leaves for landingpage.
 */
package com.fenbetor.kirtansohila;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.RotateDownTransformer;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.Objects;

/**
 * Most handlers assume onCreate has already run. _toolbarBottom, bannerAdContainer, audioManager
 * and the static seekbar and label views are all set there, and Play, Pause, Stop, tick and
 * show_hide_BannerAd use them without null checks.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabLayout _tabs;
    private Toolbar _toolbarBottom;
    private FloatingActionButton fab;
    /**
     * Created and loaded in onCreate. At track end and on back press it is shown only when
     * isAdLoaded reports true and no Google interstitial is held.
     */
    private InterstitialAd _mInterstitialAdFacebook;
    /**
     * Null until the load callback delivers an ad, and set back to null after it is dismissed or
     * fails to load, so a non-null value means an ad ready to show. It is checked before the
     * Facebook interstitial wherever one is shown.
     */
    private com.google.android.gms.ads.interstitial.InterstitialAd _mInterstitialAdGoogle;
    /**
     * Created on the UI thread at construction, so posted runnables such as tick run on the main
     * thread.
     */
    Handler handler = new Handler();
    /**
     * Set by loadGoogleBannerAd during onCreate and set again by loadFacebookBannerAd.
     * show_hide_BannerAd and the full-screen methods change its visibility, so they depend on one
     * of those loaders having run first.
     */
    LinearLayout bannerAdContainer;
    /**
     * Assigned in onCreate after the initial playback-state block, and used by Stop, the
     * end-of-track handling and the Play branch to request and abandon audio focus.
     */
    AudioManager audioManager;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    /**
     * Registered in onCreate and unregistered in onDestroy, in both places only when the SDK level
     * is below Android 12 (S).
     */
    ListenToPhoneState phoneStateListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme has to be applied before setContentView so that the inflated views take its
        // styles. The fallback is GlobalVariables.MyTheme, which storeNightMode also updates.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        int currentTheme =  sharedPrefs.getInt("Theme", GlobalVariables.MyTheme);
        setTheme(currentTheme);
        setContentView(R.layout.main);
        // Reads only the update flags already stored in preferences and, if needed, shows the
        // update dialog on top of the new layout.
        GetAppVersionAndCheck();

        // The completion callback is empty, and the ad loads below are issued straight away
        // without waiting for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // The banner tries Google first, and a failed Google load falls back to
        // loadFacebookBannerAd. Both interstitials load now so that whichever one is ready can be
        // shown at track end or on back press.
        loadGoogleBannerAd();
        loadGoogleInterstitialAd();
        loadFacebookInterstitialAd();

        appBarLayout = findViewById(R.id.appbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's hamburger icon to the drawer. syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        CoordinatorLayout coordinatorLayout = findViewById(R.id.main_coordinatelayout);
        _toolbarBottom = findViewById(R.id.toolbar_bottom);
        // Item positions in this menu are fixed indexes used below: 0 is play/pause, 3 ZoomIn, 4
        // ZoomOut and 5 NightMode.
        _toolbarBottom.inflateMenu(R.menu.player_menu_items);

        // Only the exact string "Yes" selects the dark colours, and any other stored value gives
        // the light ones. In both branches item 5 keeps the title "NightMode", because the click
        // listener dispatches on titles.
        String nightMode = sharedPrefs.getString("NightMode", "No");
        if (nightMode.equals("Yes")) {
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            _toolbarBottom.getMenu().getItem(5).setIcon(R.drawable.ic_nightmode_on_white);
            _toolbarBottom.getMenu().getItem(5).setTitle("NightMode");
            toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Dark);
        }
        else {
            coordinatorLayout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            navigationView.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));
            _toolbarBottom.getMenu().getItem(5).setIcon(R.drawable.ic_nightmode_white);
            _toolbarBottom.getMenu().getItem(5).setTitle("NightMode");
            toolbar.setPopupTheme(R.style.ThemeOverlay_AppCompat_Light);
        }

        // Looks up the platform's own status_bar_height dimension. getIdentifier returns 0 when it
        // is missing, and the margin then stays 0.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;

        View headerView = navigationView.getHeaderView(0);
        ImageView imageView = headerView.findViewById(R.id.imageView);
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        // Pushes the drawer header image down by the status bar height so it is not drawn under
        // the status bar.
        mlp.topMargin = statusBarHeight;
        imageView.setLayoutParams(mlp);

        viewPager = findViewById(R.id.viewpager);
        _tabs = findViewById(R.id.tabs);
        SectionsPagerAdapter sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);
        _tabs.setupWithViewPager(viewPager);
        // The first argument draws pages in reverse order, which the rotate transformer uses to
        // layer the pages during a swipe.
        viewPager.setPageTransformer(true, new RotateDownTransformer());
        // With nine pages, a limit of 9 keeps every page's view attached. findViewWithTag("myview"
        // + index) can therefore find the current page, wherever the user came from.
        viewPager.setOffscreenPageLimit(9);
        // Restores the last selected page, which onPageSelected, the go menu item and the language
        // item store. The default is 0, the first page.
        viewPager.setCurrentItem(sharedPrefs.getInt("PageNumberKirtanSohila", 0), true);

        // Captured once here. The page listeners and the end of onCreate write this same value
        // back under "Language", together with localechanged=true, on every scroll and every
        // selection.
        final String language = sharedPrefs.getString("Language", "pa");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during one swipe. Each call looks up the current
                // page's view, loads a Typeface from assets and applies the saved font size, so
                // text-size changes reach the other pages when they are swiped to.
                View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                Float fontsize = sharedPrefs.getFloat("fontsize", GlobalVariables.fontsize);
                gettextviews_dynamic(view, fontsize);
                saveLanguage(language);
            }

            @Override
            public void onPageSelected(int position) {
                View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                Float fontsize = sharedPrefs.getFloat("fontsize", GlobalVariables.fontsize);
                gettextviews_dynamic(view, fontsize);

                // apply() updates the in-memory preferences at once, so the getInt on the next
                // lines reads back the position just stored.
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("PageNumberKirtanSohila", position);
                editor.apply();

                viewPager.setCurrentItem(sharedPrefs.getInt("PageNumberKirtanSohila", position));
                saveLanguage(language);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Every new instance of this screen rebinds these statics to its own views. tick, the
        // seekbar listener and the Play/Pause/Stop methods all write through them.
        GlobalVariables._songCurrentDurationLabel = findViewById(R.id.songCurrentDurationLabel);
        GlobalVariables._songTotalDurationLabel = findViewById(R.id.songTotalDurationLabel);
        GlobalVariables.seekbar1 = findViewById(R.id.seekBar1);

        int seekbarProgress_drawable = sharedPrefs.getInt("SeekbarTheme", GlobalVariables.seekbar_drawable);
        GlobalVariables.seekbar1.setBackgroundResource(seekbarProgress_drawable);

        // Three start states. When a track is playing, the existing static player keeps playing
        // and the tick restarts. When it is paused, the controls show its position and no tick is
        // posted. Otherwise any old player is released and a fresh one is created from the raw
        // resource, with the controls hidden.
        if (GlobalVariables.isPlaying == true) {
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_pause_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Pause");
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);

            GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
            GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
            // Posted only in the playing state. The Play paths call removeCallbacks before
            // posting, so at most one tick chain runs.
            handler.postDelayed(tick, 1000);
        }
        else if (GlobalVariables.isPaused == true) {
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);

            GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
            GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
        }
        else {
            if (GlobalVariables._player != null) {
                GlobalVariables._player.release();
            }
            GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
            GlobalVariables.seekbar1.setVisibility(View.GONE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);
        }

        // Sets the seekbar maximum to the track duration in ms, the same unit as
        // getCurrentPosition and seekTo. It needs _player to be set, which the else branch ensures
        // and the other two branches assume.
        PrepareSeekbar();

        GlobalVariables.seekbar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progresValue, boolean fromUser) {
                // fromUser is true only for drags. Progress set by tick arrives here with false,
                // so the player is not sought back to where it already is.
                if (fromUser) {
                    GlobalVariables._player.seekTo(seekBar.getProgress());
                    GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
                }
                // The label is refreshed on every progress change, including changes made by tick.
                GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
                // The track counts as finished when progress equals the duration or the formatted
                // label reads exactly "03:50". The reset that follows clears both saved offsets,
                // hides the controls and swaps in a fresh player so the next Play starts clean.
                if (seekBar.getProgress() == GlobalVariables._player.getDuration() || GlobalVariables._songCurrentDurationLabel.getText().equals("03:50")) {
                    setPathTime();
                    seekBar.setProgress(0);

                    seekBar.setVisibility(View.GONE);
                    GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
                    GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

                    GlobalVariables._player.stop();
                    GlobalVariables._player.release();
                    // Creates the new player from the seekbar's context rather than the activity
                    // reference. The end state is the same as after Stop, except that the saved
                    // offsets are cleared instead of copied.
                    GlobalVariables._player = MediaPlayer.create(seekBar.getContext(), R.raw.audiofile);
                    _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
                    _toolbarBottom.getMenu().getItem(0).setTitle("Play");
                    GlobalVariables.isStopped = true;
                    GlobalVariables.isPlaying = false;
                    GlobalVariables.isPaused = false;
                    GlobalVariables.showSeekbar = false;

                    audioManager.abandonAudioFocus(afChangeListener);
                    Toast.makeText(seekBar.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();

                    // Shows at most one interstitial, preferring Google. Dismissing either one
                    // calls previousActivity, so finishing the track can leave this screen. With
                    // no ad ready, the screen stays.
                    if (_mInterstitialAdGoogle != null) {
                        _mInterstitialAdGoogle.show(MainActivity.this);
                    }
                    else if (_mInterstitialAdFacebook != null && _mInterstitialAdFacebook.isAdLoaded()) {
                        _mInterstitialAdFacebook.show();
                    }
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // One editor is created here and shared by every toolbar click below. Each case calls
        // apply after its puts.
        final SharedPreferences.Editor editor = sharedPrefs.edit();
        // Sets the zoom buttons' initial state from the saved size. At 50 ZoomIn (item 3) is
        // disabled and greyed, and at 14 ZoomOut (item 4) is. The Float is unboxed for the ==
        // comparison with the int literal.
        Float fontsize = sharedPrefs.getFloat("fontsize", GlobalVariables.fontsize);
        if (fontsize == 50) {
            _toolbarBottom.getMenu().getItem(3).setEnabled(false);
            // MULTIPLY with GRAY darkens the icon to show it is disabled, and MULTIPLY with WHITE
            // leaves the icon's colours as they are.
            _toolbarBottom.getMenu().getItem(3).getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        else {
            _toolbarBottom.getMenu().getItem(3).setEnabled(true);
            _toolbarBottom.getMenu().getItem(3).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }
        if (fontsize == 14) {
            _toolbarBottom.getMenu().getItem(4).setEnabled(false);
            _toolbarBottom.getMenu().getItem(4).getIcon().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        }
        else {
            _toolbarBottom.getMenu().getItem(4).setEnabled(true);
            _toolbarBottom.getMenu().getItem(4).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
        }

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Permanent loss calls Stop, which releases the player. Transient loss, with or without
        // ducking, calls Pause. Regaining focus calls Play, which resumes only a paused track.
        afChangeListener =
                focusChange -> {
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                        Stop();
                    }
                    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        Pause();
                    }
                    else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                        Pause();
                    }
                    else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        Play();
                    }
                };

        // Dispatches on the item's current title, not its id. Item 0 switches between "Play" and
        // "Pause" at runtime, so one button serves both cases, and any change to these titles in
        // the menu or in the setTitle calls must be matched here.
        _toolbarBottom.setOnMenuItemClickListener(item -> {
            switch (Objects.requireNonNull(item.getTitle()).toString()) {
                case "Meaning":
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Removing any existing "dialog" fragment in the same transaction keeps at
                    // most one of these dialogs on screen. The go and language items use the same
                    // tag.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    pagemeaning.newInstance(null).show(ft, "dialog");

                    // Stores the tab that is showing under SelectedMeaningPage when the meaning
                    // dialog is opened.
                    editor.putInt("SelectedMeaningPage", _tabs.getSelectedTabPosition());
                    editor.apply();
                    return true;
                case "ZoomIn":
                    // Each click adds 2sp. At 48 the size goes to 50 and ZoomIn disables itself.
                    // At 50 or above nothing is stored and the button only disables. Below 48 the
                    // size grows and ZoomOut is enabled. Example: 46 becomes 48, then one more
                    // click gives 50 and greys out ZoomIn.
                    Float fontsize2 = sharedPrefs.getFloat("fontsize", GlobalVariables.fontsize);
                    if (fontsize2 == 48) {
                        item.setEnabled(false);
                        Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        _toolbarBottom.getMenu().getItem(4).setEnabled(true);
                        _toolbarBottom.getMenu().getItem(4).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        fontsize2 = fontsize2 + 2;
                        editor.putFloat("fontsize", fontsize2);
                    }
                    else if (fontsize2 >= 50) {
                        item.setEnabled(false);
                        Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                    }
                    else {
                        _toolbarBottom.getMenu().getItem(4).setEnabled(true);
                        _toolbarBottom.getMenu().getItem(4).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        fontsize2 = fontsize2 + 2;
                        editor.putFloat("fontsize", fontsize2);
                    }

                    // Only the visible page is resized here. The other pages pick up the stored
                    // size when a swipe fires the page listener.
                    View view = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                    gettextviews_dynamic(view, fontsize2);
                    editor.apply();
                    return true;
                case "ZoomOut":
                    // Each click removes 2sp. At 16 the size goes to 14 and ZoomOut disables
                    // itself while ZoomIn is re-enabled. At exactly 14 nothing changes, and any
                    // other value shrinks by 2. Example: 18 becomes 16, then one click more gives
                    // 14.
                    Float fontsize1 = sharedPrefs.getFloat("fontsize", GlobalVariables.fontsize);
                    if (fontsize1 == 16) {
                        item.setEnabled(false);
                        Objects.requireNonNull(item.getIcon()).setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                        _toolbarBottom.getMenu().getItem(3).setEnabled(true);
                        _toolbarBottom.getMenu().getItem(3).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        fontsize1 = fontsize1 - 2;
                        editor.putFloat("fontsize", fontsize1);
                    }
                    else if (fontsize1 != 14) {
                        _toolbarBottom.getMenu().getItem(3).setEnabled(true);
                        _toolbarBottom.getMenu().getItem(3).getIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
                        fontsize1 = fontsize1 - 2;
                        editor.putFloat("fontsize", fontsize1);
                    }

                    View view1 = viewPager.findViewWithTag("myview" + viewPager.getCurrentItem());
                    gettextviews_dynamic(view1, fontsize1);
                    editor.apply();
                    return true;
                case "NightMode":
                    showNightModePopup();
                    return true;
                case "Play":
                    // A paused track resumes from its current position without asking for audio
                    // focus or showing the resume dialog. removeCallbacks before postDelayed stops
                    // a second tick chain from starting.
                    if (GlobalVariables.isPaused == true) {
                        PrepareSeekbar();
                        GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
                        GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
                        GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
                        GlobalVariables._player.start();
                        handler.removeCallbacks(tick);
                        handler.postDelayed(tick, 1000);
                        item.setIcon(R.drawable.ic_pause_white);
                        item.setTitle("Pause");
                        GlobalVariables.isPlaying = true;
                        GlobalVariables.isPaused = false;
                        GlobalVariables.isStopped = false;
                        GlobalVariables.showSeekbar = true;
                        // Recomputes the banner and seekbar margins for the new state before the
                        // toast.
                        show_hide_BannerAd();
                        Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();

                    } else {
                        int result = 0;
                        if (audioManager != null) {
                            // Request audio focus for play back
                            result = audioManager.requestAudioFocus(afChangeListener,
                                    // Use the music stream.
                                    AudioManager.STREAM_MUSIC,
                                    // Request permanent focus.
                                    AudioManager.AUDIOFOCUS_GAIN);
                        }

                        // Play() acts only on a paused player, and this branch runs only when not
                        // paused. The resume dialog below is shown whatever the result.
                        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            Play();
                        } else if (result == AudioManager.AUDIOFOCUS_LOSS) {
                            Pause();
                        } else if (result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                            Pause();
                        } else if (result == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                            Pause();
                        }

                        // Runs whatever the focus result is. It picks the stored resume offset and
                        // starts playback through PlayPath, either directly or from the dialog's
                        // buttons.
                        showResumePathAlert(item);
                    }
                    return true;
                case "Pause":
                    // Both the flag and the player must report playing, so a stale flag alone does
                    // nothing.
                    if (GlobalVariables.isPlaying == true && GlobalVariables._player.isPlaying()) {
                        GlobalVariables._player.pause();
                        item.setIcon(R.drawable.ic_play_white);
                        item.setTitle("Play");
                        GlobalVariables.isPaused = true;
                        GlobalVariables.isPlaying = false;
                        GlobalVariables.isStopped = false;
                        GlobalVariables.showSeekbar = true;
                        show_hide_BannerAd();
                        Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                case "Stop":
                    // A null player is a no-op. A stopped player that is neither playing nor
                    // paused gets only the "not Playing" toast.
                    if (GlobalVariables._player == null) {
                    }
                    else if (GlobalVariables._player.isPlaying() || GlobalVariables.isPaused == true) {
                        // Copies the last position saved by tick into PathTimeWhenStopped, so the
                        // next Play can offer to resume from where Stop happened.
                        int PathTime = sharedPrefs.getInt("PathTime", GlobalVariables.PathTime);
                        editor.putInt("PathTimeWhenStopped", PathTime);
                        editor.apply();

                        GlobalVariables.seekbar1.setProgress(0);

                        GlobalVariables.seekbar1.setVisibility(View.GONE);
                        GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
                        GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

                        GlobalVariables._player.stop();
                        GlobalVariables._player.release();
                        // A stopped MediaPlayer cannot start again without a new prepare, so it is
                        // released and replaced with a freshly created one. These are the same
                        // steps as Stop(), written out inline.
                        GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
                        _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
                        _toolbarBottom.getMenu().getItem(0).setTitle("Play");
                        GlobalVariables.isStopped = true;
                        GlobalVariables.isPlaying = false;
                        GlobalVariables.isPaused = false;
                        GlobalVariables.showSeekbar = false;
                        show_hide_BannerAd();
                        audioManager.abandonAudioFocus(afChangeListener);
                        Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();

                    }
                    else {
                        Toast.makeText(this, "Path is not Playing", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                default:
            }
            // Every title, known or not, is reported as handled.
            return true;
        });

        saveLanguage(language);

        // The count is incremented before the check, so this launch is included in the count that
        // showRateAppDialogIfNeeded compares.
        AppPreferences.getInstance(getApplicationContext()).incrementLaunchCount();
        showRateAppDialogIfNeeded();

        fab = findViewById(R.id.fab);
        // The floating button only leaves full-screen mode. It stays INVISIBLE, still taking its
        // layout space, until Enter_FullScreen shows it.
        fab.setOnClickListener(view -> Exit_FullScreen());
        fab.setVisibility(View.INVISIBLE);

        phoneStateListener = new ListenToPhoneState(this);
        TelephonyManager telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // From Android 12 on, PhoneStateListener registration is skipped, so call-state
            // pausing does not happen on those versions. onDestroy uses the same condition when
            // unregistering.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Reached only from the Google banner's failure callback. The unit id comes from the
     * BannerAdIdFromWebApi preference, falling back to the string resource.
     */
    void loadFacebookBannerAd() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String bannerAdId = sharedPrefs.getString("BannerAdIdFromWebApi", getString(R.string.facebook_live_banner_ad_unit_id));
        AdView adView = new AdView(MainActivity.this, bannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);

        bannerAdContainer = MainActivity.this.findViewById(R.id.banner_container);
        adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // Clears the container so the Facebook view replaces the Google view that failed to load.
        bannerAdContainer.removeAllViews();
        bannerAdContainer.addView(adView);

        AdListener listener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // show_hide_BannerAd sets the container's visibility from connectivity, and the
                // line after it then overrides that visibility from the load result.
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        AdView.AdViewLoadConfig loadAdConfig = adView.buildLoadAdConfig()
                .withAdListener(listener)
                .build();
        adView.loadAd(loadAdConfig);
    }

    public void loadFacebookInterstitialAd() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String interstitialAdId = sharedPrefs.getString("InterstitialAdIdFromWebApi", getString(R.string.facebook_live_interstitial_ad_unit_id));
        // A new instance is created for each call. It is loaded here and shown elsewhere only
        // after isAdLoaded returns true.
        _mInterstitialAdFacebook = new InterstitialAd(this, interstitialAdId);
        InterstitialAdListener listener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Closing this interstitial leaves the screen through previousActivity.
                previousActivity();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        InterstitialAd.InterstitialLoadAdConfig config =
                _mInterstitialAdFacebook.buildLoadAdConfig()
                        .withAdListener(listener)
                        .build();
        _mInterstitialAdFacebook.loadAd(config);
    }

    void loadGoogleBannerAd() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String bannerAdId = sharedPrefs.getString("GoogleBannerAdIdFromWebApi", getString(R.string.google_live_banner_ad_unit_id));
        // Unlike the Facebook loader, this adds to the container without clearing it first. It is
        // called only once, from onCreate.
        bannerAdContainer = findViewById(R.id.banner_container);

        com.google.android.gms.ads.AdView googleAdView = new com.google.android.gms.ads.AdView(this);
        googleAdView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        googleAdView.setAdUnitId(bannerAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        googleAdView.loadAd(adRequest);

        googleAdView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        bannerAdContainer.addView(googleAdView);

        // The listener is attached after loadAd has been called on the same view.
        googleAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failed Google banner falls back to a Facebook banner in the same container.
                loadFacebookBannerAd();
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {
                show_hide_BannerAd();
                bannerAdContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }
        });
    }

    public void loadGoogleInterstitialAd() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The unit id comes from the GoogleInterstitialAdIdFromWebApi preference when it is set.
        String interstitialAdId = sharedPrefs.getString("GoogleInterstitialAdIdFromWebApi", getString(R.string.google_live_banner_ad_unit_id));
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(this, interstitialAdId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                // Stored only once the ad has loaded, so elsewhere a non-null field is the
                // readiness test.
                _mInterstitialAdGoogle = interstitialAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Cleared before leaving, so the dismissed ad is not shown a second time.
                        _mInterstitialAdGoogle = null;
                        previousActivity();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {

                    }

                    @Override
                    public void onAdImpression() {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load leaves the field null, so the Facebook interstitial or plain
                // navigation is used instead.
                _mInterstitialAdGoogle = null;
            }
        });
    }

    /**
     * Sets pixel bottom margins for the ad row, the timer row and the seekbar row from the seekbar
     * flag, the playback flags and connectivity. Playing online gives 200 for the ad and 150 for
     * the other two. Stopped online gives 150 for the ad and 0 for the others.
     */
    public void show_hide_BannerAd() {
        RelativeLayout rl = findViewById(R.id.RLadView);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)rl.getLayoutParams();

        RelativeLayout rld = findViewById(R.id.timerDisplay);
        ViewGroup.MarginLayoutParams paramsrld = (ViewGroup.MarginLayoutParams)rld.getLayoutParams();

        RelativeLayout rls = findViewById(R.id.relativeSeekbar);
        ViewGroup.MarginLayoutParams paramsrls = (ViewGroup.MarginLayoutParams)rls.getLayoutParams();

        // checkInternetConnectivity is called again in each condition, and each call queries the
        // connectivity service afresh.
        if (GlobalVariables.showSeekbar == true && checkInternetConnectivity() == true) {
            params.bottomMargin = 200;
            paramsrld.bottomMargin = 150;
            paramsrls.bottomMargin = 150;
        }
        else if (GlobalVariables.showSeekbar == true && checkInternetConnectivity() == false) {
            paramsrld.bottomMargin = 150;
            paramsrls.bottomMargin = 150;
        }
        else if (GlobalVariables.showSeekbar == false && GlobalVariables.isPlaying == false
                && GlobalVariables.isPaused == false && checkInternetConnectivity() == true) {
            params.bottomMargin = 150;
            paramsrld.bottomMargin = 0;
            paramsrls.bottomMargin = 0;
        }
        else {
            params.bottomMargin = 0;
            paramsrld.bottomMargin = 0;
            paramsrls.bottomMargin = 0;
        }
        // Only the timer and seekbar rows have their params set again here.
        rld.setLayoutParams(paramsrld);
        rls.setLayoutParams(paramsrls);

        // Container visibility follows connectivity alone, whatever the ad load results were.
        if(checkInternetConnectivity()) {
            bannerAdContainer.setVisibility(View.VISIBLE);
        }
        else {
            bannerAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Opens landingpage and finishes this screen. It is used by both interstitial dismissal
     * callbacks and by back press.
     */
    void previousActivity() {
        Intent activity = new Intent(this, landingpage.class);
        startActivity(activity);
        finish();
    }

    /**
     * Acts only when the track is paused, so audio-focus gain and the end of a phone call do not
     * start a track that was stopped. Because no MenuItem is passed, it updates toolbar item 0
     * directly.
     */
    public void Play() {
        if (GlobalVariables.isPaused == true) {
            PrepareSeekbar();
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._player.start();
            handler.removeCallbacks(tick);
            handler.postDelayed(tick, 1000);
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_pause_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Pause");
            GlobalVariables.isPlaying = true;
            GlobalVariables.isPaused = false;
            GlobalVariables.isStopped = false;
            GlobalVariables.showSeekbar = true;
            show_hide_BannerAd();
            Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called for transient focus loss and for ringing or active calls. It changes nothing unless a
     * track is actually playing.
     */
    public void Pause() {
        if (GlobalVariables.isPlaying == true && GlobalVariables._player.isPlaying()) {
            GlobalVariables._player.pause();
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.isPaused = true;
            GlobalVariables.isPlaying = false;
            GlobalVariables.isStopped = false;
            GlobalVariables.showSeekbar = true;
            show_hide_BannerAd();
            Toast.makeText(this, "Path is Paused", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when audio focus is lost for good. Same as the toolbar's Stop case, but it reads the
     * preferences itself and shows no toast when nothing is playing.
     */
    public void Stop() {
        if (GlobalVariables._player == null) {
        }
        else if (GlobalVariables._player.isPlaying() || GlobalVariables.isPaused == true) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
            int PathTime = sharedPrefs.getInt("PathTime", GlobalVariables.PathTime);
            SharedPreferences.Editor editor1 = sharedPrefs.edit();
            editor1.putInt("PathTimeWhenStopped", PathTime);
            editor1.apply();

            GlobalVariables.seekbar1.setProgress(0);

            GlobalVariables.seekbar1.setVisibility(View.GONE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

            GlobalVariables._player.stop();
            GlobalVariables._player.release();
            GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
            _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
            _toolbarBottom.getMenu().getItem(0).setTitle("Play");
            GlobalVariables.isStopped = true;
            GlobalVariables.isPlaying = false;
            GlobalVariables.isPaused = false;
            GlobalVariables.showSeekbar = false;
            show_hide_BannerAd();
            audioManager.abandonAudioFocus(afChangeListener);
            Toast.makeText(this, "Path is Stopped", Toast.LENGTH_SHORT).show();
        }
    }

    public void Enter_FullScreen() {
        SharedPreferences sharedPrefs1 = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs1.edit();
        // isFullScreen is put back to "No" by Exit_FullScreen, onBackPressed and onDestroy.
        editor.putString("isFullScreen", "Yes");
        editor.apply();

        // INVISIBLE rather than GONE keeps each hidden view's space in the layout.
        appBarLayout.setVisibility(View.INVISIBLE);
        _tabs.setVisibility(View.INVISIBLE);
        _toolbarBottom.setVisibility(View.INVISIBLE);
        bannerAdContainer.setVisibility(View.INVISIBLE);
        GlobalVariables.seekbar1.setVisibility(View.INVISIBLE);
        GlobalVariables._songCurrentDurationLabel.setVisibility(View.INVISIBLE);
        GlobalVariables._songTotalDurationLabel.setVisibility(View.INVISIBLE);

        fab.setVisibility(View.VISIBLE);

        String nightMode = sharedPrefs1.getString("NightMode", "No");
        // In night mode the exit button gets a white background and a black icon. Otherwise it is
        // tinted with the saved text colour, and Color.parseColor throws IllegalArgumentException
        // if that string is not a colour.
        if (nightMode.equals("Yes")) {
            fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.whiteColor)));
            fab.setImageResource(R.drawable.ic_fullscreen_exit_black);
        }
        else {
            String txtView_TextColor = sharedPrefs1.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);
            fab.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(txtView_TextColor)));
            fab.setImageResource(R.drawable.ic_fullscreen_exit_white);
        }
    }

    public void Exit_FullScreen() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("isFullScreen", "No");
        editor.apply();

        appBarLayout.setVisibility(View.VISIBLE);
        _tabs.setVisibility(View.VISIBLE);
        _toolbarBottom.setVisibility(View.VISIBLE);
        // The banner container is shown again here without the connectivity check used in
        // show_hide_BannerAd.
        bannerAdContainer.setVisibility(View.VISIBLE);

        // The seekbar and labels return only when a track is playing or paused, since they are
        // GONE in the stopped state.
        if (GlobalVariables.isPlaying == true || GlobalVariables.isPaused == true) {
            GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
            GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
            GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
        }

        fab.setVisibility(View.INVISIBLE);
    }

    /**
     * PathTime is a position in ms and is applied to both the seekbar and the player before start.
     * Example: 65000 seeks to 65 s and the label reads "01:05".
     */
    public void PlayPath(MenuItem item, int PathTime) {
        Toast.makeText(this, "Path is Playing", Toast.LENGTH_SHORT).show();

        GlobalVariables.seekbar1.setProgress(PathTime);
        GlobalVariables._player.seekTo(PathTime);
        GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));
        GlobalVariables._player.start();
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000);

        // PrepareSeekbar runs before the flags change. With isPlaying and isPaused still false, it
        // sets the current-time label to the StartTime string, and the first tick one second later
        // writes the real position again.
        PrepareSeekbar();
        GlobalVariables.seekbar1.setVisibility(View.VISIBLE);
        GlobalVariables._songCurrentDurationLabel.setVisibility(View.VISIBLE);
        GlobalVariables._songTotalDurationLabel.setVisibility(View.VISIBLE);
        item.setIcon(R.drawable.ic_pause_white);
        item.setTitle("Pause");
        GlobalVariables.isPlaying = true;
        GlobalVariables.isPaused = false;
        GlobalVariables.isStopped = false;
        GlobalVariables.showSeekbar = true;
        show_hide_BannerAd();
    }

    private void showResumePathAlert(MenuItem item) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // Both saved offsets are read with GlobalVariables.PathTime as the default.
        int PathTime = sharedPrefs.getInt("PathTime", GlobalVariables.PathTime);
        int PathTimeWhenStopped = sharedPrefs.getInt("PathTimeWhenStopped", GlobalVariables.PathTime);
        // Merges the two offsets. If only one is non-zero, that one wins. Otherwise the larger one
        // is used, which also leaves 0 when both are 0. Example: PathTime 0 and
        // PathTimeWhenStopped 65000 give 65000.
        if (PathTime == 0 && PathTimeWhenStopped != 0) {
            PathTime = PathTimeWhenStopped;
        }
        else if (PathTime != 0 && PathTimeWhenStopped == 0) {
            //NoAction
        }
        else {
            PathTime = Math.max(PathTime, PathTimeWhenStopped);
        }
        // Stored in the static so the Resume button's lambda reads the merged value when it is
        // clicked.
        GlobalVariables.PathTime = PathTime;

        // The dialog appears only when there is a non-zero offset to resume. Resume plays from
        // that offset and New plays from 0, and dismissing the dialog without a button starts
        // nothing.
        if (PathTime != 0) {
            TextView msgTxt = new TextView(this);
            final SpannableString spannableText = new SpannableString(getString(R.string.resumePlay_Message));
            Linkify.addLinks(spannableText, Linkify.WEB_URLS);
            msgTxt.setText(spannableText);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            TextView titleTxt = new TextView(this);
            titleTxt.setText(getString(R.string.resumePlay_Title));
            titleTxt.setPadding(70, 30, 20, 30);
            titleTxt.setTextSize(20);
            AlertDialog.Builder builder;

            final String nightMode = sharedPrefs.getString("NightMode", "No");
            if (nightMode.equals("Yes")) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
                titleTxt.setTextColor(Color.WHITE);
            }
            else {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
                titleTxt.setTextColor(Color.BLACK);
            }
            // The item passed in is the toolbar's Play item, and PlayPath relabels it to Pause.
            builder.setPositiveButton(getString(R.string.resumePlay_btnResume), (dialog, whichButton) -> PlayPath(item, GlobalVariables.PathTime));
            builder.setNeutralButton(getString(R.string.resumePlay_btnNew), (dialog, whichButton) -> PlayPath(item, 0));

            builder.setView(msgTxt);
            builder.setCustomTitle(titleTxt);
            builder.create();
            builder.show();
        }
        else {
            PlayPath(item, 0);
        }
    }

    /**
     * Stores the choice, then restarts this activity so onCreate reads the new theme and colours
     * before inflating.
     */
    public void setNightMode(String enabledorDisable) {
        storeNightMode(this, enabledorDisable);

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Stores the theme, colours and "NightMode" for "Yes" (dark) or "No" (day); themechanger
     * stores its choice through this too.
     */
    static void storeNightMode(Activity activity, String enabledorDisable) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(activity);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Only "Yes" and "No" change the theme. Any other string skips both blocks but is still
        // stored under NightMode at the end.
        if (enabledorDisable.equals("Yes")) {
            // setTheme on the passed activity affects only views inflated after this call, so
            // callers restart or recreate the screen.
            activity.setTheme(R.style.Theme_DarkMode);
            GlobalVariables.MyTheme = R.style.Theme_DarkMode;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_darkmode;
            GlobalVariables.button_drawable = R.drawable.button_style_darkmode;
            GlobalVariables.txtView_TextColor = "#778899";

            editor.putInt("Theme", R.style.Theme_DarkMode);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_darkmode);
            editor.putInt("ButtonDrawable", R.drawable.button_style_darkmode);
            editor.putString("txtViewTextColor", "#778899");
            editor.putString("PrimaryColor1", "#23282d");
            editor.putString("PrimaryColor2", "#47515b");
            editor.putString("PrimaryColor3", "#778899");
            editor.apply();
        }

        if (enabledorDisable.equals("No")) {
            activity.setTheme(R.style.Theme_Yellow);
            GlobalVariables.MyTheme = R.style.Theme_Yellow;
            GlobalVariables.seekbar_drawable = R.drawable.seekbarprogress_yellow;
            GlobalVariables.button_drawable = R.drawable.button_style_yellow;
            GlobalVariables.txtView_TextColor = "#d57401";

            editor.putInt("Theme", R.style.Theme_Yellow);
            editor.putInt("SeekbarTheme", R.drawable.seekbarprogress_yellow);
            editor.putInt("ButtonDrawable", R.drawable.button_style_yellow);
            editor.putString("txtViewTextColor", "#d57401");
            editor.putString("PrimaryColor1", "#b26b00");
            editor.putString("PrimaryColor2", "#4c2e00");
            editor.putString("PrimaryColor3", "#FF9A00");
            editor.apply();
        }
        // Written after either branch. The earlier apply calls already queued the branch's keys,
        // and this apply adds the NightMode key.
        editor.putString("NightMode", enabledorDisable);
        editor.apply();
    }

    public void showNightModePopup() {
        // Hides any soft keyboard before the dialog opens.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);

        AlertDialog.Builder builder;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String nightMode = sharedPrefs.getString("NightMode", "No");
        TextView msgTxt = new TextView(this);

        // The current mode picks the prompt, and its Yes button switches to the opposite mode
        // through setNightMode. No only dismisses.
        if (nightMode.equals("No")) {
            final SpannableString spannableText = new SpannableString(getString(R.string.NightMode_Message));
            Linkify.addLinks(spannableText, Linkify.WEB_URLS);
            msgTxt.setText(spannableText);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            TextView titleTxt = new TextView(this);
            titleTxt.setText(getString(R.string.NightMode_Title));
            titleTxt.setPadding(70, 30, 20, 30);
            titleTxt.setTextSize(20);
            titleTxt.setTextColor(Color.BLACK);

            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
            builder.setPositiveButton(getString(R.string.NightMode_btnYes), (dialog, whichButton) -> setNightMode("Yes"));
            builder.setNeutralButton(getString(R.string.NightMode_btnNo), (dialog, whichButton) -> dialog.dismiss());

            builder.setView(msgTxt);
            builder.setCustomTitle(titleTxt);
        }
        else {
            final SpannableString spannableText = new SpannableString(getString(R.string.NightMode_Message1));
            Linkify.addLinks(spannableText, Linkify.WEB_URLS);
            msgTxt.setText(spannableText);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            TextView titleTxt = new TextView(this);
            titleTxt.setText(getString(R.string.NightMode_Title1));
            titleTxt.setPadding(70, 30, 20, 30);
            titleTxt.setTextSize(20);
            titleTxt.setTextColor(Color.WHITE);

            builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
            builder.setPositiveButton(getString(R.string.NightMode_btnYes), (dialog, whichButton) -> setNightMode("No"));
            builder.setNeutralButton(getString(R.string.NightMode_btnNo), (dialog, whichButton) -> dialog.dismiss());

            builder.setView(msgTxt);
            builder.setCustomTitle(titleTxt);
        }

        builder.create();
        builder.show();
    }

    /**
     * Clears both saved offsets after a finished track, so the next Play goes straight to PlayPath
     * at 0 with no resume dialog.
     */
    public void setPathTime() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("PathTime", 0);
        editor.putInt("PathTimeWhenStopped", 0);
        editor.apply();
    }

    /**
     * Returns true when an active network is connected or connecting, and false when the service
     * is missing or there is no active network.
     */
    public boolean checkInternetConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork;

        if (cm != null) {
            activeNetwork = cm.getActiveNetworkInfo();
        }
        else {
            activeNetwork = null;
        }

        return activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
    }

    public void PrepareSeekbar() {
       // The max is set in ms so that it matches the progress values tick and the user drag set.
       // It must be called again when _player is replaced, because the duration is read from the
       // current player.
       GlobalVariables.seekbar1.setMax(GlobalVariables._player.getDuration());

        if (GlobalVariables.isPlaying == false && GlobalVariables.isPaused == false) {
            // The start-time text is set only in the fully stopped state. A playing or paused
            // label keeps its current position.
            GlobalVariables._songCurrentDurationLabel.setText(this.getString(R.string.StartTime));
        }
        GlobalVariables._songTotalDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getDuration()));
    }

    /**
     * Per-second tick on the main thread. It stores the position under PathTime so a resume offset
     * survives an unexpected exit, and it moves the seekbar in ms. It reposts itself after every
     * run, including after the end-of-track reset, until the screen is destroyed.
     */
    final Runnable tick = new Runnable() {
        public void run() {
            // getApplication() is passed as the context here, and it reads the same default
            // preferences file as the rest of this screen.
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getApplication());
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition());
            editor.apply();

            GlobalVariables.seekbar1.setProgress(GlobalVariables._player.getCurrentPosition());
            GlobalVariables._songCurrentDurationLabel.setText(milliSecondsToTimer(GlobalVariables._player.getCurrentPosition()));

            // The same end test as the seekbar listener: progress equal to the duration, or a
            // label reading exactly "03:50".
            if (GlobalVariables.seekbar1.getProgress() == GlobalVariables._player.getDuration() || GlobalVariables._songCurrentDurationLabel.getText().equals("03:50")) {
                setPathTime();
                GlobalVariables.seekbar1.setProgress(0);

                GlobalVariables.seekbar1.setVisibility(View.GONE);
                GlobalVariables._songCurrentDurationLabel.setVisibility(View.GONE);
                GlobalVariables._songTotalDurationLabel.setVisibility(View.GONE);

                GlobalVariables._player.stop();
                GlobalVariables._player.release();
                // The replacement player is created from the seekbar's context, matching the
                // seekbar listener's reset.
                GlobalVariables._player = MediaPlayer.create(GlobalVariables.seekbar1.getContext(), R.raw.audiofile);
                _toolbarBottom.getMenu().getItem(0).setIcon(R.drawable.ic_play_white);
                _toolbarBottom.getMenu().getItem(0).setTitle("Play");
                GlobalVariables.isStopped = true;
                GlobalVariables.isPlaying = false;
                GlobalVariables.isPaused = false;
                GlobalVariables.showSeekbar = false;

                audioManager.abandonAudioFocus(afChangeListener);
                Toast.makeText(GlobalVariables.seekbar1.getContext(), "Path is Stopped", Toast.LENGTH_SHORT).show();

                // Prefers the Google interstitial, and the Facebook one is shown only if it has
                // loaded. Dismissing either leaves via previousActivity.
                if (_mInterstitialAdGoogle != null) {
                    _mInterstitialAdGoogle.show(MainActivity.this);
                }
                else if (_mInterstitialAdFacebook != null && _mInterstitialAdFacebook.isAdLoaded()) {
                    _mInterstitialAdFacebook.show();
                }
            }
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Formats ms as "mm:ss", with "h:" in front once an hour is reached. Hours are not padded,
     * while minutes and seconds are. Example: 3723000 gives 1 h, 2 min, 3 s, which is "1:02:03".
     * The "03:50" comparisons rely on this format.
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        int hours = (int) (milliseconds / (1000*60*60));
        // The cast applies to the remainder before dividing. That remainder is below 3600000, so
        // it fits in an int. Example: 123000 / 60000 gives 2 minutes.
        int minutes = (int) (milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);

        if(hours > 0){
            finalTimerString = hours + ":";
        }

        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + (minutes<10 ? "0" + minutes : "" + minutes) + ":" + secondsString;

        return finalTimerString;
    }

    @Override
    public void onBackPressed() {
        // SavePathTime "No" tells onDestroy not to write the position again, since this method
        // stores it now.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("SavePathTime", "No");
        editor.putString("isFullScreen", "No");
        // The current position goes into both keys, so the resume dialog offers it whichever key
        // it prefers. Playback itself is not paused here.
        if (GlobalVariables.isPlaying == true || GlobalVariables.isPaused == true) {
            editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition());
            editor.putInt("PathTimeWhenStopped", GlobalVariables._player.getCurrentPosition());
        }
        editor.apply();

        // The ad, or previousActivity when no ad is ready, decides where navigation goes.
        // super.onBackPressed then finishes this screen as well.
        if (_mInterstitialAdGoogle != null) {
            _mInterstitialAdGoogle.show(this);
        }
        else if (_mInterstitialAdFacebook != null) {
            if (_mInterstitialAdFacebook.isAdLoaded()) {
                _mInterstitialAdFacebook.show();
            }
            else {
                previousActivity();
            }
        }
        else {
            previousActivity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("isFullScreen", "No");
        // SavePathTime defaults to "Yes". Once it is "No", set here or by onBackPressed, later
        // calls skip saving until other code changes the key.
        String savePathTime = sharedPrefs.getString("SavePathTime", "Yes");
        if (!savePathTime.equals("No")) {
            if (GlobalVariables.isPlaying == true || GlobalVariables.isPaused == true) {
                editor.putString("SavePathTime", "No");
                editor.putInt("PathTime", GlobalVariables._player.getCurrentPosition());
                editor.putInt("PathTimeWhenStopped", GlobalVariables._player.getCurrentPosition());
            }
        }
        editor.apply();
        // Ends the tick chain, which would otherwise keep reposting against views of a destroyed
        // screen.
        handler.removeCallbacks(tick);
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.right_menu_drawer, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.notification);
        if (item != null) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The item is visible for any stored value other than "N".
            // ShowMessageFetchedFromWebApi still shows its dialog only for "Y".
            item.setVisible(!sharedPrefs.getString("IsShowMessageFromWebApi", "N").equals("N"));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.go) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Stores the current tab before the gotopage dialog opens.
            editor.putInt("PageNumberKirtanSohila", _tabs.getSelectedTabPosition());
            editor.apply();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            gotopage.newInstance(null).show(ft, "dialog");
            return true;
        }
        else if (id == R.id.share) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            try {
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Install Kirtan Sohila Paath with Audio");
                // Sends a plain-text message with the store link through the system chooser. Any
                // exception is swallowed, so a failed share does nothing.
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Download app by clicking on the link" + "\n" + " https://play.google.com/store/apps/details?id=com.fenbetor.kirtansohila");
                sharingIntent.setType("text/plain");
                startActivity(Intent.createChooser(sharingIntent, "Choose a Share client :"));
            } catch(Exception e) {
            }
        }
        else if (id == R.id.fullScreen) {
            Enter_FullScreen();
        }
        else if (id == R.id.notification) {
            ShowMessageFetchedFromWebApi();
        }
        // Every branch falls through to super, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Most drawer items open another activity and finish this one. Home restarts this same
        // screen.
        if (id == R.id.home) {
            Intent activity = new Intent(this, MainActivity.class);
            startActivity(activity);
            finish();
        }
        else if (id == R.id.aboutus) {
            Intent activity = new Intent(this, aboutus.class);
            startActivity(activity);
            finish();
        }
        else if (id == R.id.language) {
            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = sharedPrefs.edit();
            // Stores the current tab, then shows the language dialog under the shared "dialog"
            // tag.
            editor.putInt("PageNumberKirtanSohila", _tabs.getSelectedTabPosition());
            editor.apply();

            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);
            language_selection.newInstance(null).show(ft, "dialog");
        }
        else if (id == R.id.theme) {
            Intent activity = new Intent(this, themechanger.class);
            startActivity(activity);
            finish();
        }
        else if (id == R.id.feedback) {
            Intent activity = new Intent(this, feedback.class);
            startActivity(activity);
            finish();
        }
        else if (id == R.id.rateus) {
            try {
                // Tries the market: scheme first. If no app handles it, ActivityNotFoundException
                // falls back to the https store page.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.kirtansohila"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.kirtansohila"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        else if (id == R.id.aboutapp) {
            Intent activity = new Intent(this, aboutapp.class);
            startActivity(activity);
            finish();
        }
        else if (id == R.id.moreapps) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
            catch (android.content.ActivityNotFoundException anfe) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=example+developer&c=apps"));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        else if (id == R.id.privacypolicy) {
            Intent activity = new Intent(this, privacypolicy.class);
            startActivity(activity);
            finish();
        }

        // The drawer closes after any item, including ones that have already finished this
        // activity.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Picks a font by the "Language" preference: "pa" and "hi" have their own asset paths and any
     * other value, or null, gets the English one. A Typeface is loaded from assets on every call.
     */
    public void gettextviews_dynamic(View view, Float fontsize) {
        Typeface customFont;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String locale = sharedPrefs.getString("Language", GlobalVariables.locale);
        if (locale == null) {
            locale = "";
        }

        switch (locale) {
            case "pa":
                customFont = Typeface.createFromAsset(getAssets(), GlobalVariables.path);
                break;
            case "hi":
                customFont = Typeface.createFromAsset(getAssets(), GlobalVariables.pathHindi);
                break;
            default:
                customFont = Typeface.createFromAsset(getAssets(), GlobalVariables.pathEnglish);
                break;
        }

        // The view is null when no page carries the tag. The text is then left as it is, but
        // textSizeChanged is still set below.
        if (view != null) {
            LinearLayout linearLayout = view.findViewById(R.id.linear_layout1);
            if (linearLayout != null) {
                TextView textView = linearLayout.findViewById(R.id.page1_data);
                // Resetting the typeface to null first gives the default face if createFromAsset
                // returned null.
                textView.setTypeface(null);
                if (customFont != null) {
                    textView.setTypeface(customFont);
                }
                // The size is given in sp, the same unit used by the zoom steps of 2.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontsize);
            }
        }
        GlobalVariables.textSizeChanged = true;
    }

    public static class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Uses the one-argument FragmentStatePagerAdapter constructor, which keeps the default
         * lifecycle behaviour for pages that are not current.
         */
        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return new page1().newInstance(position);
        }

        @Override
        public int getCount() {
            // Nine pages. This has to match the offscreen page limit of 9 and the "/9" in the
            // titles.
            return 9;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based. Position 0 shows "1/9" and position 8 shows "9/9".
            return  (position + 1) + "/9";
        }
    }

    /**
     * Each call sets localechanged to true as well as storing the language.
     */
    private void saveLanguage(String language) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString("Language", language);
        editor.putBoolean("localechanged", true);
        editor.apply();
    }

    private void showRateAppDialogIfNeeded() {
        int launchCount = AppPreferences.getInstance(getApplicationContext()).getLaunchCount();
        // The dialog appears only when the count is exactly one of these values, for example on
        // the fifth counted launch. Any other count shows nothing.
        if (launchCount == 5 || launchCount == 15 || launchCount == 35 || launchCount == 55 || launchCount == 75 || launchCount == 85) {
            android.app.AlertDialog.Builder dialog = createAppRatingDialog(getString(R.string.rate_app_title), getString(R.string.rate_app_message));
            dialog.show();
        }
    }

    private android.app.AlertDialog.Builder createAppRatingDialog(String title, final String message) {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (im != null) {
            im.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
        }
        android.app.AlertDialog.Builder builder;
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);

        TextView msgTxt = new TextView(this);
        final SpannableString spannableText = new SpannableString(message);
        Linkify.addLinks(spannableText, Linkify.WEB_URLS);
        msgTxt.setText(spannableText);
        msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
        msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgTxt.setTextColor(Color.parseColor("#468ED0"));
        msgTxt.setPadding(70, 20, 20, 20);

        TextView titleTxt = new TextView(this);
        titleTxt.setText(title);
        titleTxt.setPadding(70, 30, 20, 30);
        titleTxt.setTextSize(20);

        final String nightMode = sharedPrefs.getString("NightMode", "No");
        if (nightMode.equals("Yes")) {
            builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
            titleTxt.setTextColor(Color.WHITE);
        } else {
            builder = new android.app.AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
            titleTxt.setTextColor(Color.BLACK);
        }
        // Rate opens the store page and records the rating through AppPreferences. Ask later
        // dismisses the dialog and resets the launch count.
        builder.setPositiveButton(getString(R.string.dialog_app_rate), (dialog, which) -> {
            openAppInPlayStore(this);
            AppPreferences.getInstance(getApplicationContext()).setAppRate();
        });
        builder.setNeutralButton(getString(R.string.dialog_ask_later), (dialog, whichButton) -> {
            dialog.dismiss();
            AppPreferences.getInstance(getApplicationContext()).resetLaunchCount();
        });

        builder.setView(msgTxt);
        builder.setCustomTitle(titleTxt);
        // The builder is returned and the caller calls show(), which builds and shows its own
        // dialog.
        builder.create();
        return builder;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the context given may not be an Activity, and
     * starting an activity from a non-Activity context requires that flag.
     */
    public static void openAppInPlayStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.kirtansohila"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (android.content.ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.kirtansohila"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void ShowMessageFetchedFromWebApi() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        String isShowMessageFromWebApi = sharedPrefs.getString("IsShowMessageFromWebApi", "N");
        // Shows the stored title and body only when the flag is exactly "Y". Linkify with
        // LinkMovementMethod makes any web URLs in the body clickable.
        if (isShowMessageFromWebApi.equals("Y")) {
            String msg = sharedPrefs.getString("MessageBodyFromWebApi", "");
            TextView msgTxt = new TextView(this);
            final SpannableString spannableText = new SpannableString(msg);
            Linkify.addLinks(spannableText, Linkify.WEB_URLS);
            msgTxt.setText(spannableText);
            msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
            msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            msgTxt.setTextColor(Color.parseColor("#468ED0"));
            msgTxt.setPadding(70, 20, 20, 20);

            TextView titleTxt = new TextView (this);
            String title = sharedPrefs.getString("MessageTitleFromWebApi", "");
            titleTxt.setText(title);
            titleTxt.setPadding(70, 30, 20, 30);
            titleTxt.setTextSize(20);
            AlertDialog.Builder builder;

            final String nightMode = sharedPrefs.getString("NightMode", "No");
            if (nightMode.equals("Yes")) {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
                titleTxt.setTextColor(Color.WHITE);
            }
            else {
                builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
                titleTxt.setTextColor(Color.BLACK);
            }

            // The empty lambda lets the Ok button just close the dialog.
            builder.setPositiveButton("Ok", (dialog, whichButton) -> {});

            builder.setView(msgTxt);
            builder.setCustomTitle(titleTxt);
            builder.create();
            builder.show();
        }
    }

    public void GetAppVersionAndCheck() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        boolean isUpdateRequired = sharedPrefs.getBoolean("IsUpdateRequiredFromWebApi", false);
        if (isUpdateRequired == true) {
            // The app's own version is stripped of letters and hyphens before comparing. Example:
            // versionName "2.1-beta" becomes "2.1", and any difference from
            // CurrentVersionFromWebApi, even "2.10", shows the dialog.
            String currentVersion = getAppVersion(getApplicationContext());
            String webCurrentVersion = sharedPrefs.getString("CurrentVersionFromWebApi", "");

            if (!TextUtils.equals(webCurrentVersion, currentVersion)) {
                TextView msgTxt = new TextView(this);
                final SpannableString spannableText = new SpannableString("Please update the app to latest version to get the new features.");
                Linkify.addLinks(spannableText, Linkify.WEB_URLS);
                msgTxt.setText(spannableText);
                msgTxt.setMovementMethod(LinkMovementMethod.getInstance());
                msgTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                msgTxt.setTextColor(Color.parseColor("#468ED0"));
                msgTxt.setPadding(70, 20, 20, 20);

                TextView titleTxt = new TextView(this);
                titleTxt.setText(getString(R.string.NewUpdateAvailable));
                titleTxt.setPadding(70, 30, 20, 30);
                titleTxt.setTextSize(20);
                AlertDialog.Builder builder;

                final String nightMode = sharedPrefs.getString("NightMode", "No");
                if (nightMode.equals("Yes")) {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomDark));
                    titleTxt.setTextColor(Color.WHITE);
                }
                else {
                    builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.AlertDialogCustomLight));
                    titleTxt.setTextColor(Color.BLACK);
                }
                // The only button opens the URL stored under UpdateUrlFromWebApi. The dialog can
                // still be closed with back, because it is not made non-cancelable.
                builder.setPositiveButton("Update Now", (dialog, whichButton) -> {
                    String updateUrl = sharedPrefs.getString("UpdateUrlFromWebApi", "");
                    redirectStore(updateUrl);
                });

                builder.setView(msgTxt);
                builder.setCustomTitle(titleTxt);
                builder.create();
                builder.show();
            }
        }
    }

    public void redirectStore(String updateUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private String getAppVersion(Context context) {
        String result = "";
        try {
            result = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // The regex removes every ASCII letter and every hyphen, leaving digits, dots and any
            // other characters.
            result = result.replaceAll("[a-zA-Z]|-", "");
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

    /**
     * An inner class, so its Play and Pause calls reach the enclosing screen's methods and state.
     */
    public class ListenToPhoneState extends PhoneStateListener {
        Context context;
        /**
         * True while a call has interrupted a track that was playing. Only CALL_STATE_IDLE clears
         * it.
         */
        boolean pausedByCall;

        ListenToPhoneState(Context context) {
            this.context = context;
        }

        /**
         * Ringing or an active call pauses. Idle calls Play() only when a call paused the track,
         * so a track that the user paused stays paused.
         */
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (pausedByCall) {
                        pausedByCall = false;
                        Play();
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    // The OR keeps the flag set across RINGING then OFFHOOK. After the first Pause
                    // isPlaying is false, so true || false stays true, and IDLE then resumes the
                    // track.
                    pausedByCall = pausedByCall || GlobalVariables.isPlaying;
                    Pause();
                    break;
                default:
                    break;
            }
        }
    }
}
