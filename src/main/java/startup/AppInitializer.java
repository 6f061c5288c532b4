package startup;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/** One-time start-up work of the home screen: brings up analytics. */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void initialize(Application application) {
        FirebaseAnalytics.getInstance(application);
    }
}
