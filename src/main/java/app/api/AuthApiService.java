package app.api;

import com.telbeza.lonestar.models.GroupApiResponse;
import com.telbeza.lonestar.models.LoginApiResponse;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.ResetPasswordApiResponse;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Sign-in, group and receipt endpoints called by {@link AccountApiClient}. Each base URL the client
 * uses names the endpoint itself, so every method posts or gets at its base.
 */
public interface AuthApiService {

    @GET(".")
    Call<GroupApiResponse> getGroupDetails(@QueryMap HashMap<String, String> query);

    @POST(".")
    Call<LoginApiResponse> login(@Body RequestBody body);

    @POST(".")
    Call<ReceiptApiResponse> postReceipt(@Body RequestBody body);

    @POST(".")
    Call<ResetPasswordApiResponse> resetPassword(@Body RequestBody body);
}
