/*
 * Builds a dialog that shows one page of meaning text, choosing the script and the page from
 * default shared preferences rather than from its arguments. onCreateView reads the "Language"
 * preference and uses it to pick a typeface from the app assets and one of three page lookups,
 * each of which maps the "SelectedMeaningPage" index to a string resource. The text is then split
 * into lines and rebuilt as one spannable. Lines carrying a '#' marker get the typeface and a
 * preference-chosen color, other lines get a plain color, and night mode switches both palettes.
 * Font size and the close-button drawable also come from preferences.
 */
package com.fenbetor.kirtansohila;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

/**
 * Dialog that shows one meaning page as styled text. The page comes from the "SelectedMeaningPage"
 * preference and the script from the "Language" preference. onCreateView never reads the
 * arguments bundle.
 */
public class pagemeaning extends DialogFragment {

    /**
     * Stores the given bundle as the fragment arguments; because onCreateView reads only
     * preferences, passing null behaves the same as passing a bundle.
     */
    public static pagemeaning newInstance(Bundle args) {
        pagemeaning f = new pagemeaning();
        f.setArguments(args);
        return f;
    }

    /**
     * Inflates the layout with attachToRoot false and returns it with text, colors, size and the
     * close handler already applied.
     */
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        String meaningText;
        Typeface typeface = null;
        String language;
        View view = inflater.inflate(R.layout.pagemeaning, container, false);
        TextView pagemeaning = view.findViewById(R.id.meaning_page1);
        // Clears any typeface on the TextView itself, so text outside the typeface spans uses the
        // default font.
        pagemeaning.setTypeface(null);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());

        RelativeLayout layout = view.findViewById(R.id.layout);
        // Night mode is stored as a "Yes"/"No" string; any value other than "Yes", including the
        // "No" default, keeps the layout's own background.
        String Night_mode = preferences.getString("NightMode", "No");
        assert Night_mode != null;
        if (Night_mode.equals("Yes")) {
            layout.setBackgroundColor(getResources().getColor(R.color.blackColor));
        }

        // An absent key falls back to GlobalVariables.locale, and a null result becomes "pa", so
        // the string switch below never receives null, which would throw a NullPointerException.
        language = preferences.getString("Language", GlobalVariables.locale);
        if (language == null) {
            language = "pa";
        }
        // Each known language code loads a matching font from the assets folder and the matching
        // page text; an unknown code leaves typeface null and the text empty, so the dialog shows
        // a single blank line.
        switch (language) {

            case "pa": {
                typeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.path);
                meaningText = GetPathString_Gurmukhi(preferences);
                break;
            }
            case "hi": {
                typeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathHindi);
                meaningText = GetPathString_Hindi(preferences);
                break;
            }

            case "en": {
                typeface = Typeface.createFromAsset(requireActivity().getAssets(), GlobalVariables.pathEnglish);
                meaningText = GetPathString_English(preferences);
                break;
            }
            default: {

                meaningText = "";
                break;
            }
        }

        // split drops trailing empty strings, so blank lines at the end of the resource vanish;
        // the loop then re-adds one newline after every remaining line, including the last.
        String[] lines = meaningText.split("\n");

        SpannableStringBuilder ssb;
        SpannableStringBuilder completeSpannable = new SpannableStringBuilder();

        for (String line : lines) {
            ssb = new SpannableStringBuilder(line);

            // Lines with a '#' marker get the language typeface up to the marker, which is then removed
            if (line.contains("#")) {
                // Only the last '#' counts; for "abc#def" the index is 3, so the typeface span
                // covers "abc" (0..3) and the color span covers all 7 characters. Any earlier '#'
                // marks stay in the displayed text.
                int fromLastIndex = line.lastIndexOf("#");
                // On this path typeface is set, because only the three language cases produce
                // non-empty text that can contain a '#'.
                ssb.setSpan(new customtypefacespan("", typeface), 0, fromLastIndex, Spanned.SPAN_PRIORITY);
                // The preference holds a color string for Color.parseColor; a value it cannot
                // parse throws IllegalArgumentException and the view is not created.
                String getColorfromsp = preferences.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);

                assert Night_mode != null;
                if (Night_mode.equals("Yes")) {
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.whiteColor)), 0, line.length(), 0);
                } else {
                    ssb.setSpan(new ForegroundColorSpan(Color.parseColor(getColorfromsp)), 0, line.length(), 0);
                }

                // The marker is deleted after the spans are set so the builder shrinks them; in
                // the example the typeface still covers "abc" and the color covers the 6 remaining
                // characters.
                ssb.replace(fromLastIndex, fromLastIndex + 1, "");
            } else {
                // Lines without a marker get only a color, off-white at night or black by day, and
                // keep the default font.
                assert Night_mode != null;
                if (Night_mode.equals("Yes")) {
                    ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.offWhite)), 0, line.length(), 0);
                } else {
                    ssb.setSpan(new ForegroundColorSpan(Color.BLACK), 0, line.length(), 0);
                }

            }

            completeSpannable.append(ssb);
            // The newline is appended after the styled copy, so no span extends across a line
            // break.
            completeSpannable.append('\n');
        }
        pagemeaning.setText(completeSpannable);
        // The size is applied in scaled pixels, so it also follows the system font scale.
        pagemeaning.setTextSize(TypedValue.COMPLEX_UNIT_SP, preferences.getFloat("fontsize", GlobalVariables.fontsize));

        // Close button dismisses the dialog
        Button button = view.findViewById(R.id.CloseButton);
        // The button background is a drawable resource id saved in preferences.
        button.setBackgroundResource(preferences.getInt("ButtonDrawable", GlobalVariables.button_drawable));
        button.setOnClickListener(v -> dismiss());
        return view;

    }

    /**
     * Maps the stored index 0–8 to the nine Gurmukhi pages; any other index returns the empty
     * string, which renders as a blank line. The Hindi and English lookups use the same mapping,
     * so a new page must be added to all three.
     */
    private String GetPathString_Gurmukhi(SharedPreferences preferences) {
        String meaningText = "";
        switch (preferences.getInt("SelectedMeaningPage", 0)) {
            case 0:
                meaningText = getString(R.string.Gurmukhi_meaning_page1);
                break;
            case 1:
                meaningText = getString(R.string.Gurmukhi_meaning_page2);
                break;
            case 2:
                meaningText = getString(R.string.Gurmukhi_meaning_page3);
                break;
            case 3:
                meaningText = getString(R.string.Gurmukhi_meaning_page4);
                break;
            case 4:
                meaningText = getString(R.string.Gurmukhi_meaning_page5);
                break;
            case 5:
                meaningText = getString(R.string.Gurmukhi_meaning_page6);
                break;
            case 6:
                meaningText = getString(R.string.Gurmukhi_meaning_page7);
                break;
            case 7:
                meaningText = getString(R.string.Gurmukhi_meaning_page8);
                break;
            case 8:
                meaningText = getString(R.string.Gurmukhi_meaning_page9);
                break;
        }
        return meaningText;
    }

    /**
     * Uses the same index-to-page mapping as the Gurmukhi lookup, returning Hindi resources.
     */
    private String GetPathString_Hindi(SharedPreferences preferences) {
        String meaningText = "";
        switch (preferences.getInt("SelectedMeaningPage", 0)) {
            case 0:
                meaningText = getString(R.string.Hindi_meaning_page1);
                break;
            case 1:
                meaningText = getString(R.string.Hindi_meaning_page2);
                break;
            case 2:
                meaningText = getString(R.string.Hindi_meaning_page3);
                break;
            case 3:
                meaningText = getString(R.string.Hindi_meaning_page4);
                break;
            case 4:
                meaningText = getString(R.string.Hindi_meaning_page5);
                break;
            case 5:
                meaningText = getString(R.string.Hindi_meaning_page6);
                break;
            case 6:
                meaningText = getString(R.string.Hindi_meaning_page7);
                break;
            case 7:
                meaningText = getString(R.string.Hindi_meaning_page8);
                break;
            case 8:
                meaningText = getString(R.string.Hindi_meaning_page9);
                break;
        }
        return meaningText;
    }

    /**
     * Uses the same index-to-page mapping, returning English resources.
     */
    private String GetPathString_English(SharedPreferences preferences) {
        String meaningText = "";
        switch (preferences.getInt("SelectedMeaningPage", 0)) {
            case 0:
                meaningText = getString(R.string.English_meaning_page1);
                break;
            case 1:
                meaningText = getString(R.string.English_meaning_page2);
                break;
            case 2:
                meaningText = getString(R.string.English_meaning_page3);
                break;
            case 3:
                meaningText = getString(R.string.English_meaning_page4);
                break;
            case 4:
                meaningText = getString(R.string.English_meaning_page5);
                break;
            case 5:
                meaningText = getString(R.string.English_meaning_page6);
                break;
            case 6:
                meaningText = getString(R.string.English_meaning_page7);
                break;
            case 7:
                meaningText = getString(R.string.English_meaning_page8);
                break;
            case 8:
                meaningText = getString(R.string.English_meaning_page9);
                break;
        }
        return meaningText;
    }
}
