package app.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telbeza.lonestar.models.HistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {

    private static HistoryItem item(String title, String targetId) {
        HistoryItem item = new HistoryItem();
        item.setTopicTitle(title);
        item.setTargetId(targetId);
        return item;
    }

    @Test
    public void favouritesAndHistoryAreKeptApartAndReadBack() {
        // Expects empty preferences at the start: nothing stored reads back as null, not as an
        // empty array.
        assertNull(AppPrefs.getFavoriteTopics());
        AppPrefs.setFavoriteTopics(new HistoryItem[]{item("Atrial flutter", "t1")});
        // "t1" is in both lists, so writing the history must not change the favourites.
        AppPrefs.setHistoryItems(new HistoryItem[]{item("Syncope", "t2"), item("Atrial flutter", "t1")});

        HistoryItem[] favourites = AppPrefs.getFavoriteTopics();
        HistoryItem[] history = AppPrefs.getHistoryItems();
        assertEquals(1, favourites.length);
        assertEquals("Atrial flutter", favourites[0].getTopicTitle());
        assertEquals(2, history.length);
        // Items must read back in the order they were stored.
        assertEquals("Syncope", history[0].getTopicTitle());
        assertEquals("t1", history[1].getTargetId());
    }
}
