/*
 * Shows one index of a title's topics as an expandable list inside a fragment, with search, index
 * switching, and purchase or registration prompts for locked topics. loadList builds a product key
 * from the subscription state, fetches the available index lists and calls populateList.
 * populateList either builds the "Favorites & Notes" list directly or starts a Parser whose
 * callbacks hand items to onListLoaded on the UI thread. onListLoaded refreshes the adapter and
 * the SelectionTracker behind previous/next navigation. Clicks on locked or unresolvable items
 * lead to the purchase flow, or to a toast while a download runs; resolved topics open through the
 * shared static navigator.
 */
package com.telbeza.lonestar.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import analytics.AnalyticsTracker;
import app.catalog.HierarchicalListAdapter;
import app.databinding.HierarchicalListBinding;
import app.databinding.PopupListBinding;
import app.lists.AppActions;
import app.lists.AppContext;
import app.lists.AppPrefs;
import app.lists.DialogHelper;
import app.lists.NotificationDispatcher;
import app.lists.SessionProvider;
import app.lists.TopicListBuilder;
import app.notes.BaseFragment;
import app.notes.DataSource;
import parsing.ParseResult;
import selection.SelectionTracker;
import subscription.SubscriptionManager;
import app.titleservice.TitleSource;
import storage.FileUtils;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.RegistrationWebActivity;
import com.telbeza.lonestar.activities.SelectIndexActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Item;
import com.telbeza.lonestar.repository.models.Parser;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment holding one index list; instances for nested lists are created by openSubList and
 * stacked on the back stack.
 */
public class HierarchicalListFragment extends BaseFragment {
	/**
	 * All index lists for the current product, refreshed by loadList and by the sample-topics path
	 * of onActivityResult; selectIndex and the index-selection menu read positions from it.
	 */
	private List hierarchicalLists;
	/**
	 * The list currently shown, first taken from the arguments; populateList replaces it with the
	 * filled hierarchy it gets back from TopicListBuilder or TitleSource.
	 */
	private HierarchicalList hierarchicalList;
	private DataSource contentProvider;
	private Context context;
	private Toolbar toolbar;
	
	/**
	 * Top-level Item objects behind the adapter; group and child positions from click callbacks
	 * index straight into this list, so it must match what the adapter shows.
	 */
	private List items = new ArrayList();
	private static final String TAG = HierarchicalListFragment.class.getSimpleName();
	private ExpandableListView expandableList;

	private TextView searchEmptyView;
	private View rootView;
	private HierarchicalListAdapter listAdapter;
    private LinearLayout searchBar;
    private ProgressBar progressBar;
    /**
     * Static, so every instance shares the navigation context passed to the most recent
     * newInstance call, including the nested lists opened by openSubList.
     */
    private static SessionProvider navigator;
    /**
     * One-shot flag: when true, onListLoaded expands group 0 once and then clears it.
     */
    private boolean expandFirstGroup;
    /**
     * Set in onCreateView when the fragment has arguments; onViewStateRestored uses it to decide
     * whether to clear or keep the search bar.
     */
    private boolean hasArguments;
    private SelectionTracker selectionTracker;
    private boolean isTablet;
    private TextView emptyStateText;
    private RelativeLayout overlayLayout;
    private View popupView;
    private PopupWindow popupWindow;
    private boolean popupShowing;
	private TextView popupTitle;
	private ListView popupList;
    /**
     * One-shot flag from the "show_search" argument; onListLoaded opens the search bar once and
     * clears it.
     */
    private boolean showSearchOnLoad;
    /**
     * Local copy of the purchase-content tap count, increased by showPurchasePrompt and written
     * back in onPause.
     */
    private int sessionCount;
    private HierarchicalListBinding binding;

	/**
	 * Builds the fragment and packs the list plus its two flags into arguments, which onCreateView
	 * reads back. The navigation context is not put in the bundle; it goes into the static
	 * navigator field, overwriting the value any earlier instance relied on.
	 */
	public static HierarchicalListFragment newInstance(HierarchicalList hierarchicalList, boolean viewSampleTopics,
			boolean showSearch, SessionProvider navigationContext) {
		
		navigator=navigationContext;
		Bundle args = new Bundle();
		args.putParcelable("hierarchicallist", hierarchicalList);
		args.putBoolean("view_sample_topics", viewSampleTopics);
		args.putBoolean("show_search", showSearch);
		HierarchicalListFragment f = new HierarchicalListFragment();
		
		f.setArguments(args);
		return f;
	}
    /**
     * Pending debounce job for search; replaced on every text change.
     */
    private TimerTask searchTask;
	/**
	 * The UI-thread part of the debounced search; kept as a field so onPause and onDestroyView can
	 * remove it from the handler.
	 */
	private Runnable searchRunnable;
    /**
     * Created on the thread that builds the fragment, normally the main thread, so posted
     * runnables update views safely.
     */
    private final Handler handler = new Handler();
    private Timer searchTimer;
	private Parser parser;
    private EditText searchInput;
	
	public String getScreenName() {
		return HierarchicalListFragment.class.getSimpleName();
	}

    private AnalyticsTracker analytics;
	
	/**
	 * Becomes true after the first onListLoaded, so the tablet auto-open of the first topic
	 * happens at most once per instance.
	 */
	private boolean initialized = false;
	/**
	 * Position of the single open group, or -1 when none has been expanded yet.
	 */
	private int expandedGroup = -1;
	private SharedPreferences prefs;

	/**
	 * Older attach callback kept alongside the Context variant so context is set on every API
	 * level; context is later cast to DataSource and AppCompatActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		this.context = context;
	}
	
	/**
	 * Request code 5 comes from SelectIndexActivity and carries the chosen display name. Request
	 * code 2 comes from PurchaseActivity; when it returns view_sample_topics=true, the lists are
	 * reloaded and the one backed by toc.json is selected and expanded.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 5) {
			if (data != null) {
				String selectedIndex = data.getStringExtra("selected_index");
				selectIndex(selectedIndex);
			}
		}
		else if (requestCode == 2) {
			if (data != null) {
				expandFirstGroup = data.getBooleanExtra("view_sample_topics",false);
				// Reload the lists and select the one backed by toc.json
			  if(expandFirstGroup) {
					// The product key is "<product>.<edition>" when subscribed and
					// "<product>.<sample>" otherwise, the same rule used by findTopic, loadList
					// and populateList.
					String customerId = AppPrefs.getAccountCustomerId();
					String product = getResources().getString(R.string.product_key_name);

					try {
						Boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed() ;
						String productKey;
						if(isSubscribed){
							productKey = product + "." + AppPrefs.getPurchasedEdition() ;
						}else{
							productKey = product + "." + BaseActivity.currentTitle.getSample();
						}
						hierarchicalLists = contentProvider.getData().listChildren(customerId,
                              productKey, isSubscribed);
					} catch (Exception e) {
						e.printStackTrace();
					}

				// The file name is compared case-insensitively; if no list is backed by toc.json,
				// the previous hierarchicalList stays selected and loadList still runs.
				for(int i=0;i<hierarchicalLists.size();i++){
						HierarchicalList currentList = (HierarchicalList)hierarchicalLists.get(i);
						if(currentList.getFileName()!=null && currentList.getFileName().equalsIgnoreCase("toc.json")){
						hierarchicalList=(HierarchicalList)hierarchicalLists.get(i);
						// Stores the position so the choice is remembered as the last selected
						// index.
						AppPrefs.setLastSelectedIndex(i);
						break;
					}
				}
				loadList();
		     }
	      }
	}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHasOptionsMenu(true);
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// The menu is cleared and inflated only while the fragment is attached, so items from
		// another screen do not pile up alongside this one.
		if (isAdded()) {
			menu.clear();
			inflater.inflate(R.menu.hierarchicallist_toolbar_menu, menu);
			MenuItem indexitem = menu.findItem(R.id.action_index_selection);
			MenuItem searchitem = menu.findItem(R.id.hierarchical_list_action_search);
			AppActions.tintMenuItem(context, indexitem, R.color.Gray50);
			AppActions.tintMenuItem(context, searchitem, R.color.Gray50);
		}
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built only once per instance; later calls reuse the cached root, so
		// listeners and the first loadList are not repeated when returning from the back stack.
		if (rootView != null) {
	        return rootView;
	    }
		
		binding = HierarchicalListBinding.inflate(inflater, container, false);
		rootView = binding.getRoot();
		isTablet = getResources().getBoolean(R.bool.isTablet);
		// The host activity must implement DataSource; every data lookup in this fragment goes
		// through it.
		contentProvider = ((DataSource)context);
        analytics = AnalyticsTracker.getInstance();
		toolbar = binding.universalToolbar.toolbar;
		setupToolbar();
		expandableList = binding.hierarchicalList;
		searchEmptyView = binding.searchEmptyView;
		overlayLayout = binding.popupContainer;
		// The popup layout is inflated without a parent because it is later shown inside a
		// PopupWindow, not in this fragment's hierarchy.
		PopupListBinding popupBinding = PopupListBinding.inflate(inflater);
		popupView = popupBinding.getRoot();
		popupTitle = popupBinding.popupTitle;
		popupList = popupBinding.popupList;
		emptyStateText = binding.noTopics;

		// Flag that navigation came from the hierarchical list
		AppPrefs.setNavigatedFromHierarchicalList(true);

		expandableList.clearChoices();
		// Starts the local tap counter from the stored value; showPurchasePrompt increments it and
		// onPause saves it.
		sessionCount = AppPrefs.getPurchaseContentTapCount();

		setupSearch();
        hasArguments = false;

		// The swipe hint dialog is shown at most once per install: the flag is saved right after
		// the show attempt, even when the activity is finishing and the dialog is skipped.
		prefs=StandaloneApplication.getInstance().getSharedPreferences(
                StandaloneApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
		if (!prefs.getBoolean("SwipeAnimationShown", false) && NotificationDispatcher.getInstance().isSwipeToSurfEnabled()) {
			final Dialog dialog = new Dialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.swipe_animation_dialog_box);
			dialog.setCancelable(false);
			dialog.findViewById(R.id.okay).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					dialog.dismiss();
				}
			});

			if (!AppContext.currentActivity.isFinishing()) {
				dialog.show();
			}
			prefs.edit().putBoolean("SwipeAnimationShown",true).apply();
		}

		// Arguments override the defaults; without them hierarchicalList stays as it was, and
		// loadList at the end of this method depends on it being set.
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Get the Selected HierarchiacallList Object
			hierarchicalList = bundle.getParcelable("hierarchicallist");
			hasArguments = true;
			expandFirstGroup = bundle.getBoolean("view_sample_topics");
			showSearchOnLoad = bundle.getBoolean("show_search");
		}
		// Tapping the popup content itself also closes the popup.
		popupView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(popupShowing){
					dismissPopup();
				}
			}
		});

		// For lists of type "hierarchical", returning false hands the click to the default
		// expand/collapse behaviour. Other lists treat each group as a leaf: it is either locked,
		// a topic to open, or, when it has no target, a popup listing its children. The method
		// always returns false, so the default group handling is never suppressed.
		expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										final int groupPosition, long id) {
				//Get the selected Item
				if(hierarchicalList.getType().equals("hierarchical")){
					return false;
				}
				final Item selectedGroup = (Item) items.get(groupPosition);
				// Marks the group as current so previous/next navigation continues from here.
				selectionTracker.selectGroup(groupPosition);

				Log.d("HierarchicalListFragment", "Clicked Position=" + Integer.toString(groupPosition));
				// Handle the item on 3 Scenarios

				final String targetId = selectedGroup.TargetId;
				final String anchor = selectedGroup.Anchor;
				final String locked = selectedGroup.Locked;
				final boolean downloadInProgress = AppActions.isDownloadInProgress();

				// Locked is a string flag; only the exact value "true" counts as locked.
				if (locked != null && locked.equals("true")) {	// Open Appropriate Dialog
					if(!downloadInProgress){
						trackPurchaseScreenOpened();
						trackTopicViewed(selectedGroup.Name, "LockedTopic");
						showPurchasePrompt();
					}else{
						Toast.makeText(context,context.getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
					}

				}else {
					// A group with no target is a container: its children are shown in a centred
					// popup instead of being expanded inline.
					if(targetId==null){
						hideKeyboard();
						popupWindow = new PopupWindow(popupView,
								WindowManager.LayoutParams.WRAP_CONTENT,
								WindowManager.LayoutParams.WRAP_CONTENT, true);
						popupWindow.setOutsideTouchable(true);
						popupWindow.setFocusable(true);
						popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
						popupWindow
								.setOnDismissListener(new PopupWindow.OnDismissListener() {
									@Override
									public void onDismiss() {
										dismissPopup();
									}
								});
						String templateText ="Topics for \""+((Item) items.get(groupPosition)).Name+"\"";
						popupTitle.setText(templateText);
							final List<Item> childList=((Item) items.get(groupPosition)).items;
						// A custom getView sets each row's text to the item's Name, so display
						// does not depend on the toString of Item.
						final ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(context, android.R.layout.simple_list_item_1, new ArrayList<>()) {
							@Override
							public View getView(int position, View convertView, ViewGroup parent) {
								View view = super.getView(position, convertView, parent);
								TextView textView = view.findViewById(android.R.id.text1);

								Item item = getItem(position);
								if (item != null) {
									textView.setText(item.Name);
								}

								return view;
							}
						};
							// A null or empty child list leaves the adapter empty, and the popup
							// opens with just its title.
							if(childList !=null && childList.size()>0){
								adapter.addAll(childList);
							}
							popupList.setAdapter(adapter);
							popupList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
									Item selectedChild = adapter.getItem(i);
									// The child position is recorded in the popup's own indexing,
									// which matches the group's items list because the adapter
									// holds that list in order.
									selectionTracker.selectChild(i);

									Log.d("groupAndChildPose", String.valueOf(groupPosition)+String.valueOf(i));
						if(selectedChild!=null) {
							final String targetId = selectedChild.TargetId;
							final String anchor = selectedChild.Anchor;
							final String locked = selectedChild.Locked;
							final boolean downloadInProgress = AppActions.isDownloadInProgress();

							if (locked != null && locked.equals("true")) {	// Open Appropriate Dialog
								if(!downloadInProgress){
									trackPurchaseScreenOpened();
									trackTopicViewed(selectedChild.Name, "LockedTopic");
									showPurchasePrompt();
								}else{
									Toast.makeText(context,context.getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
								}
							}else {

								// A child that has a target but no matching topic for the current
								// product key is treated like a locked one and leads to the
								// purchase flow.
								Topic selectedTopic = findTopic(targetId);
								if(targetId != null && selectedTopic != null) {
									String url = selectedTopic.getTopicUrl();
									String title = selectedTopic.getTopicTitle();
									trackTopicViewed(title, "UnlockedTopic");
									hideKeyboard();
									navigator.openTopic(anchor, url, title, targetId, false, false, true);
									maybeShowRatingPrompt();
								} else if(targetId != null) {
									if(!downloadInProgress){
										trackPurchaseScreenOpened();
										trackTopicViewed(selectedChild.Name, "LockedTopic");
										showPurchasePrompt();
									}else{
										Toast.makeText(context,context.getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
									}
								}

							}


							// The popup closes after every tap on a non-null child, whatever
							// branch ran.
							dismissPopup();
						}
								}
							});
						// A second click on a container group while its popup is open closes it
						// instead of opening another one.
						if(!popupShowing) {
							overlayLayout.setVisibility(View.VISIBLE);
							// Shown horizontally centred and shifted 40 pixels up; overlayLayout
							// is made visible first to dim the list behind the popup.
							popupWindow.showAtLocation(popupView, Gravity.CENTER_HORIZONTAL, 0, -40);
							popupShowing = true;
						} else {

							dismissPopup();
						}
						return false;
					}




					//Get Corresponding Topic object
					Topic selectedTopic = findTopic(targetId);
					if (selectedTopic != null) {
						String url = selectedTopic.getTopicUrl();
						String title = selectedTopic.getTopicTitle();

						trackTopicViewed(title,"UnlockedTopic");
						navigator.openTopic(anchor, url, title, targetId, false, false, true);
						maybeShowRatingPrompt();
					} else {
						if(!downloadInProgress){
							trackPurchaseScreenOpened();
							trackTopicViewed(selectedGroup.Name, "LockedTopic");
							showPurchasePrompt();
						}else{
							Toast.makeText(context,context.getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
						}
					}

				}
				
				return false;
			}
		});

		
		// Keeps only one group open: expanding a new group collapses the previously expanded one,
		// and re-expanding the same group collapses nothing.
		expandableList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
		    public void onGroupExpand(int groupPosition) {
		        if (expandedGroup != -1) {
			        if (groupPosition != expandedGroup) {
			            expandableList.collapseGroup(expandedGroup);
			        }
		        }
		        expandedGroup = groupPosition;
		    }
		});
		expandableList.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});

		/*Handle Listener events for sub list click*/
		expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					final int groupPosition, final int childPosition, long id) {
				//Get the selected Item
				Log.d("groupAndChildPose", String.valueOf(groupPosition)+String.valueOf(childPosition));
				// Assumes the group position and child position come from the adapter backed by
				// items, so both indexes are in range.
				final Item selectedItem = ((Item) items.get(groupPosition)).items.get(childPosition);
				// A null tracker only happens before the first onListLoaded; the click is still
				// handled, but no selection is recorded.
				if(selectionTracker!=null){
		           selectionTracker.selectChild(childPosition);
				   selectionTracker.selectGroup(groupPosition);
				}
				else{
					Log.e("HierarchicalListFragment","ERROR:: \n\nNULL");
				}
				// Handle the item on 3 Scenarios
				
				final String targetId = selectedItem.TargetId;
				final String anchor = selectedItem.Anchor;
				final String locked = selectedItem.Locked;
				final boolean downloadInProgress = AppActions.isDownloadInProgress();

				if (locked != null && locked.equals("true")) {	// Open Appropriate Dialog
					if(!downloadInProgress){
						trackPurchaseScreenOpened();
						trackTopicViewed(selectedItem.Name, "LockedTopic");
						showPurchasePrompt();
					}else{
						Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
					}
				} else {
				
					// A json target is a child list
					if (targetId != null && targetId.endsWith("json")) {
						
						String displayName = selectedItem.Name;
						openSubList(targetId, displayName);
					} else {
						Topic selectedTopic = findTopic(targetId);								
						if(targetId != null && selectedTopic != null) {
							String url = selectedTopic.getTopicUrl();
							String title = selectedTopic.getTopicTitle();
							trackTopicViewed(title,"UnlockedTopic");
							hideKeyboard();
                            boolean isNotes = false;
                            boolean isVoicenote = false;
                            // The group's display name decides the topic kind: "Notes" marks
                            // notes, "Voice Notes" marks voice notes, and any other name marks
                            // neither.
                            if(((Item) items.get(groupPosition)).Name.equals("Notes")){
                                isNotes = true;
                            }else {
                                isVoicenote = ((Item) items.get(groupPosition)).Name.equals("Voice Notes");
                            }
                            navigator.openTopic(anchor, url, title, targetId, isNotes, isVoicenote, true);
							maybeShowRatingPrompt();
						}else if(targetId != null) {
							if(!downloadInProgress){
								trackPurchaseScreenOpened();
								trackTopicViewed(selectedItem.Name, "LockedTopic");
								showPurchasePrompt();
							}else{
								Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
							}
						}
					}
					

				}
				
				
				return false;
			}
		});
		loadList();
		return rootView;
	}
	
	/**
	 * Installs the toolbar as the activity's action bar; context must be an AppCompatActivity. On
	 * tablets the home button shows a hide-side-panel icon instead of a title.
	 */
	private void setupToolbar() {
		// Register the Toolbar with the Actionbar
		if(context != null) {
			((AppCompatActivity) context).setSupportActionBar(toolbar);
	
			ActionBar actionBar = ((AppCompatActivity) context).getSupportActionBar();
	
			if (actionBar != null) {
				if(isTablet) {
					actionBar.setTitle("");
					actionBar.setDisplayShowHomeEnabled(true);
					actionBar.setDisplayHomeAsUpEnabled(true);
					actionBar.setHomeAsUpIndicator(R.drawable.ic_hide_sidepanel);
					actionBar.setHomeActionContentDescription(R.string.hide_index_list_description);
					System.out.println("inside setupTool bar ");
				}
			} else {
				// A missing action bar is only logged
				Log.i(TAG, "actionBar is null");
			}
		}

		toolbar.setTitle("");
		toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));

		// The navigation icon and the home menu item both call hideTopicViewer, so they behave the
		// same.
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				navigator.hideTopicViewer();
			}
		});
	}

	//Setup the Search and its Events
	private void setupSearch() {
		searchBar = binding.searchFrame;
		searchInput = binding.searchText;
		progressBar = binding.searchProgress;

		// Closing search resets the filter to the empty string, which reloads the full list.
		binding.searchClose.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {				
				hideSearchBar();
				populateList("");
			}
		});

		// Each keystroke restarts a one-second debounce: the previous Timer is cancelled, a new
		// one schedules the task, and the task posts the real work to the main handler. For
		// example, typing "abc" quickly runs only one search, for "abc", one second after the last
		// key.
		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					searchTask = new TimerTask() {
						public void run() {
							searchRunnable = new Runnable() {
								public void run() {
									// The spinner is shown only for a non-empty query; the
									// parser's onComplete hides it.
									if(searchInput.getText().length()>0)
										showLoading();
									populateList(searchInput.getText().toString().trim());
								    // Stops the Timer's background thread once its single search
								    // has run.
								    searchTimer.cancel();
								}
							};
							handler.post(searchRunnable);
						}
					};
					if(searchTimer != null) {
						searchTimer.cancel();
					}
					searchTimer = new Timer();
			        searchTimer.schedule(searchTask, 1000);

					// Expands or collapses right away, before the debounced search runs, so the
					// list reacts while the user is still typing: a non-empty query opens group 0,
					// and an empty one collapses every group.
					int txtLength = searchInput.getText().toString().length();
					if(txtLength>0){
						if(listAdapter.getGroupCount()>0)
							expandableList.expandGroup(0);
					}else if(searchInput.getText().toString().length()==0){
						for(int i = 0; i <listAdapter.getGroupCount();i++){
							expandableList.collapseGroup(i);
						}
					}
				} catch(Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Logs a "Searched" event with no properties for every text change, not once per
				// completed search.
				AnalyticsTracker.getInstance().logEvent("Searched",new HashMap<String, String>());
			}
		});

		searchInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Enter searches immediately, without the debounce, and consumes the key event;
				// other keys pass through.
				if(event.getAction() == KeyEvent.ACTION_DOWN &&
						keyCode == KeyEvent.KEYCODE_ENTER) {
					try {
						String searchText = searchInput.getText().toString().trim();
						populateList(searchText);

						if(searchText.length()>0) {
							if(listAdapter.getGroupCount()>0)
								expandableList.expandGroup(0);
						} else {
							for(int i = 0; i < listAdapter.getGroupCount(); i++) {
								expandableList.collapseGroup(i);
							}
						}
					} catch(Exception e){
						e.printStackTrace();
					}
					hideKeyboard();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Does nothing if no popup was ever created; otherwise it hides the popup and the overlay and
	 * clears the showing flag.
	 */
	public void dismissPopup(){
		if(popupWindow != null) {
			popupWindow.dismiss();
			overlayLayout.setVisibility(View.INVISIBLE);
			popupShowing=false;
		}
	}
	public boolean isPopupShowing(){
		return popupShowing;
	}
	/**
	 * Looks up the topic for a target id under the current product key; returns null when nothing
	 * matches or when any exception is thrown, and callers treat null as a locked or unavailable
	 * topic.
	 */
	public Topic findTopic(String targetId){
		String customerId = AppPrefs.getAccountCustomerId();
		String product = getResources().getString(R.string.product_key_name);

		Topic selectedTopic = null;
		TitleSource titleSource = contentProvider.getData();
		try {
			Boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
			String productKey;
			if(isSubscribed){
				productKey = product + "." + AppPrefs.getPurchasedEdition();
			}else{
				productKey = product + "." + BaseActivity.currentTitle.getSample() ;
			}


			selectedTopic = titleSource.searchTopic(customerId, productKey, targetId,isSubscribed);


		} catch (Exception e) {
			e.printStackTrace();
		}
		return selectedTopic;
	}
	/**
	 * Hides the soft keyboard from whichever view has focus, then clears focus from the search
	 * field even if the keyboard was not shown.
	 */
	public void hideKeyboard(){
		View view = getActivity().getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		searchInput.clearFocus();
	}
	/**
	 * Shows the "no results" view only when a search term is present and the adapter has zero
	 * groups; an empty list without a search term still shows the list view. Runs on the UI thread
	 * because it is called from parser callbacks.
	 */
	private void refreshEmptyState() {
		try {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if(searchInput.getText().toString().length()>0 && listAdapter.getGroupCount()==0){
						searchEmptyView.setVisibility(View.VISIBLE);
						expandableList.setVisibility(View.GONE);
					}else{
						searchEmptyView.setVisibility(View.GONE);
						expandableList.setVisibility(View.VISIBLE);
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Increments the stored topic count first, then flags the rating prompt at exactly 10 or at
	 * any multiple of 25. For example, counts 10, 25, 50 and 75 set the flag, while 20 and 30 do
	 * not.
	 */
	public void maybeShowRatingPrompt() {
		// Flag the rate-the-app prompt on the 10th topic and on every 25th
        AppPrefs.incrementTopicCount();
        if(AppPrefs.getTopicCount()!=0)
        {
    		if (AppPrefs.getTopicCount() == 10 || AppPrefs.getTopicCount() % 25 == 0) {
    			AppPrefs.setToShowRateTheApp(true);
    		}
        }
	}

	/**
	 * Posts to the UI thread because the parser's onComplete may run on another thread.
	 */
	private void hideLoadingOnUi() {
		try {
			getActivity().runOnUiThread(new Runnable() {
                public void run() {
                	setLoadingVisibility(false);
                }
            });
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void showLoading() {
		try {
			getActivity().runOnUiThread(new Runnable() {
                public void run() {
                	setLoadingVisibility(true);                	
                }
            });
		} catch(Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Opens the sample edition's about page from the app's files directory under
	 * sample/<productKey>/content/HTML/about/about.html; nothing happens when the file is missing.
	 */
	private void openAboutPage() {
	
		String product = getResources().getString(R.string.product_key_name);
		String productKey = product + "." + BaseActivity.currentTitle.getSample();
		
		
        File about = new File(context.getFilesDir().toString() + File.separator
                   + "sample" + File.separator + productKey +
           			File.separator + "content" + File.separator + "HTML"
                   + File.separator + "about" +File.separator
                   + "about.html");
         String url = "file://" +about.toString();
         if(FileUtils.exists(about.toString())){
             navigator.showTopic(null,url,"About",null,false,false);    
         }
   	
         
	}
	/**
	 * Finds the list whose display name equals the selection and makes it current. If no name
	 * matches, the loop ends with i at the last position, so the last list is chosen.
	 */
	public void selectIndex(String selectedIndex) {		
		int i = -1;
		for(HierarchicalList list : (List<HierarchicalList>) hierarchicalLists) {
			i++;
			if(selectedIndex.equals(list.getDisplayName())) {
				break;
			}
		}
		//Update the LatestSelectionIndex is the APP Preferences
		hierarchicalList = (HierarchicalList) hierarchicalLists.get(i);
		AppPrefs.setLastSelectedIndex(i);
		loadList();
	}
	
	/**
	 * Opens the first usable topic starting at the given group position. For a subscribed user it
	 * takes the group's first child (or the group itself in a non-hierarchical list with no
	 * children) and moves on to position+1 when that entry is locked or points at a json list.
	 * Unsubscribed users get the about page instead.
	 */
	private void openItemAt(int position) {
		
		if(SubscriptionManager.getInstance(context).isSubscribed()) {
			//Get the selected Item
			Item firstChild = null;
			if(hierarchicalList.getType().equals("hierarchical")){
				// In a hierarchical list, a group with no children leaves firstChild null, so the
				// search stops here instead of moving to the next group.
				if(items.size() > 0 && position < items.size()) {
					if(((Item) items.get(position)).items.size()>0){
						firstChild = (Item) items.get(position);
						firstChild = firstChild.items.get(0);
					}
				}
			}
			else if(items.size() > 0 && position < items.size()) {
				firstChild = (Item) items.get(position);				
				if(firstChild != null && firstChild.items != null && !firstChild.items.isEmpty()) {
					firstChild = firstChild.items.get(0);
				}
			}

			if(firstChild != null) {
	
	
				final String targetId = firstChild.TargetId;	
				final String anchor = firstChild.Anchor;	
				final String locked = firstChild.Locked;
				final boolean downloadInProgress = AppActions.isDownloadInProgress();
	
				if (locked != null && locked.equals("true")) {
					// Recursion ends when position reaches items.size(), because firstChild then
					// stays null.
					openItemAt(position + 1);
				} else if(targetId != null && targetId.endsWith("json")) { //It is a child list, so try the next item
					openItemAt(position + 1);
				} else {
					
					//Get Corresponding Topic object
					Topic selectedTopic = findTopic(targetId);					
					if(targetId != null && selectedTopic != null) {
						String url = selectedTopic.getTopicUrl();
						String title = selectedTopic.getTopicTitle();
							
						trackTopicViewed(title,"UnlockedTopic");
						// Uses showTopic rather than openTopic, so the topic shows without the
						// extra flag that click handlers pass.
						navigator.showTopic(anchor,url,title,targetId,false,false);
					} else if(targetId != null) {
						if(!downloadInProgress){
							trackPurchaseScreenOpened();
							trackTopicViewed(firstChild.Name, "LockedTopic");
							showPurchasePrompt();
						}else{
							Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.msg_download_progress), Toast.LENGTH_LONG).show();
						}
					}
					
					
				}
		
			}
		} else {
			openAboutPage();			
		}
	}

	/**
	 * Reloads the index lists and the current list's content. It needs a content provider, a
	 * TitleSource and BaseActivity.currentTitle; if any is missing, it does nothing.
	 */
	private void loadList() {

	
		String product = getResources().getString(R.string.product_key_name);
		final String customerId = AppPrefs.getAccountCustomerId();
		
		
		if(contentProvider != null) {
			TitleSource titleSource = contentProvider.getData();
			if(titleSource != null) {
				String productKey;
                Boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
				if(BaseActivity.currentTitle != null) {
					if(isSubscribed){
						productKey = product + "." + AppPrefs.getPurchasedEdition();
					}else{
						productKey = product + "." + BaseActivity.currentTitle.getSample() ;
					}


					hierarchicalLists = titleSource.listChildren(customerId, productKey, isSubscribed);
					Log.i(TAG,"Load Data List Size :"+Integer.toString(hierarchicalLists.size()));
					// The toolbar shows the current list's name, not a title taken from the
					// freshly loaded lists.
					String indexName = hierarchicalList.getDisplayName();
					toolbar.setTitle(indexName);
					populateList("");
				}
			}
		}

	}
	
    /**
     * Offers registration instead of purchase only when the user has reached at least 3 purchase
     * taps, is still the "anonymous" account and there is a positive voucher period. For example,
     * 3 taps, "anonymous" and 7 voucher days return true; 2 taps return false.
     */
    private boolean shouldPromptRegistration() {
    	int sessionCount = AppPrefs.getPurchaseContentTapCount();
    	String acctKey = AppPrefs.getAccountCustomerId();
    	int vouchDays = AppPrefs.getDefaultVoucherDays();
    	
    	if(sessionCount >= 3 
    	   && acctKey.equals("anonymous") 
    	   && vouchDays > 0) {
    		return true;
    	} else {
    		return false;
    	}
    }
    
    /**
     * Either shows a two-button dialog (create an account with request code 7, or go to purchase
     * with request code 2) or goes straight to PurchaseActivity. Purchase results come back
     * through onActivityResult code 2.
     */
    public void showPurchasePrompt() {
    	// dismiss keyboard
    	hideKeyboard();
    	
    	String message="";
		
    	if(shouldPromptRegistration()) {
    		message = "Create an account to access FULL content for " 
    				+ AppPrefs.getDefaultVoucherDays()
    				+ " days.";
    		
    		DialogHelper.createTwoButtonDialog(
    				getActivity(), 
    				getResources().getString(R.string.app_name), 
    			    message, "Create Account", new DialogInterface.OnClickListener() {   		    	
    				public void onClick(DialogInterface dialog, int which) {
    	
	    				Intent intent = new Intent(getActivity(), RegistrationWebActivity.class); 				
	    				intent.putExtra("isVoucherRedeemAttempted", true);	    				
	    				intent.putExtra("From Login", false);	    				
	    				getActivity().startActivityForResult(intent, 7);
	    				dialog.dismiss();
    				}
    			}, "No", new DialogInterface.OnClickListener() {    			
    				public void onClick(DialogInterface dialog, int which) {
    					Intent intent = new Intent(getActivity(), PurchaseActivity.class);
    					intent.putExtra("show_carousel", false);  	
    					getActivity().startActivityForResult(intent, 2);   					
	    				dialog.dismiss();
    				}
    			}).show();
    		
    	} else {
    		// Only the direct-to-purchase path increases the tap counter; the dialog path leaves
    		// it unchanged.
    		sessionCount ++;
	    	Intent intent = new Intent(getActivity(), PurchaseActivity.class); 			
	 		intent.putExtra("show_carousel", false);
			getActivity().startActivityForResult(intent, 2);
    	}
		
    }

	private void setLoadingVisibility(boolean isLoading) {
		progressBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}
	
	private void hideSearchBar() {
		hideKeyboard();
		searchBar.setVisibility(View.GONE);
		searchEmptyView.setVisibility(View.GONE);
	}
	
	/**
	 * Clearing the text fires the text watcher, which schedules a debounced reload with an empty
	 * filter.
	 */
	private void showSearchBar() {
		searchBar.setVisibility(View.VISIBLE);
		searchInput.setText("");
		searchInput.requestFocus();
		searchInput.setFocusable(true);
		showKeyboard();
	}
	
	/**
	 * Toggles the keyboard only when some view already has focus; showSearchBar requests focus
	 * first, so the call usually succeeds there.
	 */
	private void showKeyboard() {
		if (getActivity().getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);       
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
		}
	}
	
	/**
	 * Rebuilds the list for a filter; an empty filter shows everything. A new adapter is set each
	 * time over the current items, and the content then arrives either synchronously for
	 * "Favorites & Notes" or later through the parser callbacks.
	 */
	private void populateList(String filter) {
		String customerId = AppPrefs.getAccountCustomerId();
		String productPrefix = getResources().getString(R.string.product_key_name);


		TitleSource titleSource = contentProvider.getData();
		if(titleSource != null) {
			// Stays null when the user is not subscribed and no title is set; updateHierarchy
			// receives that null as it is.
			String productId = null;
           	Boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
			if(isSubscribed) {
				// Subscribed: use the purchased edition
				productId = productPrefix + "." + AppPrefs.getPurchasedEdition();
			} else {
				// Not subscribed: use the sample data if a title is set
				if(BaseActivity.currentTitle != null) {
					productId = productPrefix + "." + BaseActivity.currentTitle.getSample() ;
				}
			}

			//If the Parser is running, interrupt that process
			if(parser !=null && parser.isAlive()) {
				parser.interrupt();
				Log.i(TAG, "Interrupted");
			}

			listAdapter = new HierarchicalListAdapter(context, items, hierarchicalList.getType(),
					hierarchicalList.getDisplayName());
			expandableList.setAdapter(listAdapter); 
			// This list is built on the calling thread, so loading is hidden and onListLoaded runs
			// right away, followed by the empty-state message.
			if("Favorites & Notes".equals(hierarchicalList.getDisplayName())){
				hierarchicalList = TopicListBuilder.populateHierarchy(context, contentProvider, hierarchicalList,filter);
				hideLoadingOnUi();	
				onListLoaded();
				if (hierarchicalList.getItems().size() > 0) {
						if(emptyStateText.getVisibility() != View.GONE )
					         emptyStateText.setVisibility(View.GONE);
					} else {
						 emptyStateText.setVisibility(View.VISIBLE);
						 emptyStateText.setText("No Topics added to Favorites.\n\nNo Notes added for any Topic.");
					}
			}else {
				Log.i(TAG,"Initialize Parser");
                createParser();
                // The returned hierarchy replaces the current list now, while its items are filled
                // in later by the parser callbacks via setItems.
                hierarchicalList = titleSource.updateHierarchy(customerId, productId, hierarchicalList, isSubscribed, filter, parser);


			}
		}
	}

	/**
	 * Creates a fresh Parser for each load. Partial and final results both replace
	 * hierarchicalList's items on the UI thread and go through onListLoaded; only the final result
	 * also hides the spinner and updates the empty state.
	 */
	private void createParser() {
        parser = new Parser() {
            private void handleResult(ParseResult result) {
                try {
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            List items = result.items;
                            hierarchicalList.setItems(items);
                            Log.i(TAG, Integer.toString(hierarchicalList.getItems().size()));
							onListLoaded();
                        }
                    });
                } catch(Exception e) {
                    Log.e(TAG, "" + e);
                }
            }

            @Override
            public void onComplete(Parser parser, ParseResult result) {
                Log.i("Parser", "onComplete");
                handleResult(result);
                hideLoadingOnUi();
                refreshEmptyState();
            }

            @Override
            public void onPartialComplete(Parser parser, ParseResult result) {
                Log.i("Parser", "onPartialComplete");
                // Calls the progress dialog helper with a false flag on each partial result,
                // before the partial items are applied.
                DialogHelper.showProgress(getActivity(), null, false);
                handleResult(result);
            }
        };
    }

	/**
	 * Takes the current hierarchy's items as the adapter data and builds a new SelectionTracker
	 * over a copy of them, so previous/next works on the list that is now shown. Runs after every
	 * load, partial or complete.
	 */
	private void onListLoaded() {
		Log.i(TAG, "Adapter Loaded");		
		try {
           items = hierarchicalList.getItems();
           listAdapter.updateItems(items);
           selectionTracker = new SelectionTracker(this,new ArrayList<Item>(hierarchicalList.getItems()),navigator);

			if(!initialized) {
				if(isTablet) {
					openItemAt(0);
					SplitScreenActivity.isDividerActive = true;
				}
				initialized = true;
			}
			if(expandFirstGroup){
				expandableList.expandGroup(0);
				expandFirstGroup = false;
			}
			if(showSearchOnLoad) {
				showSearchBar();
				showSearchOnLoad = false;
			}

		} catch(Exception e) {
			// Even if refreshing the adapter throws, the first-load step still runs once, so a
			// tablet still opens its first topic.
			if(!initialized) {
				if(isTablet) {
					openItemAt(0);
					SplitScreenActivity.isDividerActive = true;
				}
				initialized = true;
			}
		}
	}



	public void trackPurchaseScreenOpened(){
		Map<String,String> properties = new HashMap<String,String>();
		properties.put("Source","LockedTopic");
		analytics.logEvent("Opened_Purchase_Screen",properties);
	}

	public void trackTopicViewed(String topicName,String topicType){
		Map<String,String> properties = new HashMap<String,String>();
		properties.put("TopicName",topicName);
		properties.put("TopicType",topicType);
		analytics.logEvent("Viewed_Topic",properties);
	}
	/**
	 * These four methods do nothing until the first onListLoaded has created the tracker.
	 */
	public void disableSelectionTracking(){
		if(selectionTracker!=null)
			selectionTracker.setActive(false);
	}
	public void enableSelectionTracking(){
		if(selectionTracker!=null)
			selectionTracker.setActive(true);
	}
	public void showPreviousTopic(){
		if(selectionTracker!=null)
			selectionTracker.showPreviousTopic();
	}
	public void showNextTopic(){
		if(selectionTracker!=null)
			selectionTracker.showNextTopic();
	}
   /**
    * Opens a list file as a new flat list fragment added on top of this one and put on the back
    * stack, so Back returns here. Phones use the main fragment holder and tablets the topic-list
    * pane; the host must be a SplitScreenActivity.
    */
   public void openSubList(String fileName, String displayName){
	   int containerId = (!isTablet ? R.id.fragment_holder : R.id.topiclist_fragment) ;
	   HierarchicalList subList = new HierarchicalList();
	   subList.setDisplayName(displayName);
	   subList.setFileName(fileName);
	   subList.setType("flat");
	   HierarchicalListFragment fragment =   HierarchicalListFragment.newInstance(subList,false,false,(SplitScreenActivity)getActivity() );
	   FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
	   // add rather than replace keeps this fragment and its cached view alive under the new one.
	   fragmentTransaction.add(containerId, fragment, "Second Instance").addToBackStack("Second Instance");
	   fragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();		
		if (id == android.R.id.home) {
			navigator.hideTopicViewer();
			hideSearchBar();
	        return true;
	    } else if(id == R.id.hierarchical_list_action_search) {
	    	// The search action toggles: if the bar is visible it closes and resets the filter,
	    	// otherwise it opens and focuses the field.
	    	if(searchBar.isShown()) {
	    		hideSearchBar();
	    		populateList("");
	    	} else {
	    		showSearchBar();
	    		showKeyboard();
	    	}
	    	return true;
	    } else if (id == R.id.action_index_selection) {
			// The search is reset before switching index, and the lists go to SelectIndexActivity,
			// whose answer returns as request code 5. hierarchicalLists must be an ArrayList for
			// the cast.
			hideSearchBar();
			populateList("");
			ArrayList<HierarchicalList> indices = (ArrayList<HierarchicalList>) hierarchicalLists;
			Intent intent = new Intent(getActivity(), SelectIndexActivity.class);
			intent.putParcelableArrayListExtra("index_list", indices);
			startActivityForResult(intent, 5);
			return true;
		} else {
	    	return super.onOptionsItemSelected(item);
	    }
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// The tap count is written back only while the stored value is below 4, so after that the
		// stored count no longer changes.
		if(AppPrefs.getPurchaseContentTapCount() <4) {
			AppPrefs.setPurchaseContentTapCount(sessionCount);
		}
		// Cancel pending search work
		handler.removeCallbacks(searchRunnable);	
		if(searchTimer != null) {
			searchTimer.cancel();
		}
	}

	/**
	 * Reloads once the title service is available, because loadList needs the provider's
	 * TitleSource.
	 */
	@Override public void onTitleServiceConnected() {
		loadList();
	}

	@Override
	public void onTitleServiceDisconnected() {
		
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Stop the parser in case it is partially complete
		handler.removeCallbacks(searchRunnable);
		// Interrupts any parser still running so its callbacks stop reaching views that are being
		// destroyed.
		if (parser != null && !parser.isInterrupted()) {
			parser.interrupt();
		}
		binding = null;
	}
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		// When restoring a fragment created with arguments after a load, the search is cleared and
		// hidden; without arguments, a search bar that still has text is kept visible.
		if (hasArguments && listAdapter!=null) {
			searchInput.setText("");
			searchBar.setVisibility(View.GONE);

		} else if (!hasArguments && searchInput.getText().length() > 0) {
			searchBar.setVisibility(View.VISIBLE);
		}
		super.onViewStateRestored(savedInstanceState);
	}
	
	
}
