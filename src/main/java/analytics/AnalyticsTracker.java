/*
 * Wraps one FirebaseAnalytics instance behind a process-wide singleton, built lazily from the
 * application context on the first getInstance call. Callers log named events, whose string
 * parameters are copied into a Bundle, or set user properties, whose values are turned into text.
 * The static screen and session helpers go through getInstance, so any of them can be the first
 * call.
 */
package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeza.lonestar.StandaloneApplication;

import java.util.HashMap;
import java.util.Map;

/** Logs the app's events and user properties through Firebase Analytics. */
public class AnalyticsTracker {

    /**
     * Created on first use by getInstance and kept for the life of the process.
     */
    private static AnalyticsTracker instance;

    private final FirebaseAnalytics firebaseAnalytics;

    private AnalyticsTracker(FirebaseAnalytics firebaseAnalytics) {
        this.firebaseAnalytics = firebaseAnalytics;
    }

    public static synchronized AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker(FirebaseAnalytics.getInstance(StandaloneApplication.getAppContext()));
        }
        return instance;
    }

    public void logEvent(String name, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // A null params map still logs the event, with an empty Bundle.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        firebaseAnalytics.logEvent(name, bundle);
    }

    public void setUserProperties(Map<String, ?> properties) {
        for (Map.Entry<String, ?> entry : properties.entrySet()) {
            // A null value is passed as null rather than as the text "null"; properties itself
            // must not be null, since the loop dereferences it.
            firebaseAnalytics.setUserProperty(entry.getKey(), entry.getValue() == null ? null : entry.getValue().toString());
        }
    }

    public static void trackScreen(String screenName) {
        getInstance().logEvent(screenName, new HashMap<String, String>());
    }

    public static void pauseSession() {
        getInstance().logEvent("Session_Paused", new HashMap<String, String>());
    }

    public static void resumeSession() {
        getInstance().logEvent("Session_Resumed", new HashMap<String, String>());
    }
}
