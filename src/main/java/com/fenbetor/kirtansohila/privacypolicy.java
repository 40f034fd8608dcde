/*
 * Shows a bundled privacy policy HTML page inside an activity that also hosts the app's navigation
 * drawer and a banner ad. onCreate applies the stored theme before setContentView, wires the
 * toolbar toggle and drawer listener, moves the drawer header below the status bar, loads the page
 * into a WebView, and colors the views for night or day mode. The banner path first requests a
 * Google ad and, only when that load fails, replaces it with a Facebook ads banner in the same
 * container. Most navigation items and the back key start another screen and finish this one.
 */
package com.fenbetor.kirtansohila;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

public class privacypolicy extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Get shared preferences
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Set activty with themeId
        int themeId=preferences.getInt("Theme", GlobalVariables.MyTheme);
        // setTheme runs before setContentView so that the inflated views take the theme stored in
        // preferences; views inflated earlier would not pick it up.
        setTheme(themeId);
        // Set content view
        setContentView(R.layout.privacypolicy);

     // Initialize The Mobile Ads SDK
        MobileAds.initialize(this, initializationStatus -> { });
        // The banner needs only the banner_container view, which exists once setContentView has
        // run.
        loadGoogleBannerAd();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Code for cut out view
        int statusBarHeight =0;
        // Looks up the platform status_bar_height dimension by name; if it is not found,
        // getIdentifier returns 0 and the header margin stays 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }

        ImageView header = navigationView.getHeaderView(0).findViewById(R.id.imageView);
        // The cast requires the header image's parent to supply MarginLayoutParams; otherwise a
        // ClassCastException is thrown here.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) header.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        header.setLayoutParams(layoutParams);

        // Enable JavaScript in the WebView so the page text color can be set
        WebView webView =  findViewById(R.id.webView);
        // Loads the policy page from the APK assets folder.
        webView.loadUrl("file:///android_asset/privacypolicyhtml.html");
        String night_mode = preferences.getString("NightMode", "No");
        // JavaScript is needed because the text color is set by running a javascript: URL once the
        // page finishes loading.
        webView.getSettings().setJavaScriptEnabled(true);
        // transparent background webview
        webView.setBackgroundColor(Color.TRANSPARENT);

        // After the page loads, the client injects the body text color: light gray in night mode,
        // black otherwise, so the text shows against the activity colors through the transparent
        // WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Code to control the Night Mode Web Page...
                assert night_mode != null;
                if (night_mode.equals("Yes")) {
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"#c2c2c2\");");
                }else{
                    view.loadUrl("javascript:document.body.style.setProperty(\"color\", \"black\");");
                }
            }
        });


        assert night_mode != null;
        // Night mode paints the coordinator layout and the drawer black with off-white items; day
        // mode sets only the drawer colors and leaves the coordinator's layout background
        // unchanged.
        if (night_mode.equals("Yes")) {
            // Night mode colors
            CoordinatorLayout mCoordinateNightMode =findViewById(R.id.mainCoordinateLayout);
            mCoordinateNightMode.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setBackgroundColor(getResources().getColor(R.color.blackColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
        }else{
            navigationView.setBackgroundColor(getResources().getColor(R.color.whiteColor));
            navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
            navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));
        }
    }

    /**
     * Builds a standard banner whose unit id comes from the "GoogleBannerAdIdFromWebApi"
     * preference, falling back to the id in string resources. Its listener shows the container on
     * load, hides it on close, and on failure hands off to loadFacebookBannerAd.
     */
    void loadGoogleBannerAd() {
        // code for initializing preference manager and mAdView
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String ad_unit_id = sharedPreferences.getString("GoogleBannerAdIdFromWebApi", this.getString(R.string.google_live_banner_ad_unit_id));

        LinearLayout adContainer = findViewById(R.id.banner_container);
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Make the ad view fill its container
        LinearLayout.LayoutParams fullScreenLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        // MATCH_PARENT in both directions makes the ad view fill the container.
        mAdView.setLayoutParams(fullScreenLayoutParams);
        // Add Google Ad View To Parent Layout
        adContainer.addView(mAdView);

        // Show or hide the container depending on the ad state; fall back to Facebook on failure
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // The Facebook banner empties this same container before adding itself, so the
                // failed Google view is removed.
                loadFacebookBannerAd();
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdLoaded() {
                // Only a successful Google load makes the container visible.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdClosed() {
                // Closing the ad hides the whole container.
                adContainer.setVisibility(View.GONE);
            }

        });
    }

    /**
     * Takes the placement id from the "BannerAdIdFromWebApi" preference or from the resource
     * default and requests a 50dp-high banner. All of its listener callbacks are empty, so the
     * container's visibility is left as it was.
     */
    void loadFacebookBannerAd() {
        // code for initializing preference manager and mAdView
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String ad_unit_id = sharedPreferences.getString("BannerAdIdFromWebApi", this.getString(R.string.facebook_live_banner_ad_unit_id));

        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, ad_unit_id, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container);
        // Set the mAdView Layout parameter
        LinearLayout.LayoutParams fullScreenLayoutParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        adView.setLayoutParams(fullScreenLayoutParams);
        // Add the ad view to your activity layout
        adContainer.removeAllViews();
        // Clearing the container first ensures only one banner is present.
        adContainer.addView(adView);

        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request an ad
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    // This gets called whenever back key is pressed
    void previousActivity(){
        // Back always leads to MainActivity as a new start, and this activity is finished rather
        // than left on the stack.
        Intent intent=new Intent(this,MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; otherwise back starts MainActivity and finishes this
        // screen.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            previousActivity();
            // previousActivity has already finished this activity; the superclass call then
            // performs the default back handling.
            super.onBackPressed();
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything keeps the options menu empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressWarnings("StatementWithEmptyBody")
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation View clicks here.
        int id = item.getItemId();

        // Most items start their screen and finish this one. Rate us and more apps open external
        // viewers and keep this activity, and language shows a dialog on top of it.
        if (id == R.id.home) {
            Intent intent2 = new Intent(this, MainActivity.class);
            startActivity(intent2);
            finish();
        } else if (id == R.id.aboutus) {
            Intent intent3=new Intent(this, aboutus.class);
            startActivity(intent3);
            finish();
        } else if (id == R.id.language) {
            // Any existing "dialog" fragment is removed in the same transaction, so two language
            // dialogs never stack; addToBackStack lets back undo the transaction.
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // Previous DailogFragment
            Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                fragmentTransaction.remove(prev);
            }
            // To add this transaction to back stack
            fragmentTransaction.addToBackStack(null);
            // Get Language Dialog Fragment Instance
            DialogFragment langFragment = language_selection.newInstance(null);
            // Show dialog fragment
            langFragment.show(fragmentTransaction, "dialog");

        } else if (id == R.id.theme) {
            Intent intent8=new Intent(this, themechanger.class);
            startActivity(intent8);
            finish();
        } else if (id == R.id.feedback) {
            Intent intent6=new Intent(this, feedback.class);
            startActivity(intent6);
            finish();
        }else if (id == R.id.rateus) {
            Intent applanuch;
            try{
                // The market: scheme opens the store app; if no activity handles it,
                // ActivityNotFoundException switches to the web store page in a browser.
                applanuch = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fenbetor.kirtansohila"));
                applanuch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(applanuch);
            }catch(ActivityNotFoundException e){
                applanuch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.kirtansohila"));
                applanuch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(applanuch);
            }
        }else if (id == R.id.aboutapp) {
            Intent intent7=new Intent(this, aboutapp.class);
            startActivity(intent7);
            finish();
        }   else if (id == R.id.moreapps) {
            Intent viewIntent;
            try{
                // Uses the same store-app-then-web fallback, here for the publisher's app search.
                viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example+Developer"));
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(viewIntent);
            }catch(ActivityNotFoundException e){
                viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=example+developer&c=apps"));
                viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(viewIntent);
            }
        }  else if (id == R.id.privacypolicy) {
            // Selecting this screen's own item starts a fresh copy and finishes the current one.
            Intent intent9=new Intent(this, privacypolicy.class);
            startActivity(intent9);
            finish();
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The drawer is closed for every item, including those that finished the activity;
        // returning true marks the item as selected.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
