package app.api;

import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;
import com.telbeza.lonestar.models.UserAccountStatusAPIResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * Downloads, history sync and account endpoints called by {@link AccountApiClient}.
 * Each method is relative to the base URL the client builds the Retrofit with.
 */
public interface ApiService {

    /** A file relative to the base (the title's download folder). */
    @Streaming
    @GET
    Call<ResponseBody> downloadFile(@Url String fileName);

    /** Base .../api/v1/: keeps the posted history and bookmarks for the customer. */
    @POST("history/backup")
    Call<TopicHistoryAndBookmarkApiResponse> saveHistory(@Body RequestBody body);

    /** Base .../api/v1/: the history and bookmarks last kept for the customer. */
    @GET("history/restore")
    Call<TopicHistoryAndBookmarkApiResponse> restoreHistory(@Query("customerId") String customerId,
            @Query("lastSyncTime") String lastSyncTime, @Query("productKey") String productKey,
            @Query("deviceCode") String deviceCode);

    /** Base .../api/: {"status", "voucherDays"}. */
    @GET("redeemvoucher")
    Call<ResponseBody> redeemVoucher(@Query("key") String key, @Query("licenseId") String licenseId,
            @Query("clientId") String clientId);

    /** Base .../api/. */
    @GET("accountstatus")
    Call<UserAccountStatusAPIResponse> getAccountStatus(@Query("customerId") String customerId);
}
