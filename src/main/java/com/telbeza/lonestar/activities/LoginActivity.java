/*
 * Signs a user in with email and password, requests password resets, and opens the web
 * registration screen, then hands an account-link result back to whoever started this screen.
 * Button listeners check the input fields and the connection, show a blocking progress dialog, and
 * call the shared account client with method references as the success and failure callbacks; each
 * callback hides the dialog and then either shows an alert or finishes. The voucherRedeemAttempted
 * flag is read once from the launching intent in onCreate. It decides whether the voucher field is
 * shown, which dialog the register button offers, and whether a voucher code goes into the result.
 * A direct login and a registration returned through onActivityResult both end by setting result
 * code 7 with an account_link_action extra and finishing.
 */
package com.telbeza.lonestar.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import app.api.AccountApiClient;
import app.databinding.LoginBinding;
import app.lists.AppActions;
import app.lists.AppPrefs;
import app.lists.DialogHelper;
import app.lists.NetworkChecker;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.models.LoginApiResponse;
import com.telbeza.lonestar.models.ResetPasswordApiResponse;

import analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * Handles user login, password reset, and voucher-based registration.
 *
 * <p>Flow:</p>
 * <ol>
 *   <li>Uses {@link AccountApiClient} for login and password reset API calls.</li>
 *   <li>Can open {@link RegistrationVoucher} during voucher redemption flow and receives the result.</li>
 *   <li>On successful login, stores customer details in {@code AppPrefs} and returns results via
 *   intent extras.</li>
 * </ol>
 */
public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Copied from the launching intent's isVoucherRedeemAttempted extra in onCreate, and false
     * when that extra is absent; it drives the voucher field's visibility, the register dialog and
     * the voucherCode result extra.
     */
    private boolean voucherRedeemAttempted;

    private AnalyticsTracker analytics;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Each showProgressDialog call replaces this reference, so hideProgressDialog and onDestroy
     * only dismiss the most recent dialog; it stays null until the first request.
     */
    ProgressDialog progressDialog;

    /**
     * Assigned in onCreate before any listener is attached, so every handler and callback can rely
     * on it being set.
     */
    private LoginBinding binding;

    /**
     * Shows the wait dialog before the request starts; both onLoginResponse and onLoginFailure
     * dismiss it, so every outcome has to go through one of them.
     */
    private void login(String email,String password) {
        showProgressDialog();
        AccountApiClient.getInstance().login(email,password,this::onLoginResponse,this::onLoginFailure);
    }
    /**
     * Same dialog pairing as login: onResetPasswordResponse and onResetPasswordFailure each hide
     * the dialog first.
     */
    private void resetPassword(String email) {
        showProgressDialog();
        AccountApiClient.getInstance().resetPassword(email,this::onResetPasswordResponse,this::onResetPasswordFailure);
    }

    /**
     * When the voucher field is shown, the keyboard action on the password field moves on to it
     * and the voucher field finishes input; otherwise the password field is the last one. It must
     * run after binding and voucherRedeemAttempted are set.
     */
    private void configureImeOptions(){
        if (voucherRedeemAttempted) {
            binding.groupNameInput.setVisibility(View.VISIBLE);
            binding.passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            binding.groupNameInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            binding.groupNameInput.setVisibility(View.GONE);
            binding.passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

    }


    /**
     * A response counts as a login only when its status is exactly the lowercase text success; a
     * null status or a value such as Success shows the server message instead. Returns null to
     * satisfy the Unit return type these callbacks use.
     */
    private Unit onLoginResponse(LoginApiResponse response) {
        hideProgressDialog();
        String status = response.getStatus();

        if (status != null && status.equals("success")) {
            String customerId = response.getCustomerId();
            Log.i(TAG,"customerId ::"+customerId);
            finishWithResult(customerId);
        } else {
            String errorMessage = response.getMessage();
            showAlertDialog(errorMessage);
        }
        return null;
    }
    /**
     * Failure path of the login call: the given text is shown as is, after the dialog is hidden.
     */
    private Unit onLoginFailure(String errorMessage) {
        hideProgressDialog();
        showAlertDialog(errorMessage);
        return null;
    }

    /**
     * The server message is shown whether the reset worked or not. When it is null, no dialog
     * appears, and the user only sees the progress dialog close.
     */
    private Unit onResetPasswordResponse(ResetPasswordApiResponse response) {
        hideProgressDialog();
        String msg = response.getMessage();
        if (msg != null) {
            showAlertDialog(msg);
        }
        return null;
    }

    private Unit onResetPasswordFailure(String errorMessage) {
        hideProgressDialog();
        showAlertDialog(errorMessage);
        return null;
    }

    /**
     * Takes a View so it matches View.OnClickListener and can be attached as a method reference in
     * setupListeners.
     */
    private void onTogglePasswordClicked(View view) {
        togglePasswordVisibility();
    }


    /**
     * Stores linked account credentials and returns them to the caller as the activity result.
     */

    private void finishWithResult(String customerId) {
        AppPrefs.setAccountLinked(true);
        AppPrefs.setAccountCustomerId(customerId);
        AppPrefs.setAccountUsername(binding.emailInput.getText().toString().toLowerCase());

        firebaseAnalytics.setUserProperty("userId", customerId);
        firebaseAnalytics.setUserProperty("email", binding.emailInput.getText().toString().toLowerCase());

        // Carries the same extras as the success_register branch of onActivityResult, so the
        // caller handles a login and a registration alike.
        Intent intent = new Intent();
        intent.putExtra("account_link_action", "link");
        intent.putExtra("isVoucherRedeemAttempted",voucherRedeemAttempted);
        // The voucher code is taken from the voucher field as typed and may be empty.
        if(voucherRedeemAttempted){
            intent.putExtra("voucherCode",binding.groupNameInput.getText().toString());
        }
        // Result code 7 is also the code this screen forwards when RegistrationVoucher returns
        // through onActivityResult.
        setResult(7, intent);
        finish();
    }
    private void setupListeners(){
        binding.loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Both validators run before their results are combined, so an empty email and
                    // an empty password each get their own field error from a single tap.
                    Boolean isValidEmail = validateEmail();
                    Boolean isValidPassword = validatePassword();
                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    Boolean isInternetConnected = networkChecker.isConnected();
                    // With no connection, the internet alert is shown even if a field is also
                    // invalid. With a connection and an empty field, only the field errors set by
                    // the validators appear.
                    if (isValidEmail && isValidPassword && isInternetConnected) {
                        login(binding.emailInput.getText().toString(),binding.passwordInput.getText().toString());

                    }
                    else if (!isInternetConnected) {
                        String message = getResources().getString(R.string.message_check_internet);
                        showAlertDialog(message);
                    }




                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        binding.registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The offer dialog appears only when a positive default voucher day count is
                // stored and this screen was opened for voucher redemption; for example, 30 gives
                // the text Create an account to access FULL content for 30 days.
                if(AppPrefs.getDefaultVoucherDays() > 0 && voucherRedeemAttempted) {
                    String voucherDays = "Create an account to access FULL content for "+AppPrefs.getDefaultVoucherDays()+" days.";
                    DialogHelper.createTwoButtonDialog(
                            LoginActivity.this,
                            getResources().getString(R.string.app_name),
                            voucherDays,
                            "Create Account",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    Intent intent = new Intent(LoginActivity.this, RegistrationVoucher.class);
                                    intent.putExtra("isVoucherRedeemAttempted", true);
                                    // Request code 7 sends the registration result to the second
                                    // branch of onActivityResult, which forwards it and closes
                                    // this screen.
                                    startActivityForResult(intent, 7);
                                    dialog.dismiss();
                                }
                            },
                            "No",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    ).show();
                }
                else{
                    // Without the offer, the registration screen opens directly and is told that
                    // no voucher is involved.
                    Intent intent = new Intent(LoginActivity.this, RegistrationVoucher.class);
                    intent.putExtra("isVoucherRedeemAttempted", false);
                    startActivityForResult(intent, 7);
                }
            }
        });

        binding.resetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                Boolean isValidEmail = validateEmail();
                    NetworkChecker networkChecker = new NetworkChecker(getApplicationContext());
                    Boolean isInternetConnected = networkChecker.isConnected();
                    // A reset needs only the email; the password field is not checked on this
                    // path.
                    if (isValidEmail && isInternetConnected) {
                        resetPassword(binding.emailInput.getText().toString());
                    }
                    else if (!isInternetConnected) {
                        String message = getResources().getString(R.string.message_check_internet);
                        showAlertDialog(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        binding.contactSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, ContactSupportActivity.class);
                intent.putExtra("contact_support", getResources().getString(R.string.header_contact_support));
                startActivity(intent);
            }
        });
        binding.passwordVisibilityImage.setOnClickListener(this::onTogglePasswordClicked);
    }

    /**
     * Displays dialog containing an error message.
     * @param dialogMessage error description
     */
    private void showAlertDialog(String dialogMessage) {
        // The title is always the short app name string resource, and the message is passed to
        // DialogHelper unchanged.
        String dialogTitle = getResources().getString(R.string.shortName);
        DialogHelper.showMessageDialog(this, dialogTitle, dialogMessage);
    }

    private void togglePasswordVisibility() {
        // The eye icon's selected state holds the current visibility: each tap flips it and
        // applies the new value to the password field, so the icon and the field change together.
        final boolean show = !binding.passwordVisibilityImage.isSelected();
        binding.passwordVisibilityImage.setSelected(show);

        AppActions.setPasswordVisible(binding.passwordInput, show);
    }

    private Boolean validateEmail(){
        Boolean isValid =true;
        // Only emptiness is checked, so any text, even spaces, passes. The error joins two string
        // resources with a space.
        if(binding.emailInput.getText().toString().length() == 0){
            binding.emailInput.setError(getResources().getString(R.string.email_hint) + " " + getResources().getString(R.string.is_required));
            isValid =false;
        }
        return isValid;
    }

    private Boolean validatePassword(){
        Boolean isValid =true;
        // Same emptiness-only rule as validateEmail, applied to the password field.
        if(binding.passwordInput.getText().toString().length() == 0){
            binding.passwordInput.setError(getResources().getString(R.string.password_hint) + " " + getResources().getString(R.string.is_required));
            isValid =false;
        }
        return isValid;
    }
    /**
     * Does nothing when no dialog has been created yet or the current one is already dismissed.
     */
    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void showProgressDialog() {
        // The four-argument show creates an indeterminate dialog with an empty title that the user
        // cannot cancel, so it stays until a callback or onDestroy hides it.
        progressDialog = ProgressDialog.show(this, "", getResources().getString(R.string.message_wait), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request code 6, the key_register_action extra is dispatched: login keeps this screen
        // open, skip_register closes it without a result, and success_register returns the same
        // link result as a direct login, using the voucher code from the returned data.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 6 && data!=null) {
            String action = data.getStringExtra("key_register_action");
            switch (action) {
                case "login":
                    break;
                case "skip_register":
                    finish();
                    break;
                case "success_register":
                    Intent intent = new Intent();
                    intent.putExtra("account_link_action", "link");
                    intent.putExtra("isVoucherRedeemAttempted", voucherRedeemAttempted);
                    if (voucherRedeemAttempted) {
                        intent.putExtra("voucherCode", data.getStringExtra("voucherCode"));
                    }
                    setResult(7, intent);
                    finish();
                    break;
            }
        }
        // A result from RegistrationVoucher is copied extra by extra into a new result, and this
        // screen finishes. When the child closes without setting a result, data is null and this
        // screen stays open.
        if(requestCode == 7 && data!=null){
            Intent intent = new Intent();
            intent.putExtra("account_link_action", data.getStringExtra("account_link_action"));
            intent.putExtra("isVoucherRedeemAttempted", data.getBooleanExtra("isVoucherRedeemAttempted",false));
            // The voucher code is forwarded only when the child reports a voucher attempt;
            // askForRedeemDialog defaults to false when absent.
            if (data.getBooleanExtra("isVoucherRedeemAttempted",false)) {
                intent.putExtra("voucherCode", data.getStringExtra("voucherCode"));
            }
            intent.putExtra("askForRedeemDialog", data.getBooleanExtra("askForRedeemDialog", false));
            setResult(7, intent);
            finish();
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = LoginBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Must be read before configureImeOptions, which lays out the fields from it.
        voucherRedeemAttempted = getIntent().getBooleanExtra("isVoucherRedeemAttempted",false);
        configureImeOptions();
        setupListeners();

        analytics = AnalyticsTracker.getInstance();
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The open event is logged with an empty parameter map.
        Map<String, String> params = new HashMap<>();
        analytics.logEvent("Opened_Login_Screen", params);
    }

    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing from a pending request, so it does not outlive the
        // activity's window.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
