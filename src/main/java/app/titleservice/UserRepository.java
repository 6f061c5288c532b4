/*
 * Stores one User as JSON in the default shared preferences and reads it back, giving an empty
 * User when nothing has been saved yet.
 */
package app.titleservice;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.repository.models.User;

/** Keeps the user's profile across starts. */
public final class UserRepository {

    private static final String PREF_USER = "pref_user_profile";

    private UserRepository() {
    }

    public static User getUser(Context context) {
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER, null);
        // A missing key gives a fresh User rather than null, so callers need no null check.
        return json == null ? new User() : new Gson().fromJson(json, User.class);
    }

    public static void saveUser(User user) {
        // Uses the application context, so the application's onCreate must already have set
        // StandaloneApplication.instance; apply writes in the background.
        PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext())
                .edit().putString(PREF_USER, new Gson().toJson(user)).apply();
    }
}
