/*
 * Downloads the license agreement HTML and writes it into the app's storage root, replacing any
 * earlier copy. Queued work reaches onHandleWork, which calls download, and download can also be
 * called directly. Both paths end in downloadFile, which reads from the connection into the file.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

import app.api.ServerSetting;
import storage.StorageUtils;

public class DownloadLicenseService extends JobIntentService {

    /**
     * Any exception is printed and swallowed, so callers get no signal of failure.
     */
    private static void downloadFile(String downloadUrlPath, String filePath, String fileName) {
        try {
            URL url = new URL(ServerSetting.url(downloadUrlPath));
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            // When the server sends no length this is -1, so the loop condition fails at once and
            // an empty file is left.
            int fileLength = connection.getContentLength();

            // filePath must already end in a separator; download supplies one.
            File file = new File(filePath + fileName);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            // Append mode is harmless here because the file was just recreated empty.
            OutputStream output = new FileOutputStream(filePath + fileName, true);

            byte[] data = new byte[1024];
            int total = 0;
            int count = 0;
            int progress = 0;

            // Reading stops at the declared length or at end of stream, whichever comes first.
            while (total < fileLength && count != -1) {
                count = in.read(data);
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
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(Context context, Intent work) {
        // JobIntentService expects one job ID per service class, so 1002 should stay fixed.
        enqueueWork(context, DownloadLicenseService.class, 1002, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // The intent's contents are ignored, so every job runs the same download.
        download(getApplicationContext());
    }

    /** The job's download on the caller's thread: the purchase options screen waits for the agreement. */
    public static void download(Context context) {
        downloadFile("https://cdn.appservice.example/images/LoneStar/license_agreement/lonestar_licenseagreement.htm",
                StorageUtils.getRootDir(context) + File.separator,
                "lonestar_licenseagreement.htm");
    }
}
