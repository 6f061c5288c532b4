package app.lists;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.HistoryItem;
import com.telbeza.lonestar.repository.models.Title;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import storage.StorageUtils;
import subscription.SubscriptionManager;

/** Small actions the screens share: favourites and history, download state, title features, device and links. */
public final class AppActions {

    private AppActions() {
    }

    // Favourites and recent topics, kept in AppPrefs

    public static boolean isFavourite(String topicTitle) {
        // Matched by topic title only. A null title, or no saved favourites, is never a favourite.
        HistoryItem[] favourites = AppPrefs.getFavoriteTopics();
        if (favourites != null && topicTitle != null) {
            for (HistoryItem item : favourites) {
                if (topicTitle.equals(item.getTopicTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Copies the items, leaving out every entry with this topic title. Null items give an empty
     * list, and a null title keeps them all.
     */
    private static List<HistoryItem> withoutTitle(HistoryItem[] items, String topicTitle) {
        List<HistoryItem> list = new ArrayList<>();
        if (items != null) {
            for (HistoryItem item : items) {
                if (topicTitle == null || !topicTitle.equals(item.getTopicTitle())) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    public static void addFavourite(HistoryItem item) {
        // Dropping the old entry first keeps one favourite per topic title. The new item goes
        // last.
        List<HistoryItem> favourites = withoutTitle(AppPrefs.getFavoriteTopics(), item.getTopicTitle());
        favourites.add(item);
        AppPrefs.setFavoriteTopics(favourites.toArray(new HistoryItem[0]));
    }

    public static void removeFavourite(HistoryItem item) {
        List<HistoryItem> favourites = withoutTitle(AppPrefs.getFavoriteTopics(), item.getTopicTitle());
        AppPrefs.setFavoriteTopics(favourites.toArray(new HistoryItem[0]));
    }

    /** Puts the topic first in the recent topics, once. */
    public static void saveHistory(HistoryItem item) {
        List<HistoryItem> history = withoutTitle(AppPrefs.getHistoryItems(), item.getTopicTitle());
        history.add(0, item);
        AppPrefs.setHistoryItems(history.toArray(new HistoryItem[0]));
    }

    public static HistoryItem[] loadHistoryItems() {
        return AppPrefs.getHistoryItems();
    }

    // Content download

    /** The title zip is being fetched by DownloadManager (status 3 in DownloadEntity: it is being extracted). */
    public static boolean isDownloadInProgress() {
        DownloadEntity entity = AppPrefs.getCurrentDownloadEntity();
        if (entity == null) {
            return false;
        }
        // Status 3 answers true before DownloadManager is asked, whatever it holds for the id.
        if (entity.getDownloadStatus() == 3) {
            return true;
        }
        DownloadManager manager = (DownloadManager) StandaloneApplication.getAppContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // The cursor is closed by try-with-resources. An unknown or removed id gives no row and
        // counts as not in progress.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(entity.getDownloadId()))) {
            if (cursor == null || !cursor.moveToFirst()) {
                return false;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            // Paused counts as in progress. Successful and failed downloads do not.
            return status == DownloadManager.STATUS_PENDING || status == DownloadManager.STATUS_RUNNING
                    || status == DownloadManager.STATUS_PAUSED;
        }
    }

    /** The edition the user may read (purchased or sample) is extracted where the title service opens it. */
    public static boolean isContentReady(Context context) {
        Title title = BaseActivity.currentTitle;
        if (title == null) {
            return false;
        }
        boolean licensed = SubscriptionManager.getInstance(context).isSubscribed();
        // The name is "<product key name>.<edition>". For example key "abc" with sample "s1" gives
        // "abc.s1".
        String edition = context.getString(R.string.product_key_name) + "."
                + (licensed ? AppPrefs.getPurchasedEdition() : title.getSample());
        return StorageUtils.hasEdition(context, AppPrefs.getAccountCustomerId(), edition, licensed);
    }

    /** Whether the active network is not charged by data, so a download needs no asking. */
    public static boolean isNetworkUnmetered(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager answers false.
        return cm != null && !cm.isActiveNetworkMetered();
    }

    // Features of the current title

    public static boolean isQueriousEnabled(Context context) {
        Title title = BaseActivity.currentTitle;
        return title != null && title.isQueriousAIEnabledForTitle();
    }

    /** Whether the free Querious questions of the title are used up. */
    public static boolean isQueriousAttemptExceeded(Context context) {
        Title title = BaseActivity.currentTitle;
        // Used attempts are counted per customer id. Reaching the title's limit counts as
        // exceeded, for example 3 used of 3 free.
        return title != null && AppPrefs.getQueriousQueryFreeAttemptCount(AppPrefs.getAccountCustomerId())
                >= title.getQueriousAIQueryFreeAttempts();
    }

    public static boolean isSettingsAvailable() {
        Title title = BaseActivity.currentTitle;
        return title != null && title.isShowDrugShortageOption();
    }

    // Device and app

    public static String getDeviceId(Context context) {
        // ANDROID_ID differs per app signing key and user on Android 8 and later, and a factory
        // reset changes it.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string rather than an exception when the package info cannot be read.
            return "";
        }
    }

    // Views

    public static void setPasswordVisible(EditText editText, boolean visible) {
        editText.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        // Changing the transformation moves the cursor, so this puts it back at the end of the
        // text.
        editText.setSelection(editText.getText().length());
    }

    public static void tintMenuItem(Context context, MenuItem item, int colorRes) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            // mutate() keeps the tint off other users of the same drawable state. wrap lets
            // DrawableCompat tint on older API levels.
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, ContextCompat.getColor(context, colorRes));
            item.setIcon(icon);
        }
    }

    // Links

    public static void openExternalUrl(String url, Activity activity) {
        // With no app for the URL, startActivity throws ActivityNotFoundException to the caller.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** The media file's path without its query or anchor. */
    public static String resolveArtinartFile(String filePath) {
        String path = filePath;
        // Cut at the first "?" and then at the first "#": "a/b.mp4?x=1#t" becomes "a/b.mp4".
        for (String mark : Arrays.asList("?", "#")) {
            if (path.contains(mark)) {
                path = path.substring(0, path.indexOf(mark));
            }
        }
        return path;
    }

    /** Opens the media file with an app for its type. */
    public static void openArtinart(String filePath, Activity activity, String resolvedPath) {
        // The type comes from the cleaned path, but the intent keeps filePath as given. An unknown
        // extension leaves the type null.
        String extension = MimeTypeMap.getFileExtensionFromUrl(resolvedPath);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(filePath), type);
        activity.startActivity(intent);
    }
}
