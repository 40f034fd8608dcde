/*
 * Dialog with three radio buttons for the languages "pa", "hi" and "en". The button matching the
 * "Language" preference is checked first; the default and any unknown value both select "pa".
 * Choosing a button updates GlobalVariables.locale, and also GlobalVariables.path when "pa" is
 * chosen. saveLanguage then stores the choice, sets "localechanged" and replaces the host activity
 * with MainActivity. The handler also sets GlobalVariables.localeChanged.
 */
package com.fenbetor.kirtansohila;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

public class language_selection extends DialogFragment {

    public language_selection() {

        // Required empty public constructor

    }

    public static language_selection newInstance(Bundle args) {
        language_selection fragment = new language_selection();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_selection, container, false);
        RadioGroup rdg = view.findViewById(R.id.radioGroup);
        view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
        RadioButton rdb1 = rdg.findViewById(R.id.RB1);
        RadioButton rdb2 = rdg.findViewById(R.id.RB2);
        RadioButton rdb3 = rdg.findViewById(R.id.RB3);
        // Only the first button gets the custom typeface from GlobalVariables.path; the other two
        // keep the typeface from the layout.
        Typeface font = Typeface.createFromAsset( requireActivity().getAssets(),
                            GlobalVariables.path);
        rdb1.setTypeface(font);
        rdb1.setText(getString(R.string.language1));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        LinearLayout LLMain = view.findViewById(R.id.layout);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        String NightMode = sp.getString("NightMode", "No");
        assert NightMode != null;
        if (NightMode.equals("Yes")) {
            LLMain.setBackgroundColor(getResources().getColor(R.color.blackColor));
            txtTitle.setTextColor(getResources().getColor(R.color.offWhite));
            rdb1.setTextColor(getResources().getColor(R.color.offWhite));
            rdb2.setTextColor(getResources().getColor(R.color.offWhite));
            rdb3.setTextColor(getResources().getColor(R.color.offWhite));
        } else {
            LLMain.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            txtTitle.setTextColor(getResources().getColor(R.color.blackColor));
            rdb1.setTextColor(getResources().getColor(R.color.blackColor));
            rdb2.setTextColor(getResources().getColor(R.color.blackColor));
            rdb3.setTextColor(getResources().getColor(R.color.blackColor));
        }
        // The saved button is checked before the listener below is attached, so this first
        // selection does not trigger a save or a restart.
        String language = sp.getString("Language", "pa");
        assert language != null;
        switch (language) {
            case "pa":
                rdb1.setChecked(true);
                break;
            case "hi":
                rdb2.setChecked(true);
                break;
            case "en":
                rdb3.setChecked(true);
                break;
            default:
                rdb1.setChecked(true);
                break;
        }
        // Any change shows the avi view. An id that matches none of the three buttons falls back
        // to "pa", just like RB1.
        rdg.setOnCheckedChangeListener((group, checkedId) -> {
            view.findViewById(R.id.avi).setVisibility(View.VISIBLE);
            if (checkedId == R.id.RB1) {
                GlobalVariables.path = "fonts/gurblipi.ttf";
                GlobalVariables.locale = "pa";
                saveLanguage("pa");
            } else if (checkedId == R.id.RB2) {
                GlobalVariables.locale = "hi";
                saveLanguage("hi");
            } else if (checkedId == R.id.RB3) {
                GlobalVariables.locale = "en";
                saveLanguage("en");
            } else {
                GlobalVariables.path = "fonts/gurblipi.ttf";
                GlobalVariables.locale = "pa";
                saveLanguage("pa");
            }
            // This flag is set in every branch, after saveLanguage has already asked for
            // MainActivity to start.
            GlobalVariables.localeChanged = true;

        });
        return view;
    }


    /**
     * apply writes the two keys in the background. MainActivity is then started and the host
     * finished, so the language is stored before the new screen reads its preferences.
     */
    private void saveLanguage(String lang) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("Language", lang);
            editor.putBoolean("localechanged", true);
            editor.apply();
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            requireActivity().finish();

    }
}
