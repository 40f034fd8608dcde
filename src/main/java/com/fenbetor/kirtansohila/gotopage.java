/*
 * Shows a dialog that asks for a page number, checks it, and on success jumps the main screen to
 * that page. The entered text is checked in a fixed order: it must not be empty, it must pass
 * Ispageno_Valid, and it must parse to a number from 0 to 9. These checks run both when the field
 * loses focus and when Go is tapped, but only the Go handler acts on a valid number. On success it
 * saves the number minus one under "PageNumberKirtanSohila" in the default shared preferences,
 * starts MainActivity and finishes the hosting activity. Both listeners share the preferences
 * object and one keyboard manager captured in onCreateView.
 */
package com.fenbetor.kirtansohila;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.preference.PreferenceManager;

import com.google.android.material.textfield.TextInputLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class gotopage extends DialogFragment {

    public gotopage() {

        // Required empty public constructor
    }

    /**
     * Wraps the given bundle as the fragment's arguments, which the fragment framework keeps
     * across recreation.
     */
    public static gotopage newInstance(Bundle args) {
        gotopage fragment = new gotopage();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the DialogFragment attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.gotopage, container, false);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());

        TextInputLayout txtInputLayoutgoto = view.findViewById(R.id.txtInputLayoutgoto);
        EditText txtgoto = view.findViewById(R.id.txtgoto);
        txtgoto.setInputType(InputType.TYPE_CLASS_NUMBER);
        final Button btngo = view.findViewById(R.id.btnGO);
        // Uses the "ButtonDrawable" preference for the button background, falling back to
        // GlobalVariables.button_drawable when the key is unset.
        btngo.setBackgroundResource(sp.getInt("ButtonDrawable", GlobalVariables.button_drawable));
        // Focuses the view and forces the soft keyboard open so the number can be typed at once;
        // the null check guards getSystemService returning no manager.
        view.requestFocus();
        final InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
        // The avi view starts invisible and is shown only while the Go handler runs.
        view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
        LinearLayout LLMain = view.findViewById(R.id.layout);
        TextView txtTitle = view.findViewById(R.id.txtTitle);
        // Any stored value other than "Yes", including the "No" default, selects the light
        // colours.
        String NightMode = sp.getString("NightMode", "No");
        assert NightMode != null;
        if (NightMode.equals("Yes")) {
            LLMain.setBackgroundColor(getResources().getColor(R.color.blackColor));
            txtTitle.setTextColor(getResources().getColor(R.color.offWhite));
            txtInputLayoutgoto.setHintTextColor(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            txtgoto.setTextColor(getResources().getColor(R.color.offWhite));
        } else {
            LLMain.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            txtTitle.setTextColor(getResources().getColor(R.color.blackColor));
            txtInputLayoutgoto.setHintTextColor(ColorStateList.valueOf(Color.BLACK));
            txtgoto.setTextColor(getResources().getColor(R.color.blackColor));
        }
        // Gaining focus clears both the error and the old text so entry starts fresh. Losing focus
        // hides the keyboard, runs the same checks as Go and reopens the keyboard on a failure,
        // but it never saves or navigates.
        txtgoto.setOnFocusChangeListener((v, hasfocus) -> {
            if (hasfocus) {
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
                txtInputLayoutgoto.setError("");
                txtgoto.setText("");
            } else {
                if (imm != null) {
                    imm.hideSoftInputFromWindow(txtgoto.getWindowToken(), 0);
                }
                if (txtgoto.getText().toString().equals("")) {
                    txtInputLayoutgoto.setError("Enter Page Number");
                    if (imm != null) {
                        imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                    }
                } else if (!Ispageno_Valid(txtgoto.getText().toString())) {
                    txtInputLayoutgoto.setError("Enter Page Number between 1 to 9");
                    if (imm != null) {
                        imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                    }
                } else if (Integer.parseInt(txtgoto.getText().toString()) < 0
                        || Integer.parseInt(txtgoto.getText().toString()) > 9) {
                    txtInputLayoutgoto.setError("Enter Page Number between 1 to 9");
                    if (imm != null) {
                        imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                    }
                }
            }
        });
        // The avi view is made visible first and hidden again in every failure branch, so it stays
        // visible only on the path that leaves the screen.
        btngo.setOnClickListener(view1 -> {
            view.findViewById(R.id.avi).setVisibility(View.VISIBLE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(txtgoto.getWindowToken(), 0);
            }
            if (txtgoto.getText().toString().equals("")) {
                txtInputLayoutgoto.setError("Enter Page Number");
                view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
            } else if (!Ispageno_Valid(txtgoto.getText().toString())) {
                txtInputLayoutgoto.setError("Enter Page Number between 1 to 9");
                view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
            } else if (Integer.parseInt(txtgoto.getText().toString()) < 0
                    || Integer.parseInt(txtgoto.getText().toString()) > 9) {
                txtInputLayoutgoto.setError("Enter Page Number between 1 to 9");
                view.findViewById(R.id.avi).setVisibility(View.INVISIBLE);
                if (imm != null) {
                    imm.showSoftInput(txtgoto, InputMethodManager.SHOW_FORCED);
                }
            } else {
                SharedPreferences.Editor editor = sp.edit();
                // Turns the 1-based number the user sees into a zero-based index: typing "5"
                // stores 4. parseInt cannot fail here because the regex has already ensured a
                // single digit.
                editor.putInt("PageNumberKirtanSohila", Integer.parseInt(txtgoto.getText().toString()) - 1);
                editor.apply();
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                // Finishes the host so the new MainActivity replaces it rather than sitting above
                // it.
                requireActivity().finish();
            }
        });
        return view;
    }

    /**
     * Accepts exactly one character from 1 to 9: "7" passes, while "0", "10", " 5" and "" fail.
     * The pattern is compiled again on each call. A null argument makes matcher throw, and the
     * catch turns any such exception into false.
     */
    private boolean Ispageno_Valid(String pageno) {
        try {
            // Regex to check valid pageno.
            String regex = "^[1-9]$";

            // Compile the ReGex
            Pattern p = Pattern.compile(regex);

            Matcher m = p.matcher(pageno);

            // Return if the pageno
            // matched the ReGex
            return m.matches();
        } catch (Exception e) {
            return false;
        }

    }
}
