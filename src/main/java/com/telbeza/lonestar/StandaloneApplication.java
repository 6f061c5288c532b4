package com.telbeza.lonestar;

import android.app.Application;
import android.content.Context;

/** The application class: keeps the one instance and the application context for the static helpers. */
public class StandaloneApplication extends Application {

    // Kotlin callers read it as StandaloneApplication.instance, Java callers through getInstance()
    public static StandaloneApplication instance;

    public static StandaloneApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
