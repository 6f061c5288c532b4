/*
 * Runs the home screen. It inflates the layout binding, builds the navigation drawer and two
 * floating arc menus, and opens a connection to the title manager. Most work that needs stored
 * data waits for that connection: onConnected refreshes purchase and license state, loads the
 * header logo, may start the billing view model, and then triggers permission prompts and
 * account-link handling. Purchase, voucher and serial-number state lives in AppPrefs and in
 * purchaseInformation.json under the storage root. Receivers registered in onResume and released
 * in onPause feed download, user, catalog and license events back into preferences and into the
 * fragment named by the top back-stack entry.
 */
package com.telbeza.lonestar.activities;

import android.animation.Animator;
import app.api.ServerSetting;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import analytics.AnalyticsTracker;
import analytics.IntentKeys;
import app.api.AccountApiClient;
import backup.BackupTask;
import kotlin.Unit;
import app.databinding.HomeBinding;
import dialogs.RateAppDialog;
import dialogs.RateConfirmationDialog;
import download.DownloadReceiver;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.fragments.HierarchicalListFragment;
import com.telbeza.lonestar.fragments.HomeFragment;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.inapp.BillingClientLifecycle;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;
import com.telbeza.lonestar.models.UserAccountStatusAPIResponse;
import com.telbeza.lonestar.repository.models.User;
import com.ogaclejapan.arclayout.ArcLayout;

import drawer.DrawerHost;
import retrofit2.Response;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

import receivers.CatalogFetchReceiver;
import receivers.PurchaseInfoReceiver;
import receivers.UserUpdateReceiver;
import app.notes.BaseFragment;
import app.notes.DataSource;
import app.notes.SearchResultsFragment;
import app.notes.TitleCallback;
import startup.AppInitializer;
import storage.FileUtils;
import storage.StorageUtils;
import subscription.SubscriptionManager;
import sync.HistoryBackupTask;
import sync.HistoryRestoreTask;
import app.titleservice.ConnectionListener;
import app.titleservice.SkyscapeTitleManager;
import app.titleservice.TitleSource;
import app.titleservice.UserRepository;
import okhttp3.ResponseBody;
import utils.AnimatorUtils;
import app.lists.AppActions;
import app.lists.AppPrefs;
import utils.DateUtils;
import app.lists.DialogHelper;
import app.lists.NetworkChecker;
import app.lists.NotificationDispatcher;
import app.lists.PackageChecks;
import utils.ResponseCallback;
import utils.StoreHelper;

import inapp.PurchaseUtilsKt;
import inapp.InAppViewModel;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements DataSource by handing out the title source only while the title manager is connected,
 * TitleCallback by pushing a search-results screen, and DrawerHost by opening the side drawers
 * from view clicks.
 */
public class HomeActivity extends BaseActivity implements
    DataSource,View.OnClickListener, DrawerHost, TitleCallback {
  private static final String TAG = "HomeActivity";
  private ImageView leftFab;
  private ImageView rightFab;
  private RelativeLayout leftMenuLayout;
  private RelativeLayout rightMenuLayout;
  private ArcLayout leftArcLayout;
  private ArcLayout rightArcLayout;
  private DrawerLayout drawerLayout;
  private ActionBarDrawerToggle drawerToggle;
  private SkyscapeTitleManager titleManager;
  private HomeBinding binding;
  /**
   * True while downloadReceiver is registered. onResume, onPause and onDownloadComplete all check
   * it before registering or unregistering, so the receiver is never registered twice or
   * unregistered while absent.
   */
  protected boolean receiverRegistered = false;
  /**
   * Set by the title manager's onConnected callback; SearchIndexer and the download-complete
   * handler do nothing until it is true.
   */
  protected boolean connected = false;
  /**
   * Limits the store rate dialog shown after a manifest download to once per activity instance.
   */
  protected boolean rateDialogShown = false;
  private ImageView titleLogo;
  private TextView userNameText;
  private MenuItem signInOutItem;
  /**
   * Holds the last logo found, so loadTitleLogo leaves the previous image in place when no new
   * bitmap can be loaded.
   */
  private Bitmap titleLogoBitmap;
  private MenuItem deleteAccountItem;
  private BillingClientLifecycle billingLifecycle;
  private InAppViewModel viewModel;
  private DownloadEventListener downloadReceiver;
  private UserUpdateReceiver analyticsListener;
  private CatalogFetchReceiver timestampListener;
  private PurchaseInfoReceiver purchaseListener;
  /**
   * Read from the InteractiveForm boolean resource in onCreate before setupNavigation runs; it
   * picks which of the group-name and report-issue drawer items is visible and whether linking an
   * account starts a backup check.
   */
  private boolean interactiveForm = false;
  /**
   * The group-name dialog from showGroupNameDialog, kept so a successful voucher response in
   * PurchaseResponseHandler can dismiss it.
   */
  private AlertDialog voucherDialog;
  /**
   * True from the end of onResume until onPause; receipt validation, renew messages and receipt
   * errors are dropped while it is false.
   */
  private Boolean resumed = false;
  private AnalyticsTracker analytics;
  private final SearchIndexer searchIndexer = new SearchIndexer();

  /**
   * Animates every arc child from its laid-out spot back onto the tapped button while spinning it,
   * then hides the menu layout. v is cast to ImageView, so only the floating buttons may be
   * passed. The layout stays visible for the whole 400 ms so the children can be seen returning.
   */
  private void collapseMenu(View v, final RelativeLayout menuLayout,
                            ArcLayout arcLayout) {
    List<Animator> animList = new ArrayList<Animator>();

    for (int i = arcLayout.getChildCount() - 1; i >= 0; i--) {
      View view = arcLayout.getChildAt(i);
      animList.add(createCollapseAnimator(view, (ImageView) v));
    }

    AnimatorSet animSet = new AnimatorSet();
    animSet.setDuration(400);
    animSet.setInterpolator(new AnticipateInterpolator());
    animSet.playTogether(animList);
    animSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Hiding only when the set ends keeps the children on screen while they fly in; hiding at
        // the start would make them vanish without the animation.
        menuLayout.setVisibility(View.INVISIBLE);
      }
    });
    animSet.start();
  }

  /**
   * Adds the home screen only on a fresh start. After recreation the fragment manager restores the
   * saved back stack, and adding again would put a second home fragment on top.
   */
  private void showHomeFragment(Bundle savedInstanceState){
    if (savedInstanceState == null) {

      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      HomeFragment fragment = new HomeFragment();

      // The tag and the back-stack entry name are the same string; getCurrentFragment depends on
      // this to find the fragment from the top entry's name.
      transaction.add(R.id.fragment_container, fragment, fragment.getScreenName())
          .addToBackStack(fragment.getScreenName());
      transaction.commit();
    }
  }

  /**
   * Reports whether SNExpireDate lies in the past. The value is made into a plain timestamp by
   * turning the T separator into a space and dropping the trailing Z, then parsed with the seconds
   * pattern, falling back to the millisecond pattern if that parse throws. Any missing key or
   * unparseable value is caught and gives false, so a bad record counts as not expired.
   */
  private boolean isSnExpired(JSONObject data) {
    try {
      String snExpireDate = data.getString("SNExpireDate");
      // A value shaped as date, T, time, Z becomes date, space, time, which is the layout the
      // yyyy-MM-dd HH:mm:ss pattern expects.
      snExpireDate = snExpireDate.replace("T", " ").replace("Z", "");
      SimpleDateFormat currentFormat;
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date snExpiryDate;
      try {
          snExpiryDate = format.parse(snExpireDate);
          currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      } catch (Exception e){
          format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
          snExpiryDate = format.parse(snExpireDate);
          currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
       }
      // Formatting now and parsing it back with the same pattern cuts the current time to that
      // pattern's precision, so both dates are compared at the same resolution, for example whole
      // seconds when the seconds pattern won.
      Date currentDate = currentFormat.parse(currentFormat.format(new Date()));
      // Only a strictly later current time counts; a current time equal to the expiry is still
      // treated as valid.
      if (currentDate.compareTo(snExpiryDate) > 0) {
        return true;
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Same check as isSnExpired but on FullContentExpirationDate. The millisecond pattern is tried
   * first and the seconds pattern is the fallback, both in the device locale. Failures are caught
   * and give false.
   */
  private boolean isVoucherExpired(JSONObject data) {
    try {
      String snExpireDate = data.getString("FullContentExpirationDate");
      snExpireDate = snExpireDate.replace("T", " ").replace("Z", "");
      SimpleDateFormat currentFormat;

      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
      Date snExpiryDate;
      try {
        snExpiryDate = format.parse(snExpireDate);
        currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
      } catch (Exception e){
        format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        snExpiryDate = format.parse(snExpireDate);
        currentFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
      }
      Date currentDate = currentFormat.parse(currentFormat.format(new Date()));
      if (currentDate.compareTo(snExpiryDate) > 0) {
        return true;
      }
    }catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Observer for the billing client's purchase list. Stored receipts are validated only while the
   * activity is resumed; an update that arrives while resumed is false is ignored.
   */
  private void onPurchasesLoaded(List<?> purchases) {
    if (resumed) {
      viewModel.validateStoredReceipts();
    }
  }

  /**
   * Passes the receipt response, the title manager and whatever purchase list the billing client
   * holds at this moment to the view model, which decides the resulting purchase state.
   */
  private void onReceiptLoaded(ReceiptApiResponse response) {
    viewModel.handleReceiptResponse(response, titleManager,
        billingLifecycle.getPurchases().getValue());
  }

  private static void onPurchaseSuccess(Boolean success) {
    // Ignore.
  }

  /**
   * Renew and error messages from the view model show dialogs only while the activity is resumed,
   * so no dialog is attached to a paused screen.
   */
  private void showRenewMessageIfResumed(String msg) {
    if (resumed) {
      PurchaseUtilsKt.showRenewMessage(this, msg);
    }
  }

  private void showErrorIfResumed(String msg) {
    if (resumed) {
      PurchaseUtilsKt.showErrorDialog(this, msg);
    }
  }

  /**
   * Callback for fetchGroupDetails in refreshBillingState. It stores the group details response as
   * userData.json, and the Unit return type fits the lambda shape that call expects.
   */
  private Unit onUserDataReceived(String responseData) {
    writeUserData(responseData);
    return null;
  }

  /**
   * Sends a Register license request through sendLicenseRequest. Its only caller is the worker
   * thread started in loadTitleFromStore, because redeemVoucher returns its Response directly
   * rather than through a callback.
   */
  private void registerProduct(String productName, String productId) {
    sendLicenseRequest("Register", productName, productId);
  }

  /**
   * The selected flag marks an open menu: a selected button collapses its arc and an unselected
   * one expands it. The flag is flipped afterwards so the next tap does the opposite.
   */
  private void toggleMenu(View v, final RelativeLayout menuLayout,
                          ArcLayout arcLayout) {
    if (v.isSelected()) {
      collapseMenu(v, menuLayout, arcLayout);
    } else {
      expandMenu(v, menuLayout, arcLayout);
    }
    v.setSelected(!v.isSelected());
  }

  /**
   * Refuses to start sign-in while a download runs. A missing or anonymous customer id goes to
   * registration with request code 7 and carries the redeem flag; any other id goes to account
   * linking with code 1. onActivityResult routes both codes to processAccountLinkIntent.
   */
  public void startSignIn(boolean isRedeemed) {
    if(AppActions.isDownloadInProgress()) {
      Toast.makeText(this, getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
    } else {
      String oldUserId = AppPrefs.getAccountCustomerId();
      if (oldUserId == null || oldUserId.equals("anonymous")) {
        Intent intent = new Intent(this, RegistrationWebActivity.class);
        intent.putExtra("isVoucherRedeemAttempted", isRedeemed);
        startActivityForResult(intent, 7);
      } else {
        Intent intent = new Intent(this, SkyscapeAccountLinkActivity.class);
        startActivityForResult(intent, 1);
      }
    }
  }

  /**
   * Turns raw extras named applink or link, in any letter case, into the typed link extras that
   * handleIntentLinks reads, then opens the link. If both keys are present, the one visited last
   * sets LINK_TYPE. Any exception in the loop or in opening the link is swallowed, and nothing is
   * opened after it.
   */
  private void handleDeepLink(Intent i) {
    if(i != null && i.getExtras() != null) {
      try {
        for (String key : i.getExtras().keySet()) {
          String value = i.getExtras().get(key).toString();
          if(key.equalsIgnoreCase("applink")) {
            i.putExtra(IntentKeys.LINK_TYPE, IntentKeys.TYPE_APP_LINK);
            i.putExtra(IntentKeys.EXTRA_APP_LINK, value);
          } else if(key.equalsIgnoreCase("link")) {
            i.putExtra(IntentKeys.LINK_TYPE, IntentKeys.TYPE_WEB_LINK);
            i.putExtra(IntentKeys.EXTRA_WEB_LINK, value);
          }
        }
        handleIntentLinks(i);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Anonymous users are asked to sign in before redeeming; signed-in users go straight to the
   * group-name entry dialog.
   */
  private void onAccountActionClicked() {
    String accountStatus = AppPrefs.getAccountCustomerId();
    if(accountStatus.equals("anonymous")) {
      showRedeemPrompt();
    } else {
      showGroupNameDialog();
    }
  }
  /**
   * Both support screens share ContactSupportActivity; the extra key, report_issue here or
   * send_feedback below, sets the header text passed to it.
   */
  private void openReportIssue() {
    Intent intent = new Intent(this, ContactSupportActivity.class);
    intent.putExtra("report_issue", getResources().getString(R.string.header_report_issue));
    startActivity(intent);
  }

  /**
   * Writes the text to userData.json under the storage root. FileWriter truncates an existing
   * file, so each call replaces the previous contents. IO errors are only logged.
   */
  private void writeUserData(String userData) {
    try {
      FileWriter out = null;
      File file;
      String userDataPath = StorageUtils.getRootDir(getApplicationContext());
      userDataPath = userDataPath +File.separator +
          "userData.json";
      file = new File(userDataPath);

      if (!file.exists()) {
        file.createNewFile();
      }
      out= new FileWriter(userDataPath);
      out.write(userData);
      out.flush();
      out.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the raw response body line by line and parses the joined text as one JSON object.
   * Reading or parsing failures are logged and give null.
   */
  private JSONObject readResponseBody(Response response) {
    JSONObject resultObj=null;
    String message;
    try {

      BufferedReader reader = new BufferedReader(new InputStreamReader((((ResponseBody) response.body()).byteStream()
      )));
      StringBuilder output = new StringBuilder();
      while ((message = reader.readLine()) != null) {
        // Each line break becomes a space, which JSON treats as whitespace. For example, a body
        // split into the two lines { and "status":"success"} becomes one string that still parses.
        output.append(message + " ");
      }
      resultObj = new JSONObject(output.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return resultObj;
  }
  private void openSendFeedback() {
    Intent intent = new Intent(this, ContactSupportActivity.class);
    intent.putExtra("send_feedback", getResources().getString(R.string.header_send_feedback));
    startActivity(intent);
  }

  /**
   * Tries the installed store app through a market URI and, when no activity can handle it, opens
   * the web details page for the same package.
   */
  private void openPlayStore() {
    Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
    Intent i = new Intent(Intent.ACTION_VIEW, uri);
    try {
      startActivity(i);
    } catch (ActivityNotFoundException e) {
      Uri weburi = Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName());
      Intent web = new Intent(Intent.ACTION_VIEW, weburi);
      startActivity(web);
    }
  }

  /**
   * Loads cached voucher details from purchaseInformation.json into inherited fields. Only a
   * success ErrorCode with the voucher-based RequestType changes anything. Optional keys that are
   * absent leave their fields unchanged, and a missing ProductSlug resets purchaseUrl to the
   * skyscapeProductLink resource. A missing file changes nothing; read or parse errors are logged.
   */
  private void loadPurchaseInformation() {
    JSONObject jObj;
    String actualPath = StorageUtils.getRootDir(getApplicationContext())+ File.separator;
    File fi = new File(actualPath +"purchaseInformation.json");
    if(fi.exists()) {
      try {
        jObj = new JSONObject(FileUtils.readFile(getApplicationContext(), actualPath +"purchaseInformation.json"));
        if (jObj.getInt("ErrorCode") == VoucherResultCode.SUCCESS.value) {
          activationMode = jObj.getString("RequestType");
          if (activationMode.equals(ActivationMode.VOUCHER_BASED.value)) {
            JSONObject dataObj = jObj.getJSONObject("Data");
            // userDir receives the voucher code. onCreate and the voucher branch of
            // PurchaseResponseHandler later pass userDir, productCode and campaignName to
            // updateVoucherSplash.
            userDir = dataObj.getString("VoucherCode");
            if(dataObj.has("VoucherManifestFilePath")) {
              productCode = dataObj.getString("VoucherManifestFilePath");
            }
            if(dataObj.has("VoucherZipFilePath")) {
              campaignName = dataObj.getString("VoucherZipFilePath");
            }
            if (dataObj.has("Issuer")) {
              complimentsName = dataObj.getString("Issuer");
            }
            if(dataObj.has("CouponCode")) {
              couponCode = dataObj.getString("CouponCode");
            }
            if(dataObj.has("DiscountPercentage")) {
              discountPercent = dataObj.getString("DiscountPercentage");
            }
            purchaseUrl = dataObj.has("ProductSlug") ? dataObj.getString("ProductSlug") : getResources().getString(R.string.skyscapeProductLink);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Wires both floating buttons, each arc child and the side-menu backdrop to onClick, and
   * installs a drawer toggle that expands the left arc when a drawer opens and collapses both arcs
   * when it closes. drawerLayout must already be assigned; onCreate and setupNavigation both do
   * that before this runs.
   */
  private void setupViews() {
    View sideMenu = binding.sideMenuLayout;
    leftFab = binding.galaxyFab;
    rightFab = binding.userSettingFab;

    leftMenuLayout = binding.galaxyMenuLayout;
    rightMenuLayout = binding.userSettingMenuLayout;

    leftArcLayout = binding.galaxyArcLayout;
    rightArcLayout = binding.userSettingArcLayout;
    leftFab.setOnClickListener(this);
    rightFab.setOnClickListener(this);

    drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {
      @Override
      public void onDrawerOpened(View drawerView) {
        // Posting defers the arc animation to a later main-loop pass, after the drawer's own
        // callback has finished.
        new Handler().post(new Runnable() {
          @Override
          public void run() {
            expandMenu(leftFab, leftMenuLayout, leftArcLayout);
            leftFab.setSelected(leftFab.isSelected());
          }
        });
        super.onDrawerOpened(drawerView);
      }

      @Override
      public void onDrawerClosed(View drawerView) {
        // On close both arcs are collapsed without checking whether they were open, which also
        // hides both menu layouts when the animation ends.
        new Handler().post(new Runnable() {
          @Override
          public void run() {
            collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
            leftFab.setSelected(leftFab.isSelected());
            collapseMenu(rightFab, rightMenuLayout, rightArcLayout);
            rightFab.setSelected(rightFab.isSelected());
          }
        });
        super.onDrawerClosed(drawerView);
      }
    };

    drawerLayout.addDrawerListener(drawerToggle);

    sideMenu.setOnClickListener(this);

    // Every arc child gets this activity as its click listener, so the ids of the arc items are
    // all handled in onClick.
    int leftCount = leftArcLayout.getChildCount();
    for (int i = 0; i < leftCount; i++) {
      leftArcLayout.getChildAt(i).setOnClickListener(this);
    }

    int rightCount = rightArcLayout.getChildCount();
    for (int i = 0; i < rightCount; i++) {
      rightArcLayout.getChildAt(i).setOnClickListener(this);
    }
  }

  /**
   * Fills the settings drawer: the version text from package info, the header logo and user name,
   * the sign-in item's label, the delete-account item's visibility, and one listener that routes
   * every menu id. Items 0 to 2 are fetched by position, so the menu resource must keep sign-in,
   * report issue and group name in that order.
   */
  private void setupNavigation() {
    drawerLayout = binding.drawerLayout;
    // Navigation view setup
    final NavigationView navigationView = binding.settingsNavigationView;
    if (navigationView != null) {
      PackageInfo pInfo = null;
      try {
        pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        String currentVersion = pInfo.versionName;
        ((TextView) findViewById(R.id.txt_version))
            .setText(getResources().getString(R.string.about_version) + " " + currentVersion);
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }

      View headerView = navigationView.getHeaderView(0);
      titleLogo = headerView.findViewById(R.id.title_logo);

      userNameText = headerView.findViewById(R.id.txt_user);
      // Taken by position, not by id; reordering the menu resource would change which item is
      // relabelled Sign In or Sign Out.
      signInOutItem = navigationView.getMenu().getItem(0);
      deleteAccountItem = navigationView.getMenu().findItem(R.id.delete_account);

      final MenuItem actionReport = navigationView.getMenu().getItem(1);
      final MenuItem actionGroupName = navigationView.getMenu().getItem(2);
      // Interactive builds show report-issue in the third slot's place; other builds show the
      // group-name item instead.
      if(interactiveForm) {
        actionGroupName.setVisible(false);
        actionReport.setVisible(true);
      } else {
        actionGroupName.setVisible(true);
        actionReport.setVisible(false);
      }
      // The drawer header starts in a state matching the stored link flag; openDrawer refreshes
      // the name and delete item again each time a drawer opens.
      if (AppPrefs.isAccountLinked()) {
        showSignedInState();
        deleteAccountItem.setVisible(true);
      } else {
        showSignedOutState();
        deleteAccountItem.setVisible(false);
      }

      ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
      drawerLayout.addDrawerListener(actionBarDrawerToggle);
      // syncState aligns the toggle's indicator with whether the drawer is currently open.
      actionBarDrawerToggle.syncState();
      navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
        @Override public boolean onNavigationItemSelected(MenuItem menuItem) {
          // Handle menu actions here
          int id = menuItem.getItemId();
          if(id == R.id.action_signinout) {
            getCurrentFragment().promptSignInOrRegister(false);
          } else if (id == R.id.action_backup) {
            showBackupPrompt();
          } else if (id == R.id.action_group_name) {
            // The group-name item runs the redeem or group flow in ordinary builds and the backup
            // flow in interactive builds.
            if(!HomeActivity.this.interactiveForm) {
              onAccountActionClicked();
            } else {
              showBackupPrompt();
            }
          } else if (id == R.id.action_faq) {
            openWebView(getResources().getString(R.string.faq_url), true, false);
          } else if (id == R.id.action_about) {
            getCurrentFragment().openAbout();
          } else if (id == R.id.action_purchase) {
            getCurrentFragment().onPurchaseSelected();
          } else if (id == R.id.action_report_issue) {
            openReportIssue();
          } else if (id == R.id.action_send_feedback) {
            openSendFeedback();
          } else if (id == R.id.action_swipe_to_surf) {
            // Swipe-to-surf is a single flag on the shared dispatcher; each tap flips it and shows
            // a toast naming the new state.
            NotificationDispatcher dispatcher = NotificationDispatcher.getInstance();
            if(dispatcher.isSwipeToSurfEnabled()) {
              Toast.makeText(HomeActivity.this, "Swipe to surf through topics turned off", Toast.LENGTH_SHORT).show();
              dispatcher.setSwipeToSurfEnabled(false);
            } else {
              Toast.makeText(HomeActivity.this, "Swipe to surf through topics turned on", Toast.LENGTH_SHORT).show();
              dispatcher.setSwipeToSurfEnabled(true);
            }
          } else if (id == R.id.action_share_app) {
            shareApp();
          } else if (id == R.id.action_rate_app) {
            // Rating needs a network connection; offline users get the connection dialog instead
            // of the store page.
            if (NetworkChecker.isConnected()) {
              openPlayStore();
            } else {
              showNoInternetDialog();
            }
          } else if (id == R.id.action_backup_data) {
            // Only a signed-in account can back up history and bookmarks; anonymous users get the
            // redeem prompt instead.
            if(!AppPrefs.getAccountCustomerId().equals("anonymous")) {
              DialogHelper.showProgress(Objects.requireNonNull(getCurrentFragment()).getActivity(), "Backup in progress", true);
              new HistoryBackupTask(getResources(), getApplicationContext()).backup(new ResponseCallback() {
                @Override
                public void onSuccess(Object responseData) {
                  handleBackupResponse((TopicHistoryAndBookmarkApiResponse) responseData);
                }

                @Override
                public void onError(String errorMsg) {
                  dismissProgress();
                  Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                }

                public void handleBackupResponse(TopicHistoryAndBookmarkApiResponse combinedData) {
                  if(combinedData != null && combinedData.getStatus().equals("success")) {
                    // The success toast and the progress dismissal are posted to the main looper
                    // so that UI work runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> onBackupSuccess());
                  } else {
                    dismissProgress();
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_LONG).show();
                  }
                }
                private void onBackupSuccess() {
                  dismissProgress();
                  Toast.makeText(getApplicationContext(), getResources().getString(R.string.history_bookmark_backup_success_message), Toast.LENGTH_LONG).show();
                }

                // Calling showProgress with false hides the progress dialog; the drawers are then
                // closed because this branch returned before the shared close at the end of the
                // listener.
                private void dismissProgress() {
                  DialogHelper.showProgress(Objects.requireNonNull(getCurrentFragment()).getActivity(), "", false);
                  drawerLayout.closeDrawers();
                }
              });
              // Returning early skips the drawer close at the bottom; the backup callbacks close
              // the drawers once the task finishes.
              return false;
            }
            showRedeemPrompt();
            return false;
          } else if (id == R.id.action_restore_data) {
            if(!AppPrefs.getAccountCustomerId().equals("anonymous")) {
              DialogHelper.showProgress(Objects.requireNonNull(getCurrentFragment()).getActivity(), "Restore in progress", true);
              HistoryRestoreTask restoreTask = new HistoryRestoreTask(getResources(), getApplicationContext());
              restoreTask.restore(new ResponseCallback() {
                @Override
                public void onSuccess(Object responseData) {
                  onRestoreResult((TopicHistoryAndBookmarkApiResponse) responseData);
                }

                @Override
                public void onError(String errorMsg) {
                  DialogHelper.showProgress(Objects.requireNonNull(getCurrentFragment()).getActivity(), "", false);
                  drawerLayout.closeDrawers();
                  Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
                }

                public void onRestoreResult(TopicHistoryAndBookmarkApiResponse combinedData) {
                  // Any status other than failure counts as a successful restore, including a null
                  // status. History and bookmarks are restored separately from the returned data
                  // before the progress dialog is hidden.
                  if(combinedData != null && !Objects.equals(combinedData.getStatus(), "failure")) {
                    restoreTask.restoreHistory(combinedData.getData().getTopicHistory());
                    restoreTask.restoreBookmarks(combinedData.getData().getTopics());
                    DialogHelper.showProgress(Objects.requireNonNull(getCurrentFragment()).getActivity(), "", false);
                    drawerLayout.closeDrawers();
                    Toast.makeText(getApplicationContext(), R.string.history_bookmark_restore_success_message, Toast.LENGTH_LONG).show();
                  } else {
                    DialogHelper.showProgress(Objects.requireNonNull(getCurrentFragment()).getActivity(), "", false);
                    Toast.makeText(getApplicationContext(), "Data not available", Toast.LENGTH_LONG).show();
                    drawerLayout.closeDrawers();
                  }
                }
              });
              return false;
            }
            showRedeemPrompt();
            return false;
          } else if (id == R.id.action_manage_subscriptions) {
            // The subscription page address comes from a resource string, with the app's package
            // name appended as the package query parameter.
            String url = getResources().getString(R.string.manage_subscriptions_url)
                + "?package=" + getApplicationContext().getPackageName();
            AppActions.openExternalUrl(url, HomeActivity.this);
          }else if(id == R.id.delete_account){
            // Returns without closing the drawer; the confirmation dialog and the code-12 result
            // handle what follows.
            showDeleteAccountDialog();
            return false;
          } else {
            // Unknown ids return without closing the drawer.
            return false;
          }
          // Each branch that does not return early ends here and closes the drawers. Returning
          // false leaves the item unchecked in the navigation view.
          drawerLayout.closeDrawers();
          return false;
        }
      });
    }
  }

  /**
   * Builds a not-installed dialog for the sibling app, with its name filled into the
   * app_not_installed template. The positive button opens its store page; the negative button only
   * closes the dialog.
   */
  private void showInstallBuzzDialog() {
    String title = getResources().getString(R.string.not_installed);
    String msg = String.format(getResources().getString(R.string.app_not_installed), "Buzz");
    String installNow = getResources().getString(R.string.install_now);
    String cancel = getResources().getString(R.string.not_now);
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        StoreHelper.openBuzzStorePage(HomeActivity.this);
      }
    };
    DialogHelper.createTwoButtonDialog(HomeActivity.this, title, msg, installNow, positiveListener, cancel, null).show();
  }

  /**
   * The drawer toggle must be told about configuration changes so its indicator matches the new
   * layout.
   */
  @Override public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    drawerToggle.onConfigurationChanged(newConfig);
  }

  /**
   * On Yes, opens the account deletion page in WebViewActivity with the delete flag and request
   * code 12. When that activity returns data, onActivityResult closes the drawers and re-checks
   * account status, which signs out a deactivated account.
   */
  private void showDeleteAccountDialog() {
    DialogHelper.createTwoButtonDialog(this, "Alert", this.getString(R.string.delete_account_confirmation_message), "Yes", (dialog, which) -> {
      Intent intent = new Intent(this.getApplicationContext(), WebViewActivity.class);
      intent.putExtra("web_view_url", ServerSetting.url("https://portal.example/DeleteAccount/DeleteMyAccount.aspx"));
      intent.putExtra("is_opened_for_delete_account",true);
      this.startActivityForResult(intent, 12);
    }, "No", null).show();
  }
  /**
   * Anonymous users are asked to sign in first, and Continue starts sign-in without the redeem
   * flag. Signed-in users start a BackupTask on the subscription database at once.
   */
  private void showBackupPrompt() {
      if(AppPrefs.getAccountCustomerId().equals("anonymous")) {
        String title = getResources().getString(R.string.shortName);
        String msg = getResources().getString(R.string.msg_sign_in_to_backup);
        String positiveButtonStr = getResources().getString(R.string.label_continue);
        String negativeButtonStr = getResources().getString(R.string.label_cancel);
        DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            startSignIn(false);
          }
        };
        DialogInterface.OnClickListener negativeListener = null;
        DialogHelper.createTwoButtonDialog(
            HomeActivity.this, title, msg, positiveButtonStr, positiveListener, negativeButtonStr,
            negativeListener).show();
      } else {
        new BackupTask(this, SubscriptionManager.getInstance(getApplicationContext()).getDatabase()).execute();
      }
  }

  /**
   * Continue asks the current fragment to start sign-in with the redeem flag set, so the sign-in
   * flow carries the redeem attempt through to processAccountLinkIntent.
   */
  private void showRedeemPrompt() {
    String title = getResources().getString(R.string.shortName);
    String msg = getResources().getString(R.string.msg_sign_in_to_redeem);
    String positiveButtonStr = getResources().getString(R.string.label_continue);
    String negativeButtonStr = getResources().getString(R.string.label_cancel);
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        HomeActivity.this.getCurrentFragment().promptSignInOrRegister(true);
      }
    };
    DialogInterface.OnClickListener negativeListener = null;
    DialogHelper.createTwoButtonDialog(
        HomeActivity.this, title, msg, positiveButtonStr, positiveListener, negativeButtonStr,
        negativeListener).show();
  }
  /**
   * Resets every stored purchase marker. It is used when a voucher or serial license expires, and
   * when no receipt is found for a user without a voucher or serial purchase.
   */
  private void clearPurchaseFlags() {
    AppPrefs.setSerialNumberAvailable(false);
    AppPrefs.setVoucherBasedPurchase(false);
    AppPrefs.setPurchasedProductId(null);
    AppPrefs.setPurchasedEdition(null);
  }
  /**
   * Makes the layout visible before animating so the children can be seen leaving the button. The
   * overshoot interpolator lets each child pass its final spot slightly and settle back over the
   * 400 ms.
   */
  private void expandMenu(View v, final RelativeLayout menuLayout,
                          ArcLayout arcLayout) {
    menuLayout.setVisibility(View.VISIBLE);
    List<Animator> animList = new ArrayList<Animator>();
    for (int i = 0, len = arcLayout.getChildCount(); i < len; i++) {
      View view = arcLayout.getChildAt(i);
      animList.add(createExpandAnimator(view, (ImageView) v));
    }
    AnimatorSet animSet = new AnimatorSet();
    animSet.setDuration(400);
    animSet.setInterpolator(new OvershootInterpolator());
    animSet.playTogether(animList);
    animSet.start();
  }

  /**
   * Starts the sibling app when its package is installed, otherwise offers its store page through
   * the not-installed dialog.
   */
  private void launchBuzz() {
    if(!PackageChecks.isPackageInstalled(getApplicationContext(), "com.telbeza.buzz")) {
      showInstallBuzzDialog();
    } else {
      Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.telbeza.buzz");
      startActivity(launchIntent);
    }
  }

  /**
   * Shows a one-button dialog with the app's short name and a connection message; OK cancels it.
   */
  private void showNoInternetDialog() {
    String title = getResources().getString(R.string.shortName);
    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
    builder.setTitle(title);
    builder.setMessage("Please check your internet connection!");
    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
      }
    });
    AlertDialog alert = builder.create();
    if(!alert.isShowing()) {
      builder.show();
    }
  }

  /**
   * Same pattern as launchBuzz for a different package and its own not-installed dialog.
   */
  private void launchSmlLibrary() {
    if(!PackageChecks.isPackageInstalled(getApplicationContext(), "com.telbeza.android.ui")) {
      showInstallSmlDialog();
    } else {
      Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.telbeza.android.ui");
      startActivity(launchIntent);
    }
  }

  /**
   * Shows the rating prompt only when the show flag is set, DateUtils says the last-asked date has
   * passed, and the do-not-ask flag is clear. The show flag is cleared right after showing, so the
   * prompt appears at most once until that flag is set again.
   */
  private void showRatingDialogIfNeeded()
  {
    if (AppPrefs.isToShowRateTheApp()) {
      Date lastAskedDate= AppPrefs.getLastAskedRateAppDate();
      if (DateUtils.isDatePassed(lastAskedDate, new Date())) {
        boolean isDoNotAsk = AppPrefs.isRateAppDoNotAsk();
        if (!isDoNotAsk) {
          RateAppDialog dialog =
              new RateAppDialog(HomeActivity.this) {
                @Override
                protected void onAlreadyRatedClicked() {
                  // Already rated leads to a confirmation popup instead of closing, so the user
                  // can still rate, cancel, or stop future prompts from there.
                  RateConfirmationDialog confirmationPopup = new RateConfirmationDialog(HomeActivity.this) {
                    @Override
                    protected void onCancelClicked() {
                      dismiss();
                      // Cancel records now as the last-asked time, which the next call compares
                      // through DateUtils.isDatePassed.
                      AppPrefs.setLastAskedRateAppDate(new Date().getTime());
                    }

                    @Override protected void onDontAskAgainClicked() {
                      AppPrefs.setRateAppDoNotAsk(true);
                    }

                    @Override protected void onRateClicked() {
                      // Rate and Feedback record the last-asked time only when online; offline
                      // they show the connection dialog and leave the time unchanged.
                      if (NetworkChecker.isConnected()) {
                        HomeActivity.this.openPlayStore();
                        AppPrefs.setLastAskedRateAppDate(new Date().getTime());
                      } else {
                        showNoInternetDialog();
                      }
                    }
                  };
                  confirmationPopup.show();
                }

                @Override
                protected void onLaterClicked() {

                  dismiss();
                  // Later closes the prompt and records now as the last-asked time.
                  AppPrefs.setLastAskedRateAppDate(new Date().getTime());
                }

                @Override
                protected void onRateClicked() {
                  if (NetworkChecker.isConnected()) {
                    HomeActivity.this.openPlayStore();
                    AppPrefs.setLastAskedRateAppDate(new Date().getTime());
                  } else {
                    showNoInternetDialog();
                  }
                }

                @Override
                protected void onFeedbackClicked() {
                  if (NetworkChecker.isConnected()) {
                    HomeActivity.this.openSendFeedback();
                    AppPrefs.setLastAskedRateAppDate(new Date().getTime());
                  } else {
                    showNoInternetDialog();
                  }
                }
              };
          dialog.show();
          // Cleared after showing, so later resumes skip the prompt whichever button the user
          // picks.
          AppPrefs.setToShowRateTheApp(false);
        }
      }
    }
  }

  /**
   * Same pattern as launchBuzz for a different package and its own not-installed dialog.
   */
  private void launchSkillshub() {
    if(!PackageChecks.isPackageInstalled(getApplicationContext(), "com.telbeza.skillshub")) {
      showInstallSkillshubDialog();
    } else {
      Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.telbeza.skillshub");
      startActivity(launchIntent);
    }
  }

  /**
   * Asks for a group or voucher code. Submit sends it with the device info only when no store
   * receipt is recorded; with a receipt, Submit just closes the dialog. The dialog is kept in
   * voucherDialog so a successful redemption can dismiss it.
   */
  private void showGroupNameDialog() {
    String shortName = getResources().getString(R.string.shortName);
    AlertDialog.Builder builder = new AlertDialog.Builder(HomeActivity.this);
    builder.setTitle(shortName);
    builder.setMessage("");
    LayoutInflater inflater = getLayoutInflater();
    View view = inflater.inflate(R.layout.popup_group, null);
    final EditText groupName = view.findViewById(R.id.group_name);
    builder.setView(view);
    String submit = getResources().getString(R.string.label_submit);
    builder.setPositiveButton(submit, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String voucherCode;
        voucherCode = groupName.getText().toString();
        if(!AppPrefs.isReceiptAvailable())
        {
          sendDeviceInfo(voucherCode);
        }
      }
    });

    String cancel = getResources().getString(R.string.label_cancel);
    builder.setNegativeButton(cancel, null);
    voucherDialog = builder.create();
    voucherDialog.show();
  }

  /**
   * Re-checks the cached purchaseInformation.json through handleLicenseResponse, which may clear
   * the purchase flags and show an expiry dialog. A missing or unreadable file is only logged.
   */
  private void checkLicense() {
    String actualPath = StorageUtils.getRootDir(getApplicationContext())+ File.separator;
    JSONObject licenseObj;
    try {
      licenseObj = new JSONObject(FileUtils.readFile(getApplicationContext(), actualPath +"purchaseInformation.json"));
      handleLicenseResponse(licenseObj);
    } catch (Exception e) {
      Log.i(TAG, "ContentExpirationError :: "+e);
    }
  }
  private void showInstallSmlDialog() {
    String title = getResources().getString(R.string.not_installed);
    String msg = String.format(getResources().getString(R.string.app_not_installed), "SML Library");
    String installNow = getResources().getString(R.string.install_now);
    String cancel = getResources().getString(R.string.not_now);
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        StoreHelper.openSmlLibraryStorePage(HomeActivity.this);
      }
    };
    DialogHelper.createTwoButtonDialog(HomeActivity.this, title, msg, installNow, positiveListener, cancel, null).show();
  }
  /**
   * Returns true when the license in a success response has expired. With no voucher or serial
   * purchase stored it only reports expiry; once one is stored, expiry or an INACTIVE voucher also
   * clears the purchase flags and shows a dialog. Voucher responses carry Data as an object,
   * serial ones as an array whose first element is checked. Non-success codes, other request types
   * and parse errors give false.
   */
  private boolean handleLicenseResponse(JSONObject responseObj) {
    try {
      int errorCode = responseObj.getInt("ErrorCode");
      boolean isVoucherBasedPurchase = AppPrefs.isVoucherBasedPurchase();
      boolean isSnAvailable = AppPrefs.isSerialNumberAvailable();
      String activationMode = responseObj.getString("RequestType");
      // No purchase recorded yet, so only the expiry answer is needed; PurchaseResponseHandler
      // uses it to skip recording an already expired license.
      if(!isSnAvailable && !isVoucherBasedPurchase) {
        if (errorCode == VoucherResultCode.SUCCESS.value) {
          if (activationMode.equals(ActivationMode.VOUCHER_BASED.value)) {
            JSONObject dataObj = responseObj.getJSONObject("Data");
            return this.isVoucherExpired(dataObj);
          } else if (activationMode.equals(ActivationMode.SERIAL_NUMBER_BASED.value)
              || activationMode.equals(ActivationMode.SERIALNUMBER_VOUCHER_BASED.value)) {
            JSONArray dataArray = responseObj.getJSONArray("Data");
            JSONObject dataObj = dataArray.getJSONObject(0);
            return isSnExpired(dataObj);
          }
        }
      } else {
        if (errorCode == VoucherResultCode.SUCCESS.value) {
          if (activationMode.equals(ActivationMode.VOUCHER_BASED.value)) {
            JSONObject dataObj = responseObj.getJSONObject("Data");
            String voucherStatus = dataObj.getString("VoucherStatus");
            boolean isExpired = this.isVoucherExpired(dataObj);
            // The voucher status is compared ignoring case, so inactive in any letter case is
            // treated like expiry.
            if(isExpired || voucherStatus.equalsIgnoreCase("INACTIVE")) {
              clearPurchaseFlags();
              String msg = getResources().getString(R.string.msg_voucher_expired);
              DialogHelper.createOneButtonDialog(HomeActivity.this, getResources().getString(R.string.shortName), msg, getResources().getString(R.string.label_ok), null).show();
              return true;
            }
          } else if (activationMode.equals(ActivationMode.SERIAL_NUMBER_BASED.value)
              || activationMode.equals(ActivationMode.SERIALNUMBER_VOUCHER_BASED.value)) {
            JSONArray dataArray = responseObj.getJSONArray("Data");
            JSONObject dataObj = dataArray.getJSONObject(0);
            boolean isExpired = isSnExpired(dataObj);
            if(isExpired) {
              clearPurchaseFlags();
              String msg = getResources().getString(R.string.msg_SN_expired);
              DialogHelper.createOneButtonDialog(HomeActivity.this, getResources().getString(R.string.shortName), msg, getResources().getString(R.string.label_ok), null).show();
              return true;
            }
          }
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Moves the view from its current spot onto the target while spinning from 720 to 0 degrees,
   * that is two turns. The offset is the target position minus the view position; for example, a
   * target at x 500 and a view at x 300 runs translationX from 0 to 200.
   */
  private Animator createCollapseAnimator(final View view,
                                          final ImageView target) {
    float x = target.getX() - view.getX();
    float y = target.getY() - view.getY();
    Animator collapseAnimator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        AnimatorUtils.rotation(720f , 0f),
        AnimatorUtils.translationX(0, x),
        AnimatorUtils.translationY(0, y));

    collapseAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        // Zeroing the translation once the animation ends puts the child back at its laid-out
        // spot, hidden with the layout, so the next expand measures its offset from there.
        view.setTranslationX(0f);
        view.setTranslationY(0f);
      }
    });

    return collapseAnimator;
  }

  private void showInstallSkillshubDialog() {
    String title = getResources().getString(R.string.not_installed);
    String msg = String.format(getResources().getString(R.string.app_not_installed), "Skillshub");
    String installNow = getResources().getString(R.string.install_now);
    String cancel = getResources().getString(R.string.not_now);
    DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        StoreHelper.openSkillshubStorePage(HomeActivity.this);
      }
    };
    DialogHelper.createTwoButtonDialog(HomeActivity.this, title, msg, installNow, positiveListener, cancel, null).show();
  }

  /**
   * Places the view on top of the target before animating, then runs translation from that offset
   * back to zero while spinning 0 to 720 degrees, so the children appear to burst out of the
   * button. The offset is read before the preset translation is applied.
   */
  private Animator createExpandAnimator(View view, ImageView target) {
    float x = target.getX() - view.getX();
    float y = target.getY() - view.getY();
    view.setRotation(0f);
    view.setTranslationX(x);
    view.setTranslationY(y);
    Animator expandAnimator = ObjectAnimator.ofPropertyValuesHolder(
        view,
        AnimatorUtils.rotation(0f , 720f),
        AnimatorUtils.translationX(x, 0f),
        AnimatorUtils.translationY(y, 0f));
    return expandAnimator;
  }

  /**
   * Marks the account unlinked and refreshes the installed-app check. For subscribers, the stored
   * title folder is renamed from the given user id to anonymous through updateUserSession. The
   * drawer then shows the signed-out state, and the event is logged only when the tracker was
   * created in onCreate.
   */
  private void signOut(String actualUserId) {
    AppPrefs.setAccountLinked(false);
    PackageChecks.refreshInstalledApps(getApplicationContext());
    if(SubscriptionManager.getInstance(getApplicationContext()).isSubscribed()) {
      String anonymousId = "anonymous";
      updateUserSession(actualUserId, anonymousId);
    }
    showSignedOutState();
    Map<String, String> properties = new HashMap<>();
    if(analytics != null)
      analytics.logEvent("User_Signed_Out", properties);
  }

  /**
   * Deletes the title entry stored under the current account id, but only while the title service
   * is connected; otherwise it does nothing.
   */
  private void syncUserToSession() {
    TitleSource titleSource = getData();
    if(titleSource != null) {
      titleSource.deleteTitle(AppPrefs.getAccountCustomerId());
    }
  }

  /**
   * Asks the account service for the current user's status and signs the user out when it reads
   * Deactivated. Errors are shown as a toast, and missing nested fields in the response are caught
   * and logged.
   */
  private void checkAccountStatus() {
      AccountApiClient.getInstance().fetchAccountStatus(AppPrefs.getAccountCustomerId(), new ResponseCallback() {
        @Override
        public void onSuccess(Object responseData) {
          onAccountStatus((UserAccountStatusAPIResponse) responseData);
        }

        @Override
        public void onError(String errorMsg) {
            Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
        }

        public void onAccountStatus(UserAccountStatusAPIResponse data) {
            try {
              if(data != null) {
                if (data.getData().getAccountStatus().equals("Deactivated")) {
                  signOut(AppPrefs.getAccountCustomerId());
                }
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
        }
      });

  }

  /**
   * Pushes the current account id and email to the title manager, and only when a network
   * connection is present.
   */
  private void refreshUserSession() {
    String userId = AppPrefs.getAccountCustomerId();
    String userEmail = AppPrefs.getAccountUsername();
    if (NetworkChecker.isConnected()) {
      String password = "anonymous";
      SkyscapeTitleManager.syncUser(
          getApplicationContext(), userId, userEmail, password);
    }
  }

  /**
   * Chooses the logo image key: for subscribers with a stored edition it is the product key name,
   * a dot and that edition; otherwise it uses the current title's sample value. For example, key
   * name K with edition E loads K.E. The header image changes only when a bitmap was found.
   */
  private void loadTitleLogo() {
    TitleSource titleSource = titleManager.getTitleSource();
    String userId = AppPrefs.getAccountCustomerId();
    String productKey = getResources().getString(R.string.product_key_name);
    if (titleSource != null) {
      Boolean subscriptionState = SubscriptionManager.getInstance(getApplicationContext()).isSubscribed();
      if(subscriptionState && AppPrefs.getPurchasedEdition() != null) {
        titleLogoBitmap = titleSource.loadImage(userId, productKey + "." + AppPrefs.getPurchasedEdition(), subscriptionState);
      } else if (currentTitle != null) {
        titleLogoBitmap = titleSource.loadImage(
            userId, productKey + "." + currentTitle.getSample(),
            subscriptionState);
      }
    }

    if (titleLogoBitmap != null) {
      titleLogo.setImageBitmap(titleLogoBitmap);
    }

  }

  /**
   * Finds the fragment on top by looking up the tag equal to the last back-stack entry's name;
   * with three entries it reads the entry at index 2. An empty stack gives null, as does an entry
   * with no matching tag.
   */
  private BaseFragment getCurrentFragment() {
    if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
      return null;
    }
    String tag = getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    return (BaseFragment)getSupportFragmentManager().findFragmentByTag(tag);
  }

  /**
   * Returns the text stored in the title source under userId, or null while the service is
   * disconnected. initViewModel reads it as cached receipt JSON when offline.
   */
  private String getStoredUserValue(String userId) {
    TitleSource titleSource = getData();
    if(titleSource != null) {
      return titleSource.getPageText(userId);
    }
    return null;
  }

  /**
   * Collects analytics user properties from the stored user record and preferences. name is set
   * only when both first and last names exist; every other value is put even when null, which
   * HashMap allows.
   */
  private Map buildUserProperties() {
    User user = UserRepository.getUser(getApplicationContext());
    Map<String,Object> userProps = new HashMap<>();
    AppActions.getDeviceId(getApplicationContext());
    String userId = AppPrefs.getAccountCustomerId();
    String accCreatedDate = user.getAccCreationDate();
    String email = AppPrefs.getAccountUsername();
    String firstName = user.getFirstName();
    String lastName = user.getLastName();
    String profession = user.getProfession();
    String specialty = user.getSpecialty();
    AppPrefs.getDeviceId();
    String name = null;
    if(firstName != null && lastName != null) {
      name = firstName + " " +lastName;
    }
    userProps.put("userId", userId);
    // userType is purchased for subscribers and free otherwise.
    userProps.put("userType", SubscriptionManager.getInstance(this).isSubscribed() ? "purchased" : "free");
    userProps.put("email", email);
    userProps.put("accCreated", accCreatedDate);
    userProps.put("profession", profession);
    userProps.put("specialty", specialty);
    userProps.put("first_name", firstName);
    userProps.put("last_name", lastName);
    userProps.put("name", name);

    return userProps;
  }

  /**
   * Sends a license request and waits for the response. On HTTP 200 with a success status, the
   * voucherDays value becomes the default voucher day count. Any failure is caught and logged, so
   * no preference changes.
   */
  private void sendLicenseRequest(String key, String licenseId, String clientId) {
      Response response;
      try {
        response = AccountApiClient.getInstance().redeemVoucher(key, licenseId, clientId);
        int responseCode = response.code();
        JSONObject responseObj = readResponseBody(response);
        if (responseCode == 200 && responseObj.getString("status").equals("success")) {
          AppPrefs.setDefaultVoucherDays(responseObj.getInt("voucherDays"));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
  }

  /**
   * Opens an app link through openLinkOrApp and a web link through openUrl; any other or missing
   * LINK_TYPE does nothing.
   */
  private void handleIntentLinks(Intent intent) {
    String linkType = intent.getStringExtra(IntentKeys.LINK_TYPE);
    if (IntentKeys.TYPE_APP_LINK.equals(linkType)) {
      String appUrl = intent.getStringExtra(IntentKeys.EXTRA_APP_LINK);
      openLinkOrApp(appUrl);
    } else if(IntentKeys.TYPE_WEB_LINK.equals(linkType)) {
      String url = intent.getStringExtra(IntentKeys.EXTRA_WEB_LINK);
      openUrl(url);
    }
  }

  private void checkAccountLinkAction() {
    processAccountLinkIntent(getIntent());
  }

  /**
   * Applies the result of a sign-in flow named by account_link_action. For link: subscribers first
   * move stored data from the anonymous folder to the account's folder, then billing state is
   * refreshed, a backup check starts in interactive builds, the drawer shows the signed-in state,
   * the session is synced, and a voucher entered before sign-in is sent. For unlink the user is
   * signed out. askForRedeemDialog reopens the group-name dialog at the end.
   */
  private void processAccountLinkIntent(Intent intent) {
    String accountLinkAction = intent.getStringExtra("account_link_action");
    boolean isVoucherRedeemAttempted = intent.getBooleanExtra("askForRedeemDialog",false);
    Log.i(TAG, "reedemVoucherDialog :: "+isVoucherRedeemAttempted);
    if (accountLinkAction != null) {
      PackageChecks.refreshInstalledApps(getApplicationContext());
      // updateUserSession renames from its first argument to its second, so anonymous followed by
      // the now-stored account id moves the folder onto the signed-in user.
      if(SubscriptionManager.getInstance(getApplicationContext()).isSubscribed() && accountLinkAction.equals("link")) {
        String oldUserId = AppPrefs.getAccountCustomerId();
        String anonymousId = "anonymous";
        updateUserSession(anonymousId, oldUserId);
        if(getResources().getString(R.string.useFirebase).equals("true")) {
          Map<String, String> properties = new HashMap<>();
          properties.put("userId", oldUserId);
          analytics.logEvent("Logged_IN_as" , properties);
        }
      }
      if (accountLinkAction.equals("link")) {
        refreshBillingState();
        if(interactiveForm) {
          startCheckBackup(AppPrefs.getAccountCustomerId());
        }
        showSignedInState();
        refreshUserSession();
        boolean isRedeemed = intent.getBooleanExtra("isVoucherRedeemAttempted", false);
        Log.i(TAG, "isVoucherRedeemAttempted :: "+isRedeemed);
        // A voucher typed before sign-in travels back in the result intent and is sent with the
        // device info only after linking succeeds.
        if(isRedeemed) {
          String voucherCode = intent.getStringExtra("voucherCode");
          sendDeviceInfo(voucherCode);
        }
        if(getResources().getString(R.string.useFirebase).equals("true")) {
          String userId = AppPrefs.getAccountCustomerId();
          Map<String, String> userProperties = new HashMap<>();
          userProperties.put("userId", userId);
          analytics.logEvent("Logged_IN_as", userProperties);
        }
      }

      // unlink uses the user_id carried in the intent, so signOut renames that user's folder
      // rather than reading the current preference.
      if (accountLinkAction.equals("unlink")) {
        signOut(intent.getStringExtra("user_id"));
        Toast.makeText(getApplicationContext(), String.format(getResources().getString(R.string.msg_act_unlink)), Toast.LENGTH_SHORT).show();
      }
      if(isVoucherRedeemAttempted) {
        showGroupNameDialog();
      }
    } else {
      Log.i(TAG, "accountLinkAction is null.");
    }
  }

  /**
   * Attaches the shared billing client lifecycle to this activity, creates the view model, and
   * observes purchases, receipts, success events, renew messages and receipt errors. When offline,
   * a cached receipt JSON from the title source is handed to the view model at once, so purchase
   * state can be settled without the network. It needs the title manager connected for that
   * lookup.
   */
  protected void initViewModel() {
    billingLifecycle = StandaloneApplication.getInstance().getBillingClientLifecycle();
    getLifecycle().addObserver(billingLifecycle);
    viewModel = new ViewModelProvider(HomeActivity.this).get(InAppViewModel.class);
    billingLifecycle.getPurchases().observe(HomeActivity.this, purchases -> {
      onPurchasesLoaded(purchases);
    });
    viewModel.getReceiptResponse().observe(HomeActivity.this, responseBody -> {
      onReceiptLoaded(responseBody);
    });
    if(!NetworkChecker.isConnected()) {
      String licensePref = getStoredUserValue(AppPrefs.getAccountCustomerId());
      if (licensePref != null) {
        ReceiptApiResponse responseBody = new Gson().fromJson(licensePref, ReceiptApiResponse.class);
        viewModel.handleReceiptResponse(responseBody, titleManager, billingLifecycle.getPurchases().getValue());
      }
    }
    viewModel.getPurchaseSuccessEvent().observe(HomeActivity.this, success -> {
      onPurchaseSuccess(success);
    });
    viewModel.getRenewMessage().observe(HomeActivity.this, message -> {
      showRenewMessageIfResumed(message);
    });
    viewModel.getReceiptErrorEvent().observe(HomeActivity.this, errorMessage -> {
      showErrorIfResumed(errorMessage);
    });
  }

  /**
   * Renames the stored title folder from the old to the new user id, passing the subscription
   * state; nothing happens while the title service is disconnected.
   */
  public void updateUserSession(String oldUserId, String newUserId) {
    TitleSource titleSource = getData();
    if(titleSource != null) {
      titleSource.renameUserFolder(oldUserId, newUserId, SubscriptionManager.getInstance(getApplicationContext()).isSubscribed());
    }
  }

  /**
   * Syncs AppPrefs with the receipt stored in the title source for the current user. With a
   * receipt, product id and edition come from index 0 and 1 of the section ids, and transaction id
   * and date from index 0 and 1 of the title names. Without one, and with no voucher or serial
   * purchase, the purchase flags are cleared and the user's title entry is deleted.
   */
  protected void refreshSubscriptionState() {
    TitleSource titleSource = getData();
    String userId = AppPrefs.getAccountCustomerId();
    if (titleSource != null && currentTitle != null) {
      Boolean receiptAvailable = titleSource.isLocked(userId);
      AppPrefs.setReceiptAvailable(receiptAvailable);
      if (receiptAvailable) {
        String[] receiptArray = titleSource.getSectionIds(userId);
        AppPrefs.setPurchasedProductId(receiptArray[0]);
        AppPrefs.setPurchasedEdition(receiptArray[1]);
        String[] transactionInfoArray = titleSource.listTitleNames(AppPrefs.getAccountCustomerId());
        AppPrefs.setPurchasedTransactionId(transactionInfoArray[0]);
        AppPrefs.setPurchasedTransactionDate(transactionInfoArray[1]);
      } else {
        if(!AppPrefs.isVoucherBasedPurchase() && !AppPrefs.isSerialNumberAvailable()) {
          clearPurchaseFlags();
          syncUserToSession();
        }
      }
    }
  }


  /**
   * Recomputes purchase state in a fixed order: load the current title and register it in the
   * background, reload voucher details from file, fetch group details for signed-in users, then,
   * unless a download is running, sync the receipt flags and report device info when there is no
   * receipt, and finally re-check license expiry from the cached file.
   */
  public void refreshBillingState() {
    loadTitleFromStore();
    loadPurchaseInformation();
    if(!AppPrefs.getAccountCustomerId().equals("anonymous")) {
      String userDirectory = AppPrefs.getAccountCustomerId();
      String productKey = getResources().getString(R.string.product_key_name);
      if(currentTitle != null) {
        Boolean subscriptionState = SubscriptionManager.getInstance(getApplicationContext()).isSubscribed();
        String purchasedProductId;
        // Subscribers report the stored purchased product id; other users report the current
        // edition's in-app product id.
        if (subscriptionState) {
          purchasedProductId = AppPrefs.getPurchasedProductId();
        }else{
          purchasedProductId = this.currentTitle.getCurrentEditionInAppProductID();
        }
        AccountApiClient.getInstance().fetchGroupDetails(
            userDirectory, productKey, purchasedProductId, responseData -> onUserDataReceived((String)responseData));
      }
    }
    // Receipt state is left alone during a download, and checkLicense still runs after it.
    if(!AppActions.isDownloadInProgress()) {
      refreshSubscriptionState();
      if (!AppPrefs.isReceiptAvailable() && !AppPrefs.getAccountCustomerId().equals("anonymous")) {
        sendDeviceInfo(null);
      }
    }
    checkLicense();
  }

  /**
   * Sets currentTitle from the title source using the product key name, or leaves it unchanged
   * while disconnected; the title may still be null after the lookup.
   */
  protected void loadTitleFromStore() {
    TitleSource titleSource = getData();
    if (titleSource != null) {
      currentTitle = titleSource.getTitle(getResources().getString(R.string.product_key_name));
      boolean networkPresent = NetworkChecker.isConnected();
      if (networkPresent && currentTitle != null) {
        String purchasedEdition = currentTitle.getCurrentEditionInAppProductID();
        String titleCode = getResources().getString(R.string.product_key_name);
        // registerProduct waits on the network, so it runs on a new thread instead of the main
        // thread.
        new Thread(() -> registerProduct(titleCode, purchasedEdition)).start();
      }
    }
  }

  /**
   * Builds a plain-text share with the app's store link placed in the app_link_description
   * template, shown through a chooser. The replacement-extras bundle gives one specific target
   * package only the bare link instead of the full text. If no app can take the share, a toast
   * explains that one must be installed.
   */
  public void shareApp() {
    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    intent.setType("text/plain");
    String shareBody = "";
    String sharer = getString(R.string.share_via);
    Intent shareIntent = Intent.createChooser(intent, sharer);
    String longName = getResources().getString(R.string.longName);
    String link = "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();

    shareBody = String.format(getResources().getString(R.string.app_link_description), longName, link);
    try {
      intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
      Bundle facebookBundle = new Bundle();
      facebookBundle.putString(android.content.Intent.EXTRA_TEXT, link);
      Bundle extras = new Bundle();
      extras.putBundle("com.facebook.katana", facebookBundle);
      shareIntent.putExtra("android.intent.extra.REPLACEMENT_EXTRAS", extras);
      // NEW_TASK is set on the chooser intent, which is the one started.
      shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      startActivity(shareIntent);
    } catch (android.content.ActivityNotFoundException ex) {
      Toast.makeText(HomeActivity.this, getResources().getString(R.string.install_app_to_share), Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Replaces the current screen with search results for name. The class's simple name is both the
   * tag and the back-stack entry name, which getCurrentFragment relies on.
   */
  @Override
  public void onTitleChanged(String name) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    SearchResultsFragment fragment = SearchResultsFragment.newInstance(name);
    transaction.replace(R.id.fragment_container, fragment, SearchResultsFragment.class.getSimpleName())
        .addToBackStack(SearchResultsFragment.class.getSimpleName());
    transaction.commit();
  }

  /**
   * Returns null while the title manager is disconnected; every caller checks for null before
   * using the result.
   */
  @Override public TitleSource getData() {
    if (titleManager.isConnected()) {
      return titleManager.getTitleSource();
    }
    return null;
  }

  public void showSignedOutState() {
    signInOutItem.setTitle("Sign In");
    userNameText.setText(getResources().getString(R.string.label_anonymous_user_settings));
  }

  /**
   * Closes the start and end drawers one at a time.
   */
  public void closeDrawers() {
    drawerLayout.closeDrawer(Gravity.START);
    drawerLayout.closeDrawer(Gravity.END);
  }

  public void showSignedInState() {
    signInOutItem.setTitle("Sign Out");
    userNameText.setText(AppPrefs.getAccountUsername());
  }

  /**
   * Takes everything after the first equals sign as a package name and launches that app when
   * installed, otherwise opens the URL in a browser. For example, a store URL ending in
   * id=pkg.name gives pkg.name; without an equals sign indexOf returns -1, so the whole URL is
   * tried as a package name. Exceptions are swallowed.
   */
  public void openLinkOrApp(String url) {
    if(url == null) return;
    try {
      String appPackageName = url.substring(url.indexOf("=") + 1);
      if(appPackageName != null && !appPackageName.isEmpty() && PackageChecks.isPackageInstalled(getApplicationContext(), appPackageName)) {
        Intent launchIntent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(appPackageName);
        startActivity(launchIntent);
      } else {
        openUrl(url);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Null or empty URLs are ignored. A missing handler or a bad URI throws from startActivity or
   * parse and is swallowed, so nothing opens.
   */
  public void openUrl(String url) {
    try {
      if(url != null && url.length() > 0) {
        Uri uri = Uri.parse(url);
        Intent goToUrl = new Intent(Intent.ACTION_VIEW,uri);
        startActivity(goToUrl);
      }
    } catch (Exception e) {
    }
  }

  /**
   * Request codes 1 and 7 are account linking and registration, 2 trims the back stack unless
   * sample topics were chosen, and 12 is account deletion. These run only when result data is
   * present.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      if (requestCode == 1 || requestCode == 7) {
        processAccountLinkIntent(data);
      } else if (requestCode == 2) {
        boolean isSampleTopicSelected =
            data.getBooleanExtra("view_sample_topics", false);
        if (!isSampleTopicSelected) {
          // Pops until one entry would remain. With 4 entries, x runs 4, 3 and 2, so three pops
          // are queued and the home entry stays.
          for (int x = getSupportFragmentManager().getBackStackEntryCount(); x > 1; x--) {
            getSupportFragmentManager().popBackStack();
          }
        }
      }
      else if (requestCode == 12) {
        // After the deletion page returns, the account status check signs the user out when the
        // account reads Deactivated.
        drawerLayout.closeDrawers();
        checkAccountStatus();
      }

    }
    // Every result, with or without data, is also passed to the current fragment; any exception
    // there, including from an empty back stack, is swallowed.
    try {
      BaseFragment fragment = getCurrentFragment();
      fragment.onActivityResult(requestCode, resultCode, data);
    } catch (Exception e) {
    }
  }

  /**
   * Back first closes an open drawer, starting side first, then dismisses a popup owned by the
   * current fragment, and only then falls back to the default back handling.
   */
  @Override public void onBackPressed() {
    if (drawerLayout.isDrawerOpen(Gravity.START)) {
      drawerLayout.closeDrawer(Gravity.START);
    } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
      drawerLayout.closeDrawer(Gravity.END);
    } else {
      BaseFragment current = getCurrentFragment();
      if(current instanceof HomeFragment) {
        HomeFragment homeFragment = (HomeFragment) current;
        if(homeFragment.isDrawerPopupShowing()) {
          homeFragment.dismissDrawerPopup();
        } else {
          // The home entry is popped before the default back handling runs.
          getSupportFragmentManager().popBackStack();
          super.onBackPressed();
        }
      } else if(current instanceof HierarchicalListFragment) {
        HierarchicalListFragment hierarchicalListFragment = (HierarchicalListFragment) current;
        if(hierarchicalListFragment.isPopupShowing()) {
          hierarchicalListFragment.dismissPopup();
        } else {
          super.onBackPressed();
        }
      } else if(current instanceof TopicFragment) {
        TopicFragment topicFragment = (TopicFragment) current;
        // A topic screen that reports isNotPopAfterSave handles back itself instead of leaving the
        // back stack to the system.
        if(topicFragment.isNotPopAfterSave()) {
          topicFragment.handleBack();
        } else {
          super.onBackPressed();
        }
      } else {
        super.onBackPressed();
      }
    }
  }

  /**
   * Each handled id returns after its work. Opening one arc collapses the other first and toggles
   * that button's selected flag. Ids not listed, including arc items with other ids, do nothing.
   */
  @Override
  public void onClick(View v) {
    int id = v.getId();
    // A tap on the side-menu backdrop collapses both arcs.
    if (id == R.id.side_menu_layout) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(leftFab.isSelected());
      collapseMenu(rightFab, rightMenuLayout, rightArcLayout);
      rightFab.setSelected(rightFab.isSelected());
      return;
    }
    if (id == R.id.user_setting_fab) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(!leftFab.isSelected());
      toggleMenu(v, rightMenuLayout, rightArcLayout);
      return;
    }
    if (id == R.id.galaxy_fab) {
      collapseMenu(rightFab, rightMenuLayout, rightArcLayout);
      rightFab.setSelected(!rightFab.isSelected());
      toggleMenu(v, leftMenuLayout, leftArcLayout);
      return;
    }
    // The profile item closes the right arc and both drawers before asking the current fragment to
    // start sign-in without the redeem flag.
    if (id == R.id.user_profile) {
      collapseMenu(rightFab, rightMenuLayout, rightArcLayout);
      rightFab.setSelected(!rightFab.isSelected());
      this.closeDrawers();
      BaseFragment f = getCurrentFragment();
      f.promptSignInOrRegister(false);
      return;
    }
    // The settings item closes the right arc, then openDrawer uses this view's id to open the end
    // drawer.
    if (id == R.id.settings_galaxy) {
      collapseMenu(rightFab, rightMenuLayout, rightArcLayout);
      rightFab.setSelected(!rightFab.isSelected());
      this.closeDrawers();
      openDrawer(v);
      return;
    }
    if (id == R.id.about_galaxy) {
      BaseFragment f = getCurrentFragment();
      f.openAbout();
      this.closeDrawers();
      return;
    }
    // Web catalogs open in the in-app web view through ServerSetting.url, with the two boolean
    // flags set opposite to those used for the FAQ item.
    if (id == R.id.usmle) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(!leftFab.isSelected());
      openWebView(ServerSetting.url("https://usmle.example/#androidapps"), false, true);
      return;
    }
    if (id == R.id.nclex) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(!leftFab.isSelected());
      openWebView(ServerSetting.url("https://nclex.example/#iosAndAndroidApps"), false, true);
      return;
    }
    if (id == R.id.skillshub) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(!leftFab.isSelected());
      launchSkillshub();
      return;
    }
    if (id == R.id.buzz) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(!leftFab.isSelected());
      launchBuzz();
      return;
    }
    if (id == R.id.sml_library) {
      collapseMenu(leftFab, leftMenuLayout, leftArcLayout);
      leftFab.setSelected(leftFab.isSelected());
      launchSmlLibrary();
      return;
    }
  }

  /**
   * Builds the screen, starts catalog and voucher splash updates, reads cached voucher details,
   * sets up the drawers and menus, creates the receivers that onResume registers, and connects to
   * the title manager. The drawer is locked closed, so swiping cannot open it and only openDrawer
   * does. A linked account has its status checked against the server first.
   */
  @Override protected void onCreate(Bundle savedInstance) {
    super.onCreate(savedInstance);
    binding = HomeBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    if(AppPrefs.isAccountLinked()) {
      checkAccountStatus();
    }

    splashPending = true;
    interactiveForm = getResources().getBoolean(R.bool.InteractiveForm);
    updateCatalogImagesAndLicenceAgreement();
    updateCatalog();
    updateVoucherSplash(
        userDir, productCode, campaignName);
    loadPurchaseInformation();
    drawerLayout = binding.drawerLayout;
    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    drawerLayout.setFocusableInTouchMode(false);
    setupNavigation();
    setupViews();
    PackageChecks.refreshInstalledApps(getApplicationContext());
    downloadReceiver = new DownloadEventListener();
    analyticsListener = new AnalyticsListener();
    timestampListener = new TimestampUpdater();
    purchaseListener = new PurchaseResponseHandler();
    // The title manager is created after setupNavigation and setupViews, so the drawer header
    // views exist before onConnected touches them.
    titleManager = new SkyscapeTitleManager(getApplicationContext());
    titleManager.setConnectionListener(
        new ConnectionListener() {
          @Override public void onDisconnected() {
            Log.i(TAG, "onDisconnected");
            BaseFragment f = getCurrentFragment();
            if(f != null) {
              f.onTitleServiceDisconnected();
            }
          }

          @Override public void onConnected() {
            Log.i(TAG, "onConnected");
            // connected is set before the billing refresh and logo load so that SearchIndexer and
            // download events can act from here on.
            connected = true;
            refreshBillingState();
            loadTitleLogo();

            // The billing view model is started only for users with a stored receipt.
            if(AppPrefs.isReceiptAvailable()) {
              initViewModel();
            }

            BaseFragment f = getCurrentFragment();
            if(f != null) {
              f.onTitleServiceConnected();
            }
            // After the welcome screen or an account-link launch, the permission flow waits 2000
            // ms before it starts; other launches request permissions at once.
            if(AppPrefs.isFromWelcome() || getIntent().getStringExtra("account_link_action") != null) {
              new Handler().postDelayed(() -> startPermissionFlow(), 2000);
            } else {
              requestStartupPermissions();
            }
          }

          // Skips the startup permission request for serial-number purchases, then applies any
          // account-link action carried in the launch intent.
          private void startPermissionFlow() {
            if(!AppPrefs.isSerialNumberAvailable()) {
              requestStartupPermissions();
            }
            checkAccountLinkAction();
          }
        });
    // Passing the saved state lets showHomeFragment skip adding a second home screen after
    // recreation.
    showHomeFragment(savedInstance);
    AppInitializer.initialize(getApplication());
    // Analytics starts only when the useFirebase resource string equals true, so analytics stays
    // null in other builds.
    if(getResources().getString(R.string.useFirebase).equals("true")) {
      analytics = AnalyticsTracker.getInstance();
      Map<String, String> properties = new HashMap<>();
      properties.put("date",String.valueOf(Calendar.getInstance().getTime()));
      analytics.logEvent("Launched_Application", properties);
      AnalyticsTracker.trackScreen("Launched_Application");
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // The title manager connection opened in onCreate is closed here.
    titleManager.disconnect();
  }

  @Override protected void onNewIntent(Intent i) {
    super.onNewIntent(i);
    // Deep links from a new intent are handled only when the useFirebase resource string equals
    // true.
    if(getResources().getString(R.string.useFirebase).equals("true")) {
      handleDeepLink(i);
    }
  }

  /**
   * Releases every receiver that onResume registered and clears resumed, so dialogs and receipt
   * checks stop until the next resume.
   */
  @Override protected void onPause() {
    super.onPause();
    if (receiverRegistered) {
      unregisterReceiver(downloadReceiver);
      receiverRegistered = false;
    }
    analyticsListener.unregister(getApplicationContext());
    timestampListener.unregister(getApplicationContext());
    purchaseListener.unregister(getApplicationContext());
    resumed = false;
    if(getResources().getString(R.string.useFirebase).equals("true")) {
      AnalyticsTracker.pauseSession();
    }
  }

  /**
   * Returning from a purchase refreshes billing state and requests permissions once, then clears
   * the flag. The download receiver listens for the system download-complete action and the app's
   * own download, pause, resume, cancel, progress and extraction actions.
   */
  @Override protected void onResume() {
    super.onResume();
    if(AppPrefs.isFromPurchase()) {
      refreshBillingState();
      requestStartupPermissions();
      AppPrefs.setFromPurchase(false);
    }
    IntentFilter downloadFilter = new IntentFilter();
    downloadFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    downloadFilter.addAction("com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD");
    downloadFilter.addAction("com.telbeza.lonestar.action.PAUSED");
    downloadFilter.addAction("com.telbeza.lonestar.action.RESUMED");
    downloadFilter.addAction("com.telbeza.lonestar.action.CANCELLED");
    downloadFilter.addAction("com.telbeza.lonestar.action.DOWNLOAD_PROGRESS");
    downloadFilter.addAction("com.telbeza.lonestar.action.ZIP_PROGRESS");
    if(!receiverRegistered) {
      // Newer Android versions take an explicit exported flag when the receiver is registered.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        registerReceiver(downloadReceiver, downloadFilter, Context.RECEIVER_EXPORTED);
      } else {
        registerReceiver(downloadReceiver, downloadFilter);
      }
      receiverRegistered = true;
    }
    analyticsListener.register(getApplicationContext());
    timestampListener.register(getApplicationContext());
    purchaseListener.register(getApplicationContext());
    DownloadEntity downloadEntity = AppPrefs.getCurrentDownloadEntity();
    // A stored download with status value 5 whose indices are missing is handed to SearchIndexer
    // with announcing on, so the home screen is updated as if completion had just been received.
    if(downloadEntity != null && downloadEntity.getDownloadStatus() == 5 && !AppPrefs.isIndicesAvailable()){
      searchIndexer.startIndexing(true);
    }
    showRatingDialogIfNeeded();
    // Set last, so observers that fire during this method still see resumed as false.
    resumed = true;
    if(getResources().getString(R.string.useFirebase).equals("true")) {
      AnalyticsTracker.resumeSession();
    }
  }

  /**
   * The galaxy id opens the start drawer; settings and forward navigation open the end drawer.
   * Either way the header name and the delete-account item are refreshed from the current link
   * state.
   */
  @Override
  public void openDrawer(View view) {
    int id = view.getId();
    if (id == R.id.galaxy) {
      drawerLayout.openDrawer(Gravity.START);
    } else if (id == R.id.settings_galaxy || id == R.id.navigation_forward) {
      drawerLayout.openDrawer(Gravity.END);
    }

    if (AppPrefs.isAccountLinked()) {
      userNameText.setText(AppPrefs.getAccountUsername());
      deleteAccountItem.setVisible(true);
    } else {
      userNameText.setText(getResources()
          .getString(R.string.label_anonymous_user_settings));
      deleteAccountItem.setVisible(false);
    }
  }

  // Puts the extracted edition's indices on the home screen when the extraction ended while the
  // download receiver was off (the app in the background), as onDownloadComplete does when it listens.
  private class SearchIndexer {
    /**
     * Acts only after the title service has connected and while home is on top. With announce set,
     * the home fragment gets the full download-complete handling; otherwise it only reloads its
     * indices.
     */
    void startIndexing(boolean announce) {
      BaseFragment f = getCurrentFragment();
      if (connected && f instanceof HomeFragment) {
        if (announce) {
          f.onDownloadComplete();
        } else {
          ((HomeFragment) f).loadIndices();
        }
      }
    }
  }

  /**
   * Forwards download broadcasts to the home fragment; when another screen is on top, the event is
   * dropped.
   */
  class DownloadEventListener extends DownloadReceiver {

    @Override public void onDownloadPaused() {
      if(getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
        getCurrentFragment().onDownloadPaused();
      }
    }

    @Override public void onZipProgress() {
      if(getCurrentFragment() instanceof HomeFragment) getCurrentFragment().onExtractionProgress();
    }

    @Override public void onDownloadCancelled() {
      if(getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
        getCurrentFragment().onDownloadFailed();

      }
    }

    @Override public void onDownloadResumed() {
      if(getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
        getCurrentFragment().onDownloadResumed();
      }
    }

    /**
     * Once the title service is connected, refreshes the logo, and on the home screen also syncs
     * the receipt flags, reloads the cover image and announces completion. The receiver then
     * unregisters itself, and onResume registers it again next time.
     */
    @Override public void onDownloadComplete() {
      if(connected) {
        loadTitleLogo();
        if (getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
          refreshSubscriptionState();
          getCurrentFragment().loadCoverImage();
          getCurrentFragment().onDownloadComplete();
          if (receiverRegistered) {
            unregisterReceiver(downloadReceiver);
            receiverRegistered = false;
          }
        }
      }
    }

    @Override public void onDownloadFailed() {
      if(getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
        getCurrentFragment().onDownloadFailed();
      }
    }

    @Override public void onDownloadProgress(int progress) {
      if(getCurrentFragment() != null && getCurrentFragment() instanceof HomeFragment) {
        getCurrentFragment().onDownloadProgress(progress);
      }
    }

    /**
     * After a manifest download, reloads the current title and stores it on the saved download
     * entity so later reads see the new title. The store rate dialog is shown once per activity
     * when StoreHelper asks for it.
     */
    @Override
    public void onManifestDownloaded(boolean status) {
      loadTitleFromStore();
      DownloadEntity downloadEntity = AppPrefs.getCurrentDownloadEntity();
      if(downloadEntity != null) {
        downloadEntity.setTitle(currentTitle);
        AppPrefs.setCurrentDownloadEntity(downloadEntity);
      }

      boolean shouldShowRateDialog = StoreHelper.shouldShowRateDialog(HomeActivity.this);
      if(shouldShowRateDialog && !rateDialogShown) {
        rateDialogShown = true;
        StoreHelper.showRateDialog(HomeActivity.this);
      }
    }
  }

  private class AnalyticsListener extends UserUpdateReceiver {

    /**
     * Pushes fresh user properties to analytics, only when the useFirebase resource string equals
     * true.
     */
    @Override
    public void onUserUpdated(){
      if(getResources().getString(R.string.useFirebase).equals("true")) {
        Map<String, String> properties = buildUserProperties();
        analytics.setUserProperties(properties);
      }
    }

  }

  private class TimestampUpdater extends CatalogFetchReceiver {

    @Override
    public void onCatalogFetched() {
      // Update last timestamp of the catalog fetch to the app preference
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
      // The stamp is fixed to the America/Chicago zone, not the device zone, so it is the same
      // wherever the device is.
      dateFormat.setTimeZone(TimeZone.getTimeZone("America/Chicago"));
      Date catalogFetchedTime = new Date();
      // The pattern gives 14 digits, year through seconds, with no separators.
      String formattedDate = dateFormat.format(catalogFetchedTime);
      AppPrefs.setCatalogUpdateDateTime(formattedDate);
    }
  }

  private class PurchaseResponseHandler extends PurchaseInfoReceiver {


    /**
     * Handles a license response broadcast. A success code is first checked for expiry, and
     * expired licenses stop there. Otherwise a voucher response is recorded when no voucher
     * purchase is stored yet, and a serial response is recorded as a serial purchase. Failure
     * codes other than the silent ones show the server's message.
     */
    @Override
    public void onPurchaseInfoReceived(String responseData) {
      JSONObject responseObj;
      try {
        responseObj = new JSONObject(responseData);
        int errorCode = responseObj.getInt("ErrorCode");
        if(errorCode == VoucherResultCode.SUCCESS.value) {
          if(handleLicenseResponse(responseObj)) {
            return;
          }
          String activationMode = responseObj.getString("RequestType");
          boolean isVoucherBasedPurchase = AppPrefs.isVoucherBasedPurchase();
          boolean isSnAvailable = AppPrefs.isSerialNumberAvailable();
          if(activationMode.equals(ActivationMode.VOUCHER_BASED.value) && !isVoucherBasedPurchase) {
            JSONObject dataObj = responseObj.getJSONObject("Data");
            String purchaseId = dataObj.getString("AppProductId");
            String code = dataObj.getString("VoucherCode");
            // The edition is the part after the last dot of the product id; for example, an id
            // ending in .full gives full, and an id without a dot gives the whole id.
            String edition = purchaseId.substring(purchaseId.lastIndexOf(".") + 1);
            AppPrefs.setVoucherBasedPurchase(true);
            AppPrefs.setPurchasedProductId(purchaseId);
            AppPrefs.setPurchasedEdition(edition);
            // Re-reading the cached file picks up the voucher fields before the splash update
            // below uses them.
            loadPurchaseInformation();
            Toast.makeText(getApplicationContext(), "Voucher " + code + " redeemed", Toast.LENGTH_SHORT).show();

            if(voucherDialog != null && voucherDialog.isShowing()) {
                voucherDialog.dismiss();
            }
            requestStartupPermissions();
            updateVoucherSplash(
                    userDir, productCode, campaignName);
          } else if (activationMode.equals(ActivationMode.SERIAL_NUMBER_BASED.value) ||
              activationMode.equals(ActivationMode.SERIALNUMBER_VOUCHER_BASED.value) && !isSnAvailable) {
            JSONArray dataArray = responseObj.getJSONArray("Data");
            JSONObject dataObject = dataArray.getJSONObject(0);
            String purchaseId = dataObject.getString("InAppPurchaseId");
            String edition = purchaseId.substring(purchaseId.lastIndexOf(".") + 1);
            AppPrefs.setSerialNumberAvailable(true);
            AppPrefs.setPurchasedProductId(purchaseId);
            AppPrefs.setPurchasedEdition(edition);
            requestStartupPermissions();
          }
        } else {
          // PRODUCT_NOT_ASSIGNED and UNHANDLED_EXCEPTION end silently; any other failure shows the
          // response's Message when it is not empty.
          if((errorCode == VoucherResultCode.SUCCESS.value) || (errorCode == VoucherResultCode.PRODUCT_NOT_ASSIGNED.value) || (errorCode == VoucherResultCode.UNHANDLED_EXCEPTION.value)) {
            return;
          }
          String msg = responseObj.getString("Message");
          if (!msg.equals("")) {

            String appName = getResources().getString(R.string.shortName);
            String ok = getResources().getString(R.string.label_ok);
            DialogHelper.createOneButtonDialog(HomeActivity.this, appName, msg, ok, null).show();
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

}
