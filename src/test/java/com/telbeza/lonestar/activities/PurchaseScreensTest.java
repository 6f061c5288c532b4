package com.telbeza.lonestar.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.JobIntentService;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.AppPrefs;
import app.titleservice.SkyscapeTitleManagerTest;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.material.card.MaterialCardView;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.repository.service.CatalogContentsUpdateService;
import com.telbeza.lonestar.repository.service.CatalogImagesUpdateService;

import download.TitleDownloadManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import host.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

import storage.StorageUtils;

/** The purchase screens as a new user reaches them: the store answers unpaid, the licence server refuses. */
@RunWith(RobolectricTestRunner.class)
// A sandbox of its own, where Retrofit first looks at the VM after the test has made it a device's (see @Before).
@Config(instrumentedPackages = "retrofit2")
public class PurchaseScreensTest {
    /**
     * A relative path, resolved against the working directory of the test process.
     */
    static final String TITLE_DATA = "stubs/server/data/download.example/download/ota/lonestar/6f1d2c3a-8b4e-4c5d-9e7f-0a1b2c3d4e5f/";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule public final StandInServer server = new StandInServer();
    private String vmName;

    /** What a new user has after the first start: the title manifest and sample edition, the catalog and its images. */
    @Before
    public void newUserWithTheSampleEdition() throws Exception {
        vmName = System.setProperty("java.vm.name", "Dalvik"); // a device's VM: Retrofit answers on the main thread
        online(true);
        // one application per process on a device, one per test here: the view model factory keeps the first
        java.lang.reflect.Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        // The target is null because the field is static; the next getInstance then builds a
        // factory for this test's application.
        factory.set(null, null);
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class); // the host starts the app's providers
        SkyscapeTitleManagerTest.connect();
        // runBlocking lets Java call the suspend function, passing c as its continuation; the call
        // must return true.
        assertTrue(BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, c) -> new TitleDownloadManager().downloadManifestFileLocal(c)));
        // the sample edition as its download leaves it (download.TitleContentTest runs that download)
        Path edition = new File(TITLE_DATA, "cardiacicd.ed20sample").toPath();
        Path target = new File(StorageUtils.getTitleDir(app, AppPrefs.getAccountCustomerId(), false), "cardiacicd.ed20sample").toPath();
        Files.createDirectories(target.getParent());
        // The stream is closed by try-with-resources, which releases the directory handles that
        // Files.walk holds.
        try (Stream<Path> files = Files.walk(edition)) {
            // Files.walk lists each directory before its contents, so each directory is created
            // (empty) before its files are copied in; the start directory itself maps onto target.
            for (Path file : (Iterable<Path>) files::iterator) {
                Files.copy(file, target.resolve(edition.relativize(file).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        runJob(CatalogContentsUpdateService.class, new Intent().putExtra("catalog_timestamp", "0"));
        runJob(CatalogImagesUpdateService.class, new Intent());
    }

    @After
    public void restoreVm() {
        System.setProperty("java.vm.name", vmName);
    }

    /**
     * Calls onHandleWork directly, bypassing the service's work queue, so the job has finished
     * when this returns.
     */
    static void runJob(Class<? extends JobIntentService> job, Intent work) throws Exception {
        JobIntentService service = Robolectric.buildService(job).create().get();
        // getDeclaredMethod finds only methods declared in that class, so the job must override
        // onHandleWork itself or this throws NoSuchMethodException.
        java.lang.reflect.Method onHandleWork = job.getDeclaredMethod("onHandleWork", Intent.class);
        onHandleWork.setAccessible(true);
        onHandleWork.invoke(service, work);
    }

    /** The host's network: online with internet, or without a network. */
    static void online(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        if (!online) {
            shadowOf(cm).setDefaultNetworkActive(false);
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String latestDialogMessage() {
        // Only an androidx AlertDialog will do; any other dialog makes this cast throw.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static void clickSpan(TextView view) {
        Spanned text = (Spanned) view.getText();
        // Clicks the first ClickableSpan; text that is not Spanned, or that has no span, throws.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
        idle();
    }

    private PurchaseActivity open(boolean carousel) {
        Intent intent = new Intent(app, PurchaseActivity.class).putExtra(PurchaseActivity.PURCHASE_OPTION_CAROUSEL_KEY, carousel);
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class, intent).setup().get();
        // Idled so that work the screen posted while it opened has run.
        idle();
        return activity;
    }

    @Test
    public void purchaseScreenWithoutCarousel() throws Exception {
        BillingClient.addTestProduct(app, "{\"productId\":\"cardiacicd.ed20\",\"oneTimePurchaseOfferDetails\":{\"formattedPrice\":\"$29.99\"}}");
        PurchaseActivity activity = open(false);
        assertNull(activity.findViewById(R.id.carousel_recycler_view));
        assertEquals("Cardiac ICD, 2020 Edition", BaseActivity.currentTitle.getCurrentEditionDisplayName());
        assertTrue("the sample edition's cover", ((ImageView) activity.findViewById(R.id.img_title_logo)).getDrawable() != null);

        // price and tooltip
        TextView price = activity.findViewById(R.id.txt_purchase_restore_msg_two);
        assertEquals("Purchase the full edition for $29.99", price.getText().toString());
        clickSpan(price);
        assertEquals(activity.getString(R.string.tooltip_purchase_access), ShadowToast.getTextOfLatestToast());

        // restore: nothing owned, nothing to restore
        clickSpan(activity.findViewById(R.id.txt_restore));
        // Nothing is owned, so the restore fails and says so.
        assertEquals(activity.getString(R.string.restore_unsuccess_msg), latestDialogMessage());

        // the title has a subscription plan: the button leads to the purchase options
        TextView buy = activity.findViewById(R.id.btn_purchase_now);
        assertEquals(activity.getString(R.string.label_purchase_options_btn), buy.getText().toString());
        buy.performClick();
        assertEquals(PurchaseOptionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(subscription.SubscriptionManager.getInstance(activity).isSubscribed());
    }

    @Test
    public void carouselSearchOpensAProductsDetail() throws Exception {
        PurchaseActivity activity = open(true);
        RecyclerView carousel = activity.findViewById(R.id.carousel_recycler_view);
        assertEquals(2, carousel.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_filter).performClick();
        SearchView search = activity.findViewById(R.id.carousel_search);
        assertEquals(View.VISIBLE, search.getVisibility());
        // The purchase button is hidden while the search is open.
        assertEquals(View.GONE, activity.findViewById(R.id.btn_purchase_now).getVisibility());
        search.setQuery("ecg", false);
        // Filtering finishes later; this polls for up to 5 s in 20 ms steps.
        for (long end = System.currentTimeMillis() + 5000; carousel.getAdapter().getItemCount() != 1 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(1, carousel.getAdapter().getItemCount());
        // RecyclerView creates child views only after measure and layout; without these,
        // getChildAt(0) is null.
        carousel.measure(0, 0);
        carousel.layout(0, 0, 1000, 1000);
        carousel.getChildAt(0).findViewById(R.id.carousel_image).performClick();

        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class, detail).setup().get();
        assertEquals("ECG Guide", ((TextView) product.findViewById(R.id.txt_product_name)).getText().toString());
        assertEquals("$0.00", ((TextView) product.findViewById(R.id.txt_product_price)).getText().toString());
        assertTrue(shadowOf((WebView) product.findViewById(R.id.descriptionView)).getLastLoadDataWithBaseURL().data
                .contains("Stand-in description of the ECG Guide title."));
        assertTrue(((ImageView) product.findViewById(R.id.image_product)).getDrawable() != null);
        product.findViewById(R.id.btn_download).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.telbeza.Lonestar.ecgguide",
                shadowOf(product).getNextStartedActivity().getDataString());
    }

    private PurchaseOptionsActivity openOptions() {
        ActivityController<PurchaseActivity> controller = Robolectric.buildActivity(PurchaseActivity.class,
                new Intent(app, PurchaseActivity.class).putExtra(PurchaseActivity.PURCHASE_OPTION_CAROUSEL_KEY, false)).setup();
        idle();
        PurchaseActivity purchase = controller.get();
        purchase.findViewById(R.id.btn_purchase_now).performClick();
        // The purchase screen is paused and stopped, as when it is left on the back stack under
        // the options.
        controller.pause().stop();
        PurchaseOptionsActivity options = Robolectric.buildActivity(PurchaseOptionsActivity.class,
                shadowOf(purchase).getNextStartedActivity()).setup().get();
        idle();
        return options;
    }

    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Unlike waitFor in the login test, this does not assert at the end; callers check
        // afterwards.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            idle();
        }
    }

    @Test
    public void purchaseOptionsShowThePlansAndTheStoreGrantsNothing() throws Exception {
        BillingClient.addTestProduct(app, "{\"productId\":\"sub.cardiacicd.yearly\",\"subscriptionOfferDetails\":"
                + "[{\"offerIdToken\":\"offer-1\",\"pricingPhases\":[{\"formattedPrice\":\"$17.99\"}]}]}");
        PurchaseOptionsActivity options = openOptions();
        assertEquals("Get the full title", text(options, R.id.title));
        assertEquals("Every topic of the current edition", text(options, R.id.sub_title));
        assertEquals("Payment is charged to your store account.", text(options, R.id.txt_terms_conditions));
        assertEquals(3, ((RecyclerView) options.findViewById(R.id.feature_list)).getAdapter().getItemCount());
        RecyclerView cards = options.findViewById(R.id.purchase_options_list);
        // Laid out so the card's views exist and can be read by id.
        cards.measure(0, 0);
        cards.layout(0, 0, 1000, 1000);
        assertEquals(1, cards.getAdapter().getItemCount());
        assertEquals("Yearly", text(options, R.id.name));
        assertEquals("$17.99", text(options, R.id.price));
        // The only card is selected, so it has the highlight stroke.
        assertEquals("the selected card", options.getColor(R.color.purchase_special_offer),
                ((MaterialCardView) options.findViewById(R.id.cardView)).getStrokeColor());

        options.findViewById(R.id.btn_upgrade_now).performClick();
        idle();
        // A billing response code of 0 means OK, so the store's flow was launched.
        assertTrue("the store's purchase flow is shown", ShadowLog.getLogsForTag("BillingLifecycle").stream()
                .anyMatch(log -> log.msg.startsWith("launchBillingFlow: 0")));
        assertNull("it never completes: no verification, no message", ShadowDialog.getLatestDialog());
        assertFalse(options.isFinishing());
        assertFalse(subscription.SubscriptionManager.getInstance(options).isSubscribed());
    }

    @Test
    public void licenceAgreementIsDownloadedOrTheConnectionQuestioned() throws Exception {
        PurchaseOptionsActivity options = openOptions();
        File page = new File(StorageUtils.getRootDir(app), "lonestar_licenseagreement.htm");
        View spinner = options.findViewById(R.id.loading_license);
        // The server is stopped so that the download fails.
        server.stop();
        options.findViewById(R.id.txt_license_agreement).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(options.getString(R.string.message_check_internet), latestDialogMessage());
        assertEquals(View.GONE, spinner.getVisibility());
        // A failed download leaves no file behind.
        assertFalse(page.exists());

        // With the server back, the page is fetched and saved, then opened from the saved file.
        server.start();
        options.findViewById(R.id.txt_privacy_policy).performClick();
        waitUntil(() -> shadowOf(options).peekNextStartedActivity() != null);
        assertEquals(View.GONE, spinner.getVisibility());
        Intent web = shadowOf(options).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("file://" + page.getPath(), web.getStringExtra("web_view_url"));
        assertTrue(new String(Files.readAllBytes(page.toPath())).contains("<html"));
    }

    @Test
    public void billingUnavailableClosesTheOptions() {
        BillingClient.setTestBillingUnavailable(app);
        PurchaseOptionsActivity options = openOptions();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(latestDialogMessage().startsWith("Please make sure you have updated Google Play store"));
        // Confirming the billing message closes the options screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(options.isFinishing());
    }

    static Purchase yearlyPurchase() throws Exception {
        return new Purchase("{\"orderId\":\"GPA.7\",\"packageName\":\"com.telbeza.Lonestar.cardiacicd\",\"productId\":"
                + "\"sub.cardiacicd.yearly\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"token-7\",\"acknowledged\":false}", "");
    }

    static boolean logged(String start) {
        return ShadowLog.getLogsForTag("BillingLifecycle").stream().anyMatch(log -> log.msg.startsWith(start));
    }

    @Test
    public void aPurchaseIsVerifiedTheRefusalShownAndNothingGranted() throws Exception {
        PurchaseOptionsActivity options = openOptions();
        BillingClient.addTestPurchase(app, BillingClient.ProductType.SUBS, yearlyPurchase());
        // Waits for an AlertDialog, which is not the same as the progress dialog shown while
        // verifying.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("The purchase could not be verified.", latestDialogMessage());
        List<String> logs = ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.toList());
        // indexOf gives -1 when the acknowledgement is not logged, which fails this, as does an
        // acknowledgement logged before the refusal; findFirst().get() throws if no refusal was
        // logged.
        assertTrue("acknowledged only after the server's reply", logs.indexOf("acknowledgePurchase: 0 ")
                > logs.indexOf(logs.stream().filter(msg -> msg.contains("could not be verified")).findFirst().get()));
        assertFalse(options.isFinishing());
        assertFalse(subscription.SubscriptionManager.getInstance(options).isSubscribed());
        assertFalse(SkyscapeTitleManagerTest.connect().getTitleSource().isLocked(AppPrefs.getAccountCustomerId()));
    }

    @Test
    public void anExistingSubscriptionIsNotBoughtAgain() throws Exception {
        // Added before the screen opens, so the options screen already finds an owned
        // subscription.
        BillingClient.addTestPurchase(app, BillingClient.ProductType.SUBS, yearlyPurchase());
        PurchaseOptionsActivity options = openOptions();
        options.findViewById(R.id.btn_upgrade_now).performClick();
        idle();
        assertEquals(options.getString(R.string.msg_already_subscribed), latestDialogMessage());
        // No billing flow is started for a subscription already held.
        assertFalse(logged("launchBillingFlow"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming opens a store link that ends with the app's package.
        assertTrue(shadowOf(options).getNextStartedActivity().getDataString().endsWith("?package=com.telbeza.Lonestar.cardiacicd"));
    }

    @Test
    public void carouselFilterClearedShowsEveryProductAgain() throws Exception {
        RecyclerView carousel = open(true).findViewById(R.id.carousel_recycler_view);
        android.widget.Filter filter = ((android.widget.Filterable) carousel.getAdapter()).getFilter();
        filter.filter("ecg");
        waitUntil(() -> carousel.getAdapter().getItemCount() == 1);
        // An empty query brings back every product, 2 here.
        filter.filter("");
        waitUntil(() -> carousel.getAdapter().getItemCount() == 2);
        // waitUntil does not assert, so the count is checked here.
        assertEquals(2, carousel.getAdapter().getItemCount());
    }
}
