/*
 * Answers connectivity questions from the capabilities of the active network, read through the
 * application context on each call, so each result reflects the moment of the call.
 */
package app.lists;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.telbeza.lonestar.StandaloneApplication;

/** Whether the device is online, and whether that is over Wi-Fi. */
public class NetworkChecker {

    public NetworkChecker(Context context) {
    }

    private static NetworkCapabilities capabilities() {
        ConnectivityManager cm = (ConnectivityManager) StandaloneApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or no active network counts as offline for both checks.
        if (cm == null || cm.getActiveNetwork() == null) {
            return null;
        }
        return cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isConnected() {
        NetworkCapabilities caps = capabilities();
        // Checks only that the network reports internet capability, not that it has been validated
        // as actually reaching the internet.
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public static boolean isWifiConnected() {
        NetworkCapabilities caps = capabilities();
        return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }
}
