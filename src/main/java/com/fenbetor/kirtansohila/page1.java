/*
 * Fragment that shows one of nine text pages in the saved language. The zero-based page index
 * comes from the "page_number" argument, or 0 when there are no arguments. The language comes from
 * the "Language" preference, falling back to GlobalVariables.locale and then to "pa" if that is
 * null. The language selects the typeface path and one of three lookup methods that map the index
 * to a string resource. The text size comes from the "fontsize" preference, and the view is tagged
 * with its page index.
 */
package com.fenbetor.kirtansohila;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

public class page1 extends Fragment {

    /**
     * Bundle key under which newInstance stores the zero-based page index and onCreateView reads
     * it.
     */
    private static final String ARG_PAGE_NUMBER = "page_number";

    public page1(){

    }
    /**
     * Being an instance method, it must be called on an existing page1; it returns a separate new
     * fragment that carries the index.
     */
    public page1 newInstance(int pageNumber) {
        page1 fragment = new page1();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE_NUMBER, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.page1, container, false);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());
        TextView tv = view.findViewById(R.id.page1_data);
        String NightMode = sp.getString("NightMode", "No");
        assert NightMode != null;
        // Only night mode recolours the view; in day mode the colours stay as inflated.
        if (NightMode.equals("Yes")) {
            CoordinatorLayout cl = view.findViewById(R.id.main_content);
            cl.setBackgroundColor(getResources().getColor(R.color.blackColor));
            tv.setTextColor(getResources().getColor(R.color.offWhite));
        }
        // The typeface is reset to the default first. A language value other than "pa", "hi" or
        // "en" matches no case, so the view keeps this default typeface and its inflated text.
        tv.setTypeface(null);

        int page = 0;

        Bundle args = getArguments();
        if (args != null) {
            page = args.getInt(ARG_PAGE_NUMBER);
        }
        // GlobalVariables.locale is used only when the "Language" key has never been saved; the
        // null check then covers a null locale.
        String languagetxt=sp.getString("Language",GlobalVariables.locale);
        if (languagetxt == null) {
            languagetxt = "pa";
        }
        switch (languagetxt) {
            case "pa":
                tv.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(),
                        GlobalVariables.path));
                tv.setText(GetPathString_Gurmukhi(page));
                break;
            case "hi":
                tv.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(),
                        GlobalVariables.pathHindi));
                tv.setText(GetPathString_Hindi(page));
                break;
            case "en":
                tv.setTypeface(Typeface.createFromAsset(requireActivity().getAssets(),
                        GlobalVariables.pathEnglish));
                tv.setText(GetPathString_English(page));
                break;
        }

        // The size is applied in scaled pixels, so it follows the user's system text scaling;
        // GlobalVariables.fontsize is the default when nothing is saved.
        float fontsize=sp.getFloat("fontsize", GlobalVariables.fontsize);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,fontsize);
        // The tag is unique per page, for example "myview3" for index 3.
        view.setTag("myview"+page);
        return view;
    }

    /**
     * Maps the zero-based index to the resource numbered one higher, so 4 gives
     * Gurmukhi_page5_data. Any index outside 0 to 8 returns the empty string.
     */
    private String GetPathString_Gurmukhi(int pageNo) {
        String data = "";
        switch (pageNo) {
            case 0:
                data = getString(R.string.Gurmukhi_page1_data);
                break;
            case 1:
                data = getString(R.string.Gurmukhi_page2_data);
                break;
            case 2:
                data = getString(R.string.Gurmukhi_page3_data);
                break;
            case 3:
                data = getString(R.string.Gurmukhi_page4_data);
                break;
            case 4:
                data = getString(R.string.Gurmukhi_page5_data);
                break;
            case 5:
                data = getString(R.string.Gurmukhi_page6_data);
                break;
            case 6:
                data = getString(R.string.Gurmukhi_page7_data);
                break;
            case 7:
                data = getString(R.string.Gurmukhi_page8_data);
                break;
            case 8:
                data = getString(R.string.Gurmukhi_page9_data);
                break;
        }
        return data;
    }
    /**
     * Same mapping as the Gurmukhi lookup, using the Hindi resources: 0 gives Hindi_page1_data and
     * 8 gives Hindi_page9_data.
     */
    private String GetPathString_Hindi(int pageNo) {
        String data = "";
        switch (pageNo) {
            case 0:
                data = getString(R.string.Hindi_page1_data);
                break;
            case 1:
                data = getString(R.string.Hindi_page2_data);
                break;
            case 2:
                data = getString(R.string.Hindi_page3_data);
                break;
            case 3:
                data = getString(R.string.Hindi_page4_data);
                break;
            case 4:
                data = getString(R.string.Hindi_page5_data);
                break;
            case 5:
                data = getString(R.string.Hindi_page6_data);
                break;
            case 6:
                data = getString(R.string.Hindi_page7_data);
                break;
            case 7:
                data = getString(R.string.Hindi_page8_data);
                break;
            case 8:
                data = getString(R.string.Hindi_page9_data);
                break;
        }
        return data;
    }
    /**
     * Same mapping using the English resources; an index outside 0 to 8 returns the empty string.
     */
    private String GetPathString_English(int pageNo) {
        String data = "";
        switch (pageNo) {
            case 0:
                data = getString(R.string.English_page1_data);
                break;
            case 1:
                data = getString(R.string.English_page2_data);
                break;
            case 2:
                data = getString(R.string.English_page3_data);
                break;
            case 3:
                data = getString(R.string.English_page4_data);
                break;
            case 4:
                data = getString(R.string.English_page5_data);
                break;
            case 5:
                data = getString(R.string.English_page6_data);
                break;
            case 6:
                data = getString(R.string.English_page7_data);
                break;
            case 7:
                data = getString(R.string.English_page8_data);
                break;
            case 8:
                data = getString(R.string.English_page9_data);
                break;
        }
        return data;
    }
}
