package app.lists;

import android.content.Context;

import app.notes.DataSource;
import storage.StorageUtils;
import subscription.SubscriptionManager;
import app.titleservice.TitleSource;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.HierarchicalList;
import com.telbeza.lonestar.repository.models.Item;
import com.telbeza.lonestar.repository.models.Topic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds Item lists from stored favorites and history and from note files in the product storage
 * directory. Note files are tied to topics by name through findTopic.
 */
public abstract class TopicListBuilder {

    // Adds the item when its name matches; otherwise keeps it only with the children that match.
    private static void filterItems(List itemList, Item item, String filter) {
        // The filter is compared against lower-cased names but is not lower-cased itself, so
        // callers must pass it in lower case. For example, "heart" matches an item named "Heart
        // Failure", but "Heart" matches nothing. Matching goes only one level below the given
        // item.
        List matchedItems = new ArrayList();
        if (item.Name.toLowerCase().contains(filter)) {
            itemList.add(item);
        } else if (item.items != null) {
            for (Item insideItem : item.items) {
                if (insideItem.Name.toLowerCase().contains(filter)) {
                    matchedItems.add(insideItem);
                }
            }
            if (matchedItems.size() > 0) {
                // The passed item is changed in place. Its children are replaced by the matching
                // subset, so the same Item object must not be reused unfiltered afterwards.
                item.items = matchedItems;
                itemList.add(item);
            }
        }
    }

    /**
     * Returns null when the data source has no data. The package name is the product key plus the
     * purchased edition when subscribed, otherwise plus the current title's sample. For example,
     * key "x" and edition "pro" give "x.pro". If no edition is stored, the concatenation yields
     * "x.null".
     */
    private static Topic findTopic(Context context, DataSource dataSource, String topicName) {
        TitleSource data = dataSource.getData();
        Boolean isSubscribed = false;
        String packageName = "";
        Topic topic = null;
        String customerId = AppPrefs.getAccountCustomerId();
        String productKeyName = context.getResources().getString(R.string.product_key_name);
        if (data != null) {
            isSubscribed = SubscriptionManager.getInstance(context).isSubscribed();
            packageName = isSubscribed ? productKeyName + "." + AppPrefs.getPurchasedEdition() :
                    productKeyName + "." + BaseActivity.currentTitle.getSample();
            topic = data.getTopic(customerId, packageName, topicName, isSubscribed);
        }
        return topic;
    }

    public static ArrayList getVoiceNotes(Context context, DataSource dataSource) {
        String notesDirectory = StorageUtils.getStorageDirectory(context, context.getResources().getString(R.string.productUUID));
        File voiceFolder = new File(notesDirectory);
        List fileNamesList = new ArrayList();
        List voiceNotes = new ArrayList();
        if (voiceFolder.exists()) {
            File[] files = voiceFolder.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (!f.isDirectory()) {
                    // Note files carry the topic name, with ':' stored as '_'
                    String filename = f.getName().replace("_", ":");
                    // contains matches ".m4a" anywhere in the name, and replace removes every
                    // occurrence. For example, "Heart_Failure.m4a" becomes the topic name
                    // "Heart:Failure".
                    if (filename.contains(".m4a"))
                        fileNamesList.add(filename.replace(".m4a", ""));
                }
            }
        }
        // File names that resolve to no topic are dropped, so the result can be shorter than the
        // file count.
        if (fileNamesList.size() > 0) {
            for (Object note : fileNamesList) {
                Topic topic = findTopic(context, dataSource, (String) note);
                if (topic != null) {
                    Item i = new Item();
                    i.Name = topic.getTopicTitle();
                    i.TargetId = topic.getTargetId();
                    voiceNotes.add(i);
                }
            }
        }
        // voiceNotes was created as an ArrayList, so this cast holds.
        return (ArrayList) voiceNotes;
    }

    public static ArrayList getFavoriteItems(Context context, DataSource dataSource) {
        HistoryItem[] favoriteList = AppPrefs.getFavoriteTopics();
        List items = new ArrayList();
        if (favoriteList != null && favoriteList.length > 0) {
            for (HistoryItem historyItem : favoriteList) {
                Item i = new Item();
                i.Name = historyItem.getTopicTitle();
                // A stored non-empty TargetId is kept as is. Only favorites without one are looked
                // up by title. If that lookup fails, TargetId stays the stored null or empty
                // value.
                Topic topic = historyItem.getTargetId() != null && !historyItem.getTargetId().equals("") ?
                        null : findTopic(context, dataSource, historyItem.getTopicTitle());
                i.TargetId = topic != null ? topic.getTargetId() : historyItem.getTargetId();
                items.add(i);
            }
        }

        return (ArrayList) items;
    }

    /**
     * Builds up to four groups, always in this order: Favorites, Notes, Voice Notes, Recent Topics
     * History. A group appears only when its source is non-empty. With an empty filter, a group is
     * added even if every child was dropped, e.g. a Notes group whose files match no topic. The
     * filter must not be null. The given list's items are replaced, and the same object is
     * returned.
     */
    public static HierarchicalList populateHierarchy(Context context, DataSource dataSource, HierarchicalList hierarchicalList, String filter) {
        HistoryItem[] favoriteList = AppPrefs.getFavoriteTopics();
        HistoryItem[] historyList = AppPrefs.getHistoryItems();

        String notesDirectory = StorageUtils.getStorageDirectory(context, context.getResources().getString(R.string.productUUID));
        File notesFolder = new File(notesDirectory);
        List fileNamesList = new ArrayList();
        List voiceNotes = new ArrayList();
        if (notesFolder.exists()) {
            File[] files = notesFolder.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (!f.isDirectory()) {
                    // One pass over the directory collects text-note names (.txt) and voice-note
                    // names (.m4a). A file name containing both ends up in both lists.
                    String filename = f.getName().replace("_", ":");
                    if (filename.contains(".txt"))
                        fileNamesList.add(filename.replace(".txt", ""));
                    if (filename.contains(".m4a"))
                        voiceNotes.add(filename.replace(".m4a", ""));
                }
            }
        }
        List items = new ArrayList();
        if (favoriteList != null && favoriteList.length > 0) {
            Item favoritesItem = new Item();
            favoritesItem.Name = "Favorites";
            List favItems = new ArrayList();
            for (HistoryItem historyItem : favoriteList) {
                // Favorites without a TargetId are left out here, whereas getFavoriteItems tries
                // to resolve them by title.
                if (historyItem.getTargetId() != null) {
                    Item i = new Item();
                    i.Name = historyItem.getTopicTitle();
                    i.TargetId = historyItem.getTargetId();
                    favItems.add(i);

                }
            }
            favoritesItem.items = favItems;
            if (filter.equals("")) {
                items.add(favoritesItem);
            } else {
                filterItems(items, favoritesItem, filter);
            }
        }

        if (fileNamesList.size() > 0) {
            Item notesItem = new Item();
            notesItem.Name = "Notes";
            List plainItems = new ArrayList();
            for (Object object : fileNamesList) {
                Topic topic = findTopic(context, dataSource, (String) object);
                if (topic != null) {
                    Item item = new Item();
                    item.Name = topic.getTopicTitle();
                    item.TargetId = topic.getTargetId();
                    plainItems.add(item);
                }
            }
            notesItem.items = plainItems;
            if (filter.equals("")) {
                items.add(notesItem);
            } else {
                filterItems(items, notesItem, filter);
            }
        }

        if (voiceNotes.size() > 0) {
            Item voiceNoteItem = new Item();
            voiceNoteItem.Name = "Voice Notes";
            List voiceItems = new ArrayList();
            for (Object object : voiceNotes) {
                Topic topic = findTopic(context, dataSource, (String) object);
                if (topic != null) {
                    Item item = new Item();
                    item.Name = topic.getTopicTitle();
                    item.TargetId = topic.getTargetId();
                    voiceItems.add(item);
                }
            }
            voiceNoteItem.items = voiceItems;
            if (filter.equals("")) {
                items.add(voiceNoteItem);
            } else {
                filterItems(items, voiceNoteItem, filter);
            }
        }

        if (historyList != null && historyList.length > 0) {
            Item recentTopicHistoryItem = new Item();
            recentTopicHistoryItem.Name = "Recent Topics History";
            List recentItems = new ArrayList();
            for (HistoryItem historyItem : historyList) {
                if (historyItem.getTargetId() != null) {
                    Item i = new Item();
                    i.Name = historyItem.getTopicTitle();
                    i.TargetId = historyItem.getTargetId();
                    recentItems.add(i);
                }
            }
            recentTopicHistoryItem.items = recentItems;
            if (filter.equals("")) {
                items.add(recentTopicHistoryItem);
            } else {
                filterItems(items, recentTopicHistoryItem, filter);
            }
        }

        hierarchicalList.setItems(items);
        return hierarchicalList;
    }

    /**
     * Same scan as getVoiceNotes, but for .txt files.
     */
    public static ArrayList getTextNotes(Context context, DataSource dataSource) {
        String notesDirectory = StorageUtils.getStorageDirectory(context, context.getResources().getString(R.string.productUUID));
        File notesFolder = new File(notesDirectory);
        List fileNamesList = new ArrayList();
        List textNotes = new ArrayList();
        if (notesFolder.exists()) {
            File[] files = notesFolder.listFiles();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (!f.isDirectory()) {
                    String filename = f.getName().replace("_", ":");
                    if (filename.contains(".txt"))
                        fileNamesList.add(filename.replace(".txt", ""));
                }
            }
        }
        if (fileNamesList.size() > 0) {
            for (Object note : fileNamesList) {
                Topic topic = findTopic(context, dataSource, (String) note);
                if (topic != null) {
                    Item i = new Item();
                    i.Name = topic.getTopicTitle();
                    i.TargetId = topic.getTargetId();
                    textNotes.add(i);
                }
            }
        }
        return (ArrayList) textNotes;
    }
}
