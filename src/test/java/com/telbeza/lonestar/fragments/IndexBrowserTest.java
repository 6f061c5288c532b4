package com.telbeza.lonestar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.HierarchicalListAdapter;
import app.lists.AppActions;
import app.lists.AppContext;
import app.lists.AppPrefs;
import app.titleservice.SkyscapeTitleManagerTest;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.activities.HomeActivity;
import com.telbeza.lonestar.activities.PurchaseActivity;
import com.telbeza.lonestar.activities.RegistrationWebActivity;
import com.telbeza.lonestar.activities.SelectIndexActivity;
import com.telbeza.lonestar.activities.SplitScreenActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Item;
import com.telbeza.lonestar.repository.models.Title;
import com.telbeza.lonestar.repository.service.TitleManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IndexBrowserTest {
    /**
     * The path is relative to the test's working directory.
     */
    static final String SAMPLE = "stubs/server/data/download.example/download/ota/lonestar/6f1d2c3a-8b4e-4c5d-9e7f-0a1b2c3d4e5f/cardiacicd.ed20sample";

    /** A new user's device after the sample edition's download: the edition extracted, the title service bound. */
    public static void sampleEdition() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        Path to = new File(app.getFilesDir(), "sample/cardiacicd.ed20sample").toPath();
        // Files.walk visits a directory before its entries, so each directory is created before
        // files are copied into it.
        try (var files = Files.walk(Path.of(SAMPLE))) {
            for (Path from : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(Path.of(SAMPLE).relativize(from).toString());
                if (Files.isDirectory(from)) Files.createDirectories(target);
                else Files.copy(from, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        // The manifest sits beside the edition folder and goes to the root of the files directory.
        Files.copy(Path.of(SAMPLE, "../cardiacicd.manifest"), new File(app.getFilesDir(), "cardiacicd.manifest").toPath(), StandardCopyOption.REPLACE_EXISTING);
        SkyscapeTitleManagerTest.connect();
        Title title = new Title();
        title.setSample("ed20sample");
        BaseActivity.currentTitle = title;
        // The activity is built but not created; it only has to stand as the current activity.
        AppContext.currentActivity = Robolectric.buildActivity(HomeActivity.class).get(); // home was in front
    }

    /** SplitScreenActivity on an index of the sample, as HomeFragment starts it; waits for the index to load. */
    public static SplitScreenActivity openIndex(String displayName, String fileName, String type) throws Exception {
        HierarchicalList index = new HierarchicalList();
        index.setDisplayName(displayName);
        index.setFileName(fileName);
        index.setType(type);
        // The index travels in the "HIERARCHICAL_LIST" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplitScreenActivity.class).putExtra("HIERARCHICAL_LIST", index);
        SplitScreenActivity activity = Robolectric.buildActivity(SplitScreenActivity.class, intent).setup().get();
        waitForList(activity);
        return activity;
    }

    static ExpandableListView waitForList(SplitScreenActivity activity) throws InterruptedException {
        return waitForList(activity.getWindow().getDecorView());
    }

    static ExpandableListView waitForList(View root) throws InterruptedException {
        ExpandableListView list = null;
        // Polls every 20 ms for up to 5 seconds until the adapter has a group. On timeout the
        // list, or null, is returned anyway, and the callers' asserts fail.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            list = root.findViewById(R.id.list_hierarchical);
            if (list != null && list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0) break;
        }
        return list;
    }

    static TopicFragment shownTopic(SplitScreenActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_holder);
    }

    static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void indexLoadsExpandsAndOpensATopic() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Table of Contents", "toc.json", "hierarchical");
        ExpandableListView list = waitForList(activity);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // Positions count groups and visible children. With group 0 open, 0 is Introduction, 1
        // Overview and 2 Indications.
        list.performItemClick(null, 0, 0);
        assertTrue(list.isGroupExpanded(0));
        list.performItemClick(null, 2, 0); // Introduction > Indications
        assertEquals("Indications", shownTopic(activity).getArguments().getString("topic_displayName"));
    }

    @Test
    public void jsonTargetOpensASubList() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Table of Contents", "toc.json", "hierarchical");
        ExpandableListView list = waitForList(activity);
        // Only group 1 is open: 0 Introduction, 1 Management, 2 and 3 its children.
        list.expandGroup(1);
        list.performItemClick(null, 3, 0); // Management > Drugs
        shadowOf(Looper.getMainLooper()).idle();
        // The sub-list is shown in a fragment tagged "Second Instance".
        ExpandableListView sub = waitForList(activity.getSupportFragmentManager().findFragmentByTag("Second Instance").getView());
        assertEquals("Amiodarone", ((Item) sub.getExpandableListAdapter().getGroup(0)).Name);
        sub.performItemClick(null, 0, 0);
        assertEquals("Indications", shownTopic(activity).getArguments().getString("topic_displayName"));
        assertEquals("#amiodarone", shownTopic(activity).getArguments().getString("anchor"));
    }

    @Test
    public void lockedTopicLeadsToPurchaseOrToRegistrationForVoucherDays() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Main Index", "Main Index.json", "flat");
        ExpandableListView list = waitForList(activity);
        list.performItemClick(null, 1, 0); // Device Programming, locked
        assertEquals(PurchaseActivity.class.getName(), nextScreen());

        // After 3 taps on locked content, a locked topic prompts for an account. The prompt names
        // the voucher days set here, 14.
        AppPrefs.setPurchaseContentTapCount(3);
        AppPrefs.setDefaultVoucherDays(14);
        list.performItemClick(null, 1, 0);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Create an account to access FULL content for 14 days.", ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RegistrationWebActivity.class.getName(), nextScreen());
    }

    @Test
    public void searchWithoutMatchShowsTheEmptyText() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Main Index", "Main Index.json", "flat");
        shadowOf(activity).clickMenuItem(R.id.hierarchical_list_action_search);
        EditText search = activity.findViewById(R.id.search_text);
        search.setText("zzz");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        TextView empty = activity.findViewById(R.id.search_empty_view);
        for (long end = System.currentTimeMillis() + 5000; empty.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.empty_Search_text), empty.getText().toString());
    }

    @Test
    public void anotherIndexIsPickedInSelectIndexActivity() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Table of Contents", "toc.json", "hierarchical");
        shadowOf(activity).clickMenuItem(R.id.action_index_selection);
        Intent pick = shadowOf(activity).getNextStartedActivity();
        SelectIndexActivity select = Robolectric.buildActivity(SelectIndexActivity.class, pick).setup().get();
        RecyclerView indices = select.findViewById(R.id.indexList_recycler_view);
        // The RecyclerView has no child rows until it is measured and laid out. 1000 by 1000 gives
        // room for the second row.
        indices.measure(0, 0);
        indices.layout(0, 0, 1000, 1000);
        indices.getChildAt(1).findViewById(R.id.item_frame).performClick();
        assertTrue(select.isFinishing());
        // The select screen's result is passed back to the index screen by hand.
        shadowOf(activity).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ExpandableListView list = waitForList(activity);
        // The second index (position 1) has 4 groups, and its position is saved.
        assertEquals(4, list.getExpandableListAdapter().getGroupCount());
        assertEquals(1, AppPrefs.getLastSelectedIndex());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsListAndTopicSideBySide() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Table of Contents", "toc.json", "hierarchical");
        ExpandableListView list = waitForList(activity);
        list.expandGroup(0);
        list.performItemClick(null, 1, 0); // Introduction > Overview
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.topiclist_fragment) instanceof HierarchicalListFragment);
        TopicFragment topic = (TopicFragment) activity.getSupportFragmentManager().findFragmentById(R.id.topicviewer_fragment);
        assertEquals("Overview", topic.getArguments().getString("topic_displayName"));
    }

    static Item item(String name, Item... children) {
        Item item = new Item();
        item.Name = name;
        // Leaves get null items, not an empty list.
        item.items = children.length == 0 ? null : new ArrayList<>(List.of(children));
        return item;
    }

    static int filtered(HierarchicalListAdapter adapter, String query) throws InterruptedException {
        boolean[] done = new boolean[1];
        // Filtering finishes asynchronously. The callback sets the flag, and the loop waits up to
        // 5 seconds for it.
        adapter.getFilter().filter(query, count -> done[0] = true);
        for (long end = System.currentTimeMillis() + 5000; !done[0] && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return adapter.getGroupCount();
    }

    @Test
    public void adapterFilterNarrowsTheShownGroupsAndClearingRestoresThem() throws Exception {
        List<Item> items = new ArrayList<>(List.of(item("Introduction", item("Overview"), item("Indications")),
                item("Management", item("Pacing"), item("Drugs"))));
        HierarchicalListAdapter adapter = new HierarchicalListAdapter(RuntimeEnvironment.getApplication(), items, "flat", "Main Index");
        // "manage" leaves only Management.
        assertEquals(1, filtered(adapter, "manage"));
        assertEquals("Management", ((Item) adapter.getGroup(0)).Name);
        // "indic" gives two groups: Indications, then Introduction.
        assertEquals(2, filtered(adapter, "indic"));
        assertEquals(List.of("Indications", "Introduction"), List.of(((Item) adapter.getGroup(0)).Name, ((Item) adapter.getGroup(1)).Name));
        // An empty query shows both groups again. The caller's list keeps its 2 items, so
        // filtering does not shrink it.
        assertEquals(2, filtered(adapter, ""));
        assertEquals(2, items.size());
    }

    /** The title service process goes away: the index screen answers without it, then with it once it is back. */
    @Test
    public void indexScreenOutlivesADroppedTitleService() throws Exception {
        sampleEdition();
        SplitScreenActivity activity = openIndex("Table of Contents", "toc.json", "hierarchical");
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, TitleManagerService.class);
        List<ServiceConnection> bound = shadowOf(app).getBoundServiceConnections();
        // Every bound connection is told the service is gone; the screen must then return null
        // data without failing.
        bound.forEach(c -> c.onServiceDisconnected(name));
        assertNull(activity.getData());
        // Reconnecting with a fresh binder gives the screen data again.
        bound.forEach(c -> c.onServiceConnected(name, Robolectric.setupService(TitleManagerService.class).onBind(null)));
        assertNotNull(activity.getData());
    }

    /** Favorites & Notes (its list built at once, not parsed) opened to view the sample topics: its first group is expanded. */
    @Test
    public void favouritesOpenedForTheSampleTopicsExpandTheFirstGroup() throws Exception {
        sampleEdition();
        HistoryItem read = new HistoryItem();
        read.setTopicTitle("Overview");
        read.setTargetId("t002");
        AppActions.addFavourite(read);
        HierarchicalList index = new HierarchicalList();
        index.setDisplayName("Favorites & Notes");
        // An empty file name: this list is built, not read from a file.
        index.setFileName("");
        index.setType("hierarchical");
        SplitScreenActivity activity = Robolectric.buildActivity(SplitScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SplitScreenActivity.class).putExtra("HIERARCHICAL_LIST", index).putExtra("VIEW_SAMPLE_TOPICS", true)).setup().get();
        assertTrue(waitForList(activity).isGroupExpanded(0));
    }
}
