/*
 * Wraps a bitmap in a BitmapDrawable built with the activity's resources, for use as a view
 * background.
 */
package app.lists;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableUtils {

    private DrawableUtils() {
    }

    public static Drawable createBackground(Activity activity, Bitmap bitmap) {
        return new BitmapDrawable(activity.getResources(), bitmap);
    }
}
