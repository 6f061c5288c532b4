/*
 * Shows the current title's purchase options and runs the purchase from selection to receipt
 * verification. onCreate fills the header texts and the feature and subscription-card lists from
 * currentTitle, then waits for the SkyscapeTitleManager connection before it registers LiveData
 * observers on BillingClientLifecycle and InAppViewModel. Upgrade, or a notification intent, calls
 * startPurchase, which hands the chosen product id and the subscription list to the view model.
 * The view model replies through events: billing flow parameters, existing-subscription dialogs,
 * receipt responses and a success flag, which finishes the activity with result code 2. The
 * activity shows dialogs and progress only while isResumed is true.
 */
package com.telbeza.lonestar.activities

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import analytics.AnalyticsTracker
import analytics.IntentKeys
import app.catalog.SubscriptionAdapter
import app.catalog.FeatureAdapter
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.telbeza.Lonestar.cardiacicd.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.inapp.BillingClientLifecycle
import com.telbeza.lonestar.models.ReceiptApiResponse
import com.telbeza.lonestar.repository.service.DownloadLicenseService
import com.telbeza.lonestar.repository.models.InAppSubscription
import app.databinding.PurchaseOptionsBinding
import inapp.InAppViewModel
import inapp.ProductType
import inapp.PurchaseUtilsKt.showRenewMessage
import inapp.PurchaseUtilsKt.showErrorDialog
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lists.AppActions
import app.lists.AppPrefs
import app.lists.DialogHelper
import app.lists.NetworkChecker
import storage.FileUtils
import storage.StorageUtils
import app.titleservice.ConnectionListener
import app.titleservice.SkyscapeTitleManager

class PurchaseOptionsActivity : BaseActivity() {

    /**
     * Set from the "inapp_notification" intent extra each time billingReady emits, and stays false
     * when the extra is absent.
     */
    private var isInAppNotification = false
    private lateinit var binding: PurchaseOptionsBinding
    private lateinit var featuresAdapter: FeatureAdapter
    private lateinit var cardAdapter: SubscriptionAdapter
    /**
     * Index into inAppSubscriptions of the highlighted card. It starts at 0, changes only through
     * the adapter's onItemSelected callback, and onUpgradeClick reads it.
     */
    private var selectedIndex = 0
    private lateinit var skyscapeTitleManager: SkyscapeTitleManager
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var billingViewModel: InAppViewModel
    /**
     * Set true in onResume and false in onPause. Handlers for billing-unavailable, error, progress
     * and subscription dialogs return early while it is false, so no dialog opens while the
     * activity is not in the foreground.
     */
    private var isResumed = false
    /**
     * Assigned by onUpgradeClick or by the notification path. The "purchase anyway" button in
     * showSubscriptionExistsDialog reads it, so one of those paths must run before that event
     * arrives.
     */
    private lateinit var selectedSku: String
    /**
     * populateContent replaces this with currentTitle's list, and the same list is handed to
     * cardAdapter. applySkuDetails writes prices into its elements in place, so the adapter shows
     * them after a notify.
     */
    private var inAppSubscriptions = ArrayList<InAppSubscription>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PurchaseOptionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        populateContent()
        setupClickListeners()

        // Billing observers are registered only once the title manager reports a connection.
        // billingClientLifecycle and billingViewModel stay unassigned until then, and
        // startPurchase and the observer handlers depend on both.
        skyscapeTitleManager = SkyscapeTitleManager(getApplicationContext())
        skyscapeTitleManager.setConnectionListener(object : ConnectionListener {
            override fun onConnected() {
                observeViewModel()
                observeBillingReady()
            }

            override fun onDisconnected() {}
        })
    }

    private fun setupClickListeners() {
        binding.txtLicenseAgreement.setOnClickListener {
            onLicenseRowClick(it)
        }
        binding.txtPrivacyPolicy.setOnClickListener {
            onLicenseLinkClick(it)
        }
        binding.btnUpgradeNow.setOnClickListener {
            onUpgradeClick(it)
        }
        binding.imgClose.setOnClickListener {
            onCloseClick(it)
        }
    }

    override fun onPause() {
        super.onPause()
        isResumed = false
    }

    override fun onResume() {
        super.onResume()
        isResumed = true
    }

    /**
     * The purchases parameter is not read. The list comes from billingClientLifecycle.purchases,
     * and each purchase in the PURCHASED state that is not yet acknowledged is acknowledged and
     * logged once as a "Purchased_Successfully" event.
     */
    private fun reportSuccessfulPurchases(purchases: MutableList<Purchase>) {
        // Nothing is acknowledged or logged when the purchases LiveData holds no value.
        val ownedPurchases = billingClientLifecycle.purchases.getValue() ?: return
        for (purchase in ownedPurchases) {
            if ((purchase.purchaseState
                    == Purchase.PurchaseState.PURCHASED
                        && !purchase.isAcknowledged)
            ) {
                billingClientLifecycle.acknowledgePurchase(purchase.purchaseToken)
                val map = HashMap<String?, String?>()
                val purchasePackageName = purchase.packageName
                val purchaseTime = purchase.purchaseTime
                val date = Date(purchaseTime)
                // The timestamp in milliseconds is rendered as an abbreviated month, a two-digit
                // day, a four-digit year and 24-hour time, using the device's default locale and
                // time zone.
                val format = SimpleDateFormat("MMM dd, yyyy HH:mm:ss", Locale.getDefault())
                val purchaseTimeStr = format.format(date)
                val orderId = purchase.orderId?.let { it } ?: run { toString() }
                map.put(IntentKeys.PACKAGE_NAME, purchasePackageName)
                map.put(IntentKeys.PURCHASE_TIME, purchaseTimeStr)
                map.put(IntentKeys.ORDER_ID, orderId)
                val tracker = AnalyticsTracker.getInstance()
                tracker.logEvent("Purchased_Successfully", map)
            }
        }
    }

    private fun showCheckInternetAlert() {
        DialogHelper.showMessageDialog(
            this,
            "Alert",
            getString(R.string.message_check_internet)
        )
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun onUpgradeClick(view: View) {
        // Takes the product id of the card at selectedIndex, so the purchase follows whatever card
        // the adapter last reported.
        selectedSku = inAppSubscriptions[selectedIndex].productId
        startPurchase(selectedSku)
    }

    private fun onLicenseLinkClick(view: View) {
        openLicenseAgreement()
    }

    private fun onLicenseRowClick(view: View) {
        openLicenseAgreement()
    }

    private fun openLicenseAgreement() {
        val filePath =
            StorageUtils.getRootDir(getApplicationContext()) + File.separator + "lonestar_licenseagreement.htm"
        // A cached copy under the storage root is reused. The download runs only when the file is
        // missing.
        if (FileUtils.exists(filePath)) {
            openLicenseWebView(filePath)
        } else {
            downloadLicenseAgreement(filePath)
        }
    }

    private fun downloadLicenseAgreement(filePath: String) {
        // The coroutine runs on Main so it can toggle the spinner. await suspends without blocking
        // the UI thread while downloadAgreement switches to the IO dispatcher.
        GlobalScope.launch(Dispatchers.Main) {
            binding.loadingLicense.setVisibility(View.VISIBLE)
            val deferredResult = GlobalScope.async {
                downloadAgreement(filePath)
            }

            val result = deferredResult.await()
            binding.loadingLicense.setVisibility(View.GONE)
            // A null result means the file still does not exist after the download attempt, and
            // that case is reported as a connectivity problem.
            if (result != null) {
                openLicenseWebView(filePath)
            } else {
                showCheckInternetAlert()
            }
        }
    }

    // Returns a non-null result when the agreement file is available at the given path.
    private suspend fun downloadAgreement(filePath: String): String? = withContext(Dispatchers.IO) {
        // The download's return value is ignored. Success is judged only by whether the file
        // exists at filePath afterwards.
        DownloadLicenseService.download(getApplicationContext())
        if (FileUtils.exists(filePath)) filePath else null
    }

    private fun observeViewModel() {
        // The billing lifecycle object is shared through the application. Adding it as an observer
        // ties its lifecycle callbacks to this activity.
        billingClientLifecycle = StandaloneApplication.getInstance().getBillingClientLifecycle()
        lifecycle.addObserver(billingClientLifecycle)

        billingViewModel = ViewModelProvider(this).get(
            InAppViewModel::class.java
        )

        // Product details feed applySkuDetails, which updates the card prices.
        billingClientLifecycle.productDetailsMap.observe(
            this
        ) { map -> applySkuDetails(map) }

        // A purchase update does not report purchases directly. It triggers
        // validateStoredReceipts, whose results come back through the view-model events below.
        billingClientLifecycle.purchaseUpdateEvent
            .observe(
                this
            ) { it -> refreshPurchases(it) }
        billingClientLifecycle.billingUnavailableEvent.observe(
            this
        ) { unavailable -> onBillingUnavailable(unavailable) }
        billingViewModel.getPurchasesEvent().observe(
            this
        ) { it -> reportSuccessfulPurchases(it) }

        billingViewModel.getErrorMessage().observe(
            this
        ) { message -> showErrorMessage(message) }

        billingViewModel.getLoading().observe(
            this
        ) { show -> showProgress(show) }
        // Observe server response.
        billingViewModel.getReceiptResponse().observe(
            this
        ) { response -> verifyReceipt(response) }

        // Observe purchase success.
        billingViewModel.getPurchaseSuccessEvent().observe(
            this
        ) { success -> onPurchaseSuccess(success) }

        billingViewModel.getRenewMessage().observe(
            this
        ) { it -> showAlertMessage(it) }
        billingViewModel.getReceiptErrorEvent().observe(
            this
        ) { it -> showInfoMessage(it) }

        // Launch billing flow.
        billingViewModel.getPurchaseFlowEvent().observe(
            this
        ) { billingFlowParams ->
            launchBillingFlow(
                billingFlowParams
            )
        }

        // Existing user trying to purchase again.
        billingViewModel.getExistingSubscriptionEvent().observe(
            this
        ) { it -> showAlreadySubscribedDialog(it) }

        // Offer to cancel the existing subscription or purchase anyway.
        billingViewModel.getNewSubscriptionEvent().observe(
            this
        ) { it -> showSubscriptionExistsDialog(it) }
    }

    private fun observeBillingReady() {
        // Every emission calls handleNotificationIntent. The ready value itself is not checked
        // there.
        billingClientLifecycle.billingReady().observe(
            this
        ) { ready -> handleNotificationIntent(ready) }
    }

    private fun handleNotificationIntent(ready: Boolean) {
        isInAppNotification = intent.getBooleanExtra("inapp_notification", false)

        if (isInAppNotification) {
            // The purchase starts automatically only when the intent also carries a "selectedSku"
            // extra.
            intent.getStringExtra("selectedSku")?.let {
                selectedSku = it
                startPurchase(it)
            }
        }
    }

    private fun startPurchase(selectedSku: String) {
        // Connectivity is checked first. When offline, only the internet alert is shown and the
        // purchase-attempt flag is left unchanged.
        if (NetworkChecker.isConnected()) {
            AppPrefs.setPurchaseAttempted(true)
            Log.e("PurchaseDebug", "btnUpgradeNow.click() :: selectedSku : "+selectedSku)
            billingViewModel.startPurchaseFor(selectedSku, inAppSubscriptions)
        } else {
            showCheckInternetAlert()
        }
    }

    private fun updateInAppVisibility(position: Int) {
        // One-time (INAPP) products hide the recurring-billing note. INVISIBLE keeps the row's
        // space, so the layout does not shift between cards.
        binding.txtRecurringBilling.visibility =
            if (inAppSubscriptions[position].type == ProductType.INAPP.value) View.INVISIBLE else View.VISIBLE
    }

    private fun applySkuDetails(skuDetailsMap: Map<String, ProductDetails>) {
        // An empty map is ignored, so the cards keep their existing prices.
        if (skuDetailsMap.isNotEmpty()) {

            inAppSubscriptions.forEachIndexed { index, inAppSubscription ->
                val skuDetail = skuDetailsMap[inAppSubscription.productId]
                // Only products with subscription offers get a price. The price is the last
                // pricing phase of the first offer: with phases for a free trial followed by a
                // monthly charge, the monthly charge is shown.
                skuDetail?.subscriptionOfferDetails?.let { detailsList ->
                    (detailsList[0]).pricingPhases.pricingPhaseList.let { it ->
                        inAppSubscription.price = (it[it.size - 1]).formattedPrice
                        cardAdapter.notifyItemChanged(index)
                    }
                }
            }
            // A full refresh follows the per-item notifications, so every card is redrawn.
            cardAdapter.notifyDataSetChanged()
        }
    }

    private fun refreshPurchases(purchases: MutableList<Purchase>?) {
        // A null list is ignored. Otherwise the list contents are not used, and stored receipts
        // are revalidated.
        if (purchases == null) return
        billingViewModel.validateStoredReceipts()
    }

    private fun onBillingUnavailable(unavailable: Boolean) {
        // The unavailable flag is not checked. Any emission while resumed opens the dialog.
        if (!isResumed) return
        showBillingUnavailableDialog()
    }

    private fun showBillingUnavailableDialog() {
        // The dialog cannot be cancelled, and its only button finishes the activity, so the user
        // cannot stay on this screen once billing is reported unavailable.
        DialogHelper.createOneButtonDialog(
            this,
            getString(R.string.billing_unavailable_message),
            "Please make sure you have updated Google Play store, google services and you are logged in with google account in them.",
            "Ok"
        ) { dialog, id -> finish() }
            .apply {
                setCancelable(false)
                show()
            }
    }

    private fun populateContent() {
        currentTitle?.let {
            binding.title.setText(it.inAppHeader)
            binding.subTitle.setText(it.inAppSubHeader)
            binding.txtTermsConditions.setText(it.termsAndConditions)

            featuresAdapter = FeatureAdapter(it.featureList)
            binding.featureList.setAdapter(featuresAdapter)

            inAppSubscriptions = it.inAppSubscriptions
            cardAdapter =
                object : SubscriptionAdapter(this, inAppSubscriptions, selectedIndex) {
                    override fun onItemSelected(position: Int) {
                        selectedIndex = position
                        updateInAppVisibility(selectedIndex)
                    }
                }
            binding.purchaseOptionsList.setAdapter(cardAdapter)
        }
    }

    private fun openLicenseWebView(filePath: String) {
        openWebView("file://" + filePath, true, false)
    }

    private fun showSubscriptionExistsDialog(it: Boolean) {
        if (!isResumed) return

        // The first button opens the manage-subscriptions URL with this app's package name as the
        // package query parameter. The second button dismisses the dialog and calls
        // launchPurchaseFlow with selectedSku and null, letting the purchase proceed.
        DialogHelper.createTwoButtonDialog(
            this@PurchaseOptionsActivity,
            "",
            StandaloneApplication.getAppContext().getResources()
                .getString(R.string.msg_subscription_exists),
            StandaloneApplication.getAppContext().getResources()
                .getString(R.string.lable_cancel_subscription),
            DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                AppActions.openExternalUrl(
                    getResources().getString(R.string.manage_subscriptions_url) + "?package=" + getApplicationContext()
                        .getPackageName(), this@PurchaseOptionsActivity
                )
            },
            StandaloneApplication.getAppContext().getResources().getString(R.string.label_purchase_btn),
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
                billingViewModel.launchPurchaseFlow(selectedSku, null)
            })
            .show()
    }

    private fun showAlreadySubscribedDialog(it: Boolean) {
        if (!isResumed) return

        // This dialog has no purchase path: one button opens the manage-subscriptions page and the
        // other only dismisses.
        DialogHelper.createTwoButtonDialog(
            this@PurchaseOptionsActivity,
            "",
            StandaloneApplication.getAppContext().getResources()
                .getString(R.string.msg_already_subscribed),
            StandaloneApplication.getAppContext().getResources().getString(R.string.label_manage),
            DialogInterface.OnClickListener { dialogInterface: DialogInterface?, i: Int ->
                AppActions.openExternalUrl(
                    getResources().getString(R.string.manage_subscriptions_url) + "?package=" + getApplicationContext()
                        .getPackageName(), this@PurchaseOptionsActivity
                )
            },
            StandaloneApplication.getAppContext().getResources().getString(R.string.label_cancel),
            DialogInterface.OnClickListener { dialogInterface: DialogInterface, i: Int ->
                dialogInterface.dismiss()
            })
            .show()
    }

    private fun launchBillingFlow(billingFlowParams: BillingFlowParams?) {
        // Null parameters are ignored, so nothing is launched for them.
        if (billingFlowParams != null) {
            billingClientLifecycle.launchBillingFlow(this, billingFlowParams)
        }
    }

    private fun showAlertMessage(it: String) {
        if (isResumed) {
            showRenewMessage(this, it)
        }
    }

    private fun verifyReceipt(response: ReceiptApiResponse) {
        // Requires the purchases LiveData to hold a value when a receipt response arrives, because
        // the non-null assertion throws otherwise.
        val ownedPurchases: List<Purchase> = billingClientLifecycle.purchases.getValue()!!
        billingViewModel.handleReceiptResponse(response, skyscapeTitleManager, ownedPurchases)
    }

    private fun onPurchaseSuccess(success: Boolean) {
        // A false value does nothing, so the activity stays open.
        if (success) {
            Toast.makeText(
                this,
                getResources().getString(R.string.msg_purchase_success),
                Toast.LENGTH_LONG
            ).show()
            finishWithSuccess()
        }
    }

    private fun showProgress(show: Boolean) {
        if (!isResumed) return

        // When hiding the progress, the message is empty and the show flag alone tells
        // DialogHelper to dismiss.
        val message = if (show) getResources().getString(
            R.string.msg_receipt_verify_wait
        ) else ""
        DialogHelper.showProgress(this, message, show)
    }

    private fun showErrorMessage(message: String) {
        if (!isResumed) return

        val title = getResources().getString(R.string.shortName)
        DialogHelper.showMessageDialog(this, title, message)
    }

    private fun showInfoMessage(it: String) {
        if (isResumed) {
            showErrorDialog(this, it)
        }
    }

    private fun finishWithSuccess() {
        AppPrefs.setFromPurchase(true)
        // Result code 2 with an empty intent tells the caller that a purchase succeeded. The
        // FromPurchase preference is set before finishing.
        setResult(2, Intent())
        finish()
    }
}
