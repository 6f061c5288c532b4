/*
 * Runs the app's home screen: a cover image, a banner with edition title, author and version,
 * download progress, a list of content indices, and cards that open a history popup, web pages, a
 * library screen and an AI assistant. Content comes from a TitleSource that the host activity
 * provides through DataSource, looked up under a product key built from product_key_name plus the
 * purchased edition when subscribed, or the current title's sample otherwise. The host must
 * implement DataSource, since onCreateView casts the activity to it. BaseFragment callbacks such
 * as onTitleServiceConnected and the onDownload* methods refresh the views as content arrives. The
 * search button, result handling and openSplitScreen talk through the persisted last-selected
 * index and the static BaseActivity.currentTitle.
 */
package com.telbeza.lonestar.fragments;

import android.app.Activity;
import app.api.ServerSetting;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.lists.AppActions;
import app.lists.AppPrefs;
import app.lists.DialogHelper;
import app.lists.NetworkChecker;
import app.lists.NotificationDispatcher;

import app.catalog.IndexListAdapter;

import app.databinding.BannerBinding;
import app.databinding.HeaderBinding;
import app.databinding.HistoryPopupBinding;
import app.databinding.HomeScreenBinding;
import app.databinding.NavigationToolbarBinding;

import app.notes.BaseFragment;
import app.notes.DataSource;
import app.notes.InAppNotificationDialog;
import app.notes.TitleCallback;

import app.titleservice.TitleSource;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.HomeActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.RegistrationWebActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.activities.WebViewActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Edition;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Topic;

import drawer.DrawerHost;

import analytics.AnalyticsTracker;

import inapp.PurchaseUtilsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import subscription.SubscriptionManager;

import storage.FileUtils;
import storage.StorageUtils;

import org.json.JSONObject;

/**
 * View references are copied out of the view binding into fields in onCreateView, so they are only
 * usable between onCreateView and onDestroyView.
 */
public class HomeFragment extends BaseFragment {

  private final String TAG = HomeFragment.class.getSimpleName();
  /**
   * Set in both onAttach overloads; used for content-readiness checks and cast to HomeActivity
   * when launching the purchase screen.
   */
  private Context context;
  /**
   * Stays null when the host activity does not implement DrawerHost; the menu and drawer buttons
   * call openDrawer on it.
   */
  private DrawerHost drawerHost;

  /**
   * Replaced with a new adapter each time loadIndices finds a non-empty index list.
   */
  private IndexListAdapter indexAdapter;
  /**
   * Raw list of HierarchicalList entries for the current product key, overwritten by loadIndices,
   * the search button and the purchase-result branch; positions in it are what gets stored as the
   * last selected index.
   */
  private List indexList;
  /**
   * Snapshot taken when the favourites card is tapped; history list clicks index into it by
   * position, so it must stay aligned with the title array built from it.
   */
  private HistoryItem[] historyItems;
  private Bitmap coverBitmap;
  private ImageView coverImage;
  private ImageButton purchaseButton;
  private RelativeLayout overlay;
  private ScrollView scrollView;
  private RecyclerView indexRecycler;
  private TextView indicesLabel;
  private TextView progressText;
  private TextView percentText;
  private ProgressBar progressBar;
  /**
   * historyPopup is rebuilt on every favourites tap; drawerPopup is only dismissed here.
   */
  private PopupWindow drawerPopup, historyPopup;

  private TextView historyHeader;
  private ListView historyList;
  /**
   * Tracked by hand rather than read from the PopupWindow, and reset in dismissHistoryPopup, which
   * also runs from the popup's dismiss listener.
   */
  private boolean historyPopupShowing;
  /**
   * Read by isDrawerPopupShowing and by the overlay click handlers, which clear it when they close
   * the drawer popup.
   */
  private boolean drawerOpen;
  /**
   * Root views of the banner and history-popup layouts, inflated without a parent in onCreateView;
   * the history root becomes the popup's content.
   */
  private View drawerOverlay, historyOverlay;
  private ImageView bannerImage;
  private TextView titleText, authorText, versionText;
  /**
   * The host activity cast in onCreateView; getData() can return null before the title service
   * connects, and the methods that use its result check for that null.
   */
  private DataSource titleManagerHost;
  /**
   * Kept so onDownloadResumed can close the dialog that onDownloadPaused opened.
   */
  private AlertDialog downloadPausedDialog;
  /**
   * Set only when the host implements TitleCallback and cleared in onDestroy; the assistant card
   * does nothing further while it is null.
   */
  private TitleCallback queriousHost = null;
  private AnalyticsTracker analytics;
  /**
   * Cleared in onDestroyView, so listeners and callbacks that reach binding must not run after the
   * view is gone.
   */
  private HomeScreenBinding binding;


  /**
   * Shows a pending in-app notification from the NotificationDispatcher singleton by turning its
   * JSON payload into a flat string map and passing it to InAppNotificationDialog under
   * "DATA_RECEIVED"; called from onResume, so pending data is tried again on every resume until it
   * is marked handled.
   */
  private void showNotificationPopup() {
    NotificationDispatcher nd = NotificationDispatcher.getInstance();
    if (nd.hasData()) {
      HashMap<String, String> msg = new HashMap<String, String>();

      try {
        String msgString = nd.getData();
        // An empty payload shows nothing and is not marked handled, so the dispatcher keeps
        // reporting data.
        if (!msgString.contentEquals("")) {
          JSONObject msgJsonObj = new JSONObject(msgString);

          Iterator<String> i = msgJsonObj.keys();
          while (i.hasNext()) {
            String key = i.next();
            // Only top-level keys are copied and each value is stringified, so
            // {"title":"Hi","count":3} becomes {"title"="Hi","count"="3"}, and a nested object
            // arrives as its JSON text.
            msg.put(key, msgJsonObj.get(key).toString());
          }

          InAppNotificationDialog fragment = new InAppNotificationDialog();
          Bundle bundle = new Bundle();
          bundle.putSerializable("DATA_RECEIVED", msg);
          fragment.setArguments(bundle);

          fragment.show(getChildFragmentManager().beginTransaction(), "notificationPopUpFragment");
          // Marked handled only after the dialog transaction is started, so a parse failure above
          // leaves the data pending.
          nd.markHandled(true);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }


  /**
   * Returns the purchased edition if the user is subscribed to the product,
   * otherwise the current edition of the title.
   *
   * @return the edition id.
   */
  private String getEdition() {
    String edition;

    Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
    if (!is_subscribed) {
      edition = BaseActivity.currentTitle.getCurrentEdition();
    } else {
      edition = AppPrefs.getPurchasedEdition();
    }

    return edition;
  }

  /**
   * Looks up a topic by id in the subscribed edition or the sample, using the same product-key
   * rule as the other loaders; returns null when the title service is not connected or the search
   * finds nothing.
   */
  private Topic findTopic(String topic_id) {
    TitleSource titleManager = titleManagerHost.getData();
    Log.i(TAG, "getTopic titleManager :: " + titleManager);
    String customerId = AppPrefs.getAccountCustomerId();
    String productKey = "";

    String product_key_name = getResources().getString(R.string.product_key_name);
    if (titleManager != null) {
      Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
      // With product_key_name "K", a subscriber whose purchased edition is "5" searches "K.5"; an
      // unsubscribed user searches "K." plus the sample of the current title.
      if (is_subscribed == true) {
        productKey = product_key_name + "." + AppPrefs.getPurchasedEdition();
      } else {
        productKey = product_key_name + "." + BaseActivity.currentTitle.getSample();
      }
      Topic topic = titleManager.searchTopic(customerId, productKey, topic_id, is_subscribed);

      return topic;
    }
    return null;
  }

  private String buildContentUrl() {
    String key = "";
    String contentUrl = null;
    String productKeyName = getResources().getString(R.string.product_key_name);
    if (BaseActivity.currentTitle != null) {
      Boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
      if (isSubscribed) {
        key = productKeyName + "." + AppPrefs.getPurchasedEdition();
      } else {
        key = productKeyName + "." + BaseActivity.currentTitle.getSample();
      }

      String base = StorageUtils.getTitleDir(getActivity().getApplicationContext(), AppPrefs.getAccountCustomerId(), isSubscribed);
      contentUrl = "file://" + base + File.separator + key + File.separator + "content";
    }
    return contentUrl;
  }

  /**
   * Refreshes the static BaseActivity.currentCatalog from the title service as a side effect and
   * returns true only when a catalog exists and the service reports a connection.
   */
  private boolean isEditionAvailable() {
    boolean isEdition = false;
    boolean is_connected = false;
    TitleSource titleManager = titleManagerHost.getData();
    if (titleManager != null) {
      BaseActivity.currentCatalog = titleManager.getCatalog();
      is_connected = titleManager.isConnected();
    }
    // When the service is missing, currentCatalog keeps its previous value but the result is still
    // false, because is_connected stays false.
    if (BaseActivity.currentCatalog != null && is_connected) {
      isEdition = true;
    }
    return isEdition;
  }

  /**
   * Opens LibraryFragment when no download is running, content is ready and needsRenewal() returns
   * true; when needsRenewal() returns false the renew dialog is shown instead.
   */
  private void openLibrary(View view) {
    if (AppActions.isDownloadInProgress()) {
      Toast.makeText(getActivity(), getActivity().getResources()
          .getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
    } else {

      if (AppActions.isContentReady(context)) {
        boolean renewalNeeded = PurchaseUtilsKt.needsRenewal();
        if (!renewalNeeded) {
          PurchaseUtilsKt.showRenewDialog(getActivity(), false);
        } else {
          FragmentTransaction transaction = getFragmentManager().beginTransaction();
          LibraryFragment libraryFragment = new LibraryFragment();
          // Added to the back stack so Back returns to this home screen.
          transaction.replace(R.id.fragment_container, libraryFragment).addToBackStack(null).
              commit();
        }
      } else {
        // The message depends on connectivity: online means content is simply absent, offline asks
        // the user to connect.
        if (NetworkChecker.isConnected()) {
          DialogHelper.showMessageDialog(getActivity(), "", "No Content Available");
        } else {
          DialogHelper.showMessageDialog(getActivity(), getResources().getString(R.string.
              dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
        }
      }
    }
  }


  /**
   * Opens SplitScreenActivity on one index from the current product's children; callers choose
   * which one beforehand by storing its position with AppPrefs.setLastSelectedIndex.
   */
  private void openSplitScreen(boolean viewSample, boolean showSearch) {

    TitleSource titleManager = titleManagerHost.getData();
    String customerId = AppPrefs.getAccountCustomerId();
    String productKey = "";
    String product_key_name = getResources().getString(R.string.product_key_name);

    try {
      List indexList = null;
      if (titleManager != null) {
        Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
        if (is_subscribed == true) {
          productKey = product_key_name + "." + AppPrefs.getPurchasedEdition();
        } else {
          productKey = product_key_name + "." + BaseActivity.currentTitle.getSample();
        }
        indexList = titleManager.listChildren(customerId, productKey, is_subscribed);
      }
      // A null list (service not connected) and an empty list both end in the same "No Content
      // Available" dialog.
      if (indexList == null || indexList.isEmpty()) {
        DialogHelper.showMessageDialog(getActivity(), "", "No Content Available");
        return;
      }

      @SuppressWarnings("unchecked")
      HierarchicalList hierarchicalList = (HierarchicalList) indexList.get(0);
      int lastSelectedIndex = AppPrefs.getLastSelectedIndex();
      // The stored position is used only when it is not -1 and is below the list size; for
      // example, a stored 3 with two entries falls through to the toc.json scan.
      if (lastSelectedIndex != -1 && lastSelectedIndex < indexList.size()) {
        hierarchicalList = (HierarchicalList) indexList.get(lastSelectedIndex);
      } else {
        // The scan has no break, so the last entry named toc.json wins; with no such entry the
        // first index stays selected.
        for (Object object : indexList) {
          HierarchicalList list = (HierarchicalList) object;
          if (list.getFileName() != null && list.getFileName().equalsIgnoreCase("toc.json")) {
            hierarchicalList = list;

          }
        }
      }
      Intent splitScreenIntent = new Intent(getActivity(), SplitScreenActivity.class);
      splitScreenIntent.putExtra("VIEW_SAMPLE_TOPICS", viewSample);
      splitScreenIntent.putExtra("SHOW_SEARCH", showSearch);
      splitScreenIntent.putExtra("HIERARCHICAL_LIST", hierarchicalList);
      // Started through the activity with request code 7, so the result goes to the activity's
      // onActivityResult.
      getActivity().startActivityForResult(splitScreenIntent, 7);
    } catch (Exception e) {
      // Failures here, including a list entry that is not a HierarchicalList, are printed and the
      // screen simply does not open.
      e.printStackTrace();
    }
  }

  /**
   * Launches PurchaseActivity with the carousel shown, using request code 2, the code the
   * view_sample_topics branch of onActivityResult checks; the context cast requires the host to be
   * a HomeActivity.
   */
  private void openPurchaseWithCarousel()
  {
    Intent purchaseIntent = new Intent(getActivity(), PurchaseActivity.class);
    purchaseIntent.putExtra("show_carousel",true);

    ((HomeActivity) context).startActivityForResult(purchaseIntent, 2);
  }

  /**
   * Same purchase launch and request code as openPurchaseWithCarousel but with the carousel turned
   * off.
   */
  private void openPurchase()
  {
    Intent purchaseIntent = new Intent(getActivity(), PurchaseActivity.class);
    purchaseIntent.putExtra("show_carousel",false);

    ((HomeActivity) context).startActivityForResult(purchaseIntent, 2);
  }

  /**
   * The href argument is passed as the anchor parameter of TopicFragment.newInstance, after url
   * and title.
   */
  private void openTopicFragment(String href, String url, String title, String objectID) {
    TopicFragment fragment = TopicFragment.newInstance(url, title, href, objectID, false, false);
    FragmentTransaction transaction = getFragmentManager().beginTransaction();
    transaction.hide(this);
    // Hiding this fragment and adding to the back stack lets Back restore the home screen.
    transaction.replace(R.id.fragment_container, fragment, TopicFragment.class.getSimpleName()).addToBackStack(null);
    transaction.commit();
  }

  /**
   * Fills the banner: author line, app version and edition title, then shows or hides the download
   * progress views to match the current download state.
   */
  private void loadData() {
    // When the product_list_no_author string contains this product's key name, only the editor is
    // shown; otherwise the authors label is prefixed.
    if (getActivity().getResources().getString(R.string.product_list_no_author).contains(getActivity().getResources().getString(R.string.product_key_name))) {
      authorText.setText(getActivity().getResources().getString(R.string.editor));
    } else {
      authorText.setText(getActivity().getResources().getString(R.string.label_authors) + " " + getActivity().getResources().getString(R.string.editor));
    }
    String versionName = null;
    try {
      versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
      // The version string resource is a format pattern that receives versionName; if the package
      // lookup fails the version label keeps its previous text.
      versionText.setText(getResources().getString(R.string.shortName) + " " + String.format(getActivity().getResources().getString(R.string.version), versionName));

    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }

    TitleSource titleManager = titleManagerHost.getData();
    Log.i(TAG, "loadData titleManager :: " + titleManager);
    if (titleManager != null && BaseActivity.currentTitle != null && BaseActivity.currentTitle.getEditions() != null) {
      String edition = getEdition();
      // No break, so if several editions share the id the last one's long name is shown; no match
      // leaves the title label unchanged.
      for (Edition e : BaseActivity.currentTitle.getEditions()) {
        if (e.getEditionId().equals(edition)) {
          String longDisplayName = e.getLongDisplayName();
          titleText.setText(longDisplayName);
        }
      }
    }
    // The progress views are left as they are while the title service is not connected.
    if (titleManager != null) {
      if (AppActions.isDownloadInProgress()) {
        progressText.setVisibility(View.VISIBLE);
        percentText.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
      } else {
        progressText.setVisibility(View.INVISIBLE);
        percentText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
      }
    }

  }

  /**
   * Analytics event logged on every tap of the assistant card, before any account or subscription
   * checks.
   */
  private void trackQueriousAiAccess() {
    Map<String, String> event = new HashMap<>();
    event.put("Source", "Home");
    analytics.logEvent("Accessed_Querious_AI", event);
  }

  /**
   * Logged only after the assistant URL has been handed to the host.
   */
  private void trackQueriousAiOpened() {
    Map<String, String> event = new HashMap<>();
    event.put("Source", "Home");
    analytics.logEvent("Opened_Querious_AI_Screen", event);
  }

  /**
   * Logs the title and a type label of a topic opened from the history popup.
   */
  private void trackTopicViewed(String topic_name, String topic_type){
    Map<String,String> event = new HashMap<>();
    event.put("TopicName",topic_name);
    event.put("TopicType",topic_type);
    analytics.logEvent("Viewed_Topic",event);
  }

  /**
   * Wires the bottom bar: the binding's navigationForward view opens the drawer, closeButton opens
   * the library and searchButton opens the split screen with search shown.
   */
  private void setupBottomBarListeners() {
    NavigationToolbarBinding bottomBarBinding = binding.homeBottombar;
    View libraryButton = bottomBarBinding.closeButton;
    View drawerButton = bottomBarBinding.navigationForward;
    View searchBtn = bottomBarBinding.searchButton;

    drawerButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Every action on this screen is blocked with the same toast while a download is running.
        if (AppActions.isDownloadInProgress()) {
          Toast.makeText(getActivity(), getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        } else {
          drawerHost.openDrawer(view);
          Map<String, String> event = new HashMap<>();
          analytics.logEvent("Opened_Settings", event);
        }
      }
    });

    libraryButton.setOnClickListener(view -> openLibrary(view));

    searchBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (AppActions.isDownloadInProgress()) {
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        } else {
          if (AppActions.isContentReady(context)) {
            TitleSource titleManager = titleManagerHost.getData();
            String customerId = AppPrefs.getAccountCustomerId();
            String productKey = "";

            String product_key_name = getResources().getString(R.string.product_key_name);
            try {
              if (titleManager != null) {
                Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
                if (is_subscribed == true) {
                  productKey = product_key_name + "." + AppPrefs.getPurchasedEdition();
                } else {
                  productKey = product_key_name + "." + BaseActivity.currentTitle.getSample();
                }
                // Overwrites the shared indexList field; when the service is not connected the old
                // field value is scanned instead.
                indexList = titleManager.listChildren(customerId, productKey, is_subscribed);
              }
              // Finds the entry whose file name is "Main Index.json" and stores its position, so
              // openSplitScreen, which reloads the list, opens that index; with no match the
              // previously stored position stays in effect.
              @SuppressWarnings("unchecked")
              int i = -1;
              if (indexList != null)
              for (Object object : indexList) {
                i++;
                HierarchicalList list = (HierarchicalList) object;
                if (list.getFileName() != null && list.getFileName().equalsIgnoreCase("Main Index.json")) {
                  AppPrefs.setLastSelectedIndex(i);
                  break;
                }
              }
              openSplitScreen(false, true);
            } catch (Exception e) {
              e.printStackTrace();
            }
          } else {
            if (NetworkChecker.isConnected()) {
              DialogHelper.showMessageDialog(getActivity(), "", "No Content Available");
            } else {
              DialogHelper.showMessageDialog(getActivity(), getResources().getString(R.string.
                  dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
            }
          }
        }
      }
    });
  }

  /**
   * Wires the top bar; purchaseButton is kept in a field so its click handler can disable it and
   * onResume can enable it again.
   */
  private void setupToolbarListeners() {

    HeaderBinding toolbarBinding = binding.homeToolbar;
    View menuButton = toolbarBinding.menuButton;
    purchaseButton = toolbarBinding.purchaseButton;

    menuButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Toast toast;
        // A toast is shown in both branches: a download warning, or a short message after the
        // drawer opens.
        if (AppActions.isDownloadInProgress()) {
          toast = Toast.makeText(getActivity(), getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG);
        } else {
          drawerHost.openDrawer(view);
          toast = Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_open_galaxy_apps), Toast.LENGTH_SHORT);
        }
        toast.show();
      }
    });

    purchaseButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Disabled before handling to block repeated taps while the purchase flow starts; it stays
        // disabled until the next onResume, even when onPurchaseSelected only shows a toast or
        // dialog.
        purchaseButton.setEnabled(false);
        onPurchaseSelected();
      }
    });
  }



  /**
   * GONE rather than INVISIBLE, so the hidden card takes no space in the layout; rerun after
   * downloads because the setting can change with new content.
   */
  private void updateDrugShortageVisibility() {
    binding.drugShortageCard.setVisibility(AppActions.isSettingsAvailable() ? View.VISIBLE : View.GONE);
  }

  
  private void updateQueriousVisibility() {
    binding.queriousCard.setVisibility(AppActions.isQueriousEnabled(context) ? View.VISIBLE : View.GONE);
  }

  /**
   * Hides the shared dimming overlay and clears the showing flag along with the popup; the popup's
   * own dismiss listener calls back into this, so it can run twice in a row.
   */
  public void dismissHistoryPopup() {
    if (historyPopup != null) {
      historyPopup.dismiss();
      overlay.setVisibility(View.INVISIBLE);
      historyPopupShowing = false;
    }
  }

  /**
   * Uses the same overlay view as the history popup, so closing either popup hides the overlay for
   * both.
   */
  public void dismissDrawerPopup() {
    if (drawerPopup != null) {
      drawerPopup.dismiss();
      overlay.setVisibility(View.INVISIBLE);
      drawerOpen = false;
    }
  }

  public String getScreenName() {
    return HomeFragment.class.getSimpleName();
  }

  public boolean isDrawerPopupShowing() {
    return drawerOpen;
  }

  /**
   * Resets the progress text to 0% and the bar to 0 so a later download starts from a clean
   * display.
   */
  @Override
  public void onDownloadFailed() {
    progressText.setVisibility(View.INVISIBLE);
    percentText.setVisibility(View.INVISIBLE);
    progressText.setText(getActivity().getResources().getString(R.string.download_progress_msg) + " " + "0%");
    progressBar.setVisibility(View.INVISIBLE);
    progressBar.setProgress(0);
    DialogHelper.showMessageDialog(getActivity(), getResources().getString(R.string.download_warning_title), getResources().getString(R.string.download_failed_msg));

  }

  /**
   * The returned dialog is kept so it can be closed on resume.
   */
  @Override
  public void onDownloadPaused() {
    Log.i(TAG, "downloadPaused");
    downloadPausedDialog = DialogHelper.showMessageDialog(getActivity(), "Download Paused", "Please check your internet connection");
  }

  @Override
  public void onDownloadResumed() {
    Log.i(TAG, "downloadPaused");
    // Only a pause dialog that is still on screen is dismissed; the resumed toast is shown either
    // way.
    if (downloadPausedDialog!= null && downloadPausedDialog.isShowing()) {
      downloadPausedDialog.dismiss();
    }
    Toast.makeText(getActivity(), getString(R.string.download_resumed), Toast.LENGTH_LONG).show();
  }

  /**
   * Refreshes the banner, indices and card visibility for the new content; unlike
   * onTitleServiceConnected it does not reload the cover image.
   */
  @Override
  public void onDownloadComplete() {
    progressText.setVisibility(View.INVISIBLE);
    percentText.setVisibility(View.INVISIBLE);
    progressBar.setVisibility(View.INVISIBLE);
    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.download_success_msg), Toast.LENGTH_LONG).show();
    loadData();
    loadIndices();
    updateQueriousVisibility();
    updateDrugShortageVisibility();
  }

  

  /**
   * Deprecated overload; the Context overload below sets the same fields and also picks up the
   * TitleCallback host.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    context = activity;
    if (activity instanceof DrawerHost) {
      drawerHost = (DrawerHost) activity;
    }
  }

  /**
   * First point at which the title service is expected to be available, so every view that depends
   * on it is reloaded here.
   */
  @Override
  public void onTitleServiceConnected() {
    loadCoverImage();
    loadData();
    loadIndices();
    updateQueriousVisibility();
    updateDrugShortageVisibility();
  }

  /**
   * Routes a purchase request: download running gives a toast, no current title gives the
   * connect-to-internet dialog, catalog missing or service disconnected opens the plain purchase
   * screen, otherwise the carousel version.
   */
  @Override
  public void onPurchaseSelected() {
    if (AppActions.isDownloadInProgress()) {
      Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
    } else if (BaseActivity.currentTitle == null) {
      DialogHelper.showMessageDialog(getActivity(), getResources().getString(R.string.
          dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));

    } else if (!isEditionAvailable()) {
      Map<String,String> event = new HashMap<>();
      event.put("Source","Home");
      analytics.logEvent("Opened_Purchase_Screen",event);
      openPurchase();
    } else {
      Map<String,String> event = new HashMap<>();
      event.put("Source","Home");
      analytics.logEvent("Opened_Purchase_Screen",event);
      openPurchaseWithCarousel();
    }
  }

  /**
   * Reloads the index list when content is ready and the service is connected, then binds a fresh
   * adapter whenever indexList is non-empty, so an earlier list is rebound even if this call could
   * not reload it.
   */
  public void loadIndices() {
    Log.i(TAG, "loadIndices");
    if (AppActions.isContentReady(context)) {
      // The label starts GONE in onCreateView and only becomes visible once content is ready.
      indicesLabel.setVisibility(View.VISIBLE);

      TitleSource titleManager = titleManagerHost.getData();
      Log.i(TAG, "loadIndices titleManager :: " + titleManager);
      String customerId = AppPrefs.getAccountCustomerId();
      String productKey = "";

      String product_key_name = getResources().getString(R.string.product_key_name);
      if (titleManager != null) {
        Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
        if (is_subscribed == true) {
          productKey = product_key_name + "." + AppPrefs.getPurchasedEdition();
        } else {
          productKey = product_key_name + "." + BaseActivity.currentTitle.getSample();
        }
        indexList = titleManager.listChildren(customerId, productKey, is_subscribed);
        if (indexAdapter != null && !indexList.isEmpty()) {
          indexAdapter.notifyDataSetChanged();
        }
      }
    }

    if (indexList != null && !indexList.isEmpty()) {
      // The adapter receives the application context and the raw list cast to ArrayList.
      indexAdapter = new IndexListAdapter(getActivity().getApplicationContext(), (ArrayList) indexList, new IndexListAdapter.
          OnIndexSelectedListener() {

            @Override
            @SuppressWarnings("unchecked")
            public void onIndexSelected(final HierarchicalList hierarchicalList) {
              boolean downloading = AppActions.isDownloadInProgress();
              boolean internet = new NetworkChecker(getActivity().getApplicationContext()).isConnected();
              TitleSource titleManager = titleManagerHost.getData();
              Log.i(TAG, "titleManager in IndexSelectionAdapter inner class :: " + titleManager);
              if (downloading) {
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.
                    msg_download_progress), Toast.LENGTH_LONG).show();
              } else if (AppActions.isContentReady(getActivity().getApplicationContext())) {
                Log.i(TAG, "hierarchicalList :: " + hierarchicalList);
                boolean viewSample = false;
                Intent splitScreenIntent = new Intent(getActivity(), SplitScreenActivity.class);
                splitScreenIntent.putExtra("VIEW_SAMPLE_TOPICS", viewSample);
                splitScreenIntent.putExtra("SHOW_SEARCH", false);
                splitScreenIntent.putExtra("HIERARCHICAL_LIST", hierarchicalList);
                getActivity().startActivityForResult(splitScreenIntent, 7);
              } else {
                // When offline the no-internet title and message are used; when online the app's
                // long name and a content-not-available message.
                DialogHelper.showMessageDialog(getActivity(), !internet ? getResources().getString(R.
                    string.dialog_title_no_internet) : getResources().getString(R.string.longName), !internet ?
                    getResources().getString(R.string.message_connect_internet) : getResources().getString(R.
                    string.content_not_available_msg));
              }

            }

          });
      indexRecycler.setAdapter(indexAdapter);
      // Recorded in preferences only when a non-empty list was bound.
      AppPrefs.setIndicesAvailable(true);

    }

  }

  @Override
  public void onExtractionProgress() {
    progressText.setText(getActivity().getResources().getString(R.string.extraction_wait_msg));

  }


  @Override
  public void loadCoverImage() {
    TitleSource titleManager = titleManagerHost.getData();
    String customerId = AppPrefs.getAccountCustomerId();
    String productKey = "";

    String product_key_name = getResources().getString(R.string.product_key_name);
    Bitmap placeHolder = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.home_logo);
    coverBitmap = null;
    if (titleManager != null) {
      Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
      // A subscriber with no stored purchased edition falls through to the sample branch when a
      // current title exists.
      if (is_subscribed == true && AppPrefs.getPurchasedEdition() != null) {
        productKey = product_key_name + "." + AppPrefs.getPurchasedEdition();
        coverBitmap = titleManager.loadImage(customerId, productKey, is_subscribed);
      } else if (BaseActivity.currentTitle != null) {
        productKey = product_key_name + "." + BaseActivity.currentTitle.getSample();
        coverBitmap = titleManager.loadImage(customerId, productKey, is_subscribed);
      }
      if (coverBitmap != null) {
        placeHolder = coverBitmap;
      }
    }
    if (coverBitmap != null) {
      coverImage.setImageBitmap(coverBitmap);
    } else {
      coverImage.setImageBitmap(placeHolder);
    }
  }

  @Override
  public void onDownloadProgress(int progress) {
    progressText.setVisibility(View.VISIBLE);
    progressText.setText(getActivity().getResources().getString(R.string.download_progress_msg) + " " + progress +
        "%");
    percentText.setVisibility(View.VISIBLE);
    percentText.setText(Integer.toString(progress) + "%");
    progressBar.setVisibility(View.VISIBLE);
    progressBar.setProgress(progress);

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    this.context = context;
    if (context instanceof DrawerHost) {
      drawerHost = (DrawerHost) context;
    }
    if( context instanceof TitleCallback){
      queriousHost = (TitleCallback) context;
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    Log.i(TAG, "onActivityResult");
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 5 && data != null) {
      String indexName = data.getStringExtra("selected_index");
      // The loop stops at the match; with no match i ends at the last position, so three entries
      // give 2; an empty list leaves -1, which openSplitScreen treats as unset and replaces with
      // its toc.json scan.
      int i = -1;
      for (Object object : indexList) {
        i++;
        HierarchicalList hierarchicalList = (HierarchicalList) object;
        if (indexName.equals(hierarchicalList.getDisplayName())) {
          break;
        }
      }
      AppPrefs.setLastSelectedIndex(i);
      openSplitScreen(false, false);

    }

    if (requestCode == 2 && data != null) {
      boolean viewSampleTopics = data.getBooleanExtra("view_sample_topics", false);
      // Reloads the index list, stores the position of the toc.json entry and opens the split
      // screen in sample mode; without a toc.json entry the earlier stored position is used.
      if (viewSampleTopics) {
        TitleSource titleManager = titleManagerHost.getData();
        Log.i(TAG, "onActivityResult titleManager :: " + titleManager);
        String customerId = AppPrefs.getAccountCustomerId();
        String productKey = "";

        String product_key_name = getResources().getString(R.string.product_key_name);
        if (titleManager != null) {
          Boolean is_subscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
          if (is_subscribed == true) {
            productKey = product_key_name + "." + AppPrefs.getPurchasedEdition();
          } else {
            productKey = product_key_name + "." + BaseActivity.currentTitle.getSample();
          }
          indexList = titleManager.listChildren(customerId, productKey, is_subscribed);

        }

        @SuppressWarnings("unchecked")
        int i = -1;
        for (Object object : indexList) {
          i++;
          HierarchicalList list = (HierarchicalList) object;
          if (list.getFileName() != null && list.getFileName().equalsIgnoreCase("toc.json")) {
            AppPrefs.setLastSelectedIndex(i);
            break;
          }
        }
        openSplitScreen(true, false);
      }
    }
  }


  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    titleManagerHost = (DataSource) getActivity();
    binding = HomeScreenBinding.inflate(inflater,container,false);

    analytics = AnalyticsTracker.getInstance();
    setupToolbarListeners();
    setupBottomBarListeners();
    coverImage = binding.imgTitleLogo;
    progressText = binding.txtDownloaded;
    percentText = binding.txtProgressBarText;
    progressBar = binding.progressBarDownload;
    scrollView = binding.landscapeView;
    indicesLabel = binding.indiceslistlabel;
    indicesLabel.setVisibility(View.GONE);
    indexRecycler = binding.indicesList;
    overlay = binding.popupContainer;
    // Inflated without a parent; its labels are filled by loadData.
    BannerBinding bannerBinding = BannerBinding.inflate(inflater);
    drawerOverlay = bannerBinding.getRoot();
    bannerImage = bannerBinding.logoImage;
    titleText = bannerBinding.titleLabel;
    authorText = bannerBinding.authorLabel;
    versionText = bannerBinding.versionLabel;


    HistoryPopupBinding historyPopupBinding = HistoryPopupBinding.inflate(inflater);
    historyOverlay = historyPopupBinding.getRoot();
    historyHeader = historyPopupBinding.headerText;
    historyList = historyPopupBinding.historyList;

    drawerOverlay.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (drawerOpen) {
          dismissDrawerPopup();
        }
      }
    });


    historyOverlay.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (historyPopupShowing) {
          dismissHistoryPopup();
        }
      }
    });
    
    // Toggles a popup of recently viewed topics; each tap builds a new PopupWindow, and a tap
    // while the flag says it is showing dismisses it instead.
    binding.favouritesNotesCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {

        if (AppActions.isDownloadInProgress()) {
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.
              msg_download_progress), Toast.LENGTH_LONG).show();
        } else if (AppActions.isContentReady(context)) {
          historyItems = AppActions.loadHistoryItems();
          if (historyItems != null && historyItems.length > 0) {
            historyPopup = new PopupWindow(historyOverlay, ViewGroup.LayoutParams.
                WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            historyPopup.setOutsideTouchable(true);
            historyPopup.setFocusable(true);
            historyPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            historyPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
              @Override
              public void onDismiss() {
                dismissHistoryPopup();
              }
            });

            historyHeader.setText(getResources().getString(R.string.header_history_popup));
            // The list shows topic titles only; the clicked position maps back into historyItems
            // for the target id, anchor and URL.
            String[] items = new String[historyItems.length];
            for (int i = 0; i < historyItems.length; i++) {
              items[i] = historyItems[i].getTopicTitle();
            }
            ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.list_item, R.
                id.txt_item, items);
            historyList.setAdapter(adapter);
            historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

              @Override
              public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                AppPrefs.setNavigatedFromHierarchicalList(false);

                // The same needsRenewal rule as the library button: false shows the renew dialog,
                // true opens the topic.
                boolean renewalNeeded = PurchaseUtilsKt.needsRenewal();
                if (!renewalNeeded) {
                  PurchaseUtilsKt.showRenewDialog(getActivity(), false);
                } else {

                  String targetId = historyItems[i].getTargetId();
                  String anchor = historyItems[i].getAnchor();
                  String topicUrlSuffix = historyItems[i].getTopicUrl();
                  String topicTitle = historyItems[i].getTopicTitle();
                  String url;
                  // Items with a target id are looked up in the title service and opened at the
                  // topic's URL; a failed lookup shows the not-available toast.
                  if (targetId != null) {
                    Topic topic = findTopic(targetId);

                    if (topic != null) {
                      url = topic.getTopicUrl();
                      trackTopicViewed(topicTitle,"UnlockedTopic");
                      Log.i(TAG, "anchor :: " + anchor);
                      Log.i(TAG, "topicUrl :: " + url);
                      Log.i(TAG, "topicTitle :: " + topicTitle);
                      Log.i(TAG, "targetId :: " + targetId);
                      openTopicFragment(anchor, url, topicTitle, targetId);

                    } else {
                      Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.
                          message_topic_not_available), Toast.LENGTH_LONG).show();

                    }

                  } else {

                    // Topics without a target id are opened from the local content folder if the file exists
                    try {
                      url = buildContentUrl() + topicUrlSuffix;
                      String prefix = "file://";
                      String fileUrl = url;
                      if (fileUrl.contains(prefix)) {
                        fileUrl = fileUrl.replace(prefix, "");
                      }
                      if (fileUrl.contains("#")) {
                        fileUrl = fileUrl.substring(0, fileUrl.indexOf("#"));
                      }
                      if (FileUtils.exists(fileUrl)) {
                        trackTopicViewed(topicTitle,"UnlockedTopic");
                        openTopicFragment(anchor, url, topicTitle, targetId);
                      } else {
                        Toast.makeText(getActivity(), getActivity().getResources().
                            getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                      }
                    } catch (Exception e) {
                      Toast.makeText(getActivity(), getActivity().getResources().
                          getString(R.string.message_topic_not_available), Toast.LENGTH_LONG).show();
                    }
                  }
                }
                // Runs after every outcome of the click, including the renew dialog and the error
                // toasts.
                dismissHistoryPopup();

              }

            });
            if (!historyPopupShowing) {
              overlay.setVisibility(View.VISIBLE);
              // Offsets are in pixels; y of -40 places the popup 40 pixels higher.
              historyPopup.showAtLocation(historyOverlay, Gravity.CENTER_HORIZONTAL, 0, -40);
              historyPopupShowing = true;
            } else {
              dismissHistoryPopup();
            }
          } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.message_no_history),
                Toast.LENGTH_LONG).show();
          }
        } else {
          if (NetworkChecker.isConnected()) {
            DialogHelper.showMessageDialog(getActivity(), "", "No Content History Available");
          } else {
            DialogHelper.showMessageDialog(getActivity(), getResources().getString(R.string.
                dialog_title_no_internet), getResources().getString(R.string.message_connect_internet));
          }
        }

      }

    });

        // Opens the articles web page in WebViewActivity and logs it as "Opened_MedBeats"; the
        // extras enable the bottom toolbar and turn off the close control.
        binding.historyCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (AppActions.isDownloadInProgress()) {
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.
              msg_download_progress), Toast.LENGTH_LONG).show();
        } else {

          Map<String, String> event = new HashMap<String, String>();
          analytics.logEvent("Opened_MedBeats", event);

          Intent webViewIntent;
          webViewIntent = new Intent(getActivity().getApplicationContext(),
              WebViewActivity.class);
          webViewIntent.putExtra("web_view_url", ServerSetting.url("https://articles.publisher.example/?" +
              "utm_source=LSAND&utm_medium=App&utm_campaign=Content"));
          webViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          webViewIntent.putExtra("is_bottom_toolbar_enable", true);
          webViewIntent.putExtra("is_close_enable", false);
          webViewIntent.putExtra("from_Medbeats_Card", true);
          startActivity(webViewIntent);

        }
      }

    });

        // Opens the drug information web page; the analytics event reads the current title's SKU,
        // so BaseActivity.currentTitle must be set when this card is tapped.
        binding.drugShortageCard.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (AppActions.isDownloadInProgress()) {
          Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.
              msg_download_progress), Toast.LENGTH_LONG).show();
        } else {

          Map<String, String> event = new HashMap<String, String>();
          event.put("accessedFrom","HomeScreem");
          event.put("productKey",BaseActivity.currentTitle.getSKU());
          analytics.logEvent("Opened_Drug_Shortage", event);

          Intent webViewIntent;
          webViewIntent = new Intent(getActivity().getApplicationContext(),
              WebViewActivity.class);
          webViewIntent.putExtra("web_view_url", ServerSetting.url("https://druginfo.publisher.example/?" +
              "utm_source=LSAND&utm_medium=App&utm_campaign=Content"));
          webViewIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          webViewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          webViewIntent.putExtra("is_bottom_toolbar_enable", true);
          webViewIntent.putExtra("is_close_enable", false);
          webViewIntent.putExtra("from_Medbeats_Card", true);
          startActivity(webViewIntent);

        }
      }

    });

    // Opens the split screen at the stored index; when content is not ready the tap is ignored
    // without a message.
    coverImage.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        if (AppActions.isDownloadInProgress()) {
          Toast.makeText(getActivity(), getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
        } else {
          if (AppActions.isContentReady(context)) {
            openSplitScreen(false, false);
          }
        }
      }
    });

    // Closes only the drawer popup; the history popup is closed through its own overlay or an
    // outside touch.
    overlay.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (drawerOpen) {
          drawerPopup.dismiss();
          overlay.setVisibility(View.INVISIBLE);
          drawerOpen = false;
        }

      }

    });

    // Assistant card: an unlinked account goes to registration and stops; an unsubscribed user
    // past the attempt limit gets a choice dialog whose Purchase button opens the purchase screen;
    // otherwise the assistant URL is passed to the host.
    binding.queriousCard.setOnClickListener(new View.OnClickListener() {


      @Override
      public void onClick(View v) {
        trackQueriousAiAccess();

        if(!AppPrefs.isAccountLinked()){
          try{
            Intent intent = new Intent(getActivity(), RegistrationWebActivity.class);
            intent.putExtra("isLaunchedFromQuerious", true);
            startActivity(intent);
          } catch (Exception ex){
            Log.e(TAG, "Exception Caught", ex);
          }
          return;
        }


        if(!SubscriptionManager.getInstance(getActivity()).isSubscribed() && AppActions.isQueriousAttemptExceeded(context)){
          DialogHelper.showChoiceDialog(context,
              "",
              context.getResources().getString(R.string.querious_attempt_exceeded),
               "OK","Purchase" ,() -> { },() -> openPurchase(),false
          );
        } else{

          if(queriousHost != null) {
              // Uses getEdition, so a subscriber sends "K." plus the purchased edition and others
              // "K." plus the current edition id, where K is the product key name.
              String productKey = getString(R.string.product_key_name) + "." + getEdition();
              final String queriousURL = ServerSetting.url("https://assistant.publisher.example/?title_source=" + "Lonestar" + "&" +
                  "product_id=" + productKey + "&" +
                  "user_id=" + AppPrefs.getAccountCustomerId());

              queriousHost.onTitleChanged(queriousURL);

              trackQueriousAiOpened();

            }
        }

      }


    });

    // Runs before the service may be connected; in that case only an index list already held by
    // this fragment is bound, and onTitleServiceConnected reloads everything later.
    loadIndices();
    updateQueriousVisibility();
    updateDrugShortageVisibility();

    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Cleared here rather than in onDetach; the assistant card checks it for null before use.
    queriousHost = null;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the binding; the view fields copied from it are not cleared.
    binding = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Checks for a pending notification on every resume, and re-enables the purchase button that
    // its click handler disabled.
    showNotificationPopup();
    purchaseButton.setEnabled(true);
  }
}
