/* Stand-in for com.ToxicBakery.viewpager.transforms: the served versions implement the old support
 * library's PageTransformer and can't be handed to androidx's ViewPager without Jetifier, which
 * Maven lacks. Written from its one caller: pages turn about their bottom edge as they slide, and a page
 * wholly off the screen is hidden. */
package com.ToxicBakery.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RotateDownTransformer implements ViewPager.PageTransformer {
    private static final float DEGREES_PER_PAGE = -15f;

    @Override
    public void transformPage(View page, float position) {
        page.setPivotX(page.getWidth() * 0.5f);
        page.setPivotY(page.getHeight());
        page.setRotation(DEGREES_PER_PAGE * position);
        page.setAlpha(Math.abs(position) >= 1f ? 0f : 1f);
    }
}
