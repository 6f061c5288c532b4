/*
 * Shows one topic's local HTML page in a WebView and adds reading tools: swipe navigation,
 * find-in-page with remembered terms, font sizing, favourites, text and voice notes, an assistant
 * button and link popups. onCreateView builds everything in a fixed order: setupWebView, then
 * setupSearchView, then setupToolbarClicks, because later steps use views that earlier ones
 * assign. Every navigation passes through TopicWebViewClient to handleUrl, which dispatches on URL
 * prefix or substring. With interactiveForm set, textarea values are captured by script, stored
 * per topic in Notes/latest_common.json and merged back into a copy of the page. Each finished
 * load records history and repaints note highlights.
 */
package com.telbeza.lonestar.fragments;

import android.animation.Animator;
import app.api.ServerSetting;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.lists.AppActions;
import app.lists.AppPrefs;
import app.lists.DialogHelper;
import app.lists.DrawableUtils;
import app.lists.NotificationDispatcher;
import app.lists.SessionProvider;

import analytics.AnalyticsTracker;
import subscription.SubscriptionManager;
import app.databinding.ElasticMenuBinding;
import app.databinding.TopicBinding;
import app.databinding.WebViewPopupBinding;
import fonts.FontLoader;
import app.notes.AudioNoteFragment;
import app.notes.BaseFragment;
import app.notes.DataSource;
import app.notes.NotesDialog;
import app.notes.TitleCallback;
import app.titleservice.TitleSource;
import storage.FileUtils;
import storage.StorageUtils;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.HomeActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.RegistrationWebActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.AbstractCollection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class TopicFragment extends BaseFragment {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name, unlike
     * getClassName at the end of the class.
     */
    private String tag = getClass().getSimpleName();
    private Context appContext;
    /**
     * Host activity stored during attach; most UI calls below go through this field rather than
     * getActivity(), so they assume the fragment is still attached when they run.
     */
    private Activity activity;
    /**
     * Host activity cast to DataSource in onCreateView; findTopicById and findTopicByPath read the
     * title data through it, so both must run after onCreateView.
     */
    private DataSource host;
    private TextToSpeech tts;
    private ActionBar actionBar;
    private WebView webView;
    /**
     * topicUrl comes from the arguments and has its spaces escaped to %20 in setupWebView; anchor,
     * when non-null, is appended to it on load; currentUrl is the last URL reported finished by
     * TopicWebViewClient and feeds buildHistoryItem.
     */
    private String topicUrl, topicName, targetId, anchor, currentUrl;
    private boolean resumed = true;
    /**
     * Argument flags read in setupWebView; on the first page finish one of them opens the text or
     * voice notes dialog automatically, with text notes taking priority when both are set.
     */
    private boolean notesEnabled, audioNotesEnabled;
    /**
     * Name under which notes are stored, looked up and passed to the notes dialogs; set from
     * topicName at setup and again on every page finish.
     */
    private String noteTitle;
    private SessionProvider navigationListener;
    private WebSettings webSettings;
    private boolean isTablet;
    /**
     * In-memory copy of remembered search terms; being a Set, duplicate terms are dropped, and the
     * whole set is written back to AppPrefs after each new term.
     */
    private Set<String> searchHistory;
    private View searchPanel;
    private AutoCompleteTextView searchInput;
    /**
     * Set by a savenotes link so that saveNotesFromSource, if reached, only confirms with a toast
     * instead of printing; cleared again when a generatetopdf or source link is handled.
     */
    private boolean savingNotes;
    /**
     * Set by handleBack when a form must be saved before leaving; the save paths clear it and then
     * pop the fragment back stack.
     */
    private boolean popAfterSave = false;
    /**
     * Raised when handleUrl or handleLocalLink lets a local page load, so onPageFinished logs
     * exactly one Viewed_Topic event for that load and then lowers the flag.
     */
    private boolean localPageLoaded = false;
    private RelativeLayout containerLayout, popupLayout;
    private Toolbar toolbar;
    private String pdfHtml;
    private boolean bookmarked;
    /**
     * Guards the automatic notes dialog so it opens only on the first page finish of this fragment
     * instance, not on later in-page navigations or reloads.
     */
    private boolean notesAutoOpened = false;
    /**
     * Resource flag; when true the page is treated as a fillable form whose textarea values are
     * saved to JSON, restored on load and can be printed.
     */
    private boolean interactiveForm = false;
    /**
     * Host activity when it implements TitleCallback; receives the assistant URL. When it stays
     * null, the assistant button still runs its account and attempt checks but opens nothing.
     */
    private TitleCallback queriousHost = null;
    private View popupView;
    private PopupWindow popupWindow;
    private WebView popupWebView;
    /**
     * True while the link popup is on screen; showPopup branches on it, and both the 15 s timer
     * and dismissPopup clear it.
     */
    private boolean popupShowing;
    /**
     * Handler bound to the looper of the thread that creates the fragment; the popup auto-dismiss
     * runnable is posted here so each new popup can cancel the previous timer.
     */
    private final Handler popupTimer = new Handler();
    private ConstraintLayout bottomLayout;
    private CardView revealCard;
    private TopicBinding binding;
    public AnalyticsTracker analytics;

    /**
     * Public no-argument constructor needed by the framework to recreate the fragment; all topic
     * state comes from the arguments bundle instead.
     */
    public TopicFragment() {
    }

    public class JsBridge {
        Context context;

        JsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void getText(String title) {
        }
    }

    /**
     * Packs the topic parameters into the argument bundle under the keys setupWebView reads back;
     * no listener is set here, so navigation relies on onAttach finding a host that implements
     * SessionProvider.
     */
    static TopicFragment newInstance(String topicUrl, String topicName, String anchor, String targetId, boolean notesEnabled, boolean audioNotesEnabled) {

        TopicFragment fragment = new TopicFragment();
        Bundle args = new Bundle();
        args.putString("topic_url", topicUrl);
        args.putString("topic_displayName", topicName);
        args.putString("anchor", anchor);
        args.putString("target_id", targetId);
        args.putBoolean("Notes", notesEnabled);
        args.putBoolean("AudioNotes", audioNotesEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Same arguments as newInstance plus a navigation listener. The listener is held only in a
     * field, not in the bundle, so it is not restored if the system recreates the fragment;
     * onAttach then keeps it unless the host itself is a SessionProvider.
     */
    public static TopicFragment newInstanceWithListener(String topicUrl, String topicName, String anchor, String targetId, boolean notesEnabled, boolean audioNotesEnabled, SessionProvider listener) {
        TopicFragment fragment = new TopicFragment();
        fragment.navigationListener = listener;
        Bundle args = new Bundle();
        args.putString("topic_url", topicUrl);
        args.putString("topic_displayName", topicName);
        args.putString("anchor", anchor);
        args.putString("target_id", targetId);
        args.putBoolean("Notes", notesEnabled);
        args.putBoolean("AudioNotes", audioNotesEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only request code 9 is handled: when the returned intent reports notes_action equal to
     * action_deleted, the page is reloaded, and the resulting onPageFinished repaints highlights
     * from the remaining note files.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9 && data != null) {
            String notesAction = data.getStringExtra("notes_action");
            if (notesAction != null && notesAction.equals("action_deleted")) {
                // Notes Removed, refresh page!
                webView.reload();
            }
        }
    }

    /**
     * Called from the base onAttach(Context) when the host is an activity; stores that activity
     * for the rest of the fragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Keeps the context, takes it as navigation listener when it implements SessionProvider and
     * otherwise keeps any listener from newInstanceWithListener, and takes it as the assistant
     * host when it implements TitleCallback.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context;
        navigationListener = context instanceof SessionProvider ? (SessionProvider) context : navigationListener;
        if (context instanceof TitleCallback) {
            queriousHost = (TitleCallback) context;
        }
    }


    /**
     * Reads the tablet and form flags from resources, asks for an options menu and sets the window
     * to resize for the keyboard; the cast requires the host context to be an AppCompatActivity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTablet = getResources().getBoolean(R.bool.isTablet);
        interactiveForm = getResources().getBoolean(R.bool.InteractiveForm);
        setHasOptionsMenu(true);
        ((AppCompatActivity) appContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loadFont(activity);
    }

    /**
     * Asks FontLoader for the typeface by its asset file name when a context is present; the
     * returned typeface is not kept by this method.
     */
    private void loadFont(Context context) {
        if (context != null) {
            FontLoader.getTypeface(context, "AvenirNextLTPro-MediumCn.otf");
        }
    }

    /**
     * Rebuilds the toolbar menu each time it is requested; isAdded guards against inflating while
     * detached. The favourites item is checked and given a filled or outlined star according to
     * whether topicName is a favourite, then tinted grey.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        if (isAdded()) {
            menu.clear();
            inflater.inflate(R.menu.topic_toolbar_menu, menu);
            MenuItem item = menu.findItem(R.id.action_favourites);
            MenuItem searchItem = menu.findItem(R.id.topic_action_search);

            item.setChecked(AppActions.isFavourite(topicName));
            if (item.isChecked()) {
                item.setIcon(getResources().getDrawable(R.drawable.ic_baseline_star_24px));
            } else {
                item.setIcon(getResources().getDrawable(R.drawable.ic_round_star_border_24px));
            }
            AppActions.tintMenuItem(appContext, item, R.color.Gray50);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Order matters here: binding must exist before setupWebView reads its views, setupWebView
     * assigns webView before setupSearchView installs the find listener on it, and
     * setupToolbarClicks assigns bottomLayout, which showSearchView and hideSearchView change.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TopicBinding.inflate(inflater, container, false);
        analytics = AnalyticsTracker.getInstance();
        setupWebView(inflater);
        setupSearchView();
        // Casts the host to DataSource; a host that is not one fails here with ClassCastException.
        host = (DataSource) activity;
        // Back key inside the WebView steps back through the WebView's own history first;
        // returning false when there is no history lets the key reach the activity and handleBack.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView mWebView = (WebView) v;
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (mWebView.canGoBack()) {
                                mWebView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });

        // Gates the assistant: unlinked accounts go to registration; unsubscribed users past the
        // attempt limit get a dialog offering purchase; everyone else has an assistant URL handed
        // to queriousHost and an open event logged.
        binding.queriousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackQueriousAccess();
                if (!AppPrefs.isAccountLinked()) {
                    try {
                        Intent registerIntent = new Intent(getActivity(), RegistrationWebActivity.class);
                        registerIntent.putExtra("isLaunchedFromQuerious", true);
                        startActivity(registerIntent);
                    } catch (Exception e) {
                        android.util.Log.e(tag, "Exception Caught", e);
                    }
                } else {
                    Boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
                    if (!isSubscribed && AppActions.isQueriousAttemptExceeded(appContext)) {
                        // The OK choice closes the dialog with no action; the Purchase choice
                        // opens the purchase screen.
                        DialogHelper.showChoiceDialog(appContext, "", appContext.getResources().getString(R.string.querious_attempt_exceeded), "OK", "Purchase", () -> {
                        }, () -> {
                            openPurchaseScreen();
                        }, false);

                    } else {
                        if (queriousHost != null) {

                            // Subscribers use their purchased edition and others the current
                            // title's edition; the product id is product_key_name, a dot and that
                            // edition, e.g. key K and edition E give K.E.
                            String currentEdition = isSubscribed ? AppPrefs.getPurchasedEdition() : BaseActivity.currentTitle.getCurrentEdition();
                            String product_id = getString(R.string.product_key_name) + "." + currentEdition;
                            // The assistant URL carries the product id and customer id as query
                            // parameters and is passed through ServerSetting.url before the host
                            // receives it.
                            String url = ServerSetting.url("https://assistant.example/?title_source=Lonestar&product_id=" + product_id + "&user_id=" + AppPrefs.getAccountCustomerId());

                            queriousHost.onTitleChanged(url);
                            trackQueriousOpened();
                        }
                    }
                }
            }
        });

        setupToolbarClicks();
        updateIconVisibility();
        return binding.getRoot();
    }

    /**
     * Drops the binding so the view tree can be released; anything that reads binding, such as
     * updateIconVisibility, must not run after this.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Analytics helpers each log one named event with a Source or TopicName value; analytics is
     * assigned in onCreateView, so they must run after it.
     */
    private void trackPurchaseScreen() {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Source", "LockedTopic");
        this.analytics.logEvent("Opened_Purchase_Screen", eventValues);
    }

    private void trackQueriousAccess() {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Source", "Topic");
        this.analytics.logEvent("Accessed_Querious_AI", eventValues);
    }

    private void trackQueriousOpened() {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Source", "Topic");
        this.analytics.logEvent("Opened_Querious_AI_Screen", eventValues);
    }

    /**
     * Started from the activity rather than the fragment, with request code 2, so the result goes
     * to the activity's onActivityResult and not this fragment's.
     */
    private void openPurchaseScreen() {
        Intent purchaseIntent = new Intent(activity, PurchaseActivity.class);
        purchaseIntent.putExtra("show_carousel", false);
        activity.startActivityForResult(purchaseIntent, 2);
    }

    /**
     * Used when a linked page file is missing on disk, which is treated as locked content; while a
     * download is in progress it only shows a toast instead of opening purchase.
     */
    private void openPurchaseIfLocked() {
        if (!AppActions.isDownloadInProgress()) {
            trackPurchaseScreen();
            openPurchaseScreen();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Wires the main and popup WebViews, reads the arguments, applies settings and loads the page;
     * topicUrl is null until this runs, so every later use of it depends on this step.
     */
    private void setupWebView(LayoutInflater inflater) {
        TopicFragment.TopicWebViewClient client = new TopicWebViewClient();
        // A fling counts as navigation when horizontal travel beats vertical and both travel and
        // speed exceed 450 px. Right fling shows the previous topic, left the next; e.g. diffX
        // -600, diffY 100, velocityX -900 calls showNextTopic.
        GestureDetector.SimpleOnGestureListener swipeListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

                if (NotificationDispatcher.getInstance().isSwipeToSurfEnabled()) {
                    float diffY = e2.getY() - e1.getY();
                    float diffX = e2.getX() - e1.getX();
                    float thresHold = 450.0f;

                    if (NotificationDispatcher.getInstance().isSwipeToSurfEnabled() && Math.abs(diffX) > Math.abs(diffY) &&
                            Math.abs(diffX) > thresHold && Math.abs(velocityX) > thresHold) {
                        if (diffX > 0) {
                            if (navigationListener != null) {
                                navigationListener.showPreviousTopic();
                            }
                        } else {
                            if (navigationListener != null) {
                                navigationListener.showNextTopic();
                            }
                        }

                    }
                } else {
                    // When swiping is disabled, every fling shows this toast, including short or
                    // vertical ones.
                    Toast.makeText(appContext, "Please enable swipe feature", Toast.LENGTH_SHORT).show();
                }
                // The base listener returns false, so the fling is not reported as consumed.
                return super.onFling(e1, e2, velocityX, velocityY);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return super.onScroll(e1, e2, distanceX, distanceY);

            }
        };

        containerLayout = binding.containerLayout;
        webView = binding.webView;
        toolbar = binding.toolbarLayout.toolbar;
        popupLayout = binding.popupLayout;

        // Popup layout is inflated once here and reused by every showPopup call.
        WebViewPopupBinding webViewPopupBinding = WebViewPopupBinding.inflate(inflater);
        popupView = webViewPopupBinding.getRoot();
        popupWebView = webViewPopupBinding.webView;

        popupWebView.getSettings().setAllowFileAccess(true);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupShowing) {
                    dismissPopup();
                }
            }
        });

        ((AppCompatActivity) activity).setSupportActionBar(toolbar);

        actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        setupToolbar();
        // Arguments are required: topicUrl is dereferenced below, so a fragment built without
        // newInstance cannot set up its page.
        Bundle bundle = getArguments();

        if (bundle != null) {
            topicUrl = bundle.getString("topic_url");
            anchor = bundle.getString("anchor");
            targetId = bundle.getString("target_id");
            topicName = bundle.getString("topic_displayName");
            notesEnabled = bundle.getBoolean("Notes");
            audioNotesEnabled = bundle.getBoolean("AudioNotes");
            toolbar.setTitle(topicName);
            noteTitle = topicName;
        } else {
            android.util.Log.e(tag, "Arguments are null");
        }

        webView.setWebViewClient(client);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        JsBridge jsInterface = new JsBridge(appContext);
        // Registered as window.JSInterface for page scripts.
        webView.addJavascriptInterface(jsInterface, "JSInterface");
        webView.getSettings().setAllowFileAccess(true);
        // Every touch goes to the gesture detector; when the detector reports a touch handled, the
        // WebView's own touch handling is skipped for it.
        final GestureDetector mDetector = new GestureDetector(appContext, swipeListener);
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
        webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        // Must follow the webSettings assignment, which applyFontSize reads.
        applyFontSize();

        if (topicUrl.contains(" ")) {
            topicUrl = topicUrl.replace(" ", "%20");
        }
        // anchor is concatenated directly, so it must carry its own leading #.
        if (anchor != null) {
            webView.loadUrl(topicUrl + anchor);

        } else {
            webView.loadUrl(topicUrl);
        }

        // With forms enabled the page is loaded a second time through loadHtmlWithNotes, which may
        // replace it with a copy holding saved notes.
        if (interactiveForm) {
            loadHtmlWithNotes(webView, topicUrl);
        }

    }

    /**
     * A stored size of 0 means nothing saved yet; the WebView's default is then stored so
     * changeFontSize starts from a real value rather than 0.
     */
    private void applyFontSize() {
        int currentSize = AppPrefs.getTopicWebviewFontSize();
        if(currentSize == 0){
            currentSize = webSettings.getDefaultFontSize();
            AppPrefs.setTopicWebviewFontSize(currentSize);
        }
        webSettings.setDefaultFontSize(currentSize);
    }

    /**
     * All five menu icons share menuClickListener, which dispatches on view id; the launcher
     * toggles the reveal card based on its current visibility.
     */
    private void setupToolbarClicks() {
        ElasticMenuBinding elasticMenuBinding = binding.elasticMenu;
        bottomLayout = elasticMenuBinding.layout;
        View launcher = elasticMenuBinding.launcher;
        revealCard = elasticMenuBinding.cardContainer;
        View notesMenuIcon = elasticMenuBinding.notesIcon;
        View voiceNotesMenuIcon = elasticMenuBinding.voiceNotesIcon;
        View fontPlusMenuIcon = elasticMenuBinding.fontPlusIcon;
        View fontMinusMenuIcon = elasticMenuBinding.fontMinusIcon;
        View searchMenuIcon = elasticMenuBinding.searchIcon;

        notesMenuIcon.setOnClickListener(menuClickListener);
        voiceNotesMenuIcon.setOnClickListener(menuClickListener);
        fontPlusMenuIcon.setOnClickListener(menuClickListener);
        fontMinusMenuIcon.setOnClickListener(menuClickListener);
        searchMenuIcon.setOnClickListener(menuClickListener);

        launcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (revealCard.getVisibility() == View.VISIBLE) {
                    animateRevealOut();
                } else {
                    animateRevealIn();
                }
            }
        });
    }

    /**
     * Toolbar colours are applied only when an action bar was obtained. Up navigation is hidden on
     * the home activity, and on tablets while SplitScreenActivity reports the topic visible.
     */
    private void setupToolbar() {

        if (actionBar != null) {
            toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
            toolbar.setDrawingCacheBackgroundColor(getResources().getColor(R.color.Gray50));
            if (activity instanceof HomeActivity) {
                hideActionBarNavigation();
            } else {
                if (isTablet && SplitScreenActivity.isTopicVisible) {
                    hideActionBarNavigation();
                }
            }
        }
    }

    /**
     * Both navigation methods dereference actionBar, so callers need setupWebView to have obtained
     * one.
     */
    public void hideActionBarNavigation() {
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    /**
     * Shows a side-panel icon as the up indicator; tapping it asks the listener to navigate up and
     * closes the elastic menu, so navigationListener must be set by then.
     */
    public void showActionBarNavigation() {
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.ic_show_sidepanel);
        actionBar.setHomeActionContentDescription(R.string.show_index_list_description);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigationListener.navigateUp();
                animateRevealOut();
            }
        });
    }

    /**
     * Runs after setupWebView because it attaches a find listener to webView. Sets the window to
     * pan for the keyboard, builds the panel background from a bitmap resource and loads the saved
     * history.
     */
    private void setupSearchView() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        searchPanel = binding.searchPanel;
        Bitmap background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.search_topic_bg);
        searchPanel.setBackground(DrawableUtils.createBackground(activity, background));
        View searchButton = binding.submitSearch;
        View clearSearch = binding.clearSearch;
        View cancelSearch = binding.backSearch;

        // Copied into a new HashSet, so adding terms here does not change the collection AppPrefs
        // returned.
        searchHistory = new java.util.HashSet<String>(AppPrefs.getSearchInTopicHistory());

        searchInput = searchPanel.findViewById(R.id.txt_search_query);
        ImageView showButton = searchPanel.findViewById(R.id.img_plus);
        setupSearchAdapter();
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.showDropDown();
            }
        });

        // Search term is trimmed; an empty term shows a message instead of searching. Otherwise
        // the panel closes, the term is remembered and the page search starts.
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String term = searchInput.getText().toString().trim();
                if (term.length() > 0) {
                    hideSearchView();
                    rememberSearchTerm(term);
                    findInPage(term);
                } else {
                    DialogHelper.showMessageDialog(activity, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.empty_Search_text));
                }
            }
        });

        // Called repeatedly while counting; only the final report with isDoneCounting shows a
        // toast. E.g. 3 matches gives a toast with the count, 0 gives a not-found toast naming the
        // term, and an empty input shows nothing.
        webView.setFindListener(new WebView.FindListener() {
            @Override
            public void onFindResultReceived(int activeMatchOrdinal, int numberOfMatches, boolean isDoneCounting) {
                String name = searchInput.getText().toString().trim();
                if (name.equals("")) {
                    return;
                } else if (isDoneCounting && numberOfMatches >= 1) {
                    Toast.makeText(activity, "\"" + numberOfMatches + "\" occurrences", Toast.LENGTH_LONG).show();
                } else if (isDoneCounting) {
                    Toast.makeText(activity, "\"" + name + "\" not found", Toast.LENGTH_LONG).show();
                }
            }
        });

        cancelSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchView();
            }
        });

        // Clear closes the panel, shows a message and runs an empty search on the page.
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSearchView();
                showToast(activity.getResources().getString(R.string.msg_clear_search));
                findInPage("");
            }
        });
    }

    /**
     * Hides the page and the elastic menu while the panel is open and clears any previous input;
     * hideSearchView undoes all three visibility changes.
     */
    public void showSearchView() {
        webView.setVisibility(View.GONE);
        searchPanel.setVisibility(View.VISIBLE);
        searchInput.setText("");
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * findAllAsync starts the match search, whose results come back through the find listener;
     * setFindIsUp is looked up by reflection, and if that fails the exception is only printed
     * while the search itself still runs.
     */
    private void findInPage(String term) {
        webView.findAllAsync(term);
        try {
            Method m = WebView.class.getMethod("setFindIsUp", Boolean.TYPE);
            m.invoke(webView, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Restores resize mode, closes the keyboard, then shows the page and the elastic menu again.
     */
    private void hideSearchView() {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftKeyboard();
        webView.setVisibility(View.VISIBLE);
        searchPanel.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a fresh adapter from the current set each time it is called; suggestions follow
     * HashSet iteration order, not the order terms were entered.
     */
    private void setupSearchAdapter() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, searchHistory.toArray(new String[0]));
        searchInput.setAdapter(arrayAdapter);
    }

    /**
     * Adds only new non-empty terms, then refreshes suggestions and persists the whole set; a
     * repeated term changes nothing.
     */
    private void rememberSearchTerm(String term) {
        if (!searchHistory.contains(term) && !term.equals("")) {
            searchHistory.add(term);
            setupSearchAdapter();
            AppPrefs.setSearchInTopicHistory(searchHistory);
        }
    }

    /**
     * Home navigates up; favourites opens a popup anchored on the toolbar item's view; search
     * opens the panel and sets the window not to adjust for the keyboard.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            navigationListener.navigateUp();
            return true;
        } else if (id == R.id.action_favourites) {
            showFavouritesMenu(activity.findViewById(R.id.action_favourites), item);
            return true;
        } else if (id == R.id.topic_action_search) {
            showSearchView();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Listener is bound to the toolbar's favourites item, so bookmark changes update that item's
     * icon and checked state, not the popup entry.
     */
    private PopupMenu.OnMenuItemClickListener createBookmarkMenuListener(final MenuItem menuItem) {
        return new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                int id = item.getItemId();
                if (id == R.id.action_bookmark) {
                    applyBookmark(menuItem);
                    return true;
                } else if (id == R.id.action_notes) {
                    openNotes(true);
                    return true;
                } else if (id == R.id.action_audio_notes) {
                    openVoiceNotesMenu(true);
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Toggles the checked state and star icon; only adding logs an analytics event. The new state
     * is then persisted through updateBookmark.
     */
    private void applyBookmark(MenuItem menuItem) {
        if (menuItem.isChecked()) {
            menuItem.setIcon(getResources().getDrawable(R.drawable.ic_round_star_border_24px));
            menuItem.setChecked(false);
        } else {
            menuItem.setIcon(getResources().getDrawable(R.drawable.ic_baseline_star_24px));
            menuItem.setChecked(true);
            Map<String,String> eventValues = new HashMap<String, String>();
            eventValues.put("TopicName",topicName);
            this.analytics.logEvent("Bookmarked_Page",eventValues);
        }
        AppActions.tintMenuItem(appContext, menuItem, R.color.Gray50);
        updateBookmark(menuItem.isChecked());
    }

    /**
     * Popup titles are set from favourite and note-file state before the popup is shown.
     */
    private void showFavouritesMenu(View v, MenuItem menuItem) {
        PopupMenu popup = new PopupMenu(activity, v);
        popup.inflate(R.menu.favourites_notes_menu);
        updateMenuTitles(popup.getMenu());
        popup.setOnMenuItemClickListener(createBookmarkMenuListener(menuItem));
        popup.show();
    }

    /**
     * Steps the size by 2: increase has no upper limit, decrease happens only from 10 or more.
     * E.g. 16 goes to 18, 10 to 8, while 8 or 9 stay put. The page reloads so the new default
     * applies and highlights are redrawn.
     */
    public void changeFontSize(boolean increase) {
        int currentSize = AppPrefs.getTopicWebviewFontSize();
        if(increase){
            currentSize  += 2;
        }else{
            if(currentSize >= 10){
                currentSize -= 2;
            }
        }
        AppPrefs.setTopicWebviewFontSize(currentSize);
        webSettings.setDefaultFontSize(currentSize);
        webView.reload();
    }

    /**
     * Shows NotesDialog for noteTitle under the shared dialog tag, removing any dialog already
     * under that tag in the same transaction, and adds the transaction to the back stack so back
     * closes it.
     */
    public void openNotes(boolean notesEnabled) {

        Bundle bundle = new Bundle();
        bundle.putString("notes_title", noteTitle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        final NotesDialog notesDialog = new NotesDialog();
        notesDialog.setArguments(bundle);
        notesDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Public entry point that forwards to openVoiceNotes.
     */
    public void openVoiceNotesMenu(boolean voiceNotesEnabled) {
        openVoiceNotes(voiceNotesEnabled);
    }

    /**
     * Same pattern as openNotes but with AudioNoteFragment; the shared dialog tag means it
     * replaces any text or voice notes dialog already shown under that tag.
     */
    private void openVoiceNotes(boolean voiceNotesEnabled) {

        Bundle bundle = new Bundle();
        bundle.putString("notes_title", noteTitle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        AudioNoteFragment audioNoteDialog = new AudioNoteFragment();
        audioNoteDialog.setArguments(bundle);
        audioNoteDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Dispatches on view id, closes the reveal card after every choice and logs the chosen option;
     * an unmatched id still logs the event, without a menuOption value.
     */
    private void onMenuClicked(View v) {
        Map<String,String> eventValues = new HashMap<String, String>();
        if (v.getId() == R.id.notesMenuIcon) {
            openNotes(true);
            eventValues.put("menuOption","AddOrEditNotesAction");
        } else if (v.getId() == R.id.voiceNotesMenuIcon) {
            openVoiceNotesMenu(true);
            eventValues.put("menuOption","VoiceNotesAction");
        } else if (v.getId() == R.id.fontPlusMenuIcon) {
            changeFontSize(true);
            eventValues.put("menuOption","FontSizeIncreaseAction");
        } else if (v.getId() == R.id.fontMinusMenuIcon) {
            changeFontSize(false);
            eventValues.put("menuOption","FontSizeDecreaseAction");
        } else if (v.getId() == R.id.searchMenuIcon) {
            showSearchView();
            eventValues.put("menuOption","SearchInTopicAction");
        }
        animateRevealOut();
        this.analytics.logEvent("Elastic_Menu_Option_Selected", eventValues);
    }

    /**
     * Field initialiser, so the listener exists before setupToolbarClicks attaches it to the
     * icons.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onMenuClicked(v);
        }
    };

    /**
     * The favourite title keys on the page title, not topicName. Note items say Edit when a file
     * named noteTitle plus .m4a or .txt exists in the product storage directory, e.g. noteTitle
     * Heart checks Heart.m4a and Heart.txt there.
     */
    private void updateMenuTitles(Menu menu) {
        if (AppActions.isFavourite(webView.getTitle())) {
            menu.findItem(R.id.action_bookmark).setTitle("Remove From Favorites");
        } else {
            menu.findItem(R.id.action_bookmark).setTitle("Add To Favorites");
        }
        String noteProductID = getResources().getString(R.string.productUUID);
        String audioNote = StorageUtils.getStorageDirectory(appContext, noteProductID) + File.separator + noteTitle + ".m4a";
        String text_note = StorageUtils.getStorageDirectory(appContext, noteProductID) + File.separator + noteTitle + ".txt";
        if (FileUtils.exists(audioNote)) {
            menu.findItem(R.id.action_audio_notes).setTitle("Edit Audio Note");
        } else {
            menu.findItem(R.id.action_audio_notes).setTitle("Add Audio Note");
        }
        if (FileUtils.exists(text_note)) {
            menu.findItem(R.id.action_notes).setTitle("Edit Tex" +
                    "t Note");
        } else {
            menu.findItem(R.id.action_notes).setTitle("Add Text Note");
        }

    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Slides the toolbar back to its resting position and repaints note highlights, in case notes
     * changed while another screen was shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        toolbar.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
        resumed = true;
        highlightSavedNotes();
    }

    private void saveNotesFromSource(WebView webView, String html) {
        try {
            if (!html.contains("source")) {
                webView.loadUrl("javascript:this.document.location.href = 'source://' + encodeURI(document.documentElement.outerHTML);");
            } else {
                HashMap<String, String> notesContent = new HashMap<String, String>();
                String result = URLDecoder.decode(html, "UTF-8").substring(9);
                Document doc = Jsoup.parse(result);
                AbstractCollection<Element> noteElements = doc.select("textarea");

                HashMap<String, Object> notes = new HashMap<>();
                for (Element ele : noteElements) {
                    // Keyed by textarea id and valued by its value attribute; textareas without an
                    // id share the empty key and overwrite one another.
                    notesContent.put(ele.id(), ele.attr("value"));

                }

                notes.put(topicName, notesContent);
                saveNotesJson(notesContent);

                // popAfterSave is checked first, then savingNotes; only when neither is set does
                // the code go on to build and print the notes copy.
                if (popAfterSave) {
                    popAfterSave = false;
                    if (getFragmentManager() != null) {
                        getFragmentManager().popBackStack();
                        
                    }

                } else if (savingNotes) {
                    Toast.makeText(activity, "Note saved!", Toast.LENGTH_SHORT).show();

                } else {

                    String url = topicUrl.substring(0, topicUrl.lastIndexOf('/'));
                    String masterUrl = url.substring(0, url.lastIndexOf('/'));
                    String contentUrl = masterUrl.substring(0, masterUrl.lastIndexOf('/'));
                    String filePath = contentUrl.substring(0, contentUrl.length() - 1) + findTopicById(targetId).getTopicHiddenId();
                    String htmlContent = FileUtils.readFile(activity, filePath.substring(8));
                    Document doc1 = Jsoup.parse(htmlContent);
                    AbstractCollection<Element> tables = doc1.select("table");
                    for (Element table : tables) {
                        // Only div elements inside tables whose id matches note followed by digits
                        // receive saved text, and only when a captured textarea had that same id.
                        AbstractCollection<Element> divElements = table.select("div[id~=note[0-9]+]");
                        for (Element divEle : divElements) {
                            if (notesContent.containsKey(divEle.id())) {
                                divEle.text(notesContent.get(divEle.id()));
                            }
                        }
                    }

                    writeNotesHtml(doc1);

                    // Reloads the form view with saved notes, then after 2000 ms points the
                    // WebView at the rebuilt file, creates a print adapter from it and starts a
                    // print job.
                    loadHtmlWithNotes(webView, topicUrl);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String path = activity.getFilesDir() + "/Notes/" + "newFile.html";
                            webView.clearHistory();
                            // Initial scale 1 with wide viewport and overview mode fits the whole
                            // page width into the view before the print adapter is created.
                            webView.setInitialScale(1);
                            webView.getSettings().setUseWideViewPort(true);
                            webView.getSettings().setLoadWithOverviewMode(true);
                            webView.loadUrl("file://" + path);
                            PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
                            // Print job name is the topic name with spaces removed plus _Print,
                            // e.g. Heart Rate gives HeartRate_Print.
                            String jobName = topicName.replaceAll(" ", "") + "_Print";
                            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
                            // The print service may be unavailable; nothing is printed then.
                            if (printManager != null) {
                                printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
                            }
                        }
                    }, 2000);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces Notes/newFile.html under the app files directory: deletes any old file, creates the
     * folder when needed, then writes the document with the platform default charset. synchronized
     * on the fragment so two calls cannot interleave.
     */
    private synchronized void writeNotesHtml(Document doc1) {
        String filePath = activity.getFilesDir() + "/Notes/" + "newFile.html";
        if (FileUtils.exists(filePath)) {
            File file = new File(filePath);
            file.delete();
        }
        File notesFolder = new File(activity.getFilesDir() + "/Notes/");
        if (!notesFolder.exists()) {
            notesFolder.mkdirs();
        }

        File htmlFile = new File(notesFolder, "newFile.html");
        try {
            htmlFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(htmlFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            try {
                myOutWriter.append(doc1.outerHtml());
            } finally {
                myOutWriter.close();
            }
            fOut.flush();
            fOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the notes JSON and the topic file both exist, fills the textareas of a parsed copy with
     * this topic's saved values, writes it to an output folder and loads it. Without the notes
     * JSON it loads topicUrl with its anchor, as setupWebView does.
     */
    private void loadHtmlWithNotes(WebView webView, String topicURL) {
        try {
            String filePath = activity.getFilesDir() + "/Notes/" + "latest_common.json";
            if (FileUtils.exists(filePath)) {
                String topicUrl = topicURL.replaceAll("file://", "");
                if (FileUtils.exists(topicUrl)) {
                    Log.i("TF", "html file is exist");
                    String topicContent = FileUtils.readFile(activity, topicUrl);
                    try {
                        Document doc1 = Jsoup.parse(topicContent);
                        AbstractCollection<Element> elements = doc1.select("textarea");
                        String notesJsonStr = FileUtils.readFile(activity, filePath);
                        JSONObject notesObj = new JSONObject(notesJsonStr);
                        JSONArray subTopicArr = notesObj.getJSONArray("subTopics");

                        // A JSONException, e.g. from a textarea id missing in the saved entry,
                        // jumps to the catch below, so the remaining textareas are left unfilled
                        // and no copy is written or loaded.
                        if (hasSubTopic(subTopicArr)) {
                            int subTopicPos = findSubTopicIndex(subTopicArr);
                            for (Element ele : elements) {
                                // Sets both the value attribute and the element content to the
                                // saved text for that textarea id.
                                ele.attr("value", subTopicArr.getJSONObject(subTopicPos).getString(ele.id()));
                                ele.html(subTopicArr.getJSONObject(subTopicPos).getString(ele.id()));
                            }
                        }
                        String link = this.topicUrl;
                        int pos = link.lastIndexOf('/');
                        System.out.println(link.substring(0, pos));
                        System.out.println("------------------" + link.substring(0, pos));
                        String temp = link.substring(0, pos);
                        temp = temp.substring(0, temp.lastIndexOf('/')) + "/output/";
                        String temp1 = temp.replace("file:/", "");
                        System.out.println("-----outPut-------------" + temp);

                        File outputFolder = new File(temp1);
                        if (!outputFolder.exists()) {
                            outputFolder.mkdirs();
                        }
                        File htmlFile = new File(outputFolder, "tempHTML.html");
                        try {
                            htmlFile.createNewFile();
                            FileOutputStream fOut = new FileOutputStream(htmlFile);
                            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                            myOutWriter.append(doc1.outerHtml());
                            myOutWriter.close();
                            fOut.flush();
                            fOut.close();
                            // The WebView loads the copy by its file URL, so currentUrl then
                            // contains output, a case buildHistoryItem handles separately.
                            String newURL = temp + "tempHTML.html";
                            Log.i("TF>>>URL>>>>>>", ">>newURL>>>>>>>" + newURL);
                            this.webView.loadUrl(newURL);
                        } catch (IOException e) {
                            Log.e("Exception", "File write failed: " + e.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i("TF", "html file is not exist");
                }
            } else {
                if (anchor != null) {
                    this.webView.loadUrl(topicUrl + anchor);

                } else {
                    this.webView.loadUrl(topicUrl);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches subTopicName to topicName ignoring case; entries that fail to read are skipped
     * rather than ending the scan.
     */
    private boolean hasSubTopic(JSONArray subTopicArr) {
        for (int i = 0; i < subTopicArr.length(); i++) {
            try {
                if (subTopicArr.getJSONObject(i).getString("subTopicName").equalsIgnoreCase(topicName)) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns the first matching index, or -1 when none match; matching is the same as in
     * hasSubTopic.
     */
    private int findSubTopicIndex(JSONArray subTopicArr) {

        for (int i = 0; i < subTopicArr.length(); i++) {
            try {
                if (subTopicArr.getJSONObject(i).getString("subTopicName").equalsIgnoreCase(topicName)) {
                    return i;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Searches the host's title data under product_key_name, a dot and an edition: the purchased
     * edition for subscribers, the sample for others. Returns null when the host has no data,
     * otherwise whatever searchTopic returns.
     */
    private Topic findTopicById(String targetId) {
        Topic topic = null;
        TitleSource data = host.getData();
        String customerId = AppPrefs.getAccountCustomerId();
        String product_key_name = getResources().getString(R.string.product_key_name);
        if (data != null) {
            Boolean isSubscribed = SubscriptionManager.getInstance(activity).isSubscribed();
            topic = data.searchTopic(customerId, product_key_name + "." + (isSubscribed ? AppPrefs.getPurchasedEdition() : BaseActivity.currentTitle.getSample()), targetId, isSubscribed);
        }

        return topic;
    }

    /**
     * Same lookup as findTopicById, but by page path through findTopic; buildHistoryItem supplies
     * the path.
     */
    private Topic findTopicByPath(String path) {
        Topic topic = null;
        TitleSource data = host.getData();
        String customerId = AppPrefs.getAccountCustomerId();
        String product_key_name = getResources().getString(R.string.product_key_name);
        if (data != null) {
            Boolean isSubscribed = SubscriptionManager.getInstance(activity).isSubscribed();
            topic = data.findTopic(customerId, product_key_name + "." + (isSubscribed ? AppPrefs.getPurchasedEdition() : BaseActivity.currentTitle.getSample()), path, isSubscribed);
        }

        return topic;
    }

    /**
     * evaluateJavascript is asynchronous, so the page HTML arrives later in showSaveResult while
     * clearCache runs straight away.
     */
    private synchronized void captureHtmlForSave() {
        webView.evaluateJavascript("(function() { return encodeURI(document.documentElement.outerHTML) })();",
                html -> showSaveResult(html));
        webView.clearCache(true);
    }

    /**
     * The script result is URI-decoded twice before parsing. A toast reports saved or empty, then
     * a pending popAfterSave pops the back stack, which is how back from a form leaves only after
     * the save attempt.
     */
    private void showSaveResult(String html) {
        if (saveNotesFromHtml(Uri.decode(Uri.decode(html)))) {
            Toast.makeText(getContext(), "Note Saved", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "Notes is empty", Toast.LENGTH_SHORT).show();
        }
        if (popAfterSave) {
            popAfterSave = false;
            if (getFragmentManager() != null) {
                getFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Collects textarea id to value-attribute pairs and returns true only when saveNotesJson
     * reports a write; all-empty values, no textareas at all, or a parse failure return false and
     * write nothing.
     */
    private boolean saveNotesFromHtml(String html) {
        try {
            HashMap<String, String> notesContent = new HashMap<String, String>();
            Document doc = Jsoup.parse(html);
            AbstractCollection<Element> noteElements = doc.select("textarea");

            for (Element ele : noteElements) {
                // attributes().get yields an empty string for a missing value attribute, so
                // allValuesEmpty receives no null values from here.
                notesContent.put(ele.attr("id"), ele.attributes().get("value"));
            }

            if (!allValuesEmpty(notesContent)) {
                return saveNotesJson(notesContent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves the current form values first; only when something was saved does it go on to
     * saveNotesFromSource with pdfHtml, which leads to printing or a toast.
     */
    private void printNotesPdf(WebView webView, String html) {
        if (saveNotesFromHtml(Uri.decode(Uri.decode(html)))) {
            saveNotesFromSource(webView, pdfHtml);
        } else {
            Toast.makeText(getContext(), "Notes is empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds this topic's entry with subTopicName and one key per textarea id. With an existing
     * file it replaces the entry matching topicName or appends one, keeping other topics;
     * otherwise the file starts with just this entry. Header fields are rewritten on every save.
     */
    private boolean saveNotesJson(HashMap<String, String> notesContent) {
        JSONObject notes = new JSONObject();
        JSONArray dataArr = new JSONArray();
        try {
            notes.put("customer_id", AppPrefs.getAccountCustomerId());
            notes.put("lonestar_product_key", getResources().getString(R.string.product_key_name));
            notes.put("sml_product_key", "");
            notes.put("platform", "LS");
            notes.put("backup_from", "and");
            JSONObject subTopicObj = new JSONObject();
            subTopicObj.put("subTopicName", topicName);
            Set set1 = notesContent.entrySet();
            Iterator iterator1 = set1.iterator();
            while (iterator1.hasNext()) {
                Map.Entry mentry1 = (Map.Entry) iterator1.next();
                System.out.println("Key = " + mentry1.getKey() + ", Value = " + mentry1.getValue());
                subTopicObj.put((String) mentry1.getKey(), mentry1.getValue());
            }
            dataArr.put(subTopicObj);
            String filePath = activity.getFilesDir() + "/Notes/" + "latest_common.json";
            File file1 = new File(filePath);
            if (file1.exists()) {
                String notesJsonStr = FileUtils.readFile(activity, filePath);
                JSONObject notesObj = new JSONObject(notesJsonStr);
                JSONArray subTopicArr2 = notesObj.getJSONArray("subTopics");
                // JSONArray.put(index, value) overwrites that slot, so an existing topic keeps its
                // position in the array.
                if (findSubTopicIndex(subTopicArr2) != -1) {
                    subTopicArr2.put(findSubTopicIndex(subTopicArr2), subTopicObj);
                } else {
                    subTopicArr2.put(subTopicObj);
                }
                notes.put("subTopics", subTopicArr2);
            } else {
                notes.put("subTopics", dataArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        File notesFolder = new File(activity.getFilesDir() + "/Notes");
        if (!notesFolder.exists()) {
            notesFolder.mkdirs();
        }
        File notesFile = new File(notesFolder, "latest_common.json");
        try {
            // createNewFile does nothing when the file exists; FileOutputStream then truncates it,
            // so the whole JSON is rewritten each time.
            notesFile.createNewFile();
            FileOutputStream fOut = new FileOutputStream(notesFile);
            OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
            myOutWriter.append(notes.toString());
            myOutWriter.close();
            fOut.flush();
            fOut.close();
            return true;
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());
            return false;
        }
    }

    /**
     * Returns true for an empty map as well, so a page without textareas is treated as having no
     * notes.
     */
    private boolean allValuesEmpty(HashMap<String, String> notesContent) {
        Set set1 = notesContent.entrySet();
        Iterator iterator1 = set1.iterator();
        while (iterator1.hasNext()) {
            Map.Entry value = (Map.Entry) iterator1.next();
            if (!((String) value.getValue()).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Routes navigation through handleUrl for both the request-based and the string-based
     * overloads, and does per-page bookkeeping when a load finishes.
     */
    private class TopicWebViewClient extends WebViewClient {

        /**
         * Order: remember the URL, retitle the toolbar with the page title, log a view only for
         * loads flagged by handleUrl and not containing nodata, then record history, refresh the
         * bookmark flag, reset noteTitle and repaint highlights.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            currentUrl = url;
            if (view.getTitle() != null) {
                toolbar.setTitle(view.getTitle());
            }

            if (localPageLoaded && view.getTitle() != null) {
                if(!url.toLowerCase().contains("nodata")) {
                    trackTopicViewed(view.getTitle());
                }
                localPageLoaded = false;
            }
            try {
                recordHistoryItem();
                refreshBookmarkState();
                noteTitle = topicName;
                highlightSavedNotes();

                // Auto-opens only once per fragment; text notes win when both flags are set.
                // Exceptions in this bookkeeping are printed below and do not interrupt the page.
                if (notesEnabled && !notesAutoOpened) {
                    openNotes(true);
                    notesAutoOpened = true;
                } else if (audioNotesEnabled && !notesAutoOpened) {
                    openVoiceNotes(true);
                    notesAutoOpened = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.print(url);
        }

        /**
         * Returning true cancels the WebView's own load; handleUrl returns false only for a local
         * html page that exists on disk.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            return handleUrl(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            return handleUrl(view, url);
        }
    }

    /**
     * Keyed on the page title, while the toolbar item in onCreateOptionsMenu keys on topicName.
     */
    private void refreshBookmarkState() {
        bookmarked = AppActions.isFavourite(webView.getTitle());
    }

    private void trackTopicViewed(String topicName)  {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("TopicName", topicName);
        analytics.logEvent("Viewed_Topic", eventValues);
    }

    /**
     * Looks in the folder named noteTitle under product storage: each x.txt highlights text x in
     * the text-note colour linked as notes:x, each x.m4a in the voice-note colour linked as
     * voice_notes:x. Files of other types still reach highlightText with empty text.
     */
    private void highlightSavedNotes() {
        String noteProductID = getResources().getString(R.string.productUUID);
        final String notesDir = StorageUtils.getStorageDirectory(appContext, noteProductID) + File.separator + noteTitle;
        try {
            File folder = new File(notesDir);

            if (folder.exists()) {

                File[] listOfFiles = folder.listFiles();
                if (listOfFiles != null && listOfFiles.length != 0) {

                    for (File file : listOfFiles) {
                        String fileName = file.getName();
                        String noteText = "";
                        String link = "";
                        String bgColor = "#";
                        if (fileName.contains(".txt")) {
                            noteText = fileName.replace(".txt", "");
                            link = "notes:" + noteText;
                            int color = ContextCompat.getColor(activity, R.color.highlight_notes);
                            // Alpha is masked off before hex formatting, e.g. colour 0xFFFFEB3B
                            // gives ffeb3b and so #ffeb3b.
                            bgColor += Integer.toHexString(color & 0x00ffffff);
                        } else if (fileName.contains(".m4a")) {
                            noteText = fileName.replace(".m4a", "");
                            link = "voice_notes:" + noteText;
                            int color = ContextCompat.getColor(activity, R.color.highlight_voice_notes);
                            bgColor += Integer.toHexString(color & 0x00ffffff);
                        }

                        highlightText(noteText, bgColor, link);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Injects script that turns on design mode, scans from the document start with window.find,
     * and for each match sets the background colour and wraps it in a link, collapsing the
     * selection to continue after it. Text, colour and link are spliced into the script inside
     * single quotes.
     */
    private void highlightText(String text, String bgColor, String link) {

        String jsCode = "var text='" + text + "';" +

                "if (window.find) {" +
                "document.designMode ='on';" +
                "var sel = window.getSelection();" +
                "sel.collapse(document.body, 0);" +

                "while (window.find(text)) {" +
                " document.execCommand('HiliteColor', false, '" + bgColor + "');" +
                " document.execCommand('createLink', true, '" + link + "');" +

                "sel.collapseToEnd();" +
                "}" +

                "document.designMode = 'off';" +


                "} else if (document.body.createTextRange) {" +
                " var textRange = document.body.createTextRange();" +

                " while (textRange.findText(text)) {" +
                "textRange.execCommand('BackColor', false, '" + bgColor + "'); " +
                " textRange.execCommand('createLink', true, '" + link + "');" +
                "textRange.collapse(false);" +
                "}}";
        webView.evaluateJavascript("javascript:" + jsCode, null);
    }

    /**
     * Saves a history entry only when the current page maps to a known topic.
     */
    private void recordHistoryItem() {
        HistoryItem item = buildHistoryItem();
        if (item != null) {
            AppActions.saveHistory(item);
        }
    }

    private HistoryItem buildHistoryItem() {
        HistoryItem item = null;
        try {
            // For the generated output copy, topicUrl is used instead of currentUrl, because the
            // loaded URL then points into the output folder.
            int folderPos = currentUrl.contains("output") ? topicUrl.indexOf("content") : currentUrl.indexOf("content");
            String topicContent = currentUrl.contains("output") ? topicUrl.substring(folderPos) : currentUrl.substring(folderPos);
            int iPos = topicContent.indexOf("/");
            String topicLink = topicContent.substring(iPos);
            int hashPos = topicLink.indexOf("#");
            topicLink = topicLink.contains("#") ? topicLink.substring(0, hashPos) : topicLink;
            if (topicLink.contains("%20")) {
                topicLink = topicLink.replace("%20", " ");
            }
            // Only for output pages, any /. sequence is removed from the path before the lookup.
            topicLink = currentUrl.contains("output") && topicLink.contains(".") ? topicLink.replace("/.", "") : topicLink;

            Topic topic = findTopicByPath(topicLink);

            item = null;
            if (topic != null) {
                item = new HistoryItem();
                item.setTargetId(topic.getTargetId());
                item.setTopicTitle(topic.getTopicTitle());
                item.setTopicUrl(topic.getTopicUrl());
                item.setHiddenId(topic.getTopicHiddenId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * Circular reveal from the card centre, radius 0 to half the larger side; visibility is set
     * before start so the growing circle is drawn.
     */
    private void animateRevealIn() {
        int cx = revealCard.getMeasuredWidth() / 2;
        int cy = revealCard.getMeasuredHeight() / 2;

        int finalRadius = Math.max(revealCard.getWidth(), revealCard.getHeight()) / 2;
        Animator anim =
                ViewAnimationUtils.createCircularReveal(revealCard, cx, cy, 0, finalRadius);
        revealCard.setVisibility(View.VISIBLE);
        anim.start();
    }

    /**
     * Shrinks from half the width to 0 and hides the card only when the animation ends, so it
     * stays visible while collapsing.
     */
    private void animateRevealOut(){
        int cx = revealCard.getMeasuredWidth()/2;
        int cy = revealCard.getMeasuredHeight()/2;

        int initialRadius = revealCard.getWidth() / 2;

        Animator anim =
                ViewAnimationUtils.createCircularReveal(revealCard, cx, cy, initialRadius, 0);
        anim.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                revealCard.setVisibility(View.INVISIBLE);
            }
        });
        anim.start();
    }

    /**
     * Back priority: close the search panel, else step back in WebView history, else for forms set
     * popAfterSave and save first so the pop follows the save, else finish the activity.
     */
    public void handleBack() {
        if (searchPanel.getVisibility() == View.VISIBLE) {
            hideSearchView();
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                if (interactiveForm) {
                    popAfterSave = true;
                    captureHtmlForSave();
                } else {
                    activity.finish();
                }
            }
        }
    }

    /**
     * True unless handleBack has started a save that will pop the back stack.
     */
    public boolean isNotPopAfterSave() {
        return !popAfterSave;
    }


    /**
     * Returns true, cancelling the load, for everything except an existing local html page. Branch
     * order matters: pronounce:, generatetopdf or source, and savenotes come before the generic
     * checks, and notes: is tested after voice_notes:, whose text also contains it.
     */
    private boolean handleUrl(WebView view, String url) {
        if (url.equals(topicUrl)) {
            view.reload();
        } else if (url.startsWith("pronounce:")) {
            // Spoken text is everything after the first = with %20 turned into spaces, e.g.
            // pronounce:w=atrial%20flutter speaks atrial flutter.
            final String str = url.substring(url.indexOf("=") + 1).replace("%20", " ");
            Toast.makeText(appContext, str, Toast.LENGTH_LONG).show();

            // Only one engine is kept: the previous one is shut down before a new one is built,
            // and speaking happens in onInit once the engine is ready.
            if (tts != null) tts.shutdown();
            tts = new TextToSpeech(appContext, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status == TextToSpeech.SUCCESS) {

                        int result = tts.setLanguage(Locale.US);
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            Log.e("TTS", "This Language is not supported");
                        } else {
                            tts.speak(str, TextToSpeech.QUEUE_FLUSH, null, null);
                        }

                    } else {
                        Log.e("TTS", "Initilization Failed!");
                    }

                }
            });
        } else if ((url.contains("generatetopdf") || url.startsWith("source")) && interactiveForm) {
            pdfHtml = url.replace("generatetopdf://", "");
            webView.evaluateJavascript("(function() { return encodeURI(document.documentElement.outerHTML) })();",
                    html -> printNotesPdf(view, html));
            if (savingNotes) {
                savingNotes = false;
            }
            webView.clearCache(true);

        } else if (url.contains("savenotes") && interactiveForm) {
            // Marks the save as explicit, then captureHtmlForSave writes the JSON and reports the
            // result by toast.
            savingNotes = true;
            captureHtmlForSave();
        } else {
            url = url.trim();

            if (url.startsWith("http:") || url.startsWith("https:") || url.contains("www")) {
                if (url.contains("www")) {
                    url = "http://" + url.substring(url.indexOf("www"));
                }

                final String finalUrl = url;
                // Posted to the UI thread; stopLoading cancels the in-page load before the
                // external open.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.stopLoading();
                        AppActions.openExternalUrl(finalUrl, activity);
                    }
                });


            } else if (url.startsWith("artinart:")) {
                // Media base URL comes from resolveMediaUrl, or is empty when no title is loaded;
                // everything after the first 18 characters of the link is appended to it.
                String mediaURL = BaseActivity.currentTitle != null ? resolveMediaUrl() : "";

                String filePath = mediaURL + url.substring(18);
                String artinartFilePath = AppActions.resolveArtinartFile(filePath);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        webView.stopLoading();
                        AppActions.openArtinart(filePath, activity, artinartFilePath);
                    }
                });
            } else if (url.startsWith("popup:")) {
                // In-page anchor popup, meaning a # and no htm: topicUrl plus the text after
                // popup: is shown, e.g. popup:#sec loads topicUrl#sec, and every link inside that
                // popup is blocked.
                if (url.contains("#") && !url.contains("htm") && !url.contains("html")) {
                    String link = topicUrl + url.substring(6);
                    showPopup(link);
                    popupWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                            return true;
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url)
                        {
                            return true;
                        }
                    });

                    return true;
                }

                if (url.contains("htm") || url.contains("html")) {
                    String temp = url.substring(6);
                    int hashPos = temp.indexOf("#");
                    temp = temp.contains("#") ? temp.substring(0, hashPos) : temp;
                    String htmlFilePath = temp.contains("%20") ? temp.replace("%20", " ") : temp;
                    int pos = topicUrl.indexOf("HTML");
                    String popupUrl = htmlFilePath.replace("..", topicUrl.substring(0, pos + 4));

                    if (FileUtils.exists(popupUrl.replace("file://", ""))) {
                        showPopup(popupUrl);
                        popupWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                String localLink = request.getUrl().toString();
                                return handleLocalLink(localLink);
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return handleLocalLink(url);
                            }
                        });
                    } else {
                        openPurchaseIfLocked();
                    }

                }

            } else if (url.contains("html") || url.contains("htm")) {
                // Local page: drop the scheme and fragment, unescape spaces, and let the WebView
                // load it only when the file exists; otherwise it is treated as locked content.
                url = url.replace("file://", "");
                if (url.contains("#")) {
                    int r_pos = url.indexOf("#");
                    url = url.substring(0, r_pos);
                }
                String localPath = url.contains("%20") ? url.replace("%20", " ") : url;

                if (FileUtils.exists(localPath)) {
                    localPageLoaded = true;
                    return false;
                } else {
                    openPurchaseIfLocked();
                }

            } else if (url.contains("voice_notes:")) {
                // Section title is the text after voice_notes:, which is 12 characters long; the
                // voice notes dialog opens for that section.
                int position = url.indexOf("voice_notes:");
                String title = url.substring(position + 12);
                openVoiceNotesFor(title);
            }else if (url.contains("notes:")){
                openNotesDialog();
            }
        }
        return true;
    }

    /**
     * Like openNotes, but runs pending transactions at once so getDialog() exists, then stops
     * outside taps from closing the dialog.
     */
    private void openNotesDialog() {
        Bundle bundle = new Bundle();
        bundle.putString("notes_title", noteTitle);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);

        final NotesDialog notesDialog = new NotesDialog();
        notesDialog.setArguments(bundle);
        notesDialog.show(fragmentTransaction, "dialog");
        getFragmentManager().executePendingTransactions();
        notesDialog.getDialog().setCanceledOnTouchOutside(false);
    }

    /**
     * Passes the section text and the section_notes category alongside noteTitle, under the same
     * shared dialog tag as the other notes dialogs.
     */
    private void openVoiceNotesFor(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("notes_title", noteTitle);
        bundle.putString("notes_category", "section_notes");
        bundle.putString("section_text", title);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            fragmentTransaction.remove(prev);
        }
        fragmentTransaction.addToBackStack(null);
        AudioNoteFragment audioNoteDialog = new AudioNoteFragment();
        audioNoteDialog.setArguments(bundle);
        audioNoteDialog.show(fragmentTransaction, "dialog");
    }

    /**
     * Creates a new focusable PopupWindow on each call and loads the URL into the shared popup
     * WebView. When no popup is marked showing, it is shown and auto-dismissed after 15000 ms,
     * cancelling any earlier timer; otherwise dismissPopup runs instead.
     */
    private void showPopup(String url) {
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWebView.loadUrl(url);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                dismissPopup();
            }
        });
        if (!popupShowing) {

            popupLayout.setVisibility(View.VISIBLE);
            // Shown centred horizontally with a vertical offset of -40 px.
            popupWindow.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, 0, -40);
            popupShowing = true;

            popupTimer.removeCallbacksAndMessages(null);
            popupTimer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    popupWindow.dismiss();
                    popupLayout.setVisibility(View.INVISIBLE);
                    popupShowing = false;
                }
            }, 15000);
        } else {
            dismissPopup();
        }

    }

    /**
     * Does nothing before the first popup exists; otherwise dismisses it, hides popupLayout and
     * clears the flag. Also runs from the window's own dismiss listener.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupLayout.setVisibility(View.INVISIBLE);
            popupShowing = false;

        }
    }

    /**
     * Always returns true, so the popup WebView never navigates by itself. Because && binds
     * tighter than ||, the test reads as url non-null and containing html, or containing htm.
     * Matching links close the popup and load in the main WebView when the file exists.
     */
    private boolean handleLocalLink(String url) {
        if (url != null && url.contains("html") || url.contains("htm")) {
            String path = url.replace("file://", "");
            boolean exists = FileUtils.exists(path.contains("#") ? path.substring(0, path.indexOf("#")) : path);
            dismissPopup();
            if (exists) {
                webView.loadUrl(url);
                localPageLoaded = true;
            } else {
                openPurchaseIfLocked();
            }
        }
        return true;
    }

    /**
     * Uses the focused view's window token; when nothing has focus the keyboard is left as it is.
     */
    private void hideSoftKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Empty messages are ignored.
     */
    private void showToast(String msg) {
        if (!msg.equals("")) {
            Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Stores the flag and adds or removes the current page's history item in favourites; a page
     * that maps to no topic changes nothing in storage.
     */
    private void updateBookmark(boolean b) {
        bookmarked = b;
        HistoryItem item = buildHistoryItem();
        if (item != null) {
            if (b) {
                AppActions.addFavourite(item);
            } else {
                AppActions.removeFavourite(item);
            }
        }

    }

    /**
     * Assistant button is shown only when AppActions reports the feature enabled for this context.
     */
    private  void updateIconVisibility(){
        binding.queriousButton.setVisibility(AppActions.isQueriousEnabled(appContext) ? View.VISIBLE : View.GONE);

    }


    /**
     * Picks the edition matching the active one, purchased for subscribers and current otherwise,
     * and takes its media URL; a later match overwrites an earlier one. Falls back to the title's
     * own media URL when nothing matched or the match was empty.
     */
    private String resolveMediaUrl() {
        String mediaURL = "";
        try {
            if (BaseActivity.currentTitle != null && BaseActivity.currentTitle.getEditions() != null) {

                for (Edition edition : BaseActivity.currentTitle.getEditions()) {

                    String editionId = SubscriptionManager.getInstance(activity).isSubscribed() ? AppPrefs.getPurchasedEdition() : BaseActivity.currentTitle.getCurrentEdition();
                    if (editionId != null && editionId.equals(edition.getEditionId())) {
                        mediaURL = edition.getMediaURL();
                    }
                }
                if (mediaURL == null || mediaURL.equals("")) {
                    mediaURL = BaseActivity.currentTitle.getMediaURL();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mediaURL;
    }

    /**
     * Fixed to TopicFragment even in subclasses, unlike the tag field, which uses the runtime
     * class.
     */
    public String getClassName() {
        return TopicFragment.class.getSimpleName();
    }

}
