/*
 * Sends account, purchase, history-sync and file requests to remote HTTP services through
 * Retrofit, and shares one lazily created client through the companion holder. Each network method
 * builds a new Retrofit for its base URL, creates a service interface from it, and either runs the
 * call synchronously or enqueues it. Synchronous methods return the Response, or null on any
 * exception. Asynchronous ones report through the caller's Function1 handlers or HistoryCallback.
 * Request bodies are assembled as org.json objects and sent as UTF-8 JSON, and failure paths hand
 * callers a message string from the app's resources instead of the underlying error.
 */
package app.api;

import android.util.Log;

import com.telbeza.lonestar.inapp.roomdb.DBPurchase;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.models.GroupApiResponse;
import com.telbeza.lonestar.models.LoginApiResponse;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.ResetPasswordApiResponse;
import com.telbeza.lonestar.models.TopicHistoryAndBookmark;
import com.telbeza.lonestar.models.UserAccountStatusAPIResponse;

import app.lists.AppActions;
import app.lists.AppPrefs;
import common.HistoryCallback;

import kotlin.text.StringsKt;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import retrofit2.converter.scalars.ScalarsConverterFactory;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds no per-instance state, so the single shared instance can serve every caller. Each call
 * still builds its own Retrofit and service objects.
 */
public final class AccountApiClient {
    /**
     * Public access point for the shared client. getInstance() delegates to it, and its get()
     * unwraps lazyInstance.
     */
    public static final InstanceHolder companion = new InstanceHolder();
    // The shared client is created on first access.
    private static final Lazy lazyInstance = LazyKt.lazy(() -> createInstance());

    /**
     * Used only by the lazy initializer, so it runs at most once for the life of the class.
     */
    private static final AccountApiClient createInstance() {
        return new AccountApiClient();
    }

    /**
     * Exposes the Lazy itself so InstanceHolder can read its value. Calling getValue() on it
     * triggers creation on first use.
     */
    public static final Lazy getLazyInstance() {
        return lazyInstance;
    }

    private final RequestBody buildLoginRequest(String email, String password) {
        try {
            JSONObject json = new JSONObject();
            json.put("Email", email);
            json.put("password", password);
            return RequestBody.Companion.create(json.toString(), MediaType.Companion.get("application/json; charset=utf-8"));
        } catch (JSONException e) {
            // JSONObject.put only throws for invalid keys or values, so this path passes the
            // checked exception on unchanged instead of returning null.
            throw rethrow(e);
        }
    }

    // Returns null when the receipt JSON cannot be built.
    private final RequestBody buildPostReceiptRequest(List list) {
        // Builds the receipt upload body. The list must hold only DBPurchase items, because any
        // other element type fails the cast below with an uncaught ClassCastException.
        JSONObject jSONObject = new JSONObject();
        try {
            // Device, product and customer fields are read from the application singleton and
            // stored preferences at call time, so they reflect the current account.
            String string = StandaloneApplication.getInstance().getResources().getString(R.string.product_key_name);
            jSONObject.put("DeviceCode", AppActions.getDeviceId(StandaloneApplication.getInstance()));
            jSONObject.put("ProductKey", string);
            jSONObject.put("OS", "and");
            jSONObject.put("IsProduction", "true");
            jSONObject.put("CustomerID", AppPrefs.getAccountCustomerId());
            jSONObject.put("IsSubscription", true);
            jSONObject.put("Platform", "LS");
            JSONArray jSONArray2 = new JSONArray();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                DBPurchase purchaseItem = (DBPurchase) it.next();
                // Purchases without an order id are left out of PurchaseInfo. An empty list, or
                // one where no item has an order id, still produces a body with an empty
                // PurchaseInfo array.
                if (purchaseItem.getOrderId() != null) {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("PackageName", purchaseItem.getPackageName());
                    jSONObject2.put("PurchaseToken", purchaseItem.getPurchaseToken());
                    jSONObject2.put("ProductId", purchaseItem.getProductId());
                    jSONObject2.put("OrderId", purchaseItem.getOrderId());
                    jSONObject2.put("ReceiptData", purchaseItem.getReceiptData());
                    // Subscriptions are sent as type 2, other purchases as type 1.
                    if (StringsKt.startsWith(purchaseItem.getProductId(), "sub.", false)) {
                        jSONObject2.put("Type", 2);
                    } else {
                        jSONObject2.put("Type", 1);
                    }
                    jSONArray2.put(jSONObject2);
                }
            }
            jSONObject.put("PurchaseInfo", jSONArray2);
            RequestBody.Companion companion2 = RequestBody.Companion;
            String jSONObject3 = jSONObject.toString();
            return companion2.create(jSONObject3, MediaType.Companion.get("application/json; charset=utf-8"));
        } catch (JSONException e2) {
            e2.printStackTrace();
            // Returning null tells verifyReceipt to skip the request entirely.
            return null;
        }
    }

    /**
     * Same JSON body pattern as the login request, but carrying only the email plus a fixed app
     * code.
     */
    private final RequestBody buildResetPasswordRequest(String email) {
        try {
            JSONObject json = new JSONObject();
            json.put("Email", email);
            json.put("appcode", "LS");
            return RequestBody.Companion.create(json.toString(), MediaType.Companion.get("application/json; charset=utf-8"));
        } catch (JSONException e) {
            throw rethrow(e);
        }
    }

    /**
     * Static shortcut for companion.get(). Every caller receives the same lazily created instance.
     */
    public static final AccountApiClient getInstance() {
        return companion.get();
    }

    /**
     * Runs synchronously against the caller-supplied base URL, so it blocks the calling thread and
     * belongs off Android's main thread. Any exception, including one raised for network use on
     * the main thread, is caught and turned into a null return.
     */
    public final Response<ResponseBody> downloadFile(String baseUrl, String fileName) {
        // Scalars is registered before Gson, so plain string and primitive bodies are handled by
        // the scalars converter first.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        Log.d(",", "");
        Call call = retrofit.create(ApiService.class).downloadFile(fileName);
        try {
            Log.d("CALL", call.toString());
            // Retrofit returns a Response rather than throwing for HTTP error statuses, so callers
            // must check isSuccessful() themselves.
            return call.execute();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Sends the three values as a map under the keys customerId, productKey and inAppPurchaseId.
     * The handler receives the response as a JSON string, not as the model object.
     */
    public final void fetchGroupDetails(String str, String str2, String str3, Function1 handler) {
        Retrofit d = new Retrofit.Builder().baseUrl(ServerSetting.url("https://store.service.example/api/groupdetails/")).addConverterFactory(GsonConverterFactory.create()).build();
        AuthApiService authApiService = (AuthApiService) d.create(AuthApiService.class);
        HashMap hashMap = new HashMap();
        hashMap.put("customerId", str);
        hashMap.put("productKey", str2);
        hashMap.put("inAppPurchaseId", str3);
        authApiService.getGroupDetails(hashMap).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                GroupApiResponse groupApiResponse = (GroupApiResponse) response.body();
                if (response.isSuccessful() && groupApiResponse != null) {
                    // With excludeFieldsWithoutExposeAnnotation, only the GroupApiResponse fields
                    // marked @Expose appear in the string passed to the handler.
                    String w = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(groupApiResponse);
                    handler.invoke(w);
                }
            }
        });
    }

    /**
     * Serializes the whole history-and-bookmark object with a default Gson and posts it as JSON.
     * The outcome arrives on historyCallback through Retrofit's callback thread.
     */
    public final void saveHistory(TopicHistoryAndBookmark topicHistoryAndBookmark, HistoryCallback historyCallback) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerSetting.url("https://sync.service.example/api/v1/")).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        String json = new Gson().toJson(topicHistoryAndBookmark);
        retrofit.create(ApiService.class).saveHistory(RequestBody.Companion.create(json, MediaType.Companion.get("application/json; charset=utf-8"))).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                historyCallback.onFailure(StandaloneApplication.getInstance().getResources().getString(R.string.history_bookmark_restore_failure_message));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Reuses the network-failure path, so an HTTP error status and a transport
                    // failure both yield the same resource message. The null throwable is never
                    // read there.
                    onFailure(call, null);
                    return;
                }
                historyCallback.onSuccess(response.body());
            }
        });
    }

    /**
     * Pulls customer id, last sync timestamp, product key and device id from the model and passes
     * them, in that order, to the restore call. The rest of the object is not sent.
     */
    public final void restoreHistory(TopicHistoryAndBookmark topicHistoryAndBookmark, HistoryCallback historyCallback) {
        String customerId = String.valueOf(topicHistoryAndBookmark.getCustomerId());
        String lastSyncTime = topicHistoryAndBookmark.getDateTimeStamp();
        String productKey = topicHistoryAndBookmark.getProductKey();
        String deviceCode = topicHistoryAndBookmark.getDeviceId();
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerSetting.url("https://sync.service.example/api/v1/")).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        retrofit.create(ApiService.class).restoreHistory(customerId, lastSyncTime, productKey, deviceCode).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                historyCallback.onFailure(StandaloneApplication.getInstance().getResources().getString(R.string.history_bookmark_restore_failure_message));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    // Non-2xx statuses are reported exactly like transport failures, with the same
                    // resource message.
                    onFailure(call, null);
                    return;
                }
                historyCallback.onSuccess(response.body());
            }
        });
    }

    /**
     * Credentials go only into the JSON body. Callers receive either the parsed LoginApiResponse
     * or a single generic failure message.
     */
    public final void login(String email, String password, Function1<? super LoginApiResponse, Unit> successHandler, Function1<? super String, Unit> failureHandler) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerSetting.url("https://group.service.example/api/login/")).addConverterFactory(GsonConverterFactory.create()).build();
        Call loginCall = retrofit.create(AuthApiService.class).login(buildLoginRequest(email, password));
        // The message is resolved once, before enqueueing, so both failure branches below hand
        // back the identical string.
        final String failureMessage = StandaloneApplication.getInstance().getResources().getString(R.string.default_login_failure_msg);
        loginCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                failureHandler.invoke(failureMessage);
            }

            @Override
            public void onResponse(Call call, Response response) {
                LoginApiResponse loginApiResponse = (LoginApiResponse) response.body();
                // A 2xx reply with an empty or unparseable body also counts as failure, so
                // successHandler never receives null.
                if (!response.isSuccessful() || loginApiResponse == null) {
                    failureHandler.invoke(failureMessage);
                } else {
                    successHandler.invoke(loginApiResponse);
                }
            }
        });
    }

    /**
     * The first handler receives the parsed ReceiptApiResponse, and the second receives the error
     * message string.
     */
    public final void verifyReceipt(List list, Function1 handler, Function1 handler2) {
        Retrofit d = new Retrofit.Builder().baseUrl(ServerSetting.url("https://store.service.example/api/receipt/")).addConverterFactory(GsonConverterFactory.create()).build();
        AuthApiService authApiService = (AuthApiService) d.create(AuthApiService.class);
        RequestBody buildPostReceiptRequest = buildPostReceiptRequest(list);
        // When the body could not be built, no request is sent and neither handler is invoked.
        if (buildPostReceiptRequest != null) {
            Call a2 = authApiService.postReceipt(buildPostReceiptRequest);
            final String string = StandaloneApplication.getInstance().getResources().getString(R.string.msg_receipt_verify_err);
            a2.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, Throwable th) {
                    handler2.invoke(string);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ReceiptApiResponse receiptApiResponse = (ReceiptApiResponse) response.body();
                    // Logs the parsed body before the success check. On an error response this
                    // serializes a null body.
                    Log.d("BaseApiReponseJson", new Gson().toJson(receiptApiResponse));
                    if (!response.isSuccessful() || receiptApiResponse == null) {
                        handler2.invoke(string);
                    } else {
                        handler.invoke(receiptApiResponse);
                    }
                }
            });
        }
    }

    /**
     * Follows the same shape as login. A missing body on a 2xx reply is reported through
     * failureHandler with the reset-password message.
     */
    public final void resetPassword(String email, Function1<? super ResetPasswordApiResponse, Unit> successHandler, Function1<? super String, Unit> failureHandler) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(ServerSetting.url("https://account.service.example/api/resetpasswordlink/")).addConverterFactory(GsonConverterFactory.create()).build();
        Call resetCall = retrofit.create(AuthApiService.class).resetPassword(buildResetPasswordRequest(email));
        final String failureMessage = StandaloneApplication.getInstance().getResources().getString(R.string.reset_password_message);
        resetCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                failureHandler.invoke(failureMessage);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResetPasswordApiResponse resetPasswordApiResponse = (ResetPasswordApiResponse) response.body();
                if (!response.isSuccessful() || resetPasswordApiResponse == null) {
                    failureHandler.invoke(failureMessage);
                } else {
                    successHandler.invoke(resetPasswordApiResponse);
                }
            }
        });
    }

    /**
     * Synchronous like downloadFile: it blocks the caller and returns null on any exception,
     * including an I/O failure, while HTTP error statuses still come back as a Response.
     */
    public final Response redeemVoucher(String str, String str2, String str3) {
        Call g = ((ApiService) new Retrofit.Builder().baseUrl(ServerSetting.url("https://account.service.example/api/")).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build().create(ApiService.class)).redeemVoucher(str, str2, str3);
        try {
            return g.execute();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * On failure, reuses the history failure message string from resources.
     */
    public final void fetchAccountStatus(String str, HistoryCallback historyCallback) {
        Retrofit d = new Retrofit.Builder().baseUrl(ServerSetting.url("https://account.service.example/api/")).addConverterFactory(ScalarsConverterFactory.create()).addConverterFactory(GsonConverterFactory.create()).build();
        ((ApiService) d.create(ApiService.class)).getAccountStatus(str).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, Throwable th) {
                historyCallback.onFailure(StandaloneApplication.getInstance().getResources().getString(R.string.history_bookmark_restore_failure_message));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A non-2xx reply is not treated as failure when it has an error body. That body
                // is parsed and handed to onSuccess instead.
                if (!response.isSuccessful()) {
                    // The account status is also sent in the error body of an unsuccessful response.
                    if (response.errorBody() != null) {
                        ResponseBody responseBody = (ResponseBody) response.errorBody();
                        Gson gson = new GsonBuilder().create();
                        try {
                            // string() reads and consumes the error body, so it can be read only
                            // once. Gson returns null for empty input, and that null is passed to
                            // onSuccess.
                            historyCallback.onSuccess((UserAccountStatusAPIResponse) gson.fromJson(responseBody.string(), UserAccountStatusAPIResponse.class));
                        } catch (IOException | JsonParseException e2) {
                            // A read error or malformed JSON in the error body is routed to the
                            // same failure message as a transport error.
                            onFailure(call, e2);
                        }
                        return;
                    }
                    return;
                }
                // In the successful case the body comes straight from Retrofit's converters,
                // without the explicit Gson parse used for error bodies.
                historyCallback.onSuccess(response.body());
            }
        });
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler does not demand that
        // JSONException be declared. Because generics are erased, the original exception
        // propagates unchanged. The RuntimeException return type lets callers write "throw
        // rethrow(e)" so the branch visibly ends.
        throw (T) thrown;
    }

    /**
     * Exists so callers can write companion.get(). It holds no state of its own.
     */
    public static final class InstanceHolder {
        public final AccountApiClient get() {
            // Each call returns the value held by the shared Lazy, creating it on the first call.
            return (AccountApiClient) AccountApiClient.getLazyInstance().getValue();
        }

        /**
         * The private constructor means only the enclosing class can create it, which it does once
         * for the companion field.
         */
        private InstanceHolder() {
        }
    }
}
