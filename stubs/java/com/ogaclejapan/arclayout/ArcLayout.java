package com.ogaclejapan.arclayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for ArcLayout (com.ogaclejapan.arclayout), which no registry serves; not the real library.
 * Lays its children out, centred, along a quarter arc around the bottom corner that android:gravity names
 * (left unless it says right), at the largest radius that keeps them inside.
 */
public class ArcLayout extends ViewGroup {
  private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

  private int gravity = Gravity.BOTTOM | Gravity.LEFT;

  public ArcLayout(Context context) {
    super(context);
  }

  public ArcLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ArcLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    if (attrs != null) {
      gravity = attrs.getAttributeIntValue(ANDROID_NS, "gravity", gravity);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int width = r - l;
    int height = b - t;
    int count = getChildCount();
    int childMax = 0;
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      childMax = Math.max(childMax, Math.max(child.getMeasuredWidth(), child.getMeasuredHeight()));
    }
    boolean fromRight = (Gravity.getAbsoluteGravity(gravity, getLayoutDirection())
        & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.RIGHT;
    double radius = Math.max(0, Math.min(width, height) - childMax / 2.0);
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      // Angles from 90 degrees (straight up) down to 0 (along the bottom edge), evenly spaced.
      double angle = count == 1 ? Math.PI / 4 : Math.PI / 2 * (count - 1 - i) / (count - 1);
      int dx = (int) Math.round(radius * Math.cos(angle));
      int cx = fromRight ? width - dx : dx;
      int cy = height - (int) Math.round(radius * Math.sin(angle));
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      child.layout(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
    }
  }
}
