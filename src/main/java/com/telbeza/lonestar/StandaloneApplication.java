package com.telbeza.lonestar;

import android.app.Application;
import android.content.Context;

import com.telbeza.lonestar.inapp.BillingClientLifecycle;

/** The application class: keeps the one instance and the application context for the static helpers. */
public class StandaloneApplication extends Application {

    // Kotlin callers read it as StandaloneApplication.instance, Java callers through getInstance()
    public static StandaloneApplication instance;

    // the app's one connection to Play Billing, shared by the screens and InAppViewModel
    private BillingClientLifecycle billingClientLifecycle;

    public static StandaloneApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public synchronized BillingClientLifecycle getBillingClientLifecycle() {
        if (billingClientLifecycle == null) {
            billingClientLifecycle = new BillingClientLifecycle(this);
        }
        return billingClientLifecycle;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
