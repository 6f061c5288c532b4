// Stand-in for Firebase Analytics' FirebaseAnalytics (not served by any registry), not the real thing.
// Only the members the app calls; it runs on the app's own measurement client (app.measurement.ipc),
// whose hub talks to the measurement service stand-in in measurement.service.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import app.measurement.ipc.MeasurementHub;
import measurement.service.MeasurementServiceHost;

public final class FirebaseAnalytics {
    private static volatile FirebaseAnalytics instance;

    private final MeasurementHub hub;

    private FirebaseAnalytics(MeasurementHub hub) {
        this.hub = hub;
    }

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            synchronized (FirebaseAnalytics.class) {
                if (instance == null) {
                    instance = new FirebaseAnalytics(new MeasurementHub(context, MeasurementServiceHost.get()));
                }
            }
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        this.hub.logEvent("app", name, params);
    }

    public void setUserProperty(String name, String value) {
        this.hub.setUserProperty("app", name, value);
    }
}
