/*
 * Builds a TopicHistoryAndBookmark request from the stored account customer id, the product key
 * string resource and the device's ANDROID_ID. It copies the stored history items into
 * TopicHistory entries and the favourite topics into TopicData entries, then hands the request
 * with the caller's callback to AccountApiClient.saveHistory. HistoryRestoreTask sends the same
 * three identifying fields when it asks for the data back.
 */
package sync;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.models.TopicData;
import com.telbeza.lonestar.models.TopicHistory;
import com.telbeza.lonestar.models.TopicHistoryAndBookmark;

import app.api.AccountApiClient;
import app.lists.AppPrefs;
import utils.ResponseCallback;

/** Sends the signed-in customer's reading history and bookmarks to the server (AccountApiClient.saveHistory). */
public class HistoryBackupTask {

    private final Resources resources;
    private final Context context;

    public HistoryBackupTask(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    public void backup(ResponseCallback callback) {
        TopicHistoryAndBookmark backup = new TopicHistoryAndBookmark();
        backup.setCustomerId(Long.valueOf(AppPrefs.getAccountCustomerId()));
        backup.setProductKey(resources.getString(R.string.product_key_name));
        backup.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        HistoryItem[] history = AppPrefs.getHistoryItems();
        // A null stored list gives an empty array rather than null, so the request always holds an
        // array. Order is kept, so three history items become three TopicHistory entries with
        // titles and targets in the same positions.
        TopicHistory[] topicHistory = new TopicHistory[history == null ? 0 : history.length];
        for (int i = 0; i < topicHistory.length; i++) {
            topicHistory[i] = new TopicHistory();
            topicHistory[i].setTitle(history[i].getTopicTitle());
            topicHistory[i].setTarget(history[i].getTargetId());
        }
        HistoryItem[] favorites = AppPrefs.getFavoriteTopics();
        TopicData[] topics = new TopicData[favorites == null ? 0 : favorites.length];
        for (int i = 0; i < topics.length; i++) {
            topics[i] = new TopicData();
            topics[i].setTopicName(favorites[i].getTopicTitle());
            topics[i].setTarget(favorites[i].getTargetId());
            // Every favourite is flagged as bookmarked with 1; HistoryRestoreTask.restoreBookmarks
            // does not read this flag on the way back.
            topics[i].setIsBookmarked(1);
        }
        backup.setTopicHistory(topicHistory);
        backup.setTopics(topics);
        AccountApiClient.getInstance().saveHistory(backup, callback);
    }
}
