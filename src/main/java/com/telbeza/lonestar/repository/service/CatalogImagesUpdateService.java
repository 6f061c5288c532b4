/*
 * Keeps the catalog image set in the storage root current by comparing a numeric version in a
 * local manifest file with the same manifest on the CDN. When there is no readable local version,
 * or the remote number is larger, updateImages saves the remote manifest locally, then downloads
 * the images zip and unzips it into the root. The manifest is written before the images so that a
 * failed download or extraction can delete it; readLocalVersion then returns null and the next run
 * tries again. downloadImagesZip stores the target directory and zip name in fields that
 * extractImages reads, so the two must run in that order.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

import app.api.LonestarApi;
import retrofit2.converter.gson.GsonConverterFactory;
import storage.FileUtils;
import app.api.ServerSetting;
import storage.StorageUtils;
import storage.ZipUtils;

public class CatalogImagesUpdateService extends JobIntentService {

    /**
     * Set by downloadImagesZip and read by extractImages; both stay null until a zip download has
     * started in this service instance.
     */
    private String cacheDir;
    private String zipFileName;

    private void checkImagesUpdate() {

        Long localVersion = readLocalVersion();
        Long remoteVersion = fetchRemoteVersion();
        // Examples: local null updates whatever the remote says; local 5 and remote 7 updates;
        // local 7 with remote 7, or with remote null because the CDN was unreachable, skips.
        if (localVersion == null || (remoteVersion != null && remoteVersion > localVersion)) {
            updateImages();
        }
    }

    private void updateImages() {
        downloadManifest();
        // With short-circuit evaluation, extractImages runs only if the zip download returned
        // true. Deleting the manifest on either failure removes the local version, so the next
        // check downloads again.
        if (!downloadImagesZip() || !extractImages()) {
            FileUtils.deleteFile(StorageUtils.getRootDir(getApplicationContext()) + File.separator + "Lonestar_catalog_images.manifest");
        }
    }

    /**
     * Copies the remote manifest byte for byte into the storage root and replaces any existing
     * copy. If the response has no body, nothing is written and the old manifest stays.
     */
    private void downloadManifest() {
        try {
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(ServerSetting.url("https://cdn.appservice.example/images/LoneStar/LoneStar_Catalog_Images" + File.separator))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            LonestarApi api = retrofit.create(LonestarApi.class);

            Call<ResponseBody> call = api.getManifest("Lonestar_catalog_images.manifest");
            Response<ResponseBody> response = call.execute();
            InputStream in;
            if (response.body() != null) {
                in = response.body().byteStream();
                // contentLength() is -1 when the server sends no length; the loop then copies
                // until end of stream instead of stopping at a byte count.
                int fileLength = (int) response.body().contentLength();


                String catalogImagesDir = StorageUtils.getRootDir(getApplicationContext());
                File catalogImagesDirectory = new File(catalogImagesDir);
                if (!catalogImagesDirectory.exists()) {
                    catalogImagesDirectory.mkdir();
                }
                String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + "Lonestar_catalog_images.manifest";

                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
                OutputStream output = new FileOutputStream(filePath, true);

                byte[] data = new byte[1024];
                int total = 0;
                int count = 0;
                int progress = 0;
                // Stops once the announced length is reached or read() returns -1. Example: a
                // length of 2500 read in 1024-byte chunks copies 1024, 1024 and 452 bytes, then
                // exits with total 2500.
                while ((fileLength < 0 || total < fileLength) && count != -1) {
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
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the zip through a plain URLConnection, using the URL after it passes through
     * ServerSetting.url as the Retrofit requests do.
     */
    private boolean downloadImagesZip() {
        String catalogImagesZipUrl = "https://cdn.appservice.example/images/LoneStar/LoneStar_Catalog_Images" + File.separator
                + "Lonestar_catalog_images.zip";
        try {
            URL url = new URL(ServerSetting.url(catalogImagesZipUrl));
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            int fileLength = connection.getContentLength();

            // Stored in fields so that extractImages unzips the same file into the same directory.
            cacheDir = StorageUtils.getRootDir(getApplicationContext());

            File catalogImagesDirectory = new File(cacheDir);
            if (!catalogImagesDirectory.exists()) {
                catalogImagesDirectory.mkdir();
            }

            zipFileName = "Lonestar_catalog_images.zip";

            String filePath = catalogImagesDirectory.getAbsolutePath() + File.separator + zipFileName;
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            OutputStream output = new FileOutputStream(filePath, true);

            byte[] data = new byte[1024];
            int total = 0;
            int count = 0;
            int progress = 0;

            while ((fileLength < 0 || total < fileLength) && count != -1) {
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
            // Success means at least the announced length arrived; with an unknown length of -1,
            // any completed copy counts because total is never below -1. An exception returns
            // false, so updateImages deletes the manifest.
            return total >= fileLength;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Convenience method for enqueuing work in to this service.
     */
    public static void enqueue(Context context, Intent work) {
        // All catalog-image work shares job ID 1001.
        enqueueWork(context, CatalogImagesUpdateService.class, 1001, work);
    }

    /**
     * Unzips into the same root directory that holds the zip and the manifest, then deletes the
     * zip. An exception from either step returns false.
     */
    private boolean extractImages() {
        try {
            ZipUtils.unzip(this, cacheDir + File.separator + zipFileName, cacheDir);
            FileUtils.deleteFile(cacheDir + File.separator + zipFileName);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Newlines are removed before parsing, so a manifest containing "12\n" yields 12. An empty,
     * unreadable or non-numeric file yields null, which checkImagesUpdate treats as needing an
     * update.
     */
    private Long readLocalVersion() {
        String catalogImagesDir = StorageUtils.getRootDir(getApplicationContext());
        try {
            String localVersion = FileUtils.readFile(getApplicationContext(),
                    catalogImagesDir + File.separator + "Lonestar_catalog_images.manifest").replace("\n", "");
            if ("".equals(localVersion)) {
                return null;
            } else {
                return Long.valueOf(localVersion);
            }
        } catch (IOException | NumberFormatException e) {
            return null;
        }
    }

    /**
     * Remote lines are joined with no separator, so "12\n" becomes "12". URL or network errors
     * leave the builder empty and return null, as does non-numeric text; checkImagesUpdate then
     * updates only if there is no local version.
     */
    private Long fetchRemoteVersion() {
        URL url;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL("https://cdn.appservice.example/images/LoneStar/LoneStar_Catalog_Images" + File.separator
                    + "Lonestar_catalog_images.manifest");
            // The URL is built first and then passed through ServerSetting.url as a string before
            // the stream is opened.
            BufferedReader reader = new BufferedReader(new InputStreamReader(new URL(ServerSetting.url(url.toString())).openStream()));
            String inputLine;
            while ((inputLine = reader.readLine()) != null) {
                sb.append(inputLine);
            }
            reader.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (sb.toString().equals("")) {
            return null;
        }

        try {
            return Long.valueOf(sb.toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // All the work runs synchronously in this call, and the job ends when it returns.
        checkImagesUpdate();
    }


}
