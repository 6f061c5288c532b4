/*
 * Each helper returns a PropertyValuesHolder that animates the named View property through the
 * given float values in order, for use with an ObjectAnimator. Rotation is in degrees and the
 * translations are in pixels.
 */
package utils;

import android.animation.PropertyValuesHolder;

/** Property holders for the arc menus' open and close animations. */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    public static PropertyValuesHolder rotation(float... values) {
        return PropertyValuesHolder.ofFloat("rotation", values);
    }

    public static PropertyValuesHolder translationX(float... values) {
        return PropertyValuesHolder.ofFloat("translationX", values);
    }

    public static PropertyValuesHolder translationY(float... values) {
        return PropertyValuesHolder.ofFloat("translationY", values);
    }
}
