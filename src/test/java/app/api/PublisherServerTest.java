package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.models.ReceiptApiResponse;
import com.telbeza.lonestar.models.TopicHistory;
import com.telbeza.lonestar.models.TopicHistoryAndBookmark;
import com.telbeza.lonestar.models.TopicHistoryAndBookmarkApiResponse;

import common.HistoryCallback;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import host.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/** The stand-in publisher server answering the app's own Retrofit interfaces through the server setting. */
@RunWith(RobolectricTestRunner.class)
public class PublisherServerTest {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    @Rule public final StandInServer server = new StandInServer();

    /**
     * Retrofit uses the first converter that accepts a type. Scalars comes first so that String
     * bodies are not handed to Gson.
     */
    private static <T> T api(String baseUrl, Class<T> service) {
        return new Retrofit.Builder().baseUrl(ServerSetting.url(baseUrl)).addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build().create(service);
    }

    @Test
    public void historyBackupIsRestoredForItsCustomerOnly() throws Exception {
        TopicHistory topic = new TopicHistory();
        topic.setTitle("Lead placement");
        topic.setTarget("topic_12");
        TopicHistoryAndBookmark backup = new TopicHistoryAndBookmark();
        backup.setCustomerId(1001L);
        backup.setProductKey("cardiacicd");
        backup.setTopicHistory(new TopicHistory[] {topic});
        ApiService sync = api("https://sync.service.example/api/v1/", ApiService.class);

        // The saved history must come back for customer 1001, while 1002 gets "failure".
        assertEquals("success", sync.saveHistory(RequestBody.create(new Gson().toJson(backup), JSON)).execute().body().getStatus());
        TopicHistoryAndBookmarkApiResponse restored = sync.restoreHistory("1001", "0", "cardiacicd", "device").execute().body();
        assertEquals("success", restored.getStatus());
        assertEquals("topic_12", restored.getData().getTopicHistory()[0].getTarget());
        assertEquals("failure", sync.restoreHistory("1002", "0", "cardiacicd", "device").execute().body().getStatus());
    }

    @Test
    public void errorAnswersReachTheCallerAsFailures() throws Exception {
        // Every request lands on a missing path: the server answers 404 with a plain-text page.
        System.setProperty(ServerSetting.PROPERTY, server.url() + "/missing");
        TopicHistoryAndBookmark request = new TopicHistoryAndBookmark();
        request.setCustomerId(1001L);
        // Save, restore and status failures all arrive with the same restore-failure message,
        // prefixed the way answer() prefixes it.
        String failed = "failure " + RuntimeEnvironment.getApplication().getString(R.string.history_bookmark_restore_failure_message);
        assertEquals(failed, answer(callback -> AccountApiClient.getInstance().saveHistory(request, callback)));
        assertEquals(failed, answer(callback -> AccountApiClient.getInstance().restoreHistory(request, callback)));
        assertEquals(failed, answer(callback -> AccountApiClient.getInstance().fetchAccountStatus("1001", callback)));
    }

    /**
     * The callback may run on another thread, and the queue hands its answer back. poll returns
     * null after 5 seconds, so a callback that never fires fails the assertEquals instead of
     * hanging the test.
     */
    private static String answer(Consumer<HistoryCallback> request) throws InterruptedException {
        BlockingQueue<String> answers = new LinkedBlockingQueue<>();
        request.accept(new HistoryCallback() {
            // The prefix tells success from failure within one comparable string.
            @Override public void onSuccess(Object responseData) { answers.add("success " + responseData); }
            @Override public void onFailure(String errorMsg) { answers.add("failure " + errorMsg); }
        });
        return answers.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void licenceRequestsAreRefused() throws Exception {
        // Even an empty PurchaseInfo list must be answered with "failure" and an empty data list.
        ReceiptApiResponse receipt = api("https://store.service.example/api/receipt/", AuthApiService.class)
                .postReceipt(RequestBody.create("{\"PurchaseInfo\":[]}", JSON)).execute().body();
        assertEquals("failure", receipt.getStatus());
        assertTrue(receipt.getData().isEmpty());

        // The body is parsed by hand, so the field names are checked exactly as they appear on the
        // wire. RequestType was sent as a number and must come back as the string "2".
        String voucher = api("https://api.appservice.example/api/v2/", LonestarApi.class)
                .postAvailability(RequestBody.create("{\"RequestType\":2,\"Voucher\":\"FREE\"}", JSON)).execute().body().string();
        JsonObject reply = JsonParser.parseString(voucher).getAsJsonObject();
        assertEquals(3, reply.get("ErrorCode").getAsInt());
        assertEquals("2", reply.get("RequestType").getAsString());
    }
}
