package app.api;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The catalog, images, licence-availability and user-info endpoints that the background jobs call.
 * Each method is relative to the base URL its caller builds the Retrofit with.
 */
public interface LonestarApi {

    /** Base .../api/catalog/: {"data":"True"} when the catalog changed after the timestamp. */
    @GET("check")
    Call<ResponseBody> checkCatalog(@Query("timestamp") String timestamp, @Query("os") String os);

    /** Base .../api/catalog/: the whole catalog. */
    @GET("list")
    Call<ResponseBody> getCatalog(@Query("os") String os);

    /** Base .../LoneStar_Catalog_Images/: a file of that folder. */
    @GET("{fileName}")
    Call<ResponseBody> getManifest(@Path("fileName") String fileName);

    /** Base .../api/v2/: serial number or voucher availability. */
    @POST("availability")
    Call<ResponseBody> postAvailability(@Body RequestBody body);

    /** Base .../api/: the user's published data. */
    @POST("publishedData")
    Call<ResponseBody> postUserInfo(@Body RequestBody body);
}
