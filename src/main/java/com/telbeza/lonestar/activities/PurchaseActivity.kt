/*
 * Shows the in-app purchase screen for the current title, with an optional searchable product
 * carousel, and sends purchase and restore actions through the billing view model. onCreate only
 * picks the layout and binds the views. Everything that needs title data, including the click
 * listeners and the billing observers, runs only after the title manager reports a connection.
 * Purchases seen from the billing lifecycle put the newest matching one into purchase and
 * selectedSku, which the restore link and the price text read later. A purchase or restore
 * success, or a result from the options screen, takes the user to HomeActivity.
 */
package com.telbeza.lonestar.activities

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.ProductAdapter
import analytics.AnalyticsTracker
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.Purchase
import com.telbeza.Lonestar.cardiacicd.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.inapp.BillingClientLifecycle
import com.telbeza.lonestar.models.ReceiptApiResponse
import com.telbeza.lonestar.repository.models.Product
import inapp.InAppViewModel
import inapp.PurchaseAction
import inapp.PurchaseUtilsKt.findPurchaseBySku
import inapp.PurchaseUtilsKt.getEditionProductIds
import inapp.PurchaseUtilsKt.getSubscriptionProductIds
import inapp.PurchaseUtilsKt.showErrorDialog
import inapp.PurchaseUtilsKt.showRenewMessage
import managers.ProductCatalog
import subscription.SubscriptionManager
import app.titleservice.ConnectionListener
import app.titleservice.SkyscapeTitleManager
import app.titleservice.TitleSource
import app.lists.AppPrefs
import app.lists.DialogHelper
import app.lists.NetworkChecker

class PurchaseActivity : BaseActivity() {

    private lateinit var billingViewModel: InAppViewModel

    private lateinit var skyscapeTitleManager: SkyscapeTitleManager
    private lateinit var closeBtn: ImageView

    private lateinit var restoreText: TextView
    private lateinit var purchaseRestoreMsgOne: TextView

    private lateinit var purchaseRestoreMsgTwo: TextView

    private lateinit var purchaseNow: Button

    private lateinit var titleLogo: ImageView

    private lateinit var carouselView: RecyclerView
    private lateinit var filterButton: ImageButton
    private lateinit var filterText: TextView
    private lateinit var exitCarouselSearch: ImageView
    private lateinit var searchView: SearchView
    private lateinit var carouselAdapter: ProductAdapter
    /**
     * Read from the intent extra and true by default. It picks the layout and decides whether
     * setupCarousel binds the carousel views, which stay uninitialised lateinit fields when it is
     * false.
     */
    private var showCarousel = false

    /**
     * The newest purchase that matches a known in-app or subscription ID, set by refreshPurchases.
     * The restore link starts a restore only while this is non-null.
     */
    private var purchase: Purchase? = null
    /**
     * Starts as the current edition's in-app product ID and may be replaced by the first product
     * of the newest purchase. It is the key into productDetailsMap when the price text is built.
     */
    private var selectedSku = ""
    /**
     * True from onStart or onResume until onPause. Dialog and progress handlers show nothing while
     * it is false.
     */
    private var isResumed = false

    private lateinit var billingClientLifecycle: BillingClientLifecycle
    /**
     * Starts as the title's stored price and is overwritten by the formatted price from the Play
     * product details when they arrive.
     */
    private var selectedPrice = ""

    private var inAppSkus = ArrayList<String>()
    private var subscriptionSkus = ArrayList<String>()
    /**
     * True whenever getSubscriptionProductIds returns at least one ID. It switches the button from
     * a direct purchase to opening PurchaseOptionsActivity.
     */
    private var hasExistingSubscription = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        skyscapeTitleManager = SkyscapeTitleManager(applicationContext)
        skyscapeTitleManager.setConnectionListener(object : ConnectionListener {
            override fun onConnected() {
                // loadCurrentTitle must run before loadSelectedSku, because that method
                // dereferences currentTitle with !! and would throw if no title had been loaded.
                loadCurrentTitle()
                loadSelectedSku()
                setupClickListeners()
                // The billing view model is created here, after the listeners are set. The restore
                // link and the purchase button need it by the time either one is clicked.
                observeBillingReady()
            }

            // Nothing is reset on disconnect. titleSource returns null from then on, so later
            // title and logo loads do nothing.
            override fun onDisconnected() {

            }
        })
        showCarousel = intent.getBooleanExtra(PURCHASE_OPTION_CAROUSEL_KEY, true)
        if (showCarousel) {
            setContentView(R.layout.activity_purchase_with_carousel)
        } else {
            setContentView(R.layout.activity_purchase_without_carousel)
        }

        closeBtn = findViewById(R.id.btn_close)
        purchaseRestoreMsgOne = findViewById(R.id.txt_purchase_restore_msg_one)
        restoreText = findViewById(R.id.txt_restore)
        titleLogo = findViewById(R.id.img_title_logo)
        purchaseRestoreMsgTwo = findViewById(R.id.txt_purchase_restore_msg_two)
        purchaseNow = findViewById(R.id.btn_purchase_now)
    }

    private fun setupClickListeners() {
        loadTitleLogo()
        closeBtn.setOnClickListener { onBackPressed() }
        setupRestoreLink()
    }

    private fun loadTitleLogo() {
        val skyscapeTitleSource = titleSource
        val customerId = AppPrefs.getAccountCustomerId()
        val productKeyName = resources.getString(R.string.product_key_name)

        if (skyscapeTitleSource != null) {
            // The !! throws if the subscription state is null. A subscribed user with a stored
            // edition gets the logo for that edition, for example key "abc.2" when
            // product_key_name is "abc" and the edition is "2". Everyone else gets the logo for
            // the title's sample.
            val isSubscribed = SubscriptionManager.getInstance(this).isSubscribed!!
            val bitmap = if (isSubscribed && AppPrefs.getPurchasedEdition() != null) {
                skyscapeTitleSource.loadImage(customerId, "$productKeyName.${AppPrefs.getPurchasedEdition()}", true)
            } else {
                // With no current title the method returns here and the layout's logo is left as
                // it is.
                val title = BaseActivity.currentTitle ?: return
                skyscapeTitleSource.loadImage(customerId, "${productKeyName}.${title.sample}", isSubscribed)
            }

            if (bitmap != null) {
                titleLogo.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Null whenever the manager is not connected, so callers skip their work instead of reaching a
     * source that cannot be used.
     */
    private val titleSource: TitleSource?
        get() {
            return if (skyscapeTitleManager.isConnected) {
                skyscapeTitleManager.titleSource
            } else null

        }

    private fun loadCurrentTitle() {
        val source = titleSource
        if (source != null) {
            // Fills the currentTitle and currentCatalog fields that BaseActivity.currentTitle also
            // reads. loadTitleLogo, loadSelectedSku and onPurchaseClick all depend on this value.
            currentTitle = source.getTitle(resources.getString(R.string.product_key_name))
            currentCatalog = source.catalog
        }
    }

    /**
     * Sets the from-purchase flag, returns a result whose code is PURCHASE_REQUEST_CODE together
     * with the HomeActivity intent, finishes this screen and then starts HomeActivity.
     */
    private fun returnToHome() {
        AppPrefs.setFromPurchase(true)
        val intent = Intent(this, HomeActivity::class.java)
        setResult(PURCHASE_REQUEST_CODE, intent)
        finish()
        startActivity(intent)
    }

    private fun setupRestoreLink() {
        val restoreText = resources.getString(R.string.link_restore)
        val spannableString = SpannableString(restoreText)

        try {
            val linkText = resources.getString(R.string.link_restore)

            // A URLSpan subclass, so LinkMovementMethod sends taps on it here. super.onClick keeps
            // URLSpan's default handling, and the network and purchase checks run after it.
            val linkURLSpan = object : URLSpan(linkText) {
                override fun onClick(widget: View) {
                    super.onClick(widget)
                    if (NetworkChecker.isConnected()) {
                        if (purchase != null) {
                            billingViewModel.restorePurchases()
                        } else {
                            DialogHelper.showMessageDialog(this@PurchaseActivity, getString(R.string.restore_unsuccess_title), getString(R.string.restore_unsuccess_msg))
                        }
                    } else {
                        DialogHelper.showMessageDialog(this@PurchaseActivity, "Alert", getString(R.string.message_check_internet))
                    }
                }
            }
            //Creating the spannable string for the clickable restore purchases link
            spannableString.setSpan(linkURLSpan, 19, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The style spans use the same fixed offsets, 19 to 35, as the link span. If the
            // resource text is shorter than 35 characters, setSpan throws, the catch below
            // swallows it, and the text is shown without the link.
            spannableString.setSpan(UnderlineSpan(), 19, 35, 0)
            spannableString.setSpan(StyleSpan(Typeface.BOLD), 19, 35, 0)
            spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.light_grey)), 19, 35, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

        } catch (e: Exception) {
            e.printStackTrace()
        }


        //Setting the restore purchase string to the text view and making the linkURLSpan of restore purchase string clickable
        this.restoreText.text = spannableString
        // Without LinkMovementMethod the spans would draw but not react to taps. The transparent
        // highlight stops the pressed link from being shaded.
        this.restoreText.movementMethod = LinkMovementMethod.getInstance()
        this.restoreText.highlightColor = Color.TRANSPARENT

        // The carousel and the purchase button are wired only here, so neither responds to
        // anything until the title manager has connected.
        setupCarousel(showCarousel)
        purchaseNow.setOnClickListener { v -> onPurchaseClick(v) }
    }

    private fun setupCarousel(showCarousel: Boolean) {
        if (showCarousel) {
            try {
                carouselView = findViewById(R.id.carousel_recycler_view)
                carouselView.layoutManager = LinearLayoutManager(applicationContext,
                        LinearLayoutManager.HORIZONTAL, false)
                // products may be null. The !! in the listeners below then throws on the first
                // tap, not during setup.
                val products = ProductCatalog.getInstance(this).products

                carouselAdapter = ProductAdapter(this, products)
                // Attach the adapter to the recyclerView to populate items
                carouselView.adapter = carouselAdapter

                filterButton = findViewById(R.id.btn_filter)
                filterText = findViewById(R.id.txt_carousel_header)
                exitCarouselSearch = findViewById(R.id.btn_previous)
                // The filter button, the header text and the back arrow all toggle the same search
                // mode.
                filterButton.setOnClickListener { collapseCarouselSearch(products!!) }
                filterText.setOnClickListener{ collapseCarouselSearch(products!!) }
                exitCarouselSearch.setOnClickListener { collapseCarouselSearch(products!!) }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Decides which way to toggle from the search view's current visibility. Visible means leave
     * search and restore the purchase views; otherwise hide them and show the search box.
     */
    private fun collapseCarouselSearch(products: Array<Product>) {
        searchView = findViewById(R.id.carousel_search)
        if (searchView.visibility == View.VISIBLE) {
            exitCarouselSearch.visibility = View.GONE
            searchView.visibility = View.GONE
            titleLogo.visibility = View.VISIBLE
            filterButton.visibility = View.VISIBLE
            filterText.visibility = View.VISIBLE
            purchaseRestoreMsgOne.visibility = View.VISIBLE
            purchaseRestoreMsgTwo.visibility = View.VISIBLE
            purchaseNow.visibility = View.VISIBLE
            restoreText.visibility = View.VISIBLE
            // After a 200 ms delay on the main thread, clears the query and resets the adapter to
            // the full product array with an empty filter.
            Handler(Looper.getMainLooper()).postDelayed({

                searchView.setQuery("", false)
                carouselAdapter.setProducts(products)
                carouselAdapter.filter.filter("")
            }, 200)
        } else {
            exitCarouselSearch.visibility = View.VISIBLE
            searchView.visibility = View.VISIBLE
            searchView.requestFocusFromTouch()
            searchView.queryHint = "Type keyword"
            filterButton.visibility = View.GONE
            filterText.visibility = View.GONE
            titleLogo.visibility = View.GONE
            purchaseNow.visibility = View.GONE
            purchaseRestoreMsgOne.visibility = View.GONE
            purchaseRestoreMsgTwo.visibility = View.GONE
            purchaseNow.visibility = View.GONE
            restoreText.visibility = View.GONE
        }

        // The listener is replaced on every toggle. Each text change reloads the full array before
        // filtering, so a query always filters all products and never only the result of the
        // previous query.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // An empty query, for example after the user deletes the last character, closes
                // the soft keyboard.
                if (TextUtils.isEmpty(newText)) {
                    hideKeyboard()
                }
                carouselAdapter.setProducts(products)
                carouselAdapter.filter.filter(newText)
                return false
            }
        })
    }

    /**
     * Does nothing when no view has focus, because there is no window token to pass.
     */
    private fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * When online with no subscription, starts the Play purchase flow for the current edition's
     * in-app ID. With a subscription it opens PurchaseOptionsActivity for a result. The analytics
     * event below is logged whichever branch ran, and the !! throws if currentTitle is null.
     */
    private fun onPurchaseClick(view: View) {
        if (NetworkChecker.isConnected()) {
            if (!hasExistingSubscription) {
                AppPrefs.setPurchaseAttempted(true)
                billingViewModel.launchPurchaseFlow(currentTitle!!.currentEditionInAppProductID, null)
            } else {
                startActivityForResult(Intent(this@PurchaseActivity, PurchaseOptionsActivity::class.java), PURCHASE_REQUEST_CODE)
            }
        } else {
            DialogHelper.showMessageDialog(this@PurchaseActivity, "Alert", getString(R.string.message_check_internet))
        }

        val tracker = AnalyticsTracker.getInstance()
        val params = HashMap<String, String>()
        params["TopicName"] = currentTitle!!.currentEditionDisplayName
        params["productKey"] = currentTitle!!.currentEditionInAppProductID
        tracker.logEvent("Chose_to_Purchase", params)
    }

    /**
     * For request code 2, any non-null result intent sends the user home, whatever resultCode is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            PURCHASE_REQUEST_CODE -> {
                if (data != null)
                    returnToHome()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        isResumed = true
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
     * BillingClientLifecycle is added as a lifecycle observer so it follows this activity's
     * lifecycle. Every LiveData below is observed with this activity as owner, so updates stop
     * once it is destroyed.
     */
    private fun observeBillingReady() {
        billingClientLifecycle = StandaloneApplication.getInstance().billingClientLifecycle
        lifecycle.addObserver(billingClientLifecycle)
        billingViewModel = ViewModelProvider(this).get(InAppViewModel::class.java)

        // Update the appropriate UI components when data is retrieved from Play Billing Library
        // Update the UI when product details are retrieved
        billingClientLifecycle.productDetailsMap.observe(this, Observer { skuDetails ->
            if (!skuDetails.isEmpty()) {
                try {
                    // Both !! sit inside the try. If selectedSku has no entry in the map, or has
                    // no one-time offer (as with a subscription product), the exception is caught
                    // and the message keeps its previous text.
                    selectedPrice = skuDetails[selectedSku]!!.oneTimePurchaseOfferDetails!!.formattedPrice
                    // The plain text is set first, so it is still shown if building the spanned
                    // version fails.
                    purchaseRestoreMsgTwo.text = resources.getString(R.string.msg_purchase) + " " + selectedPrice
                    val spannableString = SpannableString(resources.getString(R.string.msg_purchase) + " " + selectedPrice)

                    try {
                        val accessExplained = resources.getString(R.string.tooltip_purchase_access)

                        // Fixed offsets 18 to 25 into msg_purchase plus a space and the price. If
                        // the string is shorter, the inner catch drops only the tooltip link and
                        // still keeps the uncoloured text.
                        spannableString.setSpan(PurchaseActivityLink(this@PurchaseActivity, accessExplained), 18, 25, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(this@PurchaseActivity, R.color.dark_grey)), 18, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    purchaseRestoreMsgTwo.text = spannableString
                    purchaseRestoreMsgTwo.movementMethod = LinkMovementMethod.getInstance()

                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        })

        billingClientLifecycle.purchases.observe(this, Observer<List<Purchase>> { this.refreshPurchases(it) })
        billingClientLifecycle.purchaseUpdateEvent.observe(this, Observer<List<Purchase>> { this.onPurchaseSuccess(it) })
        billingClientLifecycle.billingUnavailableEvent.observe(this, Observer { this.onBillingUnavailable(it) })
        // Each purchasesEvent emission starts acknowledgePurchases, which works on the lifecycle's
        // current purchase list.
        billingViewModel.purchasesEvent.observe(this, Observer { this.acknowledgePurchases(it) })
        billingViewModel.errorMessage.observe(this, Observer { this.showInfoMessage(it) })
        billingViewModel.loading.observe(this, Observer { this.showProgress(it) })
        billingViewModel.receiptResponse.observe(this, Observer { this.verifyReceipt(it) })
        billingViewModel.purchaseSuccessEvent.observe(this, Observer { this.showRestoreResult(it) })
        billingViewModel.renewMessage.observe(this, Observer { this.showAlertMessage(it) })
        billingViewModel.receiptErrorEvent.observe(this, Observer { this.showErrorMessage(it) })
        billingViewModel.purchaseFlowEvent.observe(this, Observer { this.launchBillingFlow(it) })
        billingClientLifecycle.messageEvent.observe(this, Observer { this.reportSuccessfulPurchases(it) })
        billingViewModel.restoreFailed.observe(this, Observer { this.showRestoreFailure(it) })
    }

    /**
     * actionEvent picks a purchase or a restore toast. A purchase also greys the button. Both
     * cases then return home.
     */
    private fun showRestoreResult(success: Boolean) {
        if (success) {
            if (billingViewModel.actionEvent.value === PurchaseAction.PURCHASE) {
                Toast.makeText(this@PurchaseActivity, resources.getString(R.string.msg_purchase_success), Toast.LENGTH_LONG).show()
                purchaseNow.setTextColor(ContextCompat.getColor(this, R.color.inapp_btn_lbl_disable))
            } else {
                Toast.makeText(this@PurchaseActivity, resources.getString(R.string.msg_restore_success), Toast.LENGTH_LONG).show()
            }
            returnToHome()
        }
    }

    private fun showRestoreFailure(failed: Boolean) {
        if (failed) {
            DialogHelper.showMessageDialog(this, resources.getString(R.string.restore_unsuccess_title), resources.getString(R.string.restore_unsuccess_msg))
        }
    }


    /**
     * The !! throws if a null message arrives while the screen is resumed.
     */
    private fun showAlertMessage(message: String?) {
        if (isResumed) {
            showRenewMessage(this, message!!)
        }

    }

    private fun showErrorMessage(message: String?) {
        if (isResumed) {
            showErrorDialog(this, message!!)
        }
    }

    private fun launchBillingFlow(billingFlowParams: BillingFlowParams?) {
        if (billingFlowParams != null) {
            billingClientLifecycle.launchBillingFlow(this, billingFlowParams)
        }
    }

    private fun reportSuccessfulPurchases(message: String?) {
        if (message!!.isNotEmpty()) {

        }
    }

    private fun showInfoMessage(message: String?) {
        if (isResumed) {
            DialogHelper.showMessageDialog(this, resources.getString(R.string.shortName), message)
        }
    }

    private fun showProgress(show: Boolean) {
        if (isResumed) {
            DialogHelper.showProgress(this, if (show) resources.getString(R.string.msg_receipt_verify_wait) else "", show)
        }
    }

    /**
     * Throws if the response or the lifecycle's current purchase list is null. Otherwise the view
     * model handles the response with the title manager and those purchases.
     */
    private fun verifyReceipt(receiptResponse: ReceiptApiResponse?) {
        billingViewModel.handleReceiptResponse(receiptResponse!!, skyscapeTitleManager, billingClientLifecycle.purchases.value!!)
    }

    /**
     * Any non-null list, even an empty one, makes the view model validate the stored receipts
     * again.
     */
    private fun onPurchaseSuccess(purchases: List<Purchase>?) {
        if (purchases != null) {
            billingViewModel.validateStoredReceipts()
        }
    }

    /**
     * The dialog cannot be cancelled, so its only button, which calls finishActivity, is the one
     * way out, and it closes this screen.
     */
    private fun showBillingUnavailableDialog() {
        DialogHelper.createOneButtonDialog(this@PurchaseActivity, getString(R.string.billing_unavailable_message),
                "Please make sure you have updated Google Play store, google services and you are logged in with google account in them.", "Ok", DialogInterface.OnClickListener(this::finishActivity)).apply {
            setCancelable(false)
            show()
        }
    }

    private fun finishActivity(dialogInterface: DialogInterface, position: Int) {
        finish()
    }

    /**
     * The Boolean value is not checked. Every emission that arrives while the screen is resumed
     * shows the dialog.
     */
    private fun onBillingUnavailable(unavailable: Boolean?) {
        if (isResumed) {
            showBillingUnavailableDialog()
        }
    }


    /**
     * Gathers purchases that match the edition in-app IDs first and then the subscription IDs, and
     * keeps only the newest match.
     */
    private fun refreshPurchases(purchasesList: List<Purchase>?) {
        val productInSubscription = ArrayList<Purchase>()
        if (inAppSkus.isNotEmpty()) {
            for (pId in inAppSkus) {
                val p = findPurchaseBySku(purchasesList, pId)
                if (p != null) {
                    productInSubscription.add(p)
                }
            }
        }

        if (subscriptionSkus.isNotEmpty()) {
            for (pId in subscriptionSkus) {
                val p = findPurchaseBySku(purchasesList, pId)
                if (p != null) {
                    productInSubscription.add(p)
                }
            }
        }

        val purchasesToProcess = productInSubscription


        // Newest purchase first
        if (purchasesToProcess.size > 1) {
            // Sorts by purchaseTime, newest first. With times 1000 and 2000, the purchase at 2000
            // comes first and becomes purchase.
            purchasesToProcess.sortWith(Comparator { p1, p2 -> p2.purchaseTime.compareTo(p1.purchaseTime) })
        }


        if (purchasesToProcess.size > 0) {
            purchase = purchasesToProcess[0]
            // The newest purchase's first product becomes selectedSku, which the productDetailsMap
            // observer then uses for its price lookup.
            selectedSku = purchasesToProcess[0].products[0]
        }
    }

    /**
     * Reads the lifecycle's current list, and the !! throws if it is null. Only purchases in
     * PURCHASED state that are not yet acknowledged are sent for acknowledgement. Pending ones are
     * skipped.
     */
    private fun acknowledgePurchases(purchasesToProcess: List<Purchase>?) {
        val purchases = billingClientLifecycle.purchases.value!!
        for (purchase in purchases) {
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                if (!purchase.isAcknowledged) {
                    billingClientLifecycle.acknowledgePurchase(purchase.purchaseToken)
                }
            }
        }
    }

    /**
     * The !! calls throw if loadCurrentTitle found no title. loadSubscriptionLists must come
     * before updatePurchaseButton, which reads hasExistingSubscription.
     */
    private fun loadSelectedSku() {
        selectedSku = currentTitle!!.currentEditionInAppProductID
        selectedPrice = currentTitle!!.currentEditionInAppPrice
        loadSkuLists()
        loadSubscriptionLists()
        updatePurchaseButton()
    }

    private fun loadSkuLists() {
        inAppSkus = getEditionProductIds()
    }

    private fun loadSubscriptionLists() {
        subscriptionSkus = getSubscriptionProductIds()
        hasExistingSubscription = !subscriptionSkus.isEmpty()
    }

    /**
     * With a subscription the button opens the options screen and the price message becomes
     * INVISIBLE. It still takes up its space in the layout.
     */
    private fun updatePurchaseButton() {
        if (!hasExistingSubscription) {
            purchaseNow.text = resources.getString(R.string.label_purchase_btn)
            purchaseRestoreMsgTwo.visibility = View.VISIBLE

        } else {
            purchaseNow.text = resources.getString(R.string.label_purchase_options_btn)
            purchaseRestoreMsgTwo.visibility = View.INVISIBLE
        }
    }

    companion object {

        /**
         * Used both as the request code for PurchaseOptionsActivity and as the result code set in
         * returnToHome.
         */
        private const val PURCHASE_REQUEST_CODE = 2
        /**
         * Intent extra key. When it is absent the carousel layout is used.
         */
        const val PURCHASE_OPTION_CAROUSEL_KEY = "show_carousel"
    }
}
