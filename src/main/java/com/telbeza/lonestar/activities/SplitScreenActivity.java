/*
 * Hosts an index list and the topics opened from it, with layouts for two device types chosen by
 * the isTablet resource. On phones, the list and each topic share one container, fragment_holder,
 * and topics stack on the back stack. On tablets, the list sits in its own pane, topics replace
 * one another in topicviewer_fragment, and the pane and divider are shown or hidden via the static
 * isTopicVisible flag. Fragments call back through DataSource, SessionProvider and TitleCallback
 * to open topics, move through the list, or start a search. A SkyscapeTitleManager connection
 * feeds getData and notifies the current fragment when the title service connects or disconnects.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.lists.SessionProvider;
import app.notes.BaseFragment;
import app.notes.DataSource;
import app.notes.SearchResultsFragment;
import app.notes.TitleCallback;
import app.titleservice.ConnectionListener;
import app.titleservice.SkyscapeTitleManager;
import app.titleservice.TitleSource;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.fragments.HierarchicalListFragment;
import com.telbeza.lonestar.fragments.TopicFragment;
import com.telbeza.lonestar.repository.models.HierarchicalList;

import inapp.PurchaseUtilsKt;

import java.util.Objects;

public class SplitScreenActivity extends BaseActivity
    implements DataSource, SessionProvider, TitleCallback {

  /**
   * Static, so these flags are shared by every instance of this activity. onCreate resets
   * isTopicVisible to true.
   */
  public static boolean isTopicVisible;
  public static boolean isDividerActive;
  public TitleSource titleSource = null;
  public SkyscapeTitleManager titleManager = null;
  private final String tag = SplitScreenActivity.class.getSimpleName();

  private Toolbar toolbar;
  private TextView titleView;
  private View dividerView;
  private View topicListView;
  private boolean isTablet;
  private HierarchicalListFragment hierarchicalListFragment; // For showing index list
  private TopicFragment topicFragment; // For showing homepage
  /**
   * Reassigned by addHierarchicalList and openTopic to match the layout in use.
   */
  private int containerId;

  /**
   * Looks up the list fragment by its screen name whenever one exists. The topic fragment's tag is
   * used only when no list fragment has been created. An empty tag finds nothing and returns null.
   */
  private BaseFragment findCurrentFragment() {
    String fragmentTag = "";
    if (hierarchicalListFragment != null) fragmentTag = hierarchicalListFragment.getScreenName();
    else if (topicFragment != null) fragmentTag = topicFragment.getClassName();

    return (BaseFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
  }

  private void addHierarchicalList(
      boolean showSampleTopics, boolean isSearchAvailable, HierarchicalList hlist) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    // On phones, the renew dialog is offered when needsRenewal() returns false, and the launch
    // title text is hidden because the list takes its place.
    if (!isTablet) {
      if (!PurchaseUtilsKt.needsRenewal())
        PurchaseUtilsKt.showRenewDialog(SplitScreenActivity.this, true);
      titleView.setVisibility(View.GONE);
      containerId = R.id.fragment_holder;
    } else {
      containerId = R.id.topiclist_fragment;
    }

    hierarchicalListFragment =
        HierarchicalListFragment.newInstance(hlist, showSampleTopics, isSearchAvailable, this);

    ft.add(containerId, hierarchicalListFragment, hierarchicalListFragment.getScreenName());
    // Named after HierarchicalListFragment, so the list is the first back stack entry that
    // onBackPressed counts.
    ft.addToBackStack(HierarchicalListFragment.class.getSimpleName());
    ft.commit();
  }

  /**
   * Pops only when the top back stack entry is named after topicFragment's class name. In
   * openTopic this runs after topicFragment is reassigned, so the new fragment's name is compared.
   */
  private void popTopicFragment() {
    // Force pop already existing topicFragment
    int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
    int indexToPop = backStackCount - 1;
    if (indexToPop >= 0) {
      FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(indexToPop);
      if (entry.getName() != null && entry.getName().equals(topicFragment.getClassName())) {
        getSupportFragmentManager().popBackStack();
      }
    }
  }

  private void setupToolbar() {
    toolbar.setTitle(getString(R.string.app_name));
    toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
    toolbar.setElevation(0.5f);
  }

  @Override
  public void showTopic(
      String anchor,
      String topicUrl,
      String title,
      String targetId,
      boolean isNotes,
      boolean isVoiceNotes) {

    // Only tablets show anything here. A phone call that passes the renewal check does nothing.
    if (!PurchaseUtilsKt.needsRenewal())
      PurchaseUtilsKt.showRenewDialog(SplitScreenActivity.this, true);
    else {
      if (isTablet) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Removing the old fragment in the same transaction as the replace keeps a single topic in
        // the viewer pane.
        if (topicFragment != null && topicFragment.isAdded()) {
          ft.remove(topicFragment);
        }

        topicFragment =
            TopicFragment.newInstanceWithListener(
                topicUrl,
                title,
                anchor,
                targetId,
                isNotes,
                isVoiceNotes,
                SplitScreenActivity.this);

        ft.replace(R.id.topicviewer_fragment, topicFragment);
        ft.commit();
      }
    }
  }

  @Override
  public void hideTopicViewer() {
    // Acts only while the topic is showing and isDividerActive is true. isDividerActive is never
    // set in this class.
    if (topicFragment != null && isTablet && isTopicVisible && isDividerActive) {
      topicListView.setVisibility(View.GONE);

      isTopicVisible = false;

      dividerView.setVisibility(View.GONE);
      topicFragment.showActionBarNavigation();
    }
  }

  @Override
  public void openTopic(
      String anchor,
      String topicUrl,
      String title,
      String targetId,
      boolean isNotes,
      boolean isVoiceNotes,
      boolean addToBackStack) {

    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

    // Phones add each topic on top of the list with a back stack entry, so Back returns to the
    // previous screen. When addToBackStack is false, the topic on top is popped first, so the new
    // one takes its place instead of stacking. Tablets replace the viewer pane with no back stack
    // entry.
    if (!isTablet) {
      titleView.setVisibility(View.GONE);
      containerId = R.id.fragment_holder;
      topicFragment =
          TopicFragment.newInstanceWithListener(
              topicUrl,
              title,
              anchor,
              targetId,
              isNotes,
              isVoiceNotes,
              SplitScreenActivity.this);
      Log.d("SplitScreen", "addToBackStack :: " + addToBackStack);
      if (!addToBackStack) {
        popTopicFragment();
      }
      ft.add(containerId, topicFragment, topicFragment.getClassName());
      ft.addToBackStack(topicFragment.getClassName());

    } else {
      containerId = R.id.topicviewer_fragment;
      topicFragment =
          TopicFragment.newInstanceWithListener(
              topicUrl,
              title,
              anchor,
              targetId,
              isNotes,
              isVoiceNotes,
              SplitScreenActivity.this);
      ft.replace(containerId, topicFragment, topicFragment.getClassName());
    }
    ft.commit();
  }

  @Override
  public void refreshHierarchyList() {
    hierarchicalListFragment.disableSelectionTracking();
  }

  @Override
  public void resetHierarchyList() {
    hierarchicalListFragment.enableSelectionTracking();
  }

  @Override
  public void showPreviousTopic() {
    hierarchicalListFragment.showPreviousTopic();
  }

  @Override
  public void showNextTopic() {
    hierarchicalListFragment.showNextTopic();
  }

  @Override
  public void navigateUp() {
    showTopicViewer();
  }

  @Override
  public void onTitleChanged(String title) {
    // The search results go onto the back stack unnamed, so Back returns to whatever was showing
    // before the search.
    FragmentTransaction fm = getSupportFragmentManager().beginTransaction();
    int container = isTablet ? R.id.topicviewer_fragment : R.id.fragment_holder;
    fm.add(container, SearchResultsFragment.newInstance(title), SearchResultsFragment.class.getSimpleName());
    fm.addToBackStack(null);
    fm.commit();
  }

  @Override
  public TitleSource getData() {
    if (titleSource == null && titleManager.isConnected()) {
      titleSource = titleManager.getTitleSource();
    }

    return titleSource;
  }

  @Override
  public void showTopicViewer() {
    if (isTablet && !isTopicVisible) {
      topicListView.setVisibility(View.VISIBLE);
      isTopicVisible = true;

      dividerView.setVisibility(View.VISIBLE);

      topicFragment.hideActionBarNavigation();
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Code 5 carries a chosen index back into the list. It is dropped, with a log, if the list
    // fragment does not exist.
    if (requestCode == 5) {
      if (data != null) {
        String selectedIndex = data.getStringExtra("selected_index");

        if (hierarchicalListFragment != null) {
          hierarchicalListFragment.selectIndex(selectedIndex);
        } else {
          Log.i(tag, "HierarchicalListFragment is null");
        }
      }
    }

    // Code 7 is the account link flow. Only the link action and voucher fields are copied into a
    // new result, and this activity finishes with code 7. voucherCode is included only when a
    // redeem was attempted.
    if (requestCode == 7) {
      if (data != null) {
        Intent resultData = new Intent();
        resultData.putExtra("account_link_action", data.getStringExtra("account_link_action"));
        resultData.putExtra(
            "isVoucherRedeemAttempted", data.getBooleanExtra("isVoucherRedeemAttempted", false));
        if (data.getBooleanExtra("isVoucherRedeemAttempted", false)) {
          resultData.putExtra("voucherCode", data.getStringExtra("voucherCode"));
        }
        resultData.putExtra(
            "askForRedeemDialog", data.getBooleanExtra("askForRedeemDialog", false));
        setResult(7, resultData);
        finish();
      }
    }
  }

  @Override
  public void onBackPressed() {
    int backStackCount = getSupportFragmentManager().getBackStackEntryCount();

    // The list is the bottom entry. For example, with the list plus one topic (count 2), Back pops
    // the topic. With only the list (count 1), Back closes the activity rather than leaving an
    // empty container.
    if (backStackCount > 1) {
      super.onBackPressed();
    } else {
      finish();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_topic);
    isTablet = getResources().getBoolean(R.bool.isTablet);

    isTopicVisible = true;

    dividerView = findViewById(R.id.dividebar);
    topicListView = findViewById(R.id.topiclist_fragment);

    String name = getString(R.string.app_name);
    if (isTablet) {
      toolbar = findViewById(R.id.universal_toolbar);
      setupToolbar();
    } else {
      titleView = findViewById(R.id.topic_activity_launch_text);
      titleView.setText(name);
    }

    Intent intent = getIntent();
    boolean showSampleTopics = intent.getBooleanExtra("VIEW_SAMPLE_TOPICS", false);
    boolean isSearchAvailable = intent.getBooleanExtra("SHOW_SEARCH", false);
    // requireNonNull throws if the intent has no extras at all. A missing "HIERARCHICAL_LIST" key
    // gives a null list instead.
    HierarchicalList hlist =
        Objects.requireNonNull(intent.getExtras()).getParcelable("HIERARCHICAL_LIST");

    // The list is added before titleManager exists, so until the connection callback fires,
    // getData is not expected to work.
    addHierarchicalList(showSampleTopics, isSearchAvailable, hlist);

    titleManager = new SkyscapeTitleManager(getApplicationContext());
    titleManager.setConnectionListener(
        new ConnectionListener() {
          @Override
          public void onDisconnected() {
            Log.i(tag, "onDisconnected");
            // Fragments are told about the disconnect before titleSource is cleared.
            BaseFragment fragment = findCurrentFragment();
            if (fragment != null) {
              fragment.onTitleServiceDisconnected();
            }
            titleSource = null;
          }

          @Override
          public void onConnected() {
            Log.i(tag, "onConnected");
            // Cached first, so a fragment that calls getData from onTitleServiceConnected gets the
            // new source.
            titleSource = titleManager.getTitleSource();

            // Invoking onTitleServiceConnected in BaseFragment
            BaseFragment fragment = findCurrentFragment();
            if (fragment != null) {
              fragment.onTitleServiceConnected();
            }
          }
        });
  }
}
