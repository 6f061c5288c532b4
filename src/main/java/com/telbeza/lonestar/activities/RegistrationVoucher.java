/*
 * Hosts the account registration web page and watches its navigations to detect when registration
 * has finished. Every URL the page tries to load goes through handleRedirect. A URL containing the
 * marker string is parsed for c= and u= tokens, which are saved to AppPrefs, reported with result
 * code 7, and the screen closes. The voucher flag and the From Login flag from the launching
 * intent decide whether the result carries a voucher code or asks the caller to show a redeem
 * dialog. Without a connection the page is not loaded, and a dialog closes the screen.
 */
package com.telbeza.lonestar.activities;

import android.app.AlertDialog;
import app.api.ServerSetting;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.lists.AppActions;
import app.lists.AppContext;
import app.lists.AppPrefs;
import app.lists.NetworkChecker;

import com.telbeza.Lonestar.cardiacicd.R;

import analytics.AnalyticsTracker;

import java.util.HashMap;
import java.util.StringTokenizer;

import kotlin.text.StringsKt;

/**
 * WebView-based registration flow for voucher/account registration.
 *
 * <p>Presents the remote registration page with a loading indicator and redirect handling. It
 * extracts the customer id/username from the redirect URL and propagates the result back to the
 * caller via {@link #finishWithResult(String)}.</p>
 */
public final class RegistrationVoucher extends BaseActivity {


    /**
     * Set to the literal Register in onCreate, and sent as voucherCode only for a voucher attempt
     * from a caller that passed From Login as false.
     */
    private String mVoucherCode;
    private boolean voucherRedeemAttempted;

    /**
     * Defaults to true when the From Login extra is absent, so a caller must pass false to get a
     * voucherCode instead of askForRedeemDialog.
     */
    private boolean fromLogin;

    private WebView registrationWebView;

    private ImageButton closeButton;

    private ProgressBar loadingProgressBar;

    private void saveUserCredentials(String customerId, String username) {
        AppPrefs.setAccountLinked(true);
        AppPrefs.setAccountCustomerId(customerId);
        AppPrefs.setAccountUsername(username);
    }


    /**
     * Returns true to stop the WebView from loading a matching URL, and false so other URLs load
     * normally. The URL is split on # and &, and a token containing c= or u= loses its first two
     * characters: for example, a tail of #c=42&u=ann gives customer id 42 and username ann. A
     * later token with the same key overwrites the earlier one.
     */
    private boolean handleRedirect(String url) {
        if (url.toLowerCase().contains("telbeza")) {
            StringTokenizer tokenizer = new StringTokenizer(url, "#&");
            String customerId = "";
            String username = "";
            while (tokenizer.hasMoreTokens()) {
                String token = tokenizer.nextToken();

                if (token.toLowerCase().contains("c=")) {
                    customerId = token.substring(2);
                } else if (token.toLowerCase().contains("u=")) {
                    username = token.substring(2);
                }
            }
            // Credentials are saved only when both values are non-blank after trimming, though the
            // untrimmed values are what get stored; otherwise no result is set.
            if (StringsKt.trim(customerId).toString().length() > 0 && StringsKt.trim(username).toString().length() > 0) {
                saveUserCredentials(customerId, username);
                finishWithResult("success_register");

                AnalyticsTracker analytics = AnalyticsTracker.getInstance();
                analytics.logEvent("Registered_as_New_User", new HashMap<>());
            }

            // Reached for every matching URL, so a match always closes the screen, whether or not
            // credentials were saved.
            finish();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The OK button dismisses the dialog and also finishes the activity, since the screen has
     * nothing to show without the page.
     */
    private void showNoInternetDialog() {
        String dialogTitle = getResources().getString(R.string.shortName);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(dialogTitle);
        builder.setMessage("Please Connect to Internet and Try Again!");
        builder.setPositiveButton("OK", (dialog, which) -> {
            dialog.dismiss();
            finish();
        });
        builder.show();
    }


    /**
     * Only success_register sets a result; any other action just finishes, so the caller gets a
     * canceled result with no data.
     */
    private void finishWithResult(String action) {
        if ("success_register".equals(action)) {
            Intent intent = new Intent();
            intent.putExtra("account_link_action", "link");
            intent.putExtra("isVoucherRedeemAttempted", voucherRedeemAttempted);
            if (voucherRedeemAttempted) {
                // When opened from login, the caller is asked to show a redeem dialog instead of
                // receiving a code.
                if (fromLogin) {
                    intent.putExtra("askForRedeemDialog", true);
                } else {
                    intent.putExtra("voucherCode", mVoucherCode);
                }
            }
            setResult(7, intent);
        }
        finish();
    }

    private void setupWebView() {
        registrationWebView.getSettings().setJavaScriptEnabled(true);
        registrationWebView.getSettings().setDomStorageEnabled(true);
        registrationWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        registrationWebView.setWebViewClient(new WebViewClient() {



            // The request-based overload serves newer platform levels and the string-based one
            // older levels; both apply the same redirect check.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleRedirect(request.getUrl().toString());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleRedirect(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The spinner is hidden after the first page finishes and is never shown again on
                // later navigations.
                loadingProgressBar.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load and shows a short toast.
                handler.cancel();

                showSslErrorToast();
            }
        });
    }
    public void showSslErrorToast() {
        Toast.makeText(AppContext.Companion.getContext(),"SSL Certificate Error. Unable to open this page. ",Toast.LENGTH_SHORT).show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration_voucher_webview);

        voucherRedeemAttempted = getIntent().getBooleanExtra("isVoucherRedeemAttempted", false);
        fromLogin = getIntent().getBooleanExtra("From Login", true);

        registrationWebView = findViewById(R.id.registration_webview);
        closeButton = findViewById(R.id.btn_close);
        loadingProgressBar = findViewById(R.id.loading_indicator);

        mVoucherCode = "Register";





        setupWebView();

        // The device id is appended as the last query parameter, and the string is passed through
        // ServerSetting.url before loading.
        if (NetworkChecker.isConnected()) {
            String registerUrl = "https://myaccount.example/registration?appcode=LS&devicetype=Android&os=and&deviceid="
                    + AppActions.getDeviceId(getApplicationContext());
            registrationWebView.loadUrl(ServerSetting.url(registerUrl));
        } else {
            // Without a connection no page is loaded, so the spinner is hidden here instead of in
            // onPageFinished.
            loadingProgressBar.setVisibility(View.GONE);
            showNoInternetDialog();
        }

        // The close button finishes without setting a result.
        closeButton.setOnClickListener(v -> finish());
        AnalyticsTracker.getInstance().logEvent("Opened_Register_Screen",new HashMap<>());
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first moves through the page's history and only leaves the activity when the
        // WebView has nothing to go back to.
        boolean handled;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (registrationWebView.canGoBack()) {
                registrationWebView.goBack();
                handled = true;
            } else {
                handled = super.onKeyDown(keyCode, event);
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
