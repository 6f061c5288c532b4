package titleservice;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.telbeza.lonestar.repository.service.CatalogContentsUpdateService;
import com.telbeza.lonestar.repository.service.CatalogImagesUpdateService;
import com.telbeza.lonestar.repository.service.DownloadLicenseService;
import com.telbeza.lonestar.repository.service.SNOrVoucherAvailabilityService;
import com.telbeza.lonestar.repository.service.VoucherSplashImagesUpdateService;

import java.util.ArrayList;

/**
 * Reports to the publisher's servers by enqueuing the background jobs with the extras they read.
 * Not {@code app.titleservice.TitleServiceClient}, which is the title service's client.
 */
public final class TitleServiceClient {

    private TitleServiceClient() {
    }

    /** Asks whether a serial number or voucher is available for this device (the app version is not sent). */
    public static void sendDeviceInfo(Context context, String productKey, String customerId, String username, String version,
                                      String productId, ArrayList<String> productIds, String voucherCode, String deviceType,
                                      String model, String manufacturer) {
        Intent work = new Intent();
        work.putExtra("product_key", productKey);
        work.putExtra("customer_id", customerId);
        // The job reads the extras by these keys, and username travels as "email". Renaming a key
        // here or in the job drops that value without any error.
        work.putExtra("email", username);
        // The device id is read here rather than taken from the caller. On Android 8 and later,
        // ANDROID_ID differs per signing key and user.
        work.putExtra("device_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        work.putExtra("app_product_id", productId);
        work.putStringArrayListExtra("in_app_product_list", productIds);
        work.putExtra("voucher_code", voucherCode);
        work.putExtra("device_type", deviceType);
        work.putExtra("device_model", model);
        work.putExtra("device_manufacturer", manufacturer);
        SNOrVoucherAvailabilityService.enqueue(context, work);
    }

    /** Fetches the catalog when the server's is newer than the one fetched at catalogUpdatedDateTime. */
    public static void updateCatalog(Context context, String catalogUpdatedDateTime) {
        Intent work = new Intent();
        // The timestamp is passed through as the same string; it is not parsed here.
        work.putExtra("catalog_timestamp", catalogUpdatedDateTime);
        CatalogContentsUpdateService.enqueue(context, work);
    }

    /** Brings the catalog images and the licence agreement up to date. */
    public static void updateCatalogImagesAndLicenceAgreement(Context context) {
        // Two separate jobs are enqueued, and neither waits for the other.
        CatalogImagesUpdateService.enqueue(context, new Intent());
        DownloadLicenseService.enqueue(context, new Intent());
    }

    /** Fetches the splash images of a voucher. */
    public static void updateVoucherSplash(Context context, String voucherCode, String manifestUrl, String zipUrl) {
        Intent work = new Intent();
        work.putExtra("voucher_code", voucherCode);
        // The keys ending in _file_path carry manifestUrl and zipUrl exactly as given.
        work.putExtra("voucher_manifest_file_path", manifestUrl);
        work.putExtra("voucher_zip_file_path", zipUrl);
        VoucherSplashImagesUpdateService.enqueue(context, work);
    }
}
