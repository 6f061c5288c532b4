/*
 * A process-wide singleton holding one pending message. dispatch stores the payload as a JSON
 * string and marks it unhandled; hasData reports it until markHandled(true) is called, and getData
 * reads it. The swipe setting lives in the default shared preferences, not in this object.
 */
package app.lists;

import android.preference.PreferenceManager;

import com.telbeza.lonestar.StandaloneApplication;

import org.json.JSONObject;

import java.util.Map;

/** Holds the pending in-app message until the home screen shows it, and the swipe-to-surf setting. */
public class NotificationDispatcher {

    private static NotificationDispatcher instance;

    private String data;
    /**
     * Starts true, so nothing is pending before the first dispatch; each dispatch replaces any
     * earlier payload and re-arms it.
     */
    private boolean handled = true;

    public static synchronized NotificationDispatcher getInstance() {
        if (instance == null) {
            instance = new NotificationDispatcher();
        }
        return instance;
    }

    public void dispatch(Map<String, String> message) {
        data = new JSONObject(message).toString();
        handled = false;
    }

    public boolean hasData() {
        return data != null && !handled;
    }

    public String getData() {
        return data == null ? "" : data;
    }

    public void markHandled(boolean handled) {
        this.handled = handled;
    }

    public boolean isSwipeToSurfEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext())
                .getBoolean("pref_swipe_to_surf", true);
    }

    public void setSwipeToSurfEnabled(boolean enabled) {
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext())
                .edit().putBoolean("pref_swipe_to_surf", enabled).apply();
    }
}
