/*
 * Runs the same check-then-download flow as CatalogImagesUpdateService, but for one voucher: the
 * manifest and zip URLs come from the work intent, and the local files are named after the voucher
 * code. onHandleWork sets voucherCode, manifestUrl and zipUrl before anything else, because every
 * later step reads them. A missing or unreadable local <voucher>.manifest, or a larger remote
 * number, triggers a fresh manifest download, then the zip download and its extraction into the
 * storage root. If either of those last two fails, the local manifest is deleted so the next run
 * tries again.
 */
package com.telbeza.lonestar.repository.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import storage.FileUtils;
import app.api.ServerSetting;
import storage.StorageUtils;
import storage.ZipUtils;

public class VoucherSplashImagesUpdateService extends JobIntentService {

    /**
     * Set by downloadZip and read by extractSplashImages, so the zip download must come first.
     */
    private String cacheDir;
    private String zipFileName;
    /**
     * voucherCode and the two URLs are set by onHandleWork at the start of each run; the URLs have
     * already passed through ServerSetting.url.
     */
    private String voucherCode;
    private String manifestUrl;
    private String zipUrl;

    private void checkVoucherUpdate() {

        Long localVersion = readLocalVersion();


        Long remoteVersion = fetchRemoteVersion();


        // Examples: no local manifest updates; local 3 and remote 4 updates; local 4 with remote
        // 4, or with remote null, skips.
        if (localVersion == null || (remoteVersion != null && remoteVersion > localVersion)) {

            updateVoucherSplash();
        }

    }

    private void updateVoucherSplash() {

        downloadManifest();


        // extractSplashImages runs only after a successful zip download. Either failure deletes
        // the manifest, so the stored version cannot claim images that were never extracted.
        if (!downloadZip() || !extractSplashImages()) {
            FileUtils.deleteFile(StorageUtils.getRootDir(getApplicationContext()) + File.separator + voucherCode + ".manifest");
        }


    }

    private void downloadManifest() {

        try {

            // The URL is used as given because onHandleWork already passed it through
            // ServerSetting.url.
            URL url = new URL(manifestUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            int fileLength = connection.getContentLength();


            String manifestDir = StorageUtils.getRootDir(getApplicationContext());
            File manifestDirectory = new File(manifestDir);
            if (!manifestDirectory.exists()) {
                manifestDirectory.mkdir();
            }
            // The manifest is named after the voucher, so each voucher keeps its own version file
            // in the same root.
            String filePath = StorageUtils.getRootDir(getApplicationContext()) + File.separator + voucherCode + ".manifest";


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

            // Stops once the announced length is reached or read() returns -1; a length of -1
            // means copying until end of stream.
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
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean downloadZip() {
        try {
            URL url = new URL(zipUrl);
            URLConnection connection = url.openConnection();
            connection.connect();
            InputStream in = connection.getInputStream();
            int fileLength = connection.getContentLength();

            cacheDir = StorageUtils.getRootDir(getApplicationContext());


            // The zip is named after the voucher; for example, code "ABC" gives ABC.zip next to
            // ABC.manifest.
            zipFileName = voucherCode + ".zip";

            String filePath = cacheDir + File.separator + zipFileName;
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
            // Returns true once the announced length has arrived, or after any complete copy when
            // the length is -1; an exception returns false.
            return total >= fileLength;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    public static void enqueue(Context context, Intent work) {
        // All voucher-splash work shares job ID 1006.
        enqueueWork(context, VoucherSplashImagesUpdateService.class, 1006, work);
    }

    /**
     * Unzips into the root directory that holds the zip and the manifest, then deletes the zip;
     * any exception returns false.
     */
    private boolean extractSplashImages() {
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
     * Newlines are removed before parsing, so "4\n" yields 4. An empty, unreadable or non-numeric
     * manifest returns null, which checkVoucherUpdate treats as needing an update.
     */
    private Long readLocalVersion() {

        String manifestDir = StorageUtils.getRootDir(getApplicationContext());

        try {

            String manifestFile = voucherCode + ".manifest";

            if (manifestFile != null) {
                String localVersion = FileUtils.readFile(getApplicationContext(),
                        manifestDir + File.separator + manifestFile).replace("\n", "");
                if ("".equals(localVersion)) {
                    return null;
                } else {
                    return Long.valueOf(localVersion);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException | NumberFormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Long fetchRemoteVersion() {
        URL url;
        StringBuilder sb = new StringBuilder();
        try {
            url = new URL(manifestUrl);

            // Lines are joined with no separator. Any URL or network error leaves the text empty
            // and returns null, as does non-numeric content.
            BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream()));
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

        voucherCode = intent.getExtras().getString("voucher_code");
        // Both URLs go through ServerSetting.url once here, so later requests use them unchanged.
        manifestUrl = ServerSetting.url(intent.getExtras().getString("voucher_manifest_file_path"));
        zipUrl = ServerSetting.url(intent.getExtras().getString("voucher_zip_file_path"));
        checkVoucherUpdate();

    }
}
