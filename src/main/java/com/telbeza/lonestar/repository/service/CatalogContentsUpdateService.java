/*
 * Keeps a local copy of the catalog JSON current in the background. onHandleWork reads the
 * "catalog_timestamp" extra and passes it to checkCatalogTimestamp, which asks the catalog
 * endpoint about that timestamp. Only a response whose "data" field is the string "True" leads
 * downloadCatalog to fetch the full catalog. A catalog with status "success" is written whole to
 * catalog.json under the storage root, and a "com.telbeza.lonestar.catalog_updated" broadcast then
 * tells listeners to reload. Each step runs synchronously on the JobIntentService worker thread;
 * failures are printed and dropped, so the previous file stays as it was.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONObject;

import app.api.LonestarApi;
import retrofit2.converter.gson.GsonConverterFactory;
import app.api.ServerSetting;
import storage.StorageUtils;

public class CatalogContentsUpdateService extends JobIntentService {

    /**
     * Overwritten from the work intent at the start of every run and read only by onHandleWork.
     */
    private String catalogTimestamp;

    /**
     * Calls execute() synchronously, which works here because onHandleWork already runs on a
     * background thread; a download is started from inside this method, so both requests finish
     * before it returns.
     */
    private void checkCatalogTimestamp(String timeStamp) {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://api.appservice.example/api/catalog/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LonestarApi api = retrofit.create(LonestarApi.class);
            Call<ResponseBody> call = api.checkCatalog(timeStamp, "and");
            Response<ResponseBody> response = call.execute();
            InputStream in;

                in = response.body().byteStream();


            // Lines are joined with a trailing space in place of their line breaks, so a body
            // split as {"data": and "True"} becomes {"data": "True"} with a trailing space, which
            // JSONObject still parses.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + " ");
            }
            bufferedReader.close();
            String responseString = stringBuilder.toString();
            JSONObject jsonObject = new JSONObject(responseString);
            Log.d("RESPONSE", responseString);
            // The flag must be exactly the string "True"; getString turns a JSON boolean true into
            // "true", which does not match, so no download starts.
            if (jsonObject.getString("data").equals("True")) {
                downloadCatalog();
            }


        } catch (IOException e) {
            // Any failure, including a missing "data" key, ends the run without downloading, and
            // the stored catalog is left untouched.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For a non-200 response the error body is read instead of the body, so the server's error
     * JSON still reaches the status check below; it does not report "success", so nothing is
     * saved.
     */
    private void downloadCatalog() {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://api.appservice.example/api/catalog/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LonestarApi api = retrofit.create(LonestarApi.class);
            Call<ResponseBody> call = api.getCatalog("and");
            Response<ResponseBody> response = call.execute();
            InputStream in;

                if(response.code() == 200){
                    in = response.body().byteStream();
                }

                else {
                    in = response.errorBody().byteStream();
                }

            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line + " ");
            }
            bufferedReader.close();
            String responseString = stringBuilder.toString();
            JSONObject jsonObject = new JSONObject(responseString);
            String status = jsonObject.getString("status");
            // Only a "success" status is written, so an error response never replaces a good
            // catalog.json; the whole joined response string is saved, not just one field.
            if (status != null && status.equals("success")) {
                saveCatalogJson(responseString);
            }


        }  catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(Context context, Intent work) {
        // Every piece of work for this class must use the same job ID, 1000, so that all of it
        // shares one JobIntentService queue.
        enqueueWork(context, CatalogContentsUpdateService.class, 1000, work);
    }

    private void sendCatalogUpdatedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.telbeza.lonestar.catalog_updated");
        sendBroadcast(intent);
    }



    /**
     * mkdir creates only the last directory level. FileWriter opened without append replaces the
     * previous contents, and the broadcast is sent only after the write and close succeed.
     */
    private void saveCatalogJson(String responseString) {
        try {
            String catalogDir = StorageUtils.getRootDir(getApplicationContext());
            File catalogDirectory = new File(catalogDir);
            if(!catalogDirectory.exists()) {
                catalogDirectory.mkdir();
            }

            String catalogJsonPath = catalogDir + File.separator + "catalog.json";
            File catalogJsonFile = new File(catalogJsonPath);

            if (!catalogJsonFile.exists()) {
                catalogJsonFile.createNewFile();
            }
            FileWriter writer = new FileWriter(catalogJsonPath);
            writer.write(responseString);
            writer.flush();
            writer.close();
            sendCatalogUpdatedBroadcast();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The timestamp comes only from this intent; whatever getString returns, including null,
        // is passed on unchanged.
        catalogTimestamp = intent.getExtras().getString("catalog_timestamp");
            checkCatalogTimestamp(catalogTimestamp);
    }
}
