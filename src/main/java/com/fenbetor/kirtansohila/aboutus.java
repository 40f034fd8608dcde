/*
 * Shows who makes the app, in the stored theme and in night or day colours, and goes back to
 * MainActivity on Back. The company line is the CompanyName string resource, formatted with the
 * current year from Calendar.
 */
package com.fenbetor.kirtansohila;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Tells who makes the app: the developer and the company line with this year.
 */
public class aboutus extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be applied before setContentView.
        setTheme(pref.getInt("Theme", GlobalVariables.MyTheme));
        setContentView(R.layout.aboutus);

        LinearLayout layout = findViewById(R.id.layout);
        TextView txtDeveloper = findViewById(R.id.txtDeveloper);
        TextView txtCompany = findViewById(R.id.txtCompany);
        txtCompany.setText(getString(R.string.CompanyName, Calendar.getInstance().get(Calendar.YEAR)));
        // NightMode is stored as the string "Yes" or "No". A missing key counts as "No", so the
        // day colours are the default.
        if (pref.getString("NightMode", "No").equals("Yes")) {
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            txtDeveloper.setTextColor(getResources().getColor(R.color.offWhite));
            txtCompany.setTextColor(getResources().getColor(R.color.offWhite));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            txtDeveloper.setTextColor(getResources().getColor(R.color.blackColor));
            txtCompany.setTextColor(getResources().getColor(R.color.blackColor));
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts MainActivity anew and finishes this screen, instead of only popping the back
        // stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
