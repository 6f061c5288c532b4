/*
 * Abstract base activity that the app's screens extend. It prompts for startup permissions,
 * resumes or starts a title download, shows voucher splash screens, offers a backup restore and
 * forwards data to TitleServiceClient. Lifecycle callbacks drive it. onStart counts started
 * activities. onResume registers the backup and restore receivers (when the InteractiveForm
 * resource is true) and may show one splash per foreground session. onPause unregisters those
 * receivers, and onStop resets the count once the app leaves the foreground. The storage
 * permission flow ends in checkPendingDownload, which reads the saved DownloadEntity from AppPrefs
 * and then extracts, polls progress or starts a download through the TitleDownloadManager, asking
 * first on a metered network. Static fields hold the current title, catalog and voucher details
 * shared by every subclass.
 */
package com.telbeza.lonestar.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.lists.AppActions;
import app.lists.AppContext;
import app.lists.AppPrefs;
import app.lists.DialogHelper;
import app.lists.NetworkChecker;

import dialogs.SplashDialogFragment;

import titleservice.TitleServiceClient;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.InAppProduct;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.service.CheckBackupService;
import com.telbeza.lonestar.service.RestoreService;

import download.TitleDownloadManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;

import receivers.BackupCheckReceiver;
import receivers.RestoreResultReceiver;

import storage.FileUtils;
import storage.StorageUtils;

/**
 * Subclasses that override onCreate, onResume or onPause must call super, since the receivers are
 * built in onCreate and registered and unregistered in pairs by the other two.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code for the storage prompt; onRequestPermissionsResult acts only on results
     * carrying this code.
     */
    final int storageRequestCode = 1;
    /**
     * Used for the notification prompt; results with this code only reach super in
     * onRequestPermissionsResult.
     */
    final int notificationRequestCode = 2;
    /**
     * Created per activity instance in the constructor; checkPendingDownload drives extraction,
     * progress polling and update checks through it.
     */
    public TitleDownloadManager downloadController;
    /**
     * Static, so one title is shared by every subclass instance; checkPendingDownload,
     * collectProductIds and sendDeviceInfo all read it.
     */
    public static Title currentTitle;
    public static Catalog currentCatalog;
    /**
     * Incremented in onStart and once more after a splash in onResume, and reset to 0 in onStop
     * when no foreground process remains; a value of 1 in onResume marks the first visible
     * activity of a session.
     */
    protected static int activityCount;
    /**
     * When true at an eligible resume, key sp1 is chosen; onResume clears it on every call, and
     * earlier when no splash.json exists.
     */
    protected static boolean splashPending;
    /**
     * Mirrors the InteractiveForm boolean resource, re-read in onCreate, onPause and onResume; the
     * two receivers exist only when it is true.
     */
    boolean isInteractiveForm;
    private BackupCheckReceiver backupReceiver;
    private RestoreResultReceiver restoreReceiver;

    /**
     * Compared with ActivationMode.VOUCHER_BASED.value in onResume; the splash logic runs only in
     * that mode.
     */
    protected static String activationMode;
    protected static String productCode;
    protected static String purchaseUrl;
    protected static String campaignName;
    /**
     * These voucher strings count as absent when null, empty or the literal text "null" (see
     * hasCouponDetails and hasComplimentsName).
     */
    protected static String couponCode;
    protected static String discountPercent;
    protected static String complimentsName;
    /**
     * Folder name under StorageUtils.getRootDir where splash.json and its images are looked up.
     */
    protected static String userDir;

    /**
     * Holds the backup dialog so its No button can cancel it.
     */
    private Dialog currentDialog;
    /**
     * Shared by every permission prompt; each prompt resets the buttons and view before showing.
     */
    private AlertDialog.Builder permissionDialogBuilder;
    /**
     * Last dialog shown from the builder; a new prompt appears only when this is null or no longer
     * showing.
     */
    private Dialog permissionDialog;

    public BaseActivity() {
        downloadController = new TitleDownloadManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionDialogBuilder = new AlertDialog.Builder(this);

        isInteractiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        // Receivers are only built here, while onResume and onPause use them whenever the flag is
        // true, so the resource must give the same value on every read.
        if (isInteractiveForm) {
            backupReceiver = new BackupCheckReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    Bundle bundle = intent.getExtras();

                    // getExtras is used without a null check, so the broadcast must carry extras;
                    // a missing flag reads as false and no dialog appears.
                    boolean isBackupAvailable = bundle.getBoolean("is_backup_available");
                    // Customer id is read when the broadcast arrives and captured for the Yes
                    // button's restore call.
                    String user_id = AppPrefs.getAccountCustomerId();

                    if (isBackupAvailable) {
                        String title = getResources().getString(R.string.shortName);
                        String message = getResources().getString(R.string.backup_available_msg);
                        String positiveButton = getResources().getString(R.string.label_yes);
                        String negativeButton = getResources().getString(R.string.label_no);
                        final String restore_wait_message = getResources().getString(R.string.restore_wait_msg);
                        // Each label is paired with its listener, No first and then Yes. Yes
                        // dismisses the dialog, shows the wait toast and calls startRestore, which
                        // shows its own toast and starts RestoreService.
                        currentDialog = DialogHelper.createTwoButtonDialog(BaseActivity.this, title,
                                message, negativeButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        currentDialog.cancel();
                                    }
                                }, positiveButton, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Toast.makeText(BaseActivity.this, restore_wait_message, Toast.LENGTH_SHORT).show();
                                        startRestore(user_id);
                                    }
                                });
                        currentDialog.show();
                    }
                }
            };

            restoreReceiver = new RestoreResultReceiver() {
                @Override
                protected void onRestoreResult(Intent intent) {
                    Bundle bundle = intent.getExtras();
                    // requireNonNull throws NullPointerException if the result broadcast has no
                    // extras; a missing flag reads as false and shows the failure message.
                    boolean isRestoreSuccess = Objects.requireNonNull(bundle).getBoolean("is_restore_success");
                    String message = isRestoreSuccess ?
                            getResources().getString(R.string.restore_success_msg) : getResources().getString(R.string.restore_fail_msg);

                    Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            };
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-read so the unregister calls match the receivers built in onCreate.
        isInteractiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        if (isInteractiveForm) {
            backupReceiver.unregister(getApplicationContext());
            restoreReceiver.unregister(getApplicationContext());
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only storage results are handled; a grant goes straight to checkPendingDownload.
        if (requestCode == storageRequestCode) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkPendingDownload();
            } else {
                // Runtime rationale checks exist only from API 23; below that a denial gets no
                // follow-up dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    View promptView = getLayoutInflater().inflate(R.layout.dialog_permission, null);

                    if (permissions != null) {
                        // After a denial, false means the system will not show the request again,
                        // so the positive button opens this app's settings screen instead of
                        // asking again.
                        if (!shouldShowRequestPermissionRationale(permissions[0])) {
                            permissionDialogBuilder.setPositiveButton("SETTINGS", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    final Intent i = new Intent();
                                    i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    i.setData(Uri.fromParts("package", getPackageName(), null));
                                    startActivity(i);
                                }
                            });
                        } else {
                            permissionDialogBuilder.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(final DialogInterface dialog, final int which) {
                                    // Re-requests with the same code, so the outcome comes back
                                    // into this method.
                                    ActivityCompat.requestPermissions(BaseActivity.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            storageRequestCode);
                                }
                            });
                        }

                        permissionDialogBuilder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                        permissionDialogBuilder.setView(promptView);
                        // Keeps a second copy off screen if another result arrives while a prompt
                        // is still showing.
                        if (permissionDialog == null || !permissionDialog.isShowing()) {
                            permissionDialog = permissionDialogBuilder.show();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets other code reach the activity now in front through AppContext.
        AppContext.currentActivity = this;
        this.isInteractiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        if (isInteractiveForm) {
            backupReceiver.register(getApplicationContext());
            restoreReceiver.register(getApplicationContext());
        }
        // Without splash.json the pending flag is dropped, so sp1 cannot be chosen.
        if (!hasSplashFile()) {
            splashPending = false;
        }
        // A TopicFragment already attached under its class name suppresses the splash.
        TopicFragment fragment = (TopicFragment) getSupportFragmentManager().findFragmentByTag(TopicFragment.class.getSimpleName());
        // Example: first launch, no receipt, voucher mode. onStart has made activityCount 1, so a
        // splash is shown and the count becomes 2, and later resumes in the same session show
        // none.
        if (activityCount == 1 && !AppPrefs.isReceiptAvailable()
                && activationMode != null && activationMode.equals(ActivationMode.VOUCHER_BASED.value) && fragment == null) {

            String key;

            // sp1 takes precedence; otherwise sp2 for voucher-based purchases and sp3 for the
            // rest. Each key names an entry in splash.json and selects the fallback HTML.
            if (splashPending) {
                key = "sp1";
            } else if (AppPrefs.isVoucherBasedPurchase()) {
                key = "sp2";
            } else {
                key = "sp3";
            }
            showSplashIfAvailable(key);
            activityCount++;
        }
        splashPending = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Counted before onResume runs, so the first activity of a session sees 1 there.
        activityCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The count resets only when no process of this package is in the foreground, so moving
        // between the app's own activities keeps it and a return from the background shows the
        // splash again.
        boolean isInForeground = isAppInForeground(getApplicationContext());
        if (!isInForeground) {
            activityCount = 0;
        }
    }

    private void checkPendingDownload() {
        // The saved entity decides the next step; null means no download has been recorded yet.
        DownloadEntity downloadEntity = AppPrefs.getCurrentDownloadEntity();
        Log.i("BaseActivity", "checkOldDownload :: setDownloadEntity(downloadEntity) :: " + downloadEntity);
        if (downloadEntity != null) {
            Log.i("BaseActivity", "Download entity is not null ");
            // Unless the controller reports status 2, the entity's status is overwritten from a
            // zip check: a verified zip gives 1 and anything else gives 2.
            if (downloadController.getDownloadStatus() != 2) {
                if (downloadController.verifyZipDownload()) {
                    downloadEntity.setDownloadStatus(1); //If zip is verified then update status to DOWNLOADED
                } else {
                    downloadEntity.setDownloadStatus(2);
                }
            }
            // Example: a verified zip gives 1 and extraction starts. A failed check gives 2, which
            // falls into default and starts a fresh download when connected.
            switch (downloadEntity.getDownloadStatus()) {
                case 1:
                case 3:
                    Log.i("BaseActivity", "switch case:: DOWNLOADED & EXTRACTING");
                    downloadController.startExtraction();
                    break;
                // No break here, so statuses 2 and 5 take the default path.
                case 2:
                case 5:
                    Log.i("BaseActivity", "switch case:: EXTRACT_COMPLETED & INTERRUPTED");
                default:
                    // Offline, nothing is started or saved on this path.
                    if(!NetworkChecker.isConnected()){
                        break;
                    }

                    // Battery saver state is sampled now; the Ok button later uses this same
                    // value.
                    PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                    boolean isPowerSaving =  powerManager.isPowerSaveMode();
                    if(!NetworkChecker.isWifiConnected() && !AppActions.isNetworkUnmetered(this)) { // Metered connection: ask before downloading
                        Log.i("BaseActivity", "switch case:: default :: Mobile Data Usage");
                        Dialog networkDialog = DialogHelper.createTwoButtonDialog(this, "Network Usage",
                                "This device is currently connected to a metered network which may charge you for any data transferred\n\n" +
                                        "Do you wish to Proceed?",
                                "Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }, "Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Saves a new entity for currentTitle with status 4 before
                                        // runUpdateCheck; the toast shows only if that check
                                        // returns true and battery saver was on.
                                        AppPrefs.setCurrentDownloadEntity(new DownloadEntity(0L, currentTitle, 4));
                                        if(downloadController.runUpdateCheck() && isPowerSaving){
                                            Toast.makeText(BaseActivity.this,
                                                    "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    }
                                });
                        networkDialog.show();
                    } else{
                        Log.i("BaseActivity", "switch case:: default :: Wifi Data Usage");
                        AppPrefs.setCurrentDownloadEntity(new DownloadEntity(0L, currentTitle, 4));
                        // A false result ends the case without the battery saver toast.
                        if(!downloadController.runUpdateCheck()){
                            break;
                        }
                        if(isPowerSaving){
                            Toast.makeText(BaseActivity.this,
                                    "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                // Resumes progress polling instead of starting another download.
                case 4:
                    Log.i("BaseActivity", "switch case:: DOWNLOAD_INPROGRESS");
                    downloadController.startProgressPolling();
                    break;
            }
        } else {
            Log.i("BaseActivity", "Download entity is null");
            // Saved before the connection check, so it is stored even when offline.
            AppPrefs.setCurrentDownloadEntity(new DownloadEntity(0L, currentTitle, 4));
            if (!NetworkChecker.isConnected()) {
                return;
            } else {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                boolean isPowerSaving =  powerManager.isPowerSaveMode();
                if(!NetworkChecker.isWifiConnected() && !AppActions.isNetworkUnmetered(this)) {
                    Dialog networkDialog = DialogHelper.createTwoButtonDialog(this, "Network Usage",
                            "This device is currently connected to a metered network which may charge you for any data transferred\n\n" +
                                    "Do you wish to Proceed?",
                            "Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }, "Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Log.i("BaseActivity", "Download entity is null :: mobile data usage download title");
                                    // Unlike the non-null branch, this Ok path does not save the
                                    // entity again; it was saved above.
                                    if(downloadController.runUpdateCheck() && isPowerSaving){
                                        Toast.makeText(BaseActivity.this,
                                                "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.",
                                                Toast.LENGTH_LONG).show();
                                    }
                                }
                            });
                    networkDialog.show();
                } else {
                    Log.i("BaseActivity", "Download entity is not null :: wifi data usage download title");
                    if(downloadController.runUpdateCheck() && isPowerSaving){
                        Toast.makeText(BaseActivity.this,
                                "We noticed you're on battery saver mode, please stay on the app while we quickly download your content.",
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Deny on the notification prompt clears the preference, so requestNotificationPermission
     * stops asking on later calls.
     */
    private static void disableNotificationPrompt(final DialogInterface dialog, final int which) {
        AppPrefs.setPermissionForNotificationAlert(false);
        dialog.dismiss();
    }

    private void requestNotificationPermission() {
        // Prompts only on API 33+, when the permission is missing, the activity is not finishing
        // and the preference still allows it.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if(!isFinishing() && AppPrefs.getPermissionForNotificationAlert()){
                showPermissionDialog(getResources().getString(R.string.notification_permission),
                        new String[]{Manifest.permission.POST_NOTIFICATIONS},
                        notificationRequestCode,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                disableNotificationPrompt(dialog,which);
                            }
                        });
            }
        }
    }

    /**
     * Only two cases draw anything: sp2 with a compliments name (auto-hide 3) and sp3 with coupon
     * details (auto-hide 0). sp1 and missing data return without a dialog.
     */
    private void showFallbackSplash(String splashKey) {
        String splashHtml = "";
        int webviewAutoHideDuration = 0;

        if (splashKey.equals("sp2") && hasComplimentsName()) {
            splashHtml = buildComplimentsHtml(complimentsName);
            webviewAutoHideDuration = 3;
        } else if (splashKey.equals("sp3") && hasCouponDetails()) {
            splashHtml = buildTrialEndedHtml();
        } else {
            return;
        }
        showSplashDialog(splashHtml, webviewAutoHideDuration);
    }

    private void startVoucherSplash(Long splashDuration, String imagePath) {
        // The duration arrives in milliseconds and the image as a full file path.
        Intent intent = new Intent(BaseActivity.this, VoucherSplashActivity.class);
        intent.putExtra("splash_image", imagePath);
        intent.putExtra("splash_duration", splashDuration);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Builds the sp3 splash: a centred message quoting couponCode and discountPercent, plus a
     * PURCHASE NOW button linking to purchaseUrl; showFallbackSplash checks hasCouponDetails
     * first.
     */
    private String buildTrialEndedHtml() {
        return "<!doctype html>" +
                "<html>" +
                "<head>" +
                " <style>" +
                " body {" +
                " font-family:Arial !important;" +
                " font-size:@# !important;" +
                "background-color:#F9FBFE" +
                " }" +
                "</style>" +
                " <meta http-equiv=" + "\"Content-Type\"" + " content=" + "\"text/html; charset=utf-8\"" + " " +
                "</head>" +
                " <body>" +
                " <div style=" + "\"text-align:center;color:#6d757c; position: fixed;top: 50%; left: 50%; transform: translate(-50%, -50%);\"" + ">" +
                " <p style=" + "\"font-size:20px;\"" + ">" +
                "Your free trail has ended. Please use coupon code" +
                " \"" + couponCode + "\" " +
                "and save" +
                " \"" + discountPercent + "\" " +
                "%" +
                " </p>" +
                "<a style=" + "\"text-decoration: none;font-weight:bold;color:white;\"" + "href=" + "\"" + purchaseUrl + "\"" + ">" +
                " <div style=" + "\"background-color: #d41944; padding: 10px;text-align: center; display: block; margin:auto; border-radius: 5px; width: 150px; height: 18px;\"" + ">" +
                "PURCHASE NOW" +
                "</div>" +
                "</a>" +
                " </div>" +
                "</body>" +
                "</html>";
    }

    /**
     * Builds the sp2 splash with displayName placed inside the heading.
     */
    private String buildComplimentsHtml(String displayName) {
        return "<!doctype html>" +
                "<html>" +
                "<head>" +
                "<style>" +
                " body {" +
                " font-family:Helvetica !important;" +
                " font-size:0.7em !important;" +
                "background-color:#F9FBFE" +
                " }" +
                "</style>" +
                "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" " +
                "</head>" +
                " <body>" +
                "<div style=\"text-align:center;color:#577684; position: fixed;top: 50%; left: 50%; transform: translate(-50%, -50%);\">" +
                "<h1>Compliments of<br><br>" + displayName + "</h1>" +
                "</div>" +
                "</body>" +
                "</html>";
    }

    /**
     * Keeps only the first in-app product of each edition, and only when its id is non-null; with
     * no current title or editions the list is empty.
     */
    private ArrayList collectProductIds() {
        ArrayList<String> productIds = new ArrayList<String>();
        if (currentTitle != null && currentTitle.getEditions() != null) {
            for (Edition edition : currentTitle.getEditions()) {
                ArrayList<InAppProduct> products = edition.getInAppProducts();
                if (products != null) {
                    InAppProduct product = products.get(0);
                    if (product.getProductId() != null)
                        productIds.add(product.getProductId());
                }
            }
        }
        return productIds;
    }

    /**
     * Any fragment already tagged splashDialog is removed in the same transaction, so only the new
     * one is shown; the transaction is added to the back stack before show commits it.
     */
    private void showSplashDialog(String splashData, int autoHideDuration) {
        Bundle data = new Bundle();
        data.putString("SplashData", splashData);
        data.putInt("web_view_auto_hide_duration", autoHideDuration);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        Fragment previous = getSupportFragmentManager().findFragmentByTag("splashDialog");
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.addToBackStack(null);

        SplashDialogFragment splashDialog = new SplashDialogFragment();
        splashDialog.setArguments(data);
        splashDialog.show(transaction, "splashDialog");
    }

    /**
     * Only a process named exactly as the package and marked IMPORTANCE_FOREGROUND counts; a null
     * process list returns false.
     */
    private boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
        if (runningProcesses == null) {
            return false;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both values must be present; each one fails on null, empty or the text "null".
     */
    private boolean hasCouponDetails() {
        if (couponCode != null && !couponCode.equals("null") && !couponCode.equals("") &&
                discountPercent != null && !discountPercent.equals("null") && !discountPercent.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    private boolean hasComplimentsName() {
        if (complimentsName != null && !complimentsName.equals("null") && !complimentsName.equals("")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reads splash.json under userDir, takes the entry for the key and converts its duration from
     * seconds to milliseconds (5 gives 5000). When the named image exists, VoucherSplashActivity
     * shows it whatever the do-not-show preference says; otherwise the HTML fallback runs only
     * when that preference is off.
     */
    private void showSplashIfAvailable(String currentKey) {
        boolean isDontShowSplashEnabled = AppPrefs.isDoNotShowCustomVoucherSplash();

        String path = StorageUtils.getRootDir(getApplicationContext()) + File.separator + userDir + File.separator + "splash.json";
        File splashFile = new File(path);
        String customSplashJSON;
        try {
            if (splashFile.exists()) {
                customSplashJSON = FileUtils.readFile(getApplicationContext(), path);
                JSONObject jsonObject = new JSONObject(customSplashJSON);
                // getJSONObject throws when the key is missing; the catch below then prints the
                // trace and no splash is shown.
                JSONObject splashObject = jsonObject.getJSONObject(currentKey);
                Long splashDuration = splashObject.getLong("duration") * 1000;
                String splashFileName = splashObject.getString("splash_1X");
                String splashPath = (StorageUtils.getRootDir(getApplicationContext()) + File.separator + userDir
                        + File.separator + splashFileName);
                if (new File(splashPath).exists()) {
                    startVoucherSplash(splashDuration, splashPath);
                } else {
                    if (!isDontShowSplashEnabled) {
                        showFallbackSplash(currentKey);
                    }
                }
            } else {
                if (!isDontShowSplashEnabled) {
                    showFallbackSplash(currentKey);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the shared builder's buttons and view on each call. Accept requests the permissions
     * with permissionType as the request code; Deny runs the given listener, or just dismisses
     * when it is null.
     */
    private void showPermissionDialog(String message, final String[] permissions, final int permissionType, DialogInterface.OnClickListener deniedClickListener) {
        View promptView = getLayoutInflater().inflate(R.layout.dialog_permission, null);
        TextView dialogMessage = promptView.findViewById(R.id.dialog_message);
        dialogMessage.setText(message);
        permissionDialogBuilder.setPositiveButton("ACCEPT", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                ActivityCompat.requestPermissions(BaseActivity.this, permissions, permissionType);
            }
        });

        if (deniedClickListener == null) {
            permissionDialogBuilder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        } else {
            permissionDialogBuilder.setNegativeButton("DENY", deniedClickListener);
        }

        permissionDialogBuilder.setView(promptView);
        // Skipped while another permission dialog is showing or the activity is finishing.
        if ((permissionDialog == null || !permissionDialog.isShowing()) && !isFinishing()) {
            permissionDialog = permissionDialogBuilder.show();
        }
    }

    /**
     * Gathers account, app and device details and sends them through TitleServiceClient only when
     * connected; userId becomes the users category, and an empty string when null.
     */
    public void sendDeviceInfo(String userId) {
        Context mContext = getApplicationContext();
        String packageName = mContext.getPackageName();
        String productKey = getResources().getString(R.string.product_key_name);
        String customerId = AppPrefs.getAccountCustomerId();
        // The anonymous account is reported with an empty customer id.
        if (customerId.equals("anonymous")) {
            customerId = "";
        }
        String username = AppPrefs.getAccountUsername();
        String version = AppActions.getAppVersion(mContext);
        ArrayList<String> productIds;
        String productId = "";
        productIds = collectProductIds();
        try {
            // Picks the first product id containing the current edition string; for example,
            // edition "ed2" with ids ["ed1_full", "ed2_full"] gives "ed2_full". Any exception,
            // such as a null currentTitle here, leaves productId empty.
            String currentBundleId = currentTitle.getCurrentEdition();
            for (String pId : productIds) {
                if (pId.contains(currentBundleId)) {
                    productId = pId;
                    break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        String usersCategory;
        if (userId != null) {
            usersCategory = userId;
        } else {
            usersCategory = "";
        }
        // Device type comes from the isTablet resource.
        String deviceType = getResources().getBoolean(R.bool.isTablet) ? "Tablet" : "Phone";
        String manufacturer = "";
        String model = "";
        try {
            model = android.os.Build.MODEL;
            if (model == null) {
                model = "";
            }
            manufacturer = Build.MANUFACTURER;
            if (manufacturer == null) {
                manufacturer = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NetworkChecker.isConnected()) {
            TitleServiceClient.sendDeviceInfo(getApplicationContext(), productKey, customerId, username, version, productId, productIds, usersCategory, deviceType, model, manufacturer);
        }
    }

    protected void startCheckBackup(String userId) {
        Intent intent = new Intent(BaseActivity.this, CheckBackupService.class);
        intent.putExtra("user_id", userId);
        startService(intent);
    }

    protected void startRestore(String userId) {
        Toast.makeText(this, getResources().getString(R.string.msg_restore_started), Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(BaseActivity.this, RestoreService.class);
        intent.putExtra("user_id", userId);
        startService(intent);
    }

    public void checkStoragePermission() {
        // The dialog appears only on API 23 to 32; on other levels, or once granted,
        // checkPendingDownload runs at once. After the dialog, the download check waits for
        // onRequestPermissionsResult.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !isFinishing()) {
                showPermissionDialog(getResources().getString(R.string.external_storage_permission), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode, null);
            } else {
                checkPendingDownload();
            }
        } else {
            checkPendingDownload();
        }
    }

    public void updateCatalog() {
        // Sends the stored catalog update time along; offline, nothing happens.
        final String catalogUpdatedDateTime = AppPrefs.getCatalogUpdateDateTime();

        if (NetworkChecker.isConnected()) {
            TitleServiceClient.updateCatalog(getApplicationContext(), catalogUpdatedDateTime);
        }
    }

    public void updateCatalogImagesAndLicenceAgreement() {
        if (NetworkChecker.isConnected()) {
            TitleServiceClient.updateCatalogImagesAndLicenceAgreement(getApplicationContext());
        }
    }

    /**
     * The notification prompt comes first, and both prompts share one builder and dialog, so while
     * the notification dialog is showing the storage dialog is not shown.
     */
    public void requestStartupPermissions(){
       requestNotificationPermission();
       checkStoragePermission();
    }

    /**
     * All three arguments must be non-null and a connection present; otherwise the call does
     * nothing.
     */
    public void updateVoucherSplash(String voucherCode, String manifestUrl, String zipUrl) {
        if (NetworkChecker.isConnected()) {
            if (voucherCode != null && manifestUrl != null && zipUrl != null) {

                TitleServiceClient.updateVoucherSplash(getApplicationContext(), voucherCode, manifestUrl, zipUrl);
            }
        }
    }

    /**
     * Uses the same path as showSplashIfAvailable; onResume relies on it to drop the pending sp1
     * splash.
     */
    public boolean hasSplashFile() {
        String path = StorageUtils.getRootDir(getApplicationContext()) + File.separator + userDir + File.separator + "splash.json";
        File splashFile = new File(path);
        try {
            if (splashFile.exists()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The extras web_view_url, is_close_enable and is_bottom_toolbar_enable configure
     * WebViewActivity, launched with CLEAR_TOP and NEW_TASK as in startVoucherSplash.
     */
    public void openWebView(String url, boolean isCloseEnable, boolean isBottomToolbarEnable) {
        Intent intent = new Intent(BaseActivity.this, WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("is_bottom_toolbar_enable", isBottomToolbarEnable);
        intent.putExtra("is_close_enable", isCloseEnable);
        startActivity(intent);
    }
}
