/*
 * Sends a purchase-availability request built from the work intent's extras and passes the
 * server's answer on to the rest of the app. onHandleWork copies each extra into a field,
 * buildRequestJson turns those fields into the JSON body, and fetchPurchaseInformation posts it,
 * writes the response text to purchaseInformation.json in the storage root and broadcasts the same
 * text. Non-200 responses are read from the error body, so the file and the broadcast carry
 * whatever the server returned, success or not. enqueue asks JobScheduler whether a job with this
 * service's ID is already pending and drops new work while one is waiting.
 */
package com.telbeza.lonestar.repository.service;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.api.LonestarApi;
import retrofit2.converter.gson.GsonConverterFactory;
import app.api.ServerSetting;
import storage.StorageUtils;

public class SNOrVoucherAvailabilityService extends JobIntentService {

    /**
     * Request inputs filled in by onHandleWork before each fetch. buildRequestJson reads them, so
     * they must be set before it runs.
     */
    private String productKey, customerId, emailId, voucherCode;
    private String deviceId, deviceType, deviceModel, deviceManufacturer;
    private String appProductId;
    private ArrayList inAppPurchaseIds;

    private void fetchPurchaseInformation() {
        // Ends with a separator so the file name can be appended directly.
        String purchaseFileDir = StorageUtils.getRootDir(getApplicationContext()) + File.separator;
        try {
            Retrofit ret2 = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://api.appservice.example/api/v2/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LonestarApi api2 = ret2.create(LonestarApi.class);
            Call<ResponseBody> call = api2.postAvailability(RequestBody.create(
                    buildRequestJson().toString(), MediaType.get("application/json; charset=utf-8")));
            Response<ResponseBody> resp = null;
            try {
                Log.d("CALL", call.toString());
                resp = call.execute();
            } catch (Exception ae) {
                ae.printStackTrace();
            }

                InputStream inp;
                // Reading errorBody for any other status code sends the server's error text to the
                // file and the broadcast instead of dropping it.
                if(resp.code() == 200){
                    inp = resp.body().byteStream();
                }

                else {
                     inp = resp.errorBody().byteStream();
                }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inp));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + " ");
            }
            String responseString = stringBuilder.toString();
            Log.d("RESPONSE STRING", responseString);

            // FileWriter without append truncates the file, so it holds only the latest response.
            // The file is written before the broadcast, so receivers can already read it.
            FileWriter writer = new FileWriter(purchaseFileDir + "purchaseInformation.json");
            writer.write(responseString);
            writer.flush();
            writer.close();
            sendResponseBroadcast(responseString);

        }  catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(Context context, Intent work) {
        // While job 1003 is pending, new work is dropped rather than queued, and the extras of the
        // dropped intent, a different voucher included, are not sent.
        if(isJobPending(context)) {
            return;
        }
        enqueueWork(context, SNOrVoucherAvailabilityService.class, 1003, work);
    }


    private JSONObject buildRequestJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("AppProductKey", productKey);
            jsonObject.put("CustomerId", customerId);
            jsonObject.put("EmailId", emailId);
            // RequestType is 1 when the voucher is the empty string and 2 otherwise; for example,
            // "" gives 1 and "ABC" gives 2.
            jsonObject.put("RequestType", voucherCode.equals("") ? 1 : 2);
            jsonObject.put("Os", "and");
            jsonObject.put("DeviceCode", deviceId);
            jsonObject.put("Voucher", voucherCode);
            // Location and Country are always sent as empty strings.
            jsonObject.put("Location", "");
            jsonObject.put("Country", "");
            jsonObject.put("DeviceType", deviceType);
            jsonObject.put("DeviceModel", deviceModel);
            jsonObject.put("DeviceManufacturer", deviceManufacturer);
            jsonObject.put("AppProductId", appProductId);
            jsonObject.put("AppCode", "LS");
            // The list of in-app IDs from the intent is sent as a JSON array under
            // InAppPurchaseIds.
            JSONArray jsonArray = new JSONArray(inAppPurchaseIds);
            jsonObject.put("InAppPurchaseIds", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Scans every job this app has pending in JobScheduler for ID 1003, the same ID enqueue uses,
     * so the result tells whether this service already has work waiting.
     */
    public static boolean isJobPending(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        for (JobInfo jobInfo : jobScheduler.getAllPendingJobs()) {
            if (jobInfo.getId() == 1003) {

                return true;
            }
        }
        return false;
    }

    private void sendResponseBroadcast(String responseString) {
        Intent intent = new Intent();
        intent.setAction("com.telbeza.lonestar.SNOrVoucherAvailability_check");
        // The full response also travels in the broadcast under "response_string", so receivers do
        // not need to read the file.
        intent.putExtra("response_string", responseString);
        sendBroadcast(intent);
    }


    @Override
    protected void onHandleWork(Intent intent) {
        // All extras are read again on each run; getString returns null for a missing key, and
        // that null becomes the field's value.
        productKey = intent.getExtras().getString("product_key");
        customerId = intent.getExtras().getString("customer_id");
        emailId = intent.getExtras().getString("email");
        deviceId = intent.getExtras().getString("device_id");
        appProductId = intent.getExtras().getString("app_product_id");
        inAppPurchaseIds = intent.getExtras().getStringArrayList("in_app_product_list");
        voucherCode = intent.getExtras().getString("voucher_code");
        deviceType = intent.getExtras().getString("device_type");
        deviceModel = intent.getExtras().getString("device_model");
        deviceManufacturer = intent.getExtras().getString("device_manufacturer");
        fetchPurchaseInformation();
    }
}
