package com.fenbetor.kirtansohila;

import android.app.Application;
import android.media.MediaPlayer;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fenbetor.kirtansohila.WepApiFiles.CallWebService;

/**
 * Application subclass whose static fields are process-wide defaults. They reset whenever the
 * process restarts, so screens read saved preferences first and use these only as fallbacks.
 */
public class GlobalVariables extends Application {

    public static boolean localeChanged = false; // for locale changes
    public static boolean textSizeChanged = false; // for textsize changes
    //For player values
    public static String path = "fonts/gurblipi.ttf";// for Punjabi
    public static int counter = 0;
    public static Float fontsize = 16f;//for default size
    public static Boolean showSeekbar = false;// for seekbar
    public static String locale = "pa"; // for Punjabi locale
    public static MediaPlayer _player; //main player
    public static SeekBar seekbar1; //main seekbar
    public static TextView _songCurrentDurationLabel = null;//current time
    public static TextView _songTotalDurationLabel = null;//total time
    public static int PathTime = 0;//for select specific time
    public static boolean isPlaying = false;
    public static boolean isPaused = false;
    public static boolean isStopped = false;
    //For night mode themes
    public static int MyTheme = R.style.Theme_Yellow; // for theme change
    public static int seekbar_drawable = R.drawable.seekbarprogress_yellow; // for seekbar color
    public static int button_drawable = R.drawable.button_style_yellow; // for button color
    /**
     * Passed to Color.parseColor when no colour is saved, so it must stay in a form that method
     * accepts, such as "#RRGGBB".
     */
    public static String txtView_TextColor = "#FF9A00";//for text color

    public static String pathEnglish = "fonts/RobotoRegularEnglish.ttf";// for English
    public static String pathHindi = "fonts/gurbanihindi.ttf";// for Hindi

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity is created, so the data fetch and ad network
        // setup start at launch.
        CallWebService.getInstance(getApplicationContext()).GetAllData();
        AudienceNetworkInitializeHelper.initialize(getApplicationContext());
    }

}
