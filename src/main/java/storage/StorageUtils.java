package storage;

import android.content.Context;

import java.io.File;

/**
 * The app's folders. Everything lives under the app's files folder: the catalog (catalog.json and
 * Lonestar_catalog_images), the licence page, purchaseInformation.json, modules.json, the voucher splash,
 * the title manifests and each customer's Receipts and verification; a title's editions sit in the
 * customer's folder when licensed and in "sample" otherwise; notes sit in the product's folder.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static String getRootDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    /** Folder of the extracted editions: the customer's folder when licensed, else the sample folder. */
    public static String getTitleDir(Context context, String customerId, boolean licensed) {
        return getRootDir(context) + File.separator + (licensed ? customerId : "sample");
    }

    public static boolean hasEdition(Context context, String customerId, String edition, boolean licensed) {
        return new File(getTitleDir(context, customerId, licensed) + File.separator + edition).isDirectory();
    }

    /** Folder of the text and voice notes of a product. */
    public static String getStorageDirectory(Context context, String productUUID) {
        return getRootDir(context) + File.separator + productUUID;
    }

    public static void createStorageDirectory(Context context, String productUUID) {
        new File(getStorageDirectory(context, productUUID)).mkdirs();
    }
}
