/*
 * Launch screen that waits 1.5 seconds and then routes the user to the first screen that applies.
 * When the useFirebase resource is "true", it first looks at the launch intent's extras for
 * "applink" or "link" keys. It copies a match into the IntentKeys extras and opens it right away,
 * either as an installed app or as a browser URL. After the delay, navigateNext picks one of four
 * routes: welcome, web registration, a EULA confirmation dialog, or home. Every route except the
 * EULA dialog and the offline error finishes the splash. The handler and runnable fields exist so
 * onDestroy can cancel a navigation that has not run yet.
 */
package com.telbeza.lonestar.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.databinding.SplashBinding;
import analytics.IntentKeys;
import app.lists.AppPrefs;
import app.lists.NetworkChecker;
import app.lists.PackageChecks;
import app.notes.ConfirmDialogFragment;
import subscription.SubscriptionManager;

import com.telbeza.Lonestar.cardiacicd.R;

import java.util.Set;

public class SplashActivity extends AppCompatActivity {

  private Handler handler;
  private Runnable launchRunnable;
  private SplashBinding binding;

  private void handleDeepLink(Intent intent) {
    String type = intent.getStringExtra(IntentKeys.LINK_TYPE);
    if (IntentKeys.TYPE_APP_LINK.equals(type)) {
      String appLink = intent.getStringExtra(IntentKeys.EXTRA_APP_LINK);
      openAppOrLink(appLink);
    } else if (IntentKeys.TYPE_WEB_LINK.equals(type)) {
      String url = intent.getStringExtra(IntentKeys.EXTRA_WEB_LINK);
      openUrl(url);
    }
  }

  /**
   * The conditions are checked in order and the first match wins. Welcome needs the resource flag
   * on, the "anonymous" customer id, and no subscription. Registration needs an unlinked account.
   * The EULA needs a linked account that has not yet seen it.
   */
  private void navigateNext() {
    Intent intent;

    if (getResources().getBoolean(R.bool.showWelcomeScreen)
        && AppPrefs.getAccountCustomerId().equals("anonymous")
        && !SubscriptionManager.getInstance(getApplicationContext()).isSubscribed()) {
      AppPrefs.setFromWelcome(true);
      intent = new Intent(SplashActivity.this, WelcomeActivity.class);

    } else if (!AppPrefs.isAccountLinked()) {
      AppPrefs.setFromWelcome(false);
      intent = new Intent(SplashActivity.this, RegistrationWebActivity.class);
      intent.putExtra("isFromSplash", true);
    } else if (!AppPrefs.isEulaShown()) {
      boolean isConnected = NetworkChecker.isConnected();

      AppPrefs.setFromWelcome(false);
      if (isConnected) {
        // Open EULA dialog

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().addToBackStack(null);
        DialogFragment eula = new ConfirmDialogFragment();

        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
          ft.remove(prev);
        }
        eula.show(ft, "dialog");
        // Returns without finishing, so the splash stays underneath while the dialog is open.
        return;

      } else {
        // Offline with no EULA accepted yet, the only way on is an OK button that closes the app.
        showConnectionError();
        return;
      }

    } else {
      AppPrefs.setFromWelcome(false);
      intent = new Intent(SplashActivity.this, HomeActivity.class);
    }
    startActivity(intent);
    finish();
  }

  private void exitOnDialogOk(DialogInterface dialog, int which) {
    dialog.cancel();
    finish();
  }

  /**
   * Every extra is visited, so if both keys appear, whichever the bundle yields last decides
   * LINK_TYPE. Key matching ignores case, so "AppLink" also counts.
   */
  private void parseLinkExtras(Intent intent) {
    if (intent == null || intent.getExtras() == null) return;

    try {
      Bundle bundle = intent.getExtras();
      Set<String> keys = bundle.keySet();

      // search for the link or applink tag in firebase link data

      for (String key : keys) {
        // Calls toString on each extra. Any exception ends the scan before handleDeepLink runs, so
        // no link is opened.
        String value = intent.getExtras().get(key).toString();
        if (key.equalsIgnoreCase("applink")) {
          intent.putExtra(IntentKeys.LINK_TYPE, IntentKeys.TYPE_APP_LINK);
          intent.putExtra(IntentKeys.EXTRA_APP_LINK, value);
        } else if (key.equalsIgnoreCase("link")) {
          intent.putExtra(IntentKeys.LINK_TYPE, IntentKeys.TYPE_WEB_LINK);
          intent.putExtra(IntentKeys.EXTRA_WEB_LINK, value);
        }
      }
      // Opens the link before the delayed navigation is posted, so the linked target starts before
      // this screen routes on.
      handleDeepLink(intent);
    } catch (Exception e) {
    }
  }

  private void showConnectionError() {
    String appName = getResources().getString(R.string.shortName);
    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
    builder.setTitle(appName);
    String message = "Please check your internet connection and launch app again!";
    builder.setMessage(message);

    builder.setPositiveButton("OK", this::exitOnDialogOk);
    builder.show();
  }

  public void openAppOrLink(String url) {
    if (url != null) {
      try {
        // the package name follows the first '='
        String appPackageName = url.substring(url.indexOf("=") + 1);
        if (appPackageName == null
            || appPackageName.isEmpty()
            || !PackageChecks.isPackageInstalled(getApplicationContext(), appPackageName)) {
          openUrl(url);
        } else {
          startActivity(
              getApplicationContext().getPackageManager().getLaunchIntentForPackage(appPackageName));
        }
      } catch (Exception e) {
      }
    }
  }

  public void openUrl(String properLink) {
    try {
      // Null or empty links are ignored. Failures such as no activity to handle the URI are
      // swallowed.
      if (properLink == null || properLink.length() <= 0) return;
      Uri url = Uri.parse(properLink);
      startActivity(new Intent(Intent.ACTION_VIEW, url));
    } catch (Exception e) {
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = SplashBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    // Clears the update-dialog flag on every launch, so a later screen can show that dialog once
    // per session.
    AppPrefs.setUpdateDialogShown(false);

    String isFirebaseUsed = getResources().getString(R.string.useFirebase);
    if (isFirebaseUsed.equals("true")) {
      parseLinkExtras(getIntent());
    }

    // The runnable is kept in a field so onDestroy can remove exactly this callback.
    handler = new Handler();
    launchRunnable = () -> navigateNext();
    handler.postDelayed(launchRunnable, 1500);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancels a pending navigation if the splash is destroyed within the 1.5 s delay, so no later
    // screen is started by a dead activity.
    if (handler != null) handler.removeCallbacks(launchRunnable);
  }

  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Set in onResume, so full screen is applied again each time the splash returns to the
    // foreground.
    getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }
}
