/*
 * Takes typed feedback and passes it to an e-mail app through a mailto intent, with the recipient
 * and subject taken from string resources. The screen follows the stored theme, button drawable
 * and night-mode colours. Back opens MainActivity and finishes this screen.
 */
package com.fenbetor.kirtansohila;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

/**
 * Takes the user's feedback and hands it to an e-mail app, addressed to feedback_email.
 */
public class feedback extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The theme must be applied before setContentView.
        setTheme(pref.getInt("Theme", GlobalVariables.MyTheme));
        setContentView(R.layout.feedback);

        LinearLayout layout = findViewById(R.id.layout);
        EditText txtFeedback = findViewById(R.id.txtFeedback);
        Button btnSend = findViewById(R.id.btnSend);
        // ButtonDrawable holds a drawable resource id. Without it, the default from
        // GlobalVariables is used.
        btnSend.setBackgroundResource(pref.getInt("ButtonDrawable", GlobalVariables.button_drawable));
        if (pref.getString("NightMode", "No").equals("Yes")) {
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
            txtFeedback.setTextColor(getResources().getColor(R.color.offWhite));
            // The hint colour is set only in night mode; the day branch keeps the layout's own
            // hint colour.
            txtFeedback.setHintTextColor(getResources().getColor(R.color.offWhite));
        } else {
            layout.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            txtFeedback.setTextColor(getResources().getColor(R.color.blackColor));
        }
        btnSend.setOnClickListener(v -> {
            // The text is trimmed, so input made only of spaces counts as empty. It shows the
            // error on the field and sends nothing.
            String text = txtFeedback.getText().toString().trim();
            if (text.isEmpty()) {
                txtFeedback.setError(getString(R.string.feedback_empty));
                return;
            }
            // ACTION_SENDTO with a mailto URI is answered only by apps that handle mailto links,
            // such as e-mail clients. The feedback goes in as the body text.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.feedback_email)));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject));
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(intent);
        });
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
