package com.fenbetor.kirtansohila;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/**
 * A span that measures and draws its text in the given Typeface, such as a font from assets.
 */
public class customtypefacespan extends TypefaceSpan {

    private final Typeface typeface;

    public customtypefacespan(String family, Typeface typeface) {
        super(family);
        this.typeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        paint.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        paint.setTypeface(typeface);
    }
}
