package com.telbeza.lonestar.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.HomeActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Item;

import app.lists.AppPrefs;
import app.lists.TopicListBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void tabsListWhatWasSavedAndOpenTheTopic() throws Exception {
        // A favourite and a text note for Overview, and no audio note, so the tabs should list 1,
        // 0 and 1.
        TopicFragment reader = TopicReaderTest.openOverview();
        TopicReaderTest.toggleFavourite(reader);
        reader.getView().findViewById(R.id.notesMenuIcon).performClick();
        TopicReaderTest.dialogView(reader).findViewById(R.id.btn_save).performClick();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.toolbar_btn_close).performClick(); // the bottom bar's Favourites & Notes
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationView tabs = home.findViewById(R.id.bottom_navigation);
        for (int tab : new int[] {R.id.navigation_favourites, R.id.navigation_audio_notes, R.id.navigation_notes}) {
            tabs.setSelectedItemId(tab);
            RecyclerView list = home.findViewById(R.id.favourites_notes_list);
            // The audio notes tab lists nothing because no recording was made.
            assertEquals(tab == R.id.navigation_audio_notes ? 0 : 1, list.getAdapter().getItemCount());
        }
        // The Notes tab was selected last in the loop, so this list holds the text note.
        RecyclerView notes = home.findViewById(R.id.favourites_notes_list);
        RecyclerView.Adapter adapter = notes.getAdapter();
        // The first row is made and bound here so that its click opens the item at position 0.
        RecyclerView.ViewHolder row = adapter.createViewHolder(notes, 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TopicFragment topic = (TopicFragment) home.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals("Overview", topic.getArguments().getString("topic_displayName"));
        assertTrue("opened with its note", topic.getArguments().getBoolean("Notes"));
    }

    @Test
    public void favouriteWithoutTargetIdIsListedWhenItsTopicIsNotFound() {
        HistoryItem favourite = new HistoryItem();
        favourite.setTopicTitle("Pacing modes");
        // With an empty target id and a lookup that finds no topic, the favourite is still listed
        // under its stored title.
        favourite.setTargetId("");
        AppPrefs.setFavoriteTopics(new HistoryItem[] {favourite});
        List<Item> items = TopicListBuilder.getFavoriteItems(RuntimeEnvironment.getApplication(), () -> null);
        assertEquals("Pacing modes", items.get(0).Name);
    }
}
