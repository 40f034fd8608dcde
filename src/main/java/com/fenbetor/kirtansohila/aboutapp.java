/*
 * Shows the app's information screen. On creation it applies the theme saved in default shared
 * preferences, then fills three text views with the company text and the installed version name.
 * It colours those views and the navigation drawer according to the stored night-mode flag. A
 * Google banner ad is requested first, and only when that load fails does its listener call
 * loadFacebookBannerAd, which clears the same container and puts a Facebook banner there instead.
 * Drawer items lead to other activities, store pages or a language dialog fragment. Back press
 * closes an open drawer or returns to MainActivity.
 */
package com.fenbetor.kirtansohila;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.navigation.NavigationView;

import java.util.Calendar;

public class aboutapp extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the saved theme
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        int appTheme = pref.getInt("Theme", GlobalVariables.MyTheme);
        // setTheme must run before setContentView so the inflated views pick up the saved theme's
        // attributes; when no "Theme" key is stored, GlobalVariables.MyTheme is used.
        setTheme(appTheme);
        setContentView(R.layout.aboutapp);
        //Initialize banner ads
        com.google.android.gms.ads.MobileAds.initialize(this, initializationStatus -> {
        });
        // Called after setContentView because loadGoogleBannerAd looks up banner_container in the
        // inflated layout.
        loadGoogleBannerAd();
        // Handle Toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Handle Navigation drawer and hamburger
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // The toggle links the toolbar's hamburger icon to the drawer, and syncState makes the
        // icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // Push the drawer header image below the status bar
        int statusBarHeight = 0;
        // Looks up the platform's status_bar_height dimension by name; if it is not found the id
        // is 0 and the margin stays 0, so the header image is not shifted.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);


        }
        View nav_header_view = navigationView.getHeaderView(0);
        ImageView aboutapp_image_view = nav_header_view.findViewById(R.id.imageView);
        // The cast needs the image view's parent to give it margin-capable layout params; setting
        // the params again makes the changed top margin take effect.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) aboutapp_image_view.getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        aboutapp_image_view.setLayoutParams(layoutParams);

        //For about app textview color
        TextView txt1= findViewById(R.id.txt1);
        TextView txt2= findViewById(R.id.txt2);
        TextView txt3= findViewById(R.id.txt3);
        // CompanyName is a format string whose argument is the current calendar year, read when
        // the screen is created.
        txt3.setText(getString(R.string.CompanyName, Calendar.getInstance().get(Calendar.YEAR)));
        TextView[] views = new TextView[] {
                txt1,txt2,txt3};
        // Get App versionName and set in textview
        try {
            // Reads the versionName of this installed package; if the package manager cannot find
            // it, the compile-time BuildConfig.VERSION_NAME is shown instead.
            txt2.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            txt2.setText(BuildConfig.VERSION_NAME);
        }
        // Handle Night mode
        String txtgetTextColor = pref.getString("txtViewTextColor", GlobalVariables.txtView_TextColor);
        for (TextView txt : views) {
            // Night mode is on only when the stored value is exactly "Yes"; a missing key reads as
            // "No". The drawer colours do not depend on txt, so every pass of the loop sets the
            // same drawer values.
            if (pref.getString("NightMode", "No").equals("Yes")) {
                CoordinatorLayout mainCoordinatLayout = findViewById(R.id.mainCoordinateLayout);
                mainCoordinatLayout.setBackgroundColor(getResources().getColor(R.color.blackColor));
                txt.setTextColor(getResources().getColor(R.color.offWhite));
                //For nav drawer color
                navigationView.setBackgroundColor(getResources().getColor(R.color.blackColor));
                navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
                navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.offWhite)));
            } else {
                txt.setTextColor(Color.parseColor(txtgetTextColor));
                //For nav drawer color
                navigationView.setBackgroundColor(getResources().getColor(R.color.whiteColor));
                navigationView.setItemTextColor(ColorStateList.valueOf(Color.BLACK));
                navigationView.setItemIconTintList(ColorStateList.valueOf(Color.BLACK));
            }
        }

    }
    //call google ad and after failure call facebook ad
    void loadGoogleBannerAd() {
        // Get bannerID from webapi
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The unit id is read from the preference key the web API data is stored under; when that
        // key is absent, the bundled live banner id resource is used.
        String bannerAdId = pref.getString("GoogleBannerAdIdFromWebApi", getString(R.string.google_live_banner_ad_unit_id));
        LinearLayout adContainer = findViewById(R.id.banner_container);

        //This is the code for Google banner add...
        // Create a bannerAD
        AdView bannerAd = new AdView(this);
        bannerAd.setAdSize(AdSize.BANNER);
        // Google banner placement: a Google AdView is created and added to the container right
        // away, and the container is made visible only in onAdLoaded.
        bannerAd.setAdUnitId(bannerAdId);
        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
        // Add the AdView to the view hierarchy.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerAd.setLayoutParams(params);
        adContainer.addView(bannerAd);
        // This listener drives the fallback: a failed load hands over to loadFacebookBannerAd, and
        // closing the ad hides the container with GONE so it no longer takes space.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                //If google banner ad not loaded then call facebook banner ad
                loadFacebookBannerAd();


            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdImpression() {
                // Code to be executed when an impression is recorded
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                adContainer.setVisibility(View.GONE);
            }

        });
    }

    //call facebook banner ads
    void loadFacebookBannerAd(){
        // Get bannerID from webapi
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // Uses a different preference key from the Google banner, with its own bundled default id.
        String bannerAdId = pref.getString("BannerAdIdFromWebApi", getString(R.string.facebook_live_banner_ad_unit_id));

        //This is the code for facebook banner add...
        // Create a bannerAD
        com.facebook.ads.AdView bannerAd = new com.facebook.ads.AdView(this, bannerAdId, com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.banner_container);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        bannerAd.setLayoutParams(params);
        // removeAllViews drops the Google AdView added earlier, so the container holds only the
        // Facebook banner.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);

        // Set an ad listener to get notified on different ad events
        com.facebook.ads.AdListener bannerAdlistener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback


            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback


            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback

            }


        };
        // Request an ad
        bannerAd.loadAd(
                bannerAd.buildLoadAdConfig()
                        .withAdListener(bannerAdlistener)
                        .build());
    }
    /**
     * Starts MainActivity and finishes this activity so the about screen is not left behind it.
     */
    void previousActivity(){
        // Return to the main activity
        Intent intent1 = new Intent(this, MainActivity.class);
        startActivity(intent1);
        finish();
    }
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // An open drawer takes the back press and is only closed; the screen changes only when the
        // drawer is already shut.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            //call the previous activity
            previousActivity();
            // The default back handling then runs on this activity, which previousActivity has
            // already asked to finish.
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // No items are handled here, so every selection goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No menu resource is inflated, so the toolbar gets no option items.
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Screen-changing cases start the target activity and finish this one. The two store cases
        // leave this activity running, and the language case only shows a dialog over it.
        switch (item.getItemId()) {
            case R.id.home:
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.aboutus:
                Intent intent2 = new Intent(this, aboutus.class);
                startActivity(intent2);
                finish();
                break;
            case R.id.language:
                // Any fragment already tagged "dialog" is removed first, so only one language
                // dialog is on screen. addToBackStack lets back press dismiss it by popping the
                // transaction.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
                if (prev != null) {
                    ft.remove(prev);
                }
                ft.addToBackStack(null);
                language_selection newFragment = language_selection.newInstance(null);
                newFragment.show(ft, "dialog");
                break;
            case R.id.theme:
                Intent intent3 = new Intent(this, themechanger.class);
                startActivity(intent3);
                finish();
                break;
            case R.id.feedback:
                Intent intent6 = new Intent(this, feedback.class);
                startActivity(intent6);
                finish();
                break;
            case R.id.rateus:
                try {
                    // The market URI opens the store app. If no activity can handle it,
                    // ActivityNotFoundException leads to the https store page instead. NEW_TASK
                    // starts either target in its own task.
                    Intent intent5 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.fenbetor.kirtansohila"));
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent5);
                } catch (ActivityNotFoundException e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.fenbetor.kirtansohila"));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                }
                break;
            case R.id.aboutapp:
                // Opens a fresh instance of this same screen and finishes the current one, which
                // rebuilds it with the current preferences.
                Intent intent4 = new Intent(this, aboutapp.class);
                startActivity(intent4);
                finish();
                break;
            case R.id.moreapps:
                try {
                    // Same store-app-then-web fallback as the rate-us case, using a publisher
                    // search instead of this app's details page.
                    Intent intent5 = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://search?q=pub:Example+Developer"));
                    intent5.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent5);
                } catch (ActivityNotFoundException e) {
                    Intent webIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/search?q=example+developer&c=apps"));
                    webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(webIntent);
                }
                break;
            case R.id.privacypolicy:
                // Opens the privacy policy screen and finishes this one, like the other
                // screen-changing cases.
                Intent intent7 = new Intent(this, privacypolicy.class);
                startActivity(intent7);
                finish();
                break;

            default:
                break;
        }

        // The drawer is closed after every selection, including unmatched ids that fall to
        // default, and true marks the item as handled.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
}
