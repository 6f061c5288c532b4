package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.lists.AppPrefs;

import com.telbeza.Lonestar.cardiacicd.R;

import host.StartApp;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Moves the main looper's clock 1.5 s forward so the splash's delayed step runs.
     */
    private static Intent nextScreen(SplashActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void newUserIsSentToWelcomeOrRegistration() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The first screen depends on the showWelcomeScreen resource, so the test holds for either
        // value.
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

    @Test
    public void linkedUserIsAskedTheLicenceAgreementWhichAcceptGatesOnce() {
        // Without online(), the licence check ends in the connection error tested below.
        StartApp.online();
        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The licence agreement is a dialog fragment added with the tag "dialog".
        DialogFragment eula = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The licence counts as shown only once Accept is clicked, not when the dialog appears.
        assertFalse(AppPrefs.isEulaShown());
        eula.getDialog().findViewById(R.id.btn_accept).performClick();
        assertTrue(AppPrefs.isEulaShown());
        assertTrue(activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declinedLicenceLeavesAndOfflineLicenceCheckShowsConnectionError() {
        AppPrefs.setAccountCustomerId("1042");
        AppPrefs.setAccountLinked(true);
        // Offline: the licence check shows a connection error, and its OK button closes the app.
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Please check your internet connection and launch app again!",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());

        StartApp.online();
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        DialogFragment eula = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        eula.getDialog().findViewById(R.id.btn_decline).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppPrefs.isEulaShown());
        // Declining closes the app without starting any screen, and the licence stays unaccepted.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unlinkedUserWithAnAccountIdIsSentToWebRegistration() {
        AppPrefs.setAccountCustomerId("1042");
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextScreen(activity);
        assertEquals(RegistrationWebActivity.class.getName(), next.getComponent().getClassName());
        // The splash marks the start so that the registration page offers skip.
        assertTrue(next.getBooleanExtra("isFromSplash", false));
    }
}
