package com.telbeza.lonestar.service;

import android.app.IntentService;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;

import app.api.ServerSetting;
import receivers.BackupCheckReceiver;

/** Asks the server whether it holds a backup of the user's database and tells BackupCheckReceiver. */
public class CheckBackupService extends IntentService {

    public static final String BACKUP_URL = "https://sync.service.example/api/v1/backup/";

    public CheckBackupService() {
        super("CheckBackupService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Stays false on any failure, so the broadcast below is always sent, with false when in
        // doubt.
        boolean isBackupAvailable = false;
        HttpURLConnection connection = null;
        try {
            // A missing "user_id" extra is concatenated as the text "null".
            connection = (HttpURLConnection) new URL(ServerSetting.url(BACKUP_URL + intent.getStringExtra("user_id"))).openConnection();
            // HEAD asks only for the status and no body. Only 200 counts as a backup; 404 or any
            // other code means none.
            connection.setRequestMethod("HEAD");
            isBackupAvailable = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
        }
        Intent result = new Intent(BackupCheckReceiver.ACTION);
        result.putExtra("is_backup_available", isBackupAvailable);
        sendBroadcast(result);
    }
}
