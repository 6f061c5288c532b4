package com.telbeza.lonestar.service;

import android.app.IntentService;
import android.content.Intent;

import com.telbeza.lonestar.inapp.roomdb.PurchaseDatabase;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.api.ServerSetting;
import receivers.RestoreResultReceiver;

/** Puts the user's database backup from the server in place of the local database and tells RestoreResultReceiver. */
public class RestoreService extends IntentService {

    public RestoreService() {
        super("RestoreService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Any exception leaves this false, and the result is broadcast in every case.
        boolean isRestoreSuccess = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(ServerSetting.url(CheckBackupService.BACKUP_URL + intent.getStringExtra("user_id"))).openConnection();
            // The default method is GET. Any code other than 200 leaves the local database
            // untouched.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                File database = getDatabasePath(PurchaseDatabase.Companion.getDatabaseName());
                // the whole backup is fetched before it takes the database's place
                File download = new File(database.getPath() + ".download");
                try (InputStream in = connection.getInputStream()) {
                    // REPLACE_EXISTING overwrites a .download left behind by an earlier attempt
                    // that did not finish.
                    Files.copy(in, download.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                // This is reached only after the copy completed. If the copy throws, the database
                // file is unchanged and only the partial .download is left.
                Files.move(download.toPath(), database.toPath(), StandardCopyOption.REPLACE_EXISTING);
                isRestoreSuccess = true;
            }
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
        }
        Intent result = new Intent(RestoreResultReceiver.ACTION);
        result.putExtra("is_restore_success", isRestoreSuccess);
        sendBroadcast(result);
    }
}
