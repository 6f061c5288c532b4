/*
 * Hosts a web-based registration and login flow inside a WebView and turns the page's JavaScript
 * callbacks into native navigation. onCreate reads launch flags from the intent, binds the views
 * and sets up the WebView with a script bridge. When the device is connected, it loads the welcome
 * page and starts a manifest download. When the page reports a login, the customer id and email go
 * to preferences and analytics. The activity then either opens HomeActivity, after the manifest
 * download if one was started, or returns result code 7 to its caller. A skip button, shown only
 * for splash or Querious launches, lets the user leave after confirming.
 */
package com.telbeza.lonestar.activities

import android.content.Context
import app.api.ServerSetting
import android.content.Intent
import android.content.pm.PackageManager
import android.net.http.SslError
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import app.lists.AppActions
import app.lists.AppPrefs
import app.lists.NetworkChecker
import app.lists.DialogHelper
import com.google.firebase.analytics.FirebaseAnalytics
import com.telbeza.Lonestar.cardiacicd.R
import com.telbeza.lonestar.StandaloneApplication
import analytics.AnalyticsTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.Locale

class RegistrationWebActivity : BaseActivity() {

    private lateinit var registrationWebView: WebView
    private lateinit var skipBtn: TextView
    private lateinit var loadingProgressBar: ProgressBar
    /**
     * Read from the launch intent; when true, the account-link extras also carry a voucher code.
     */
    private var isVoucherRedeemAttempted = false
    /**
     * Read from the launch intent; decides whether a completed login opens home or returns a
     * result.
     */
    private var fromSplash = false
    private var launchedFromQuerious = false
    /**
     * Non-null only after downloadManifest has run, which happens only on the connected path of
     * onCreate; launchHome checks it to decide whether to wait.
     */
    private var manifestFileDeferred: Deferred<Boolean>? = null

    private lateinit var context: Context
    private lateinit var analyticsTracker: AnalyticsTracker
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // ------------------------------------------------------------
    // WebView Setup
    // ------------------------------------------------------------
    private fun configureWebView() = registrationWebView.settings.run {
        // JavaScript must be on for the page to call nativeBridge; DOM storage lets the page keep
        // its own client-side state.
        javaScriptEnabled = true
        domStorageEnabled = true
        registrationWebView.webViewClient = RegistrationWebViewClient()
        // Exposes NativeBridge to page scripts under the name nativeBridge; only methods marked
        // @JavascriptInterface are reachable from the page.
        registrationWebView.addJavascriptInterface(NativeBridge(), "nativeBridge")
        registrationWebView.setLayerType(android.view.View.LAYER_TYPE_HARDWARE, null)
    }

    // ------------------------------------------------------------
    // Manifest Downloader
    // ------------------------------------------------------------
    private fun downloadManifest() {
        // async starts at once on the main dispatcher; launchHome awaits only its completion and
        // does not read the Boolean result.
        manifestFileDeferred = CoroutineScope(Dispatchers.Main).async {
            downloadController.downloadManifestFileLocal()
        }
    }

    // ------------------------------------------------------------
    // View Composition
    // ------------------------------------------------------------
    private fun bindViews() {
        skipBtn = findViewById(R.id.btn_skip)
        registrationWebView = findViewById(R.id.registration_webview)
        loadingProgressBar = findViewById(R.id.loading_indicator)

        // Must run after skipBtn is assigned, because reading an unassigned lateinit property
        // throws.
        updateSkipButtonVisibility()

    }


    // ------------------------------------------------------------
    // User/State Logic
    // ------------------------------------------------------------
    private fun completeRegistration(customerId: String, email: String) {

        // Blank or whitespace-only values from the page are ignored, so nothing is saved and the
        // screen stays open.
        if (customerId.trim().isEmpty() || email.trim().isEmpty()) return

        AppPrefs.setEulaShown(true)
        saveUserDetails(customerId, email)

        val intent = Intent()

        // Splash launches continue to home; any other caller gets result code 7 with the same
        // account-link extras, and this activity closes.
        if (fromSplash) {
            intent.setClass(StandaloneApplication.instance, HomeActivity::class.java)
            intent.putExtra("isFromSplash", true)

            putAccountLinkExtras(intent)
            launchHome(intent)

        } else {
            putAccountLinkExtras(intent)
            setResult(7, intent)
            finish()
        }
    }

    private fun saveUserDetails(customerId: String, email: String) {

        AppPrefs.setAccountLinked(true)
        AppPrefs.setAccountCustomerId(customerId)
        AppPrefs.setAccountUsername(email.lowercase(Locale.ROOT))

        firebaseAnalytics.setUserProperty("userId", customerId)
        firebaseAnalytics.setUserProperty("email", email.lowercase(Locale.ROOT))
    }

    // ------------------------------------------------------------
    // Skip Button Logic
    // ------------------------------------------------------------
    private fun setupSkipButton() {
        skipBtn.setOnClickListener { onSkipClicked() }
    }

    private fun onSkipClicked() {

        DialogHelper.showConfirmDialog(
            context,
            getString(R.string.are_you_sure),
            resources.getString(R.string.welcome_skip_message),
            "Register",
            { onSkipConfirmed() },
            { onSkipCancelled() }
        ).show()
    }

    private fun onSkipConfirmed() {
        analyticsTracker.logEvent("Skipped_Registration", hashMapOf())
        val intent = Intent(context, HomeActivity::class.java)
        // A launch from Querious only finishes, which returns to whatever started this screen;
        // other launches open HomeActivity first.
        if (!launchedFromQuerious) startActivity(intent)
        finish()
    }

    private fun onSkipCancelled() {
        // Cancelling the skip dialog sends the user straight to the registration page and hides
        // the skip button.
        registrationWebView.loadUrl(
            ServerSetting.url("https://myaccount.publisher.example/registration?${buildQueryParams()}")
        )
        skipBtn.visibility = View.GONE
    }

    // ------------------------------------------------------------
    // Helpers / UI Updates / Navigation / Misc
    // ------------------------------------------------------------
    private fun buildQueryParams(): String {

        // If the app cannot find its own package, the checked exception is rethrown unchecked,
        // which ends onCreate with a crash.
        val versionName = try {
            packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            throw RuntimeException(e)
        }

        val deviceId = AppActions.getDeviceId(this)
        val productKey = resources.getString(R.string.product_key_name)

        // The email, data and source parameters are always empty; only the version, device id and
        // product key vary.
        return "appcode=ls&appversion=$versionName&data=" +
            "&deviceid=$deviceId&devicetype=android&email=&os=and" +
            "&productkey=$productKey&source="
    }

    private fun updateSkipButtonVisibility() {
        // Skip is offered only for splash or Querious launches; login and register taps hide it,
        // and back navigation recomputes it here.
        skipBtn.visibility = if (fromSplash || launchedFromQuerious) View.VISIBLE else View.GONE
    }

    private fun goBackInWebView() {
        registrationWebView.goBack()
        // Restores the skip button after going back, in case a login or register tap had hidden
        // it.
        updateSkipButtonVisibility()
    }

    private fun putAccountLinkExtras(intent: Intent): Intent {
        intent.putExtra("account_link_action", "link")
        intent.putExtra("isVoucherRedeemAttempted", isVoucherRedeemAttempted)
        if (isVoucherRedeemAttempted)
            // The voucher code extra is added only when a redemption was attempted.
            intent.putExtra("voucherCode", userDir)
        return intent
    }

    private fun showAlert(message: String) {
        val title = resources.getString(R.string.shortName)
        DialogHelper.showMessageDialog(this, title, message)
    }

    // Waits for the manifest download, when one was started, before opening home
    private fun launchHome(intent: Intent) {
        // Awaiting inside a main-dispatcher coroutine suspends without blocking the UI thread, and
        // home starts only after the download finishes.
        if (manifestFileDeferred != null) CoroutineScope(Dispatchers.Main).launch {
            manifestFileDeferred!!.await()
            startActivity(intent)
            finish()
        } else {
            startActivity(intent)
        }
    }

    private fun openContactSupport() {
        startActivity(Intent().apply {
            setClass(StandaloneApplication.instance, ContactSupportActivity::class.java)
        })
    }

    private fun openContactIfMailto(url: String): Boolean {
        // Any URL starting with "mailto" opens ContactSupportActivity natively and returns true;
        // false lets the WebView load every other URL itself.
        if (url.startsWith("mailto")) {
            openContactSupport()
            return true
        }
        return false
    }

    // ------------------------------------------------------------
    // Activity Lifecycle
    // ------------------------------------------------------------
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_registration_voucher_webview)

        // Missing extras default to false, giving the plain path: no skip button, and a result is
        // returned on login.
        isVoucherRedeemAttempted = intent.getBooleanExtra("isVoucherRedeemAttempted", false)
        fromSplash = intent.getBooleanExtra("isFromSplash", false)
        launchedFromQuerious = intent.getBooleanExtra("isLaunchedFromQuerious", false)

        context = this

        analyticsTracker = AnalyticsTracker.getInstance()
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        bindViews()
        setupSkipButton()
        AnalyticsTracker.getInstance().logEvent("Opened_Register_Screen", HashMap())
        configureWebView()

        // With no connection, nothing loads and no download starts, so manifestFileDeferred stays
        // null.
        if (NetworkChecker.isConnected()) {
            val url = ServerSetting.url("https://myaccount.publisher.example/welcome?${buildQueryParams()}")
            registrationWebView.loadUrl(url)
            downloadManifest()
        } else {
            loadingProgressBar.visibility = View.GONE
            showAlert("Please Connect to Internet and Try Again!")
        }
    }

    override fun onBackPressed() {
        // Back first steps through WebView history; only on the first page does it leave the
        // activity.
        if (registrationWebView.canGoBack()) goBackInWebView()
        else super.onBackPressed()
    }

    // ------------------------------------------------------------
    // Inner Client Class
    // ------------------------------------------------------------
    inner class RegistrationWebViewClient : WebViewClient() {

        /**
         * Both overloads delegate to openContactIfMailto, so mailto links are caught on newer and
         * older API levels alike.
         */
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean = openContactIfMailto(request.url.toString())

        @Deprecated("Older API level")
        override fun shouldOverrideUrlLoading(view: WebView, url: String) =
            openContactIfMailto(url)

        override fun doUpdateVisitedHistory(view: WebView, url: String, isReload: Boolean) {
            super.doUpdateVisitedHistory(view, url, isReload)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // Hides the spinner once a page finishes; nothing in this activity shows it again.
            loadingProgressBar.visibility = View.GONE
        }


        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling the handler stops the page load, and the toast tells the user why nothing
            // appeared.
            handler.cancel()
            showSslErrorToast()
        }

        private fun showSslErrorToast() {
            Toast.makeText(
                context,
                "SSL Certificate Error. Unable to open this page. ",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // ------------------------------------------------------------
    // JS Bridge
    // ------------------------------------------------------------
    inner class NativeBridge {
        /**
         * Bridge calls arrive on a WebView background thread, so methods that touch views are
         * posted to the UI thread with runOnUiThread.
         */
        @JavascriptInterface fun loginButtonTapped() = runOnUiThread { trackLoginScreenOpened() }
        @JavascriptInterface fun registerButtonTapped() = runOnUiThread { trackRegisterScreenOpened() }
        /**
         * Registration only logs an analytics event; the user still has to log in for
         * completeRegistration to run.
         */
        @JavascriptInterface fun accountCreated(email: String) = trackNewUserRegistered(email)
        /**
         * Passes the page's customer id and email to completeRegistration through onLoggedIn.
         */
        @JavascriptInterface fun loggedIn(customerId: String, customerEmail: String) =
            onLoggedIn(customerId, customerEmail)

    }

    private fun trackNewUserRegistered(email: String) {
        analyticsTracker.logEvent("Registered_as_New_User", hashMapOf())
    }

    private fun onLoggedIn(customerId: String, customerEmail: String) {
        completeRegistration(customerId, customerEmail)
    }

    private fun trackLoginScreenOpened() {
        // Hides skip once the user picks login in the page, so the flow cannot be bypassed midway.
        skipBtn.visibility = View.GONE
        analyticsTracker.logEvent("Opened_Login_Screen", hashMapOf())
    }

    private fun trackRegisterScreenOpened() {
        // Hides skip once the user picks register in the page, and logs the same event name that
        // onCreate logs on opening.
        skipBtn.visibility = View.GONE
        analyticsTracker.logEvent("Opened_Register_Screen", hashMapOf())
    }
}
