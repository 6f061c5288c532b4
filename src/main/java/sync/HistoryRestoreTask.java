/*
 * Restoring has two steps: restore sends the account id, product key and ANDROID_ID, built as in
 * HistoryBackupTask, to AccountApiClient.restoreHistory with the caller's callback. restoreHistory
 * and restoreBookmarks then take arrays of the reply's types, TopicHistory and TopicData, and
 * convert them to the HistoryItem arrays that AppPrefs stores. The caller passes the arrays in
 * once the reply is in hand.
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

/** Fetches the signed-in customer's backed-up history and bookmarks (AccountApiClient.restoreHistory) and stores them. */
public class HistoryRestoreTask {

    private final Resources resources;
    private final Context context;

    public HistoryRestoreTask(Resources resources, Context context) {
        this.resources = resources;
        this.context = context;
    }

    public void restore(ResponseCallback callback) {
        TopicHistoryAndBookmark request = new TopicHistoryAndBookmark();
        request.setCustomerId(Long.valueOf(AppPrefs.getAccountCustomerId()));
        request.setProductKey(resources.getString(R.string.product_key_name));
        request.setDeviceId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        AccountApiClient.getInstance().restoreHistory(request, callback);
    }

    public void restoreHistory(TopicHistory[] topicHistory) {
        // A null array stores an empty array rather than null. Entries keep the order they arrive
        // in, with title and target copied one to one.
        HistoryItem[] history = new HistoryItem[topicHistory == null ? 0 : topicHistory.length];
        for (int i = 0; i < history.length; i++) {
            history[i] = new HistoryItem();
            history[i].setTopicTitle(topicHistory[i].getTitle());
            history[i].setTargetId(topicHistory[i].getTarget());
        }
        AppPrefs.setHistoryItems(history);
    }

    public void restoreBookmarks(TopicData[] topics) {
        // Only name and target are copied. The bookmark flag on TopicData is ignored, so every
        // topic passed in becomes a favourite, and a null array stores an empty list.
        HistoryItem[] favorites = new HistoryItem[topics == null ? 0 : topics.length];
        for (int i = 0; i < favorites.length; i++) {
            favorites[i] = new HistoryItem();
            favorites[i].setTopicTitle(topics[i].getTopicName());
            favorites[i].setTargetId(topics[i].getTarget());
        }
        AppPrefs.setFavoriteTopics(favorites);
    }
}
