/*
 * Splash screen that shows the app name in three typefaces, applies night or day colours, and
 * moves to MainActivity when a touch is released anywhere on the root layout. On creation it
 * resets GlobalVariables.counter to 0. On every resume it stops and rebuilds the shared
 * GlobalVariables._player if that player is playing or paused, leaving the shared flags in the
 * stopped state.
 */
package com.fenbetor.kirtansohila;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

public class landingpage extends Activity implements View.OnTouchListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.landingpage);
        RelativeLayout root = findViewById(R.id.RL);
        // The root layout gets this activity as its touch listener. onTouch returns true for every
        // event, including ACTION_DOWN, which is what makes the later ACTION_UP arrive.
        root.setOnTouchListener(this);
        RelativeLayout rl = findViewById(R.id.RLImage);
        // API 21+: draw a black status bar background

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The translucent-status flag is cleared so that the status bar colour set below takes
            // effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
        }
        TextView txt1 = findViewById(R.id.textView1);
        TextView txt2 = findViewById(R.id.textView2);
        TextView txt3 = findViewById(R.id.textView3);
        TextView txt4 = findViewById(R.id.textView4);
        TextView txt5 = findViewById(R.id.textView5);
        // Typefaces come from asset paths held in GlobalVariables; GlobalVariables.path can be
        // changed by the language dialog.
        Typeface font = Typeface.createFromAsset( getAssets(),  GlobalVariables.path);

        txt1.setTypeface(font);
        // txt1 and txt2 show the same string, but each in its own typeface.
        txt1.setText(getString(R.string.app_name_Gurmukhi_Hindi));
        Typeface font_Hindi = Typeface.createFromAsset(getAssets(), GlobalVariables.pathHindi);
        txt2.setTypeface(font_Hindi);
        txt2.setText(getString(R.string.app_name_Gurmukhi_Hindi));
        Typeface font_English = Typeface.createFromAsset(getAssets(), GlobalVariables.pathEnglish);
        txt3.setTypeface(font_English);
        txt3.setText(getString(R.string.app_name));
        GlobalVariables.counter = 0;
        // The avi view stays hidden until a touch is released.
        findViewById(R.id.avi).setVisibility(View.INVISIBLE);
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);
        String NightMode = sp.getString("NightMode", "No");
        assert NightMode != null;
        // Only the exact value "Yes" selects the dark colours and the dark border drawable;
        // anything else gets the light ones.
        if (NightMode.equals("Yes")) {
            root.setBackgroundColor(getResources().getColor(R.color.blackColor));
            rl.setBackgroundResource(R.drawable.borderdesigndark);
            txt1.setTextColor(getResources().getColor(R.color.offWhite));
            txt2.setTextColor(getResources().getColor(R.color.offWhite));
            txt3.setTextColor(getResources().getColor(R.color.offWhite));
            txt4.setTextColor(getResources().getColor(R.color.offWhite));
            txt5.setTextColor(getResources().getColor(R.color.offWhite));
        } else {
            root.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            rl.setBackgroundResource(R.drawable.borderdesign);
            txt1.setTextColor(getResources().getColor(R.color.blackColor));
            txt2.setTextColor(getResources().getColor(R.color.blackColor));
            txt3.setTextColor(getResources().getColor(R.color.blackColor));
            txt4.setTextColor(getResources().getColor(R.color.blackColor));
            txt5.setTextColor(getResources().getColor(R.color.blackColor));
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onResume() {
        // A released MediaPlayer cannot be reused, so after stop and release a fresh one is
        // created from R.raw.audiofile. The flags are then set to stopped, not playing and not
        // paused. If the player is null, or is neither playing nor paused, nothing changes.
        if (GlobalVariables._player != null) {
            if (GlobalVariables._player.isPlaying() || GlobalVariables.isPaused) {
                GlobalVariables._player.stop();
                GlobalVariables._player.release();
                GlobalVariables._player = MediaPlayer.create(this, R.raw.audiofile);
                GlobalVariables.isStopped = true;
                GlobalVariables.isPlaying = false;
                GlobalVariables.isPaused = false;
            }
        }
        super.onResume();
    }

    @Override  protected void onDestroy()   {
        super.onDestroy();
    }

    @Override  public void onBackPressed()    {

        this.finish();
        super.onBackPressed();
    }
    /**
     * Only ACTION_UP acts: it shows the avi view, starts MainActivity and finishes this splash.
     * All other actions are consumed without effect.
     */
    @Override public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_UP:
                findViewById(R.id.avi).setVisibility(View.VISIBLE);
                Intent intent=new Intent(landingpage.this, MainActivity.class);
                startActivity(intent);
                this.finish();
                break;
        }
        return true;
    }
}
