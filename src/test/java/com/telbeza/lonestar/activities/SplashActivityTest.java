package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import app.lists.AppPrefs;

import com.telbeza.Lonestar.cardiacicd.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent nextScreen(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserIsSentToWelcomeOrRegistration() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Class<?> expected = activity.getResources().getBoolean(R.bool.showWelcomeScreen)
                ? WelcomeActivity.class : RegistrationWebActivity.class;
        assertEquals(expected.getName(), nextScreen(activity).getComponent().getClassName());
    }

    @Test
    public void linkedUserWhoAcceptedTheLicenceGoesHome() {
        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        AppPrefs.setEulaShown(true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
    }
}
