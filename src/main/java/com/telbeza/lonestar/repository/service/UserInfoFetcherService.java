/*
 * Fetches profile data for a user and merges it into the stored User. onHandleWork passes the user
 * name and id to fetchUserInfo, which has downloadPublishedFile post them as JSON and stream the
 * response into modules.json in the storage root. saveUserInfo parses that file and copies the
 * known profile keys onto the User from UserRepository only after the download has set
 * downloadSucceeded. Only a successful save triggers the USER_INFO_FETCHED broadcast. The download
 * and the save communicate through the fields downloadSucceeded and jsonFilePath, so they must run
 * in that order within one call.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.telbeza.lonestar.repository.models.User;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.LonestarApi;
import retrofit2.converter.gson.GsonConverterFactory;
import app.titleservice.UserRepository;
import storage.FileUtils;
import app.api.ServerSetting;
import storage.StorageUtils;

public class UserInfoFetcherService extends JobIntentService {

    /**
     * Path of the downloaded file, recorded during the download and read by saveUserInfo.
     */
    private String jsonFilePath;
    /**
     * Becomes true only after a download in the current run has finished copying.
     */
    private boolean downloadSucceeded = false;

    /**
     * Resets downloadSucceeded first, so a failure in this run is not masked by an earlier
     * success; the flag is set to true only after the stream has been fully copied and closed.
     */
    private void downloadPublishedFile(String downloadUrlPath, String filePath, String fileName, String userName, String userId) {
        downloadSucceeded = false;
        try {

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://groups.appservice.example/api/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LonestarApi api = retrofit.create(LonestarApi.class);
            Call<ResponseBody> call = api.postUserInfo(RequestBody.create(buildUserRequestJson(userName, userId),
                    MediaType.get("application/json; charset=utf-8")));
            Response<ResponseBody> resp = call.execute();

                InputStream inp = resp.body().byteStream();



            // The length is -1 when the server sends none; the copy loop then reads until end of
            // stream.
            int fileLength = (int) resp.body().contentLength();

            File file = new File(filePath + fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // The path is recorded before copying, so saveUserInfo later reads this same file.
            setJsonFilePath(file.getPath());
            OutputStream output = new FileOutputStream(filePath + fileName, true);

            byte[] data = new byte[1024];
            int total = 0;
            int count = 0;
            int progress = 0;

            // Copies 1024 bytes at a time until the announced length is reached or read() returns
            // -1.
            while ((fileLength < 0 || total < fileLength) && count != -1) {
                count = inp.read(data);
                if (count > -1) {
                    output.write(data, 0, count);
                    total += count;
                    int newProgress = (total * 100) / fileLength;
                    if (newProgress > progress) {
                        progress = newProgress;
                    }
                }
            }
            output.flush();
            output.close();
            inp.close();
            downloadSucceeded = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchUserInfo(String userName, String userId) {
        downloadPublishedFile("https://groups.appservice.example/api/publishedData",
                StorageUtils.getRootDir(getApplicationContext()) + File.separator, "modules.json",
                userName, userId);
        // Because && short-circuits, the file is parsed only after a successful download, and the
        // broadcast is sent only if the save returns true.
        if (downloadSucceeded && saveUserInfo(jsonFilePath, userId, userName)) {
            sendUserInfoFetchedBroadcast();
        }
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(Context context, Intent work) {
        enqueueWork(context, UserInfoFetcherService.class, 1005, work);
    }

    /**
     * Builds the POST body from the user's name and id; a JSONException leaves out the remaining
     * fields but still returns the object's text.
     */
    private String buildUserRequestJson(String userName, String userId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("EmailId", userName);
            jsonObject.put("CustomerId", userId);
            jsonObject.put("AppCode", "SH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * A userId of "0" is stored as "anonymous" for both id and name; any other value, null
     * included, is stored as given. Only FirstName, LastName, Profession, Speciality and
     * AccountCreatedOn are copied. JSON nulls are skipped, so they never overwrite an existing
     * value, and all other keys are ignored.
     */
    private boolean saveUserInfo(String filePath, String userId, String userName) {
        try {
            JSONObject jsonObject = new JSONObject(FileUtils.readFile(getApplicationContext(), filePath));
            User user = UserRepository.getUser(getApplicationContext());
            if (userId != null && userId.equals("0")) {
                user.setUserId("anonymous");
                user.setUserName("anonymous");
            } else {
                user.setUserId(userId);
                user.setUserName(userName);
            }
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (jsonObject.isNull(key)) {
                    continue;
                }
                if (key.equals("FirstName")) {
                    user.setFirstName(jsonObject.getString(key));
                }
                if (key.equals("LastName")) {
                    user.setLastName(jsonObject.getString(key));
                }
                if (key.equals("Profession")) {
                    user.setProfession(jsonObject.getString(key));
                }
                if (key.equals("Speciality")) {
                    user.setSpecialty(jsonObject.getString(key));
                }
                if (key.equals("AccountCreatedOn")) {
                    user.setAccCreationDate(jsonObject.getString(key));
                }
            }

            // Saved only after every key has been applied; a parse or read error before this point
            // returns false and nothing is saved.
            UserRepository.saveUser(user);
            return true;
        } catch (JSONException | FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void sendUserInfoFetchedBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.telbeza.lonestar.USER_INFO_FETCHED");
        sendBroadcast(intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        String userName = intent.getExtras().getString("user_name");
        String userId = intent.getExtras().getString("user_id");
        fetchUserInfo(userName, userId);
    }

    private void setJsonFilePath(String filePath) {
        jsonFilePath = filePath;
    }
}
