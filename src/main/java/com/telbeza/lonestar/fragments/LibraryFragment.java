/*
 * Shows the user's favourites, text notes and audio notes in one list, switching between them with
 * a bottom navigation bar, and opens the chosen topic. onCreateView binds the layout and takes the
 * hosting activity as the DataSource, which must happen before showSection and findTopic run
 * because both read host. showSection rebuilds the lists from TopicListBuilder on every call,
 * swaps the list adapter and toggles an empty-state message. Clicking an item resolves its topic
 * through findTopic and replaces the fragment container with a TopicFragment on the back stack.
 */
package com.telbeza.lonestar.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.catalog.ItemAdapter;
import app.databinding.FavouritesNotesBinding;
import app.lists.AppPrefs;
import app.lists.TopicListBuilder;
import app.notes.BaseFragment;
import app.notes.DataSource;
import app.titleservice.TitleSource;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.repository.models.Item;
import com.telbeza.lonestar.repository.models.Topic;

import analytics.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import subscription.SubscriptionManager;

/**
 * Container Fragment for managing favourites and notes of current user
 */
public class LibraryFragment extends BaseFragment {

    private final String logTag = this.getClass().getSimpleName();
    /**
     * Non-null only between onCreateView and onDestroyView; every method that touches views
     * depends on that window.
     */
    private FavouritesNotesBinding binding;

    /**
     * The hosting activity, cast in onCreateView. A host that does not implement DataSource fails
     * there with a ClassCastException.
     */
    private DataSource host;

    private AnalyticsTracker analyticsTracker;
    private Context appContext;

    /**
     * Clears the hierarchical-list navigation flag, then replaces whatever fills
     * fragment_container with a new TopicFragment. addToBackStack(null) lets back or the up button
     * return here. The two flags pick the mode: (false, false) for favourites, (true, false) for
     * text notes, (false, true) for audio notes.
     */
    private void openTopicScreen(String anchor, String topicUrl, String topicTitle, String targetId, boolean isNote, boolean isAudioNote) {
        AppPrefs.setNavigatedFromHierarchicalList(false);
        TopicFragment topicFragment = TopicFragment.newInstance(topicUrl, topicTitle, anchor, targetId, isNote, isAudioNote);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.fragment_container, topicFragment, TopicFragment.class.getSimpleName()).addToBackStack(null);
        ft.commit();
    }

    /**
     * Logs a Viewed_Topic event whose parameters are the topic's title and its type.
     */
    private void logTopicViewed(String topicName, String topicType) {
        Map<String, String> map = new HashMap<>();
        map.put("TopicName", topicName);
        map.put("TopicType", topicType);

        analyticsTracker.logEvent("Viewed_Topic", map);
    }

    /**
     * Shows or hides the four empty-state views together; the argument is a View visibility
     * constant such as View.GONE or View.VISIBLE.
     */
    private void setEmptyStateVisibility(int visible) {
        binding.noTopics.setVisibility(visible);
        binding.noTopicsStart.setVisibility(visible);
        binding.noTopicsMiddle.setVisibility(visible);
        binding.noTopicsEnd.setVisibility(visible);
    }

    private void setupBottomNavigation() {
        binding.bottomNavigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Maps the selected tab to a section name and returns true so the bar
                        // marks it as selected. An unknown item id returns false and leaves the
                        // list unchanged.
                        String section = "";
                        int id = item.getItemId();
                        if (id == R.id.navigation_favourites) {
                            section = "Favourites";
                        } else if (id == R.id.navigation_audio_notes) {
                            section = "AudioNotes";
                        } else if (id == R.id.navigation_notes) {
                            section = "Notes";
                        } else {
                            return false;
                        }
                        showSection(section);
                        return true;
                    }
                });

    }

    private void showSection(String section) {
        // All three lists are queried on each call even though only one is shown, so switching
        // tabs always reads the current data.
        ArrayList<Item> favourites = TopicListBuilder.getFavoriteItems(getActivity().getApplicationContext(), host);
        ArrayList<Item> notes = TopicListBuilder.getTextNotes(getActivity().getApplicationContext(), host);
        ArrayList<Item> audioNotes = TopicListBuilder.getVoiceNotes(getActivity().getApplicationContext(), host);

        // A section string that matches no case leaves the previous adapter and empty state in
        // place.
        switch (section) {
            case "Favourites":
                ItemAdapter adapter = new ItemAdapter(appContext, favourites, new ItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(Item item) {
                        String targetId = item.TargetId;
                        String anchor = item.Anchor;
                        Topic topic = findTopic(targetId);
                        // findTopic returns null when the host has no title data or the target is
                        // not found; such clicks are ignored and nothing is logged.
                        if (targetId != null && topic != null) {
                            String topicUrl = topic.getTopicUrl();
                            String topicTitle = topic.getTopicTitle();
                            logTopicViewed(topicTitle, "UnlockedTopic");
                            openTopicScreen(anchor, topicUrl, topicTitle, targetId, false, false);
                        }
                    }
                });
                binding.favouritesList.setAdapter(adapter);
                if (favourites.size() > 0) {
                    // The empty state is hidden only when it is not already gone.
                    if (binding.noTopics.getVisibility() != View.GONE) {
                        setEmptyStateVisibility(View.GONE);
                    }
                } else {
                    // Both messages are rewritten for each section because all three tabs share
                    // the same empty-state views.
                    setEmptyStateVisibility(View.VISIBLE);
                    binding.noTopics.setText(getString(R.string.no_topics_added_to_favourites_text));
                    binding.noTopicsEnd.setText(getString(R.string.select_add_to_favourites_text));
                }
                break;

            case "Notes":
                // Same flow as favourites, but the topic opens in text-note mode.
                adapter = new ItemAdapter(appContext, notes, new ItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(Item item) {
                        String targetId = item.TargetId;
                        String anchor = item.Anchor;
                        Topic topic = findTopic(targetId);
                        if (targetId != null && topic != null) {
                            String topicUrl = topic.getTopicUrl();
                            String topicTitle = topic.getTopicTitle();
                            logTopicViewed(topicTitle, "UnlockedTopic");
                            openTopicScreen(anchor, topicUrl, topicTitle, targetId, true, false);
                        }
                    }
                });
                binding.favouritesList.setAdapter(adapter);
                if (notes.size() > 0) {
                    if (binding.noTopics.getVisibility() != View.GONE) {
                        setEmptyStateVisibility(View.GONE);
                    }
                } else {
                    setEmptyStateVisibility(View.VISIBLE);
                    binding.noTopics.setText("No Notes added to any Topic.");
                    binding.noTopicsEnd.setText("Select \u201cAdd Text Note\u201d");
                }

                break;
            case "AudioNotes":
                // Same flow again, with the topic opened in audio-note mode.
                adapter = new ItemAdapter(appContext, audioNotes, new ItemAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClicked(Item item) {
                        String targetId = item.TargetId;
                        String anchor = item.Anchor;
                        Topic topic = findTopic(targetId);
                        if (targetId != null && topic != null) {
                            String topicUrl = topic.getTopicUrl();
                            String topicTitle = topic.getTopicTitle();
                            logTopicViewed(topicTitle, "UnlockedTopic");
                            openTopicScreen(anchor, topicUrl, topicTitle, targetId, false, true);
                        }
                    }
                });
                binding.favouritesList.setAdapter(adapter);
                if (audioNotes.size() > 0) {
                    if (binding.noTopics.getVisibility() != View.GONE) {
                        setEmptyStateVisibility(View.GONE);
                    }
                } else {
                    setEmptyStateVisibility(View.VISIBLE);
                    binding.noTopics.setText("No Audio Notes added to any Topic.");
                    binding.noTopicsEnd.setText("Select \u201cAdd Audio Note\u201d");
                }

                break;
        }
    }

/**
 * Installs the binding's toolbar as the activity's support action bar, which requires the host to
 * be an AppCompatActivity. It then enables the up arrow, and onOptionsItemSelected turns a press
 * on it into a back-stack pop.
 */
private void setupToolbar() {
    binding.universalToolbar.toolbar.setTitleTextColor(getResources().getColor(R.color.Gray50));
    ((AppCompatActivity) getActivity()).setSupportActionBar(binding.universalToolbar.toolbar);
    ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
    if (actionBar != null) {
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getResources().getString(R.string.favourites_notes_label));
    }
}

/**
 * Searches the host's title data under a product key built as product_key_name, a dot, and an
 * edition. The edition is the purchased edition when the user is subscribed and the current
 * title's sample otherwise. For example, key name "abc" with purchased edition "2" gives "abc.2".
 * Returns null when the host supplies no title data.
 */
public Topic findTopic(String targetId) {
    TitleSource title = host.getData();
    String customerId = AppPrefs.getAccountCustomerId();
    String productKeyName = getResources().getString(R.string.product_key_name);
    Topic topic = null;
    if (title != null) {
        // The subscription state is read on every lookup and is also passed on to searchTopic.
        boolean isSubscribed = SubscriptionManager.getInstance(getActivity()).isSubscribed();
        if (isSubscribed)
            topic = title.searchTopic(customerId, productKeyName + "." + AppPrefs.getPurchasedEdition(), targetId, isSubscribed);
        else
            topic = title.searchTopic(customerId, productKeyName + "." + BaseActivity.currentTitle.getSample(), targetId, isSubscribed);
    }
    return topic;
}

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers for options-menu callbacks so that the up press reaches onOptionsItemSelected.
    setHasOptionsMenu(true);
}

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FavouritesNotesBinding.inflate(inflater, container, false);
    appContext = getActivity().getApplicationContext();
    analyticsTracker = AnalyticsTracker.getInstance();
    // Must be set before showSection runs, since showSection reads host directly and also through
    // findTopic.
    host = (DataSource) getActivity();
    setupToolbar();
    // The list is filled with favourites before the navigation listener is attached.
    showSection("Favourites");
    setupBottomNavigation();
    return binding.getRoot();
}

@Override
public void onDestroyView() {
    super.onDestroyView();
    // Drops the binding so the destroyed view hierarchy is not retained; views must not be touched
    // after this point.
    binding = null;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // Only the home/up item is handled here, by popping the back stack to the previous fragment;
    // every other item goes to the base class.
    switch (item.getItemId()) {
        case android.R.id.home:
            getFragmentManager().popBackStack();
            return true;
    }
    return super.onOptionsItemSelected(item);
}

@Override
public void onResume() {
    String section;
    // Rebuilds the list for whichever tab is selected, so the list is refreshed each time the
    // fragment resumes. On first display this repeats the favourites load done in onCreateView. An
    // id matching none of the three tabs leaves the list as it is.
    int id = binding.bottomNavigation.getSelectedItemId();
    if (id == R.id.navigation_favourites) {
        section = "Favourites";
        showSection(section);
    } else if (id == R.id.navigation_audio_notes) {
        section = "AudioNotes";
        showSection(section);
    } else if (id == R.id.navigation_notes) {
        section = "Notes";
        showSection(section);
    }
    super.onResume();
}
}
