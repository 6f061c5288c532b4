/*
 * Text view that applies one Roboto-Regular typeface obtained from FontLoader. The typeface is
 * cached in a static field so that later instances reuse it instead of loading it again.
 */
package com.telbeza.lonestar.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import fonts.FontLoader;

/**
 * Custom text view
 */

public class StandaloneTextView extends TextView {

    /**
     * Shared by all instances. It stays null until a non-null context is supplied, and it is
     * requested again on each construction while FontLoader keeps returning null.
     */
    private static Typeface typeface;

    public StandaloneTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StandaloneTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ensureTypeface(context);
        setTypeface(typeface);
    }

    private void ensureTypeface(Context context) {
        if (null == typeface) {
            loadTypeface(context);
        }
    }

    private void loadTypeface(Context context) {
        if (null != context) {
            String fontName = "Roboto-Regular.ttf";
            typeface = FontLoader.getTypeface(context, fontName);
        }
    }
}
