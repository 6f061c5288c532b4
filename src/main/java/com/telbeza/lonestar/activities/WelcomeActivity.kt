package com.telbeza.lonestar.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.databinding.WelcomeBinding
import app.lists.DialogHelper
import app.lists.NetworkChecker
import app.titleservice.ConnectionListener
import app.titleservice.SkyscapeTitleManager
import app.titleservice.TitleSource
import com.android.billingclient.api.Purchase
import com.telbeza.Lonestar.cardiacicd.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.inapp.BillingClientLifecycle
import com.telbeza.lonestar.models.ReceiptApiResponse
import inapp.InAppViewModel
import inapp.PurchaseUtilsKt.findPurchaseBySku
import inapp.PurchaseUtilsKt.getEditionProductIds
import inapp.PurchaseUtilsKt.getSubscriptionProductIds
import inapp.PurchaseUtilsKt.showErrorDialog
import inapp.PurchaseUtilsKt.showRenewMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

/**
 * Welcome screen offering sign-in, purchase, restore and skip. Loading starts only once the title
 * manager reports a connection.
 */
class WelcomeActivity : BaseActivity() {
    private lateinit var binding: WelcomeBinding
    private lateinit var skyscapeTitleManager: SkyscapeTitleManager
    private lateinit var billingClientLifecycle: BillingClientLifecycle
    private lateinit var billingViewModel: InAppViewModel

    private var cachedTitleSource: TitleSource? = null
    private var purchase: Purchase? = null
    private var subscriptionSkus = arrayListOf<String>()
    private var inAppSkus = arrayListOf<String>()
    private var purchaseToken: String = ""
    /**
     * True only between onResume and onPause. Billing dialogs and messages are dropped while this
     * is false, so none appear on a paused screen.
     */
    private var resumed = false

    private val loginLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onAccountLinkResult(result) }

    private val purchaseLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onPurchaseOptionsResult(result) }

    /**
     * Buttons stay disabled until the manifest, title and SKU lists are loaded, so buy and restore
     * never run against empty SKU lists.
     */
    private fun showLoadingState() {
        binding.loading.visibility = View.VISIBLE
        binding.btnSignIn.isEnabled = false
        binding.btnRestorePurchase.isEnabled = false
        binding.btnSubscription.isEnabled = false
    }

    // Loads the manifest in the background, then the product key and SKU lists
    private fun checkEntitlements(callback: ((Boolean) -> Unit)?) {
        // The manifest download runs on GlobalScope's default dispatcher. The rest of this block
        // resumes on Main because it touches views and activity fields.
        GlobalScope.launch(Dispatchers.Main) {
            val result = GlobalScope.async {
                downloadController.downloadManifestFileLocal()
            }
            val success = result.await()

            if (success) {
                loadCurrentTitle()
                loadSkuLists()
                callback?.invoke(true)
            } else callback?.invoke(false)
        }
    }

    private fun hideLoadingState() {
        binding.loading.visibility = View.GONE
        binding.btnSignIn.isEnabled = true
        binding.btnRestorePurchase.isEnabled = true
        binding.btnSubscription.isEnabled = true
    }

    private fun observeBillingState(callback: ((Boolean) -> Unit)?) {
        billingClientLifecycle =
            StandaloneApplication.getInstance().billingClientLifecycle
        lifecycle.addObserver(billingClientLifecycle)
        billingViewModel = ViewModelProvider(this)[InAppViewModel::class.java]
        billingClientLifecycle.purchases.observe(this) {
            collectOwnedPurchases(callback, it)
        }
        billingViewModel.purchasesEvent.observe(this) {
            acknowledgePurchases(it)
        }
        billingViewModel.errorMessage.observe(this) {
            showDialogIfResumed(it)
        }
        billingViewModel.loading.observe(this) {
            showWaitDialog(it)
        }
        billingViewModel.receiptResponse.observe(this) {
            verifyReceipt(it)
        }
        billingViewModel.purchaseSuccessEvent.observe(this) {
            onRestoreSuccess(it)
        }

        billingViewModel.renewMessage.observe(this) {
            showRenewMessageIfResumed(it)
        }
        billingViewModel.receiptErrorEvent.observe(this) {
            showErrorIfResumed(it)
        }
    }

    private fun verifyReceipt(receiptResponse: ReceiptApiResponse?) {
        billingViewModel.handleReceiptResponse(
            receiptResponse!!,
            skyscapeTitleManager,
            billingClientLifecycle.purchases.value!!
        )
    }

    private fun onRestoreSuccess(success: Boolean) {
        if (success) {
            Toast.makeText(
                this,
                resources.getString(R.string.msg_restore_success),
                Toast.LENGTH_LONG
            ).show()
            goHome()
        }
    }

    private fun showRenewMessageIfResumed(message: String?) {
        if (resumed) {
            showRenewMessage(this, message!!)
        }
    }

    private fun showErrorIfResumed(message: String?) {
        if (resumed) {
            showErrorDialog(this, message!!)
        }
    }

    private fun collectOwnedPurchases(
        callback: ((Boolean) -> Unit)?,
        purchases: List<Purchase>
    ) {
        val owned = mutableListOf<Purchase>()
        for (sku in subscriptionSkus) {
            val purchase = findPurchaseBySku(purchases, sku)
            if (purchase != null) {
                owned.add(purchase)
            }
        }
        for (sku in inAppSkus) {
            val purchase = findPurchaseBySku(purchases, sku)
            if (purchase != null) {
                owned.add(purchase)
            }
        }
        // Sorting newest first makes owned[0] the latest purchase. For example, purchases at times
        // 100 and 300 end up ordered 300, then 100.
        if (owned.size > 1) {
            owned.sortWith { purchase1: Purchase, purchase2: Purchase ->
                // Descending order, so swap purchase1 and purchase2
                purchase2.purchaseTime.compareTo(purchase1.purchaseTime)
            }
        }

        // With no owned purchase, purchase stays null, and restore later shows the "unsuccessful"
        // dialog instead.
        if (owned.size > 0) {
            purchase = owned[0]
            // Holds the first product ID of the newest owned purchase.
            purchaseToken = owned[0].products[0]
        }
        // Runs on every emission of the purchases LiveData, including an empty list. The first
        // emission is what clears the loading state.
        callback?.invoke(true)
    }

    private fun acknowledgePurchases(purchases: List<Purchase?>?) {
        // The event payload is ignored. Every purchase currently held by billingClientLifecycle is
        // checked instead.
        for (purchase in billingClientLifecycle.purchases.value!!) {
            // Acknowledge purchases that are not yet acknowledged
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged) {
                val purchaseToken = purchase.purchaseToken
                billingClientLifecycle.acknowledgePurchase(purchaseToken)
            }
        }
    }

    private fun showDialogIfResumed(message: String?) {
        if (resumed) {
            val title = resources.getString(R.string.shortName)
            DialogHelper.showMessageDialog(this, title, message)
        }
    }

    private fun showWaitDialog(loading: Boolean) {
        if (resumed) {
            val (message, show) = if (loading) {
                Pair(
                    resources.getString(R.string.msg_receipt_verify_wait),
                    true
                )
            } else {
                // An empty message with show set to false dismisses the progress dialog.
                Pair("", false)
            }
            DialogHelper.showProgress(this@WelcomeActivity, message, show)
        }
    }
    private fun setupClickListeners() {
        binding.btnSignIn.setOnClickListener { view: View -> onLoginClick(view) }
        binding.btnSubscription.setOnClickListener { view: View -> onBuyClick(view) }
        binding.btnRestorePurchase.setOnClickListener { view: View -> onRestoreClick(view) }
        binding.btnSkip.setOnClickListener { view: View -> onContinueClick(view) }
    }

    private fun onLoginClick(view: View) {
        if (NetworkChecker.isConnected()) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra("isVoucherRedeemAttempted", false)
            loginLauncher.launch(intent)
        } else {
            showConnectionError()
        }
    }

    private fun onBuyClick(view: View?) {
        if (NetworkChecker.isConnected()) {
            // A null currentTitle means the manifest was not loaded. It is loaded first, and the
            // purchase screen opens only if that succeeds.
            if (currentTitle != null) {
                launchPurchaseOptions()
            } else {
                checkEntitlements { isSuccess ->
                    onEntitlementsChecked(isSuccess)
                }
            }
        } else {
            showConnectionError()
        }
    }

    private fun onEntitlementsChecked(isSuccess: Boolean) {
        if (isSuccess) {
            launchPurchaseOptions()
        }
    }

    private fun onRestoreClick(view: View?) {
        if (NetworkChecker.isConnected()) {
            // Restore is offered only when collectOwnedPurchases found a purchase matching one of
            // the loaded SKUs.
            if (purchase != null) {
                billingViewModel.restorePurchases()
            } else {
                DialogHelper.showMessageDialog(
                    this,
                    resources.getString(R.string.restore_unsuccess_title),
                    resources.getString(R.string.restore_unsuccess_msg)
                )
            }
        } else {
            showConnectionError()
        }
    }

    private fun onContinueClick(view: View?) {
        val intent = Intent(this, HomeActivity::class.java)
        finish()
        startActivity(intent)
    }

    private fun launchPurchaseOptions() {
        val intent = Intent(this, PurchaseOptionsActivity::class.java)
        purchaseLauncher.launch(intent)
    }

    private fun goHome() {
        val intent = Intent(this, HomeActivity::class.java)
        // This path reports result code 2 to the caller. The account-link path reports 7.
        setResult(2, intent)
        finish()
        startActivity(intent)
    }

    private fun onPurchaseOptionsResult(result: ActivityResult) {
        // Any returned data counts as completion. Backing out without data leaves the user on this
        // screen.
        if (result.data != null) {
            goHome()
        }
    }

    private fun loadSubscriptionSkus() {
        subscriptionSkus = getEditionProductIds()
    }

    private fun loadInAppSkus() {
        inAppSkus = getSubscriptionProductIds()
    }

    private fun loadSkuLists() {
        loadSubscriptionSkus()
        loadInAppSkus()
    }

    private fun loadCurrentTitle() {
        val source = titleSource
        if (source != null) {
            // currentTitle stays null while no title source is available, so a later buy click
            // retries the load.
            currentTitle = source.getTitle(resources.getString(R.string.product_key_name))
        }
    }

    private fun showConnectionError() {
        DialogHelper.showMessageDialog(
            this,
            "Alert",
            getString(R.string.message_check_internet)
        )
    }

    private fun onAccountLinkResult(result: ActivityResult) {
        // No data means sign-in did not complete, so nothing happens.
        result.data?.let { data ->
            val intent = Intent(this, HomeActivity::class.java)
            intent.putExtra(
                "account_link_action",
                data.getStringExtra("account_link_action")
            )
            setResult(7, intent)
            startActivity(intent)
            finish()
        }
    }

    val titleSource: TitleSource?
        get() {
            // The source is cached once the manager is connected. Until then this returns null and
            // asks again on the next access.
            if (cachedTitleSource == null) {
                if (skyscapeTitleManager.isConnected) {
                    cachedTitleSource = skyscapeTitleManager.titleSource
                }
            }
            return cachedTitleSource
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        binding = WelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        skyscapeTitleManager = SkyscapeTitleManager(applicationContext)
        // onDisconnected does nothing, so already loaded state and observers are kept.
        skyscapeTitleManager.setConnectionListener(object : ConnectionListener {
            override fun onDisconnected() {
            }

            override fun onConnected() {
                if (NetworkChecker.isConnected()) {
                        // The loading state clears either when the manifest load fails or when
                        // billing emits purchases for the first time.
                        showLoadingState()
                        checkEntitlements { isSuccess ->
                            if (isSuccess) {
                                // Observers are registered only after loadSkuLists has run,
                                // because collectOwnedPurchases matches purchases against those
                                // SKU lists.
                                observeBillingState { isSuccess ->
                                    if (isSuccess) {
                                        hideLoadingState()
                                    }
                                }
                            } else hideLoadingState()
                        }
                } else {
                    showConnectionError()
                }
            }
        })
        setupClickListeners()
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
    }
}
