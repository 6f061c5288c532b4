package app.lists;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the publisher's other apps are installed on the device. */
public final class PackageChecks {

    private PackageChecks() {
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Remembers whether the SML library app is installed. */
    public static void refreshInstalledApps(Context context) {
        AppPrefs.setSmlInstalled(isPackageInstalled(context, "com.telbeza.android.ui"));
    }
}
