/*
 * Opens Play Store detail pages for a package name, first through the market scheme and falling
 * back to the web page when no app handles that. It also shows a two-button rate prompt whose
 * choices are recorded in AppPrefs; shouldShowRateDialog reads those same flags, so callers check
 * it before calling showRateDialog.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.Date;

import app.lists.AppPrefs;
import app.lists.DialogHelper;

/** Play Store pages of the publisher's apps, and the prompt to rate this one. */
public final class StoreHelper {

    private StoreHelper() {
    }

    private static void openStorePage(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openBuzzStorePage(Activity activity) {
        openStorePage(activity, "com.telbeza.buzz");
    }

    public static void openSmlLibraryStorePage(Activity activity) {
        openStorePage(activity, "com.telbeza.android.ui");
    }

    public static void openSkillshubStorePage(Activity activity) {
        openStorePage(activity, "com.telbeza.skillshub");
    }

    /**
     * Both flags must agree: the prompt is due by AppPrefs' rule and the user has not chosen Rate
     * now, since that choice sets the do-not-ask flag.
     */
    public static boolean shouldShowRateDialog(Activity activity) {
        return AppPrefs.isToShowRateTheApp() && !AppPrefs.isRateAppDoNotAsk();
    }

    public static void showRateDialog(final Activity activity) {
        // The title is the app's label from the package manager. Later only stores the current
        // time in milliseconds and leaves do-not-ask false, so whether the prompt returns depends
        // on how AppPrefs reads that date.
        DialogHelper.createTwoButtonDialog(activity, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString(),
                "If you enjoy using the app, please take a moment to rate it.",
                "Rate now", (dialog, which) -> {
                    // Set before leaving for the store, so shouldShowRateDialog answers false from
                    // then on.
                    AppPrefs.setRateAppDoNotAsk(true);
                    openStorePage(activity, activity.getPackageName());
                },
                "Later", (dialog, which) -> AppPrefs.setLastAskedRateAppDate(new Date().getTime())).show();
    }
}
