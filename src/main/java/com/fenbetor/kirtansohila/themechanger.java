package com.fenbetor.kirtansohila;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Lets the user choose the day theme (Theme_Yellow) or the dark theme (Theme_DarkMode). The choice
 * is stored as MainActivity.setNightMode stores it, and MainActivity opens in it.
 */
public class themechanger extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be applied before setContentView.
        setTheme(pref.getInt("Theme", GlobalVariables.MyTheme));
        setContentView(R.layout.themechanger);

        LinearLayout layout = findViewById(R.id.layout);
        RadioGroup rdg = findViewById(R.id.radioGroup);
        RadioButton rdbDay = findViewById(R.id.rbDay);
        RadioButton rdbDark = findViewById(R.id.rbDark);
        boolean dark = pref.getString("NightMode", "No").equals("Yes");
        int textColor = getResources().getColor(dark ? R.color.offWhite : R.color.blackColor);
        layout.setBackgroundColor(getResources().getColor(dark ? R.color.blackColor : R.color.whiteColor));
        rdbDay.setTextColor(textColor);
        rdbDark.setTextColor(textColor);
        // The theme in use is checked before the listener is set, so showing it stores nothing.
        rdg.check(dark ? R.id.rbDark : R.id.rbDay);
        rdg.setOnCheckedChangeListener((group, checkedId) -> {
            MainActivity.storeNightMode(this, checkedId == R.id.rbDark ? "Yes" : "No");
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
