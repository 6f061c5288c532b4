package app.lists;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.GsonBuilder;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.DownloadEntity;
import com.telbeza.lonestar.models.HistoryItem;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

/**
 * Static accessors over the app's default SharedPreferences. Every setter uses apply(), so a value
 * is visible to later reads in this process at once, while the disk write happens asynchronously.
 * Each getter and setter pair must use the identical key string, including case, or stored values
 * are no longer found.
 */
public abstract class AppPrefs {

    public static void setPermissionForNotificationAlert(Boolean permissionForNotificationAlert) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("permission_for_notification_alert", permissionForNotificationAlert).apply();
    }

    /**
     * The flag is persisted, so it survives a process restart and stays true until false is
     * written.
     */
    public static void setBackupProgress(Boolean backupProgress) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_backup_progress", backupProgress).apply();
    }

    /**
     * The flag is persisted, so it survives a process restart and stays true until false is
     * written.
     */
    public static void setRestoreProgress(Boolean restoreProgress) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_restore_progress", restoreProgress).apply();
    }

    public static void setSerialNumberAvailable(Boolean seralNumberAvailable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_serial_number_available", seralNumberAvailable).apply();
    }

    public static void setCatalogUpdateDateTime(String catalogUpdateDateTime) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putString("pref_catalog_update_datetime", catalogUpdateDateTime).apply();
    }

    public static void setSmlInstalled(Boolean smlInstalled) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_sml_installed", smlInstalled).apply();
    }

    public static void setReceiptAvailable(Boolean receiptAvailable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_receipt_available", receiptAvailable).apply();
    }

    /**
     * The key name differs from the method name. isAccountLinked reads the same key.
     */
    public static void setAccountLinked(Boolean accountLinked) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_skyscape_account_link", accountLinked).apply();
    }

    public static void setVoucherBasedPurchase(Boolean voucherBasedPurchase) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_voucher_based_purchase", voucherBasedPurchase).apply();
    }

    public static void setPurchaseAttempted(Boolean purchaseAttempted) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_purchase_attempted", purchaseAttempted).apply();
    }

    public static void setNavigatedFromHierarchicalList(Boolean isNavigated) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_is_navigated_from_hierarchical_list", isNavigated).apply();
    }

    /**
     * This key is upper case. setFromWelcome must write the same spelling, or the value will not
     * be found.
     */
    public static boolean isFromWelcome() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("PREF_IS_FROM_WELCOME", false);
    }

    public static Boolean isVoucherBasedPurchase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_voucher_based_purchase", false);
    }

    /**
     * Unlike the other flags, this defaults to true when never set.
     */
    public static Boolean getPermissionForNotificationAlert() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("permission_for_notification_alert", true);
    }

    public static Boolean isEulaShown() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_eula_shown", false);
    }

    public static void setEulaShown(Boolean eulaShown) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_eula_shown", eulaShown).apply();
    }

    public static int getPurchaseContentTapCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getInt("pref_purchase_content_tap_count", 0);
    }

    /**
     * Overwrites the stored count. The caller supplies the new value.
     */
    public static void setPurchaseContentTapCount(int hierarchicalListViewHolder) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putInt("pref_purchase_content_tap_count", hierarchicalListViewHolder).apply();
    }

    public static String getPurchasedProductId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        // null is returned when no product id has been stored.
        return prefs.getString("pref_purchased_product_id", null);
    }

    public static void setPurchasedProductId(String productId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_purchased_product_id", productId).apply();
    }

    public static String getPurchasedEdition() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        // null is returned when no edition has been stored. findTopic appends this value to the
        // package name.
        return prefs.getString("pref_purchased_edition", null);
    }

    public static void setPurchasedEdition(String edition) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_purchased_edition", edition).apply();
    }

    public static String getPurchasedTransactionDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_purchased_transaction_date", null);
    }

    public static void setPurchasedTransactionDate(String transactionDate) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_purchased_transaction_date", transactionDate).apply();
    }

    public static String getPurchasedTransactionId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_purchased_transaction_id", null);
    }

    public static void setPurchasedTransactionId(String transactionId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_purchased_transaction_id", transactionId).apply();
    }

    /**
     * The key ends with the queryId, so each query has its own counter. For example, queryId "42"
     * uses "pref_querious_query_free_attempt_count_42". A null queryId becomes the suffix "null".
     */
    public static int getQueriousQueryFreeAttemptCount(String queryId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getInt("pref_querious_query_free_attempt_count_" + queryId, 0);
    }

    public static void setQueriousQueryFreeAttemptCount(int hierarchicalListViewHolder, String queryId) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putInt("pref_querious_query_free_attempt_count_" + queryId, hierarchicalListViewHolder).apply();
    }

    /**
     * The returned set belongs to SharedPreferences. Changing it in place and writing it back may
     * not persist, so copy it before editing.
     */
    public static Set getSearchInTopicHistory() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getStringSet("pref_search_in_topic_history", new HashSet<String>());

    }

    /**
     * The raw Set type lets the compiler accept any elements, but the stored set must hold only
     * Strings.
     */
    public static void setSearchInTopicHistory(Set searchedTexts) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        SharedPreferences.Editor edit = prefs.edit();
        edit.putStringSet("pref_search_in_topic_history", searchedTexts);
        edit.apply();
    }

    public static void setRenewSubscriptionOrPurchaseMessage(String message) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_renew_subscription_or_purchase_message", message).apply();
    }

    public static void setInappOrSubscriptionPurchasedExpired(Boolean subscriptionExpired) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putBoolean("pref_is_inapp_or_subscription_purchased_expired", subscriptionExpired).apply();
    }

    /**
     * Returns "anonymous" when no username is stored.
     */
    public static String getAccountUsername() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_skyscape_username", "anonymous");
    }

    public static void setAccountUsername(String username) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_skyscape_username", username).apply();
    }

    /**
     * Returns "anonymous" when no customer id is stored. findTopic passes this value through as
     * the customer id.
     */
    public static String getAccountCustomerId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_skyscape_customerid", "anonymous");
    }

    public static void setAccountCustomerId(String customerid) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_skyscape_customerid", customerid).apply();
    }

    /**
     * When nothing has been stored, this returns a Date at the epoch (0 ms). That is earlier than
     * any real time, so an elapsed-time check treats the prompt as never shown.
     */
    public static Date getLastAskedRateAppDate() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        long milliseconds = prefs.getLong("pref_last_asked_rate_app_date", 0);
        return new Date(milliseconds);
    }

    /**
     * Milliseconds since the epoch, the same unit that getLastAskedRateAppDate passes to
     * Date(long).
     */
    public static void setLastAskedRateAppDate(long milliseconds) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putLong("pref_last_asked_rate_app_date", milliseconds).apply();
    }

    public static boolean isRateAppDoNotAsk() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getBoolean("pref_rate_app_do_not_ask", false);
    }

    public static void setRateAppDoNotAsk(Boolean rateDoNotAsk) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putBoolean("pref_rate_app_do_not_ask", rateDoNotAsk).apply();
    }

    public static int getDefaultVoucherDays() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getInt("pref_default_voucher_days", 0);
    }

    public static void setDefaultVoucherDays(int daysFoHours) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putInt("pref_default_voucher_days", daysFoHours).apply();
    }

    public static Boolean isSerialNumberAvailable() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_serial_number_available", false);
    }

    public static Boolean isAccountLinked() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_skyscape_account_link", false);
    }

    public static Boolean isReceiptAvailable() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_receipt_available", false);
    }

    public static Boolean isSmlInstalled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_sml_installed", false);
    }

    public static Boolean isRestoreProgress() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_restore_progress", false);
    }

    public static Boolean isBackupProgress() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_backup_progress", false);
    }

    public static Boolean isNavigatedFromHierarchicalList() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_is_navigated_from_hierarchical_list", false);
    }

    public static boolean isFromPurchase() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        // Upper-case key, shared with setFromPurchase.
        return sp.getBoolean("PREF_IS_FROM_PURCHASE", false);
    }

    public static boolean isIndicesAvailable() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        // Upper-case key, shared with setIndicesAvailable.
        return sp.getBoolean("PREF_INDICES_AVAILABLE", false);
    }

    public static String getDeviceId() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_device_id", null);
    }

    public static int getTopicCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getInt("pref_topic_count", 0);
    }

    /**
     * getTopicCount sees values from earlier apply() calls because apply updates memory
     * immediately. For example, a stored 4 becomes 5.
     */
    public static void incrementTopicCount() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        int count = getTopicCount();
        prefs.edit().putInt("pref_topic_count", count + 1).apply();
    }

    /**
     * Defaults to the string "0", not null, when no update time has been stored.
     */
    public static String getCatalogUpdateDateTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_catalog_update_datetime", "0");
    }

    /**
     * Gson returns null when nothing is stored, so callers must check for null. Fields map to JSON
     * by name, so renaming a HistoryItem field makes earlier stored values read back without that
     * field.
     */
    public static HistoryItem[] getHistoryItems() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        String historyJson = prefs.getString("pref_history_items", null);
        HistoryItem[] historyitems = new GsonBuilder()
                .create()
                .fromJson(historyJson, HistoryItem[].class);
        return historyitems;
    }

    /**
     * Gson writes a null array as the text "null", which getHistoryItems reads back as null. The
     * whole list is replaced on every call.
     */
    public static void setHistoryItems(HistoryItem[] history) {
        String hist = new GsonBuilder()
                .create()
                .toJson(history);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_history_items", hist).apply();
    }

    public static HistoryItem[] getFavoriteTopics() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        String favTopics = prefs.getString("pref_favorite_topics", null);
        HistoryItem[] favTopicsarray = new GsonBuilder()
                .create()
                .fromJson(favTopics, HistoryItem[].class);
        return favTopicsarray;
    }

    public static void setFavoriteTopics(HistoryItem[] favoriteList) {
        String fav = new GsonBuilder()
                .create()
                .toJson(favoriteList);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_favorite_topics", fav).apply();
    }

    public static void setIndicesAvailable(boolean indicesAvailable) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("PREF_INDICES_AVAILABLE", indicesAvailable).apply();
    }

    public static void setFromPurchase(boolean isFromPurchase) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("PREF_IS_FROM_PURCHASE", isFromPurchase).apply();
    }

    public static boolean isToShowRateTheApp() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_to_show_rate_the_app", false);
    }

    public static void setToShowRateTheApp(boolean isToShowRateApp) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_to_show_rate_the_app", isToShowRateApp).apply();
    }

    public static void setFromWelcome(boolean value) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("PREF_IS_FROM_WELCOME", value).apply();
    }

    /**
     * Returns null when nothing is stored. Only the most recently set entity is kept.
     */
    public static DownloadEntity getCurrentDownloadEntity() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        String downloadEntityString = prefs.getString("pref_current_downloadentity", null);
        return new GsonBuilder()
                .create()
                .fromJson(downloadEntityString, DownloadEntity.class);
    }

    /**
     * The whole entity is serialized and replaces any previous one.
     */
    public static void setCurrentDownloadEntity(DownloadEntity downloadEntity) {
        String downloadEntityString = new GsonBuilder()
                .create()
                .toJson(downloadEntity);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putString("pref_current_downloadentity", downloadEntityString).apply();
    }

    /**
     * Inverts the stored flag: this returns true until setUpdateDialogShown(true) has been called.
     */
    static boolean shouldShowUpdateDialog() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return !sp.getBoolean("pref_update_dialog_shown", false);
    }

    public static void setUpdateDialogShown(boolean isUpdateDialogShown) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_update_dialog_shown", isUpdateDialogShown).apply();
    }

    public static Boolean isDoNotShowCustomVoucherSplash() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return sp.getBoolean("pref_do_not_show_custom_voucher_splash", false);
    }

    public static void setDoNotShowCustomVoucherSplash(Boolean doNotShowCustomVoucherSplash) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        sp.edit().putBoolean("pref_do_not_show_custom_voucher_splash", doNotShowCustomVoucherSplash).apply();
    }

    /**
     * -1 is returned when no index has been stored.
     */
    public static int getLastSelectedIndex() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getInt("pref_last_selected_index", -1);
    }

    public static void setLastSelectedIndex(int lastSelectedIndex) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putInt("pref_last_selected_index", lastSelectedIndex).apply();
    }

    /**
     * 0 is returned when no size has been stored.
     */
    public static int getTopicWebviewFontSize() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getInt("pref_topic_webview_font_size", 0);
    }

    public static void setTopicWebviewFontSize(int fontSize) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        prefs.edit().putInt("pref_topic_webview_font_size", fontSize).apply();
    }

    /**
     * An empty string is returned when no message has been stored.
     */
    public static String getRenewSubscriptionOrPurchaseMessage() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getString("pref_renew_subscription_or_purchase_message", "");
    }

    public static boolean isInappOrSubscriptionPurchasedExpired() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(StandaloneApplication.getAppContext());
        return prefs.getBoolean("pref_is_inapp_or_subscription_purchased_expired", false);
    }
}
