package app.lists;

import android.app.Activity;
import android.content.Context;

import com.telbeza.lonestar.StandaloneApplication;

/** The activity in front (set by BaseActivity) and, for Kotlin-style callers, the application context. */
public class AppContext {

    public static Activity currentActivity;

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Context getContext() {
            return StandaloneApplication.getAppContext();
        }
    }
}
