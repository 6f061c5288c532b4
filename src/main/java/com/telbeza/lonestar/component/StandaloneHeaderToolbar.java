/*
 * Header toolbar layout built on RelativeLayout; the two-argument constructor delegates to the
 * three-argument one, which lets the superclass apply XML attributes before initViews runs.
 */
package com.telbeza.lonestar.component;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Custom header toolbar
 */

public class StandaloneHeaderToolbar extends RelativeLayout {

    /**
     * These title-bar dimensions and the gravity start at -1 until assigned.
     */
    private int titleBarHeight = -1;
    private int titleBarWidth = -1;
    private int titleBarGravity = -1;
    private Paint titlePaint = new Paint();

    private void initViews() {
    }

    public StandaloneHeaderToolbar(Context context, AttributeSet attrs) {
        // Passing 0 as defStyle applies no default style attribute.
        this(context, attrs, 0);
    }

    public StandaloneHeaderToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }
}
