/*
 * Checks the download server for a newer edition of the title and installs it. runUpdateCheck
 * fetches the root manifest and compares the installed edition manifest's number with the
 * server's. If the server's is newer, it enqueues the edition zip with the system DownloadManager
 * and starts polling. Each poll feeds updateDownloadProgress, which at 100 runs
 * onDownloadCompleted; that verifies and unzips the file, then fetches the edition manifest that
 * later checks read as the installed version. Zip path, manifest names and edition all come from
 * getFileBaseName, so license state and the AppPrefs download entity must stay unchanged from
 * enqueueing to extraction.
 */
package download

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log
import app.api.AccountApiClient
import app.api.ServerSetting
import app.lists.AppPrefs
import storage.FileUtils
import storage.StorageUtils
import storage.ZipUtils
import com.telbeza.Lonestar.cardiacicd.R
import com.telbeza.lonestar.StandaloneApplication
import com.telbeza.lonestar.repository.models.Title
import org.json.JSONObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

class TitleDownloadManager : BaseDownloadManager() {

    private val TAG = "SkyscapeDownloadManager"
    /**
     * System DownloadManager handle shared by enqueueing, polling, the completeness check and
     * getDownloadStatus; every lookup goes through the id stored on the current download entity.
     */
    private val downloadManager = StandaloneApplication.getInstance()
        .getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
    /**
     * Forms the server folder in every download URL built here.
     */
    private val productUuid = StandaloneApplication.getInstance().getString(R.string.productUUID)
    /**
     * Leading part of every manifest and zip name; getFileBaseName appends the edition or sample
     * to it.
     */
    private val productKeyName =
        StandaloneApplication.getInstance().getString(R.string.product_key_name)

    /**
     * Fetches the edition manifest (base name plus .manifest) into the title folder, where
     * readManifestVersion later finds it. startExtraction calls this only after a successful
     * unzip, so the file's presence marks an installed edition. Returns true only when the body
     * and its length were both non-null and copying ended without an exception; any exception
     * gives false.
     */
    private suspend fun downloadManifestFile(): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            val downloadUrl =
                ServerSetting.url("http://download.example/download/ota/lonestar/" + productUuid + File.separator)
            /*Getting the manifest file based on the purchased package.*/
            val fileName: String = getFileBaseName() + ".manifest"
            val path =
                StorageUtils.getTitleDir(
                    StandaloneApplication.getInstance(),
                    customerId,
                    isLicensed
                )
            val outputFile: String? =
                path + File.separator + getFileBaseName() + ".manifest"
            try {
                val responseBody =
                    AccountApiClient.getInstance().downloadFile(downloadUrl, fileName)
                val inputStream = responseBody?.body()?.byteStream()
                val fileSize = responseBody?.body()?.contentLength()
                val file = File(outputFile)
                // Deleting and recreating the file lets the append-mode stream below start from an
                // empty file instead of adding to an older manifest.
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val fileOutputStream = FileOutputStream(outputFile, true)
                var bytesCopied = 0
                val buffer = ByteArray(1024)
                var bytesRead = 0
                var lastProgressPercent = 0
                if (fileSize != null && inputStream != null) {
                    // Copies until contentLength bytes are written, or, when the length is unknown
                    // (negative, such as -1), until read returns -1 at end of stream. Example: a
                    // length of 2500 reads 1024, 1024 and 452 bytes, then stops because
                    // bytesCopied equals 2500.
                    while ((bytesCopied < fileSize || fileSize < 0) && bytesRead != -1) {
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead > -1) {
                            fileOutputStream.write(buffer, 0, bytesRead)
                            bytesCopied += bytesRead
                            val progress = (bytesCopied * 100 / fileSize)
                            if (progress > lastProgressPercent) {
                                lastProgressPercent = progress.toInt()
                            }
                        }
                    }
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    inputStream.close()
                    result = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            }
            result
        }
    }

    /**
     * Loops on the IO dispatcher until the download with the current entity's downloadId finishes,
     * fails or disappears. Each pass runs one query and hands the resulting percentage to
     * updateDownloadProgress. That method drops repeats and reacts to 100 and -1.
     */
    private suspend fun pollDownloadProgress() {
        withContext(Dispatchers.IO) {
            val downloadId: Long =
                AppPrefs.getCurrentDownloadEntity().downloadId
            var isDownloading = true
            val query = DownloadManager.Query().setFilterById(downloadId)
            var percentage = 0
            var totalSize = 0
            while (isDownloading) {
                try {
                    val cursor = downloadManager.query(query)
                    // Any status other than failed counts as live, including paused and pending.
                    // If there is no row (the id was removed from the DownloadManager) or the
                    // status is failed, the else branch ends the loop with -1.
                    if (cursor.moveToFirst() &&
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_FAILED
                    ) {
                        // The total is read again on each pass until the DownloadManager reports a
                        // positive size, since it can be zero or -1 before the transfer starts.
                        if (totalSize <= 0) {
                            totalSize =
                                cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
                        }
                        val downloadedSoFar =
                            cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))

                        // if download is completed and total size is greater than 0 then stop polling
                        if (downloadedSoFar == totalSize && totalSize > 0) {
                            isDownloading = false
                            percentage = 100
                        } else {
                            percentage = ((downloadedSoFar * 100.0) / totalSize).toInt()
                        }
                    } else {
                        // removed or failed: stop polling and report the download cancelled
                        isDownloading = false
                        percentage = -1
                    }
                    cursor.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Query or column errors also end polling and are reported as a cancellation.
                    isDownloading = false
                    percentage = -1
                }
                // Runs after every pass, including the last, so the final 100 or -1 reaches
                // updateDownloadProgress once before the loop exits.
                updateDownloadProgress(percentage)
            }
        }
    }

    /**
     * Enqueues the edition zip and stores the returned id on the current download entity.
     * pollDownloadProgress, getDownloadStatus and isDownloadComplete all query by that id, so
     * polling must start after this call. For unlicensed users the entity's title must already be
     * set, because the file name reads title.sample.
     */
    private fun enqueueTitleDownload() {
        AppPrefs.setIndicesAvailable(false)
        val downloadUrl =
            ServerSetting.url("http://download.example/download/ota/lonestar/" + productUuid + File.separator)
        val fileName: String = getFileBaseName() + ".zip"
        // The URL is the productUuid folder plus the base name and .zip, for example
        // key.edition.zip.
        val uri: Uri = Uri.parse(downloadUrl + fileName)

        val request = DownloadManager.Request(uri)

        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)
        request.setAllowedOverMetered(true)
        request.setAllowedOverRoaming(true)
        // The charging and idle constraints exist only from API 24 (N), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            request.setRequiresCharging(false)
            request.setRequiresDeviceIdle(false)
        }
        request.setTitle(
            StandaloneApplication.getInstance().getString(R.string.longName)
        )
        // Saves to the root of the app's external files dir under the name that extractTitleZip,
        // isDownloadComplete and verifyZipDownload rebuild, so getFileBaseName must return the
        // same value across all of them.
        request.setDestinationInExternalFilesDir(
            StandaloneApplication.getInstance(),
            null,
            fileName
        )
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)

        /*Keeping the download ID on the current download entity for later queries.*/
        val downloadID = downloadManager.enqueue(request)
        val downloadEntity = AppPrefs.getCurrentDownloadEntity()
        // The id is written through the entity returned here; this method does not call
        // setCurrentDownloadEntity.
        downloadEntity?.downloadId = downloadID
    }


    /**
     * Unzips the downloaded zip from the external files dir into the title folder on the IO
     * dispatcher. It announces the start with a progress broadcast and status 3, and the end
     * through onExtractComplete. The zip is deleted only after unzip succeeds, so a failed
     * extraction leaves it in place. startExtraction uses the returned outcome to decide whether
     * to fetch the edition manifest.
     */
    private suspend fun extractTitleZip(): Boolean {
        return withContext(Dispatchers.IO) {
            Log.d(TAG, "extractTitleZip()")
            // monitor extraction progress here
            val intent = Intent()
            intent.putExtra(
                "EXTRACT_STATUS",
                "EXTRACT_STATUS_PROGRESS"
            )
            intent.action = "com.telbeza.lonestar.action.ZIP_PROGRESS"
            StandaloneApplication.getInstance().sendBroadcast(intent)
            AppPrefs.getCurrentDownloadEntity().downloadStatus = 3
            val externalFilesDir =
                StandaloneApplication.getInstance().getExternalFilesDir(null)
            val filePath =
                externalFilesDir?.path + File.separator + getFileBaseName() + ".zip"
            val outputPath =
                StorageUtils.getTitleDir(
                    StandaloneApplication.getInstance(),
                    customerId,
                    isLicensed
                )
            FileUtils.prepareDirectory(outputPath)
            var result = false
            try {
                ZipUtils.unzip(
                    StandaloneApplication.getInstance(),
                    filePath,
                    outputPath
                )
                FileUtils.deleteFile(filePath)
                result = true
            } catch (e: Exception) {
                Log.e(TAG, "extractTitle()" + e.message)
                result = false
            }
            onExtractComplete(result)
            result
        }
    }

    /**
     * Uses the same test as isLicensed. Licensed users get the purchased edition from AppPrefs;
     * others get the current edition named on the entity's title, which runUpdateCheck fills from
     * the root manifest when it is missing.
     */
    private fun getTitleEdition(): String? {
        return if (hasReceiptsFor(customerId) || hasReceipt) {
            AppPrefs.getPurchasedEdition()
        } else {
            AppPrefs.getCurrentDownloadEntity().title?.currentEdition
        }
    }

    /**
     * Builds productKeyName.suffix; for example, key abc and edition pro give abc.pro. Licensed
     * users take the suffix from getTitleEdition, others from the title's sample. The string
     * template renders a null suffix as the text null.
     */
    private fun getFileBaseName(): String {
        val editionBasedSuffix = if (isLicensed) {
            getTitleEdition()
        } else {
            AppPrefs.getCurrentDownloadEntity()?.title?.sample
        }
        return "$productKeyName.$editionBasedSuffix"
    }


    /**
     * Returns the name, not the path, of the first regular file in folderPath whose name contains
     * both edition and .manifest. Returns null when the folder is missing, is not a directory,
     * cannot be listed or has no match. listFiles is unsorted, so with several matches the one
     * returned is not fixed. An empty edition matches every manifest.
     */
    private fun findManifestFile(folderPath: String, edition: String): String? {
        val directory = File(folderPath)

        // Check if the provided path is a directory
        if (!directory.exists() || !directory.isDirectory) {
            return null
        }

        // List all files in the directory
        val files = directory.listFiles()

        // Keep files whose name contains the edition and ".manifest"
        val manifestFiles = files?.filter {
            it.isFile && it.name.contains(edition) && it.name.contains(".manifest")
        }
        return manifestFiles?.firstOrNull()?.name
    }

    /**
     * Reads the installed version, the number stored in the edition manifest in the title folder.
     * Newlines are removed before parsing, so 42 followed by a newline gives 42. Blank content, no
     * manifest, an IOException or non-numeric text all give null, which isUpdateAvailable treats
     * as nothing installed.
     */
    private fun readManifestVersion(): Long? {
        val path: String? = StorageUtils.getTitleDir(
            StandaloneApplication.getInstance(), customerId,
            isLicensed
        )
        try {
            val manifestFileName = findManifestFile(path!!, getTitleEdition() ?: "")
            if (manifestFileName != null) {
                val manifestContent = FileUtils.readFile(
                    StandaloneApplication.getInstance(), path + File.separator +
                            manifestFileName
                ).replace("\n", "")
                Log.i(TAG, "manifestContent :: $manifestContent")
                // The trim applies only to the emptiness test; toLong parses the untrimmed text,
                // so surrounding spaces raise NumberFormatException and yield null.
                return if (manifestContent.trim { it <= ' ' } != "") manifestContent.toLong() else null
            }
        } catch (e: IOException) {
        } catch (e: NumberFormatException) {
            Log.e(TAG, "Exception :: $e")
            return null
        }
        return null
    }


    /**
     * Reads the server's edition manifest straight from its URL. A network or IO error leaves data
     * empty and gives null. toLongOrNull also gives null for any text that is not a bare integer,
     * including one with a trailing newline.
     */
    private fun fetchRemoteManifestVersion(): Long? {
        var data = ""
        try {
            val url = URL(ServerSetting.url(
                "http://download.example/download/ota/lonestar/" + productUuid + File.separator +
                        "${getFileBaseName()}" + ".manifest"
            ))
            data = String(url.readBytes(), Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return if (data != "") data.toLongOrNull() else null
    }

    /**
     * Read from AppPrefs on every access; the receipt and title folders are keyed by it.
     */
    private val customerId: String
        get() = AppPrefs.getAccountCustomerId()

    /**
     * True when nothing is installed (local null) or the server number is larger. Examples: local
     * null gives true whatever the remote; local 5 and remote 7 give true; local 7 with remote 7
     * or null gives false.
     */
    private suspend fun isUpdateAvailable(): Boolean {
        return withContext(Dispatchers.IO) {
            val currentVersion: Long? = readManifestVersion()
            val remoteVersion: Long? = fetchRemoteManifestVersion()
            currentVersion == null || (remoteVersion != null && remoteVersion > currentVersion)
        }
    }

    /**
     * Re-evaluated on every access because it reads disk and prefs each time, so it can change
     * between steps of one install.
     */
    private val isLicensed: Boolean
        get() = hasReceiptsFor(customerId) || hasReceipt


    /**
     * Looks for root/customerId/Receipts; any entry, including subfolders, counts as a receipt. A
     * null customerId becomes the path segment null. Any exception gives false.
     */
    private fun hasReceiptsFor(customerId: String?): Boolean {
        val path = (StorageUtils.getRootDir(StandaloneApplication.getInstance())
                + File.separator + customerId + File.separator + "Receipts")
        try {
            val directory = File(path)
            if (directory.exists() && directory.isDirectory) {
                val files = directory.listFiles()
                return files != null && files.isNotEmpty()
            } else {
                return false
            }
        } catch (e: Exception) {
            Log.e("TAG", "Error in reading: " + e.localizedMessage)
            return false
        }
    }

    /**
     * @return true if voucher-based purchase or if serial number exists
     */
    private val hasReceipt: Boolean
        get() = AppPrefs.isSerialNumberAvailable() || AppPrefs.isVoucherBasedPurchase()

    /**
     * Compares the downloaded zip size with the size reported by the download manager, in KB.
     */
    private val isDownloadComplete: Boolean
        get() {
            // Compares whole kilobytes. Expecting 10,486,000 bytes gives 10240 KB, and a
            // 10,485,760-byte file also gives 10240, so it passes. Integer division truncates both
            // sides, so a file short by less than one KB can match.
            val downloadEntity = AppPrefs.getCurrentDownloadEntity()
            var totalSizeKb = 0
            val downloadedSizeKb: Int = try {
                val externalFilesDir = StandaloneApplication.getInstance().getExternalFilesDir(null)
                val filePath =
                    externalFilesDir?.path + File.separator + getFileBaseName() + ".zip"
                val file = File(filePath)
                val query = DownloadManager.Query().setFilterById(downloadEntity?.downloadId ?: 0L)
                val cursor = downloadManager.query(query)
                // When there is no row, getInt throws and the catch returns -1 against a total
                // still at 0, giving false.
                cursor.moveToFirst()
                totalSizeKb =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)) / 1024
                (file.length() / 1024).toString().toInt()
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
            return downloadedSizeKb >= totalSizeKb
        }

    /**
     * Fetches the root manifest (productKeyName.manifest, with no edition) into the storage root;
     * readTitleManifest parses this JSON. The result is broadcast through
     * notifyManifestDownloadStatus.
     */
    suspend fun downloadManifestFileLocal(): Boolean {
        return withContext(Dispatchers.IO) {
            var result = false
            val downloadUrl =
                ServerSetting.url("http://download.example/download/ota/lonestar/" + productUuid + File.separator)
            val fileName: String =
                productKeyName + ".manifest"
            val path = StorageUtils.getRootDir(StandaloneApplication.getInstance())
            val outputFile: String? = path + File.separator + productKeyName + ".manifest"
            try {
                val responseBody =
                    AccountApiClient.getInstance().downloadFile(downloadUrl, fileName)
                val inputStream = responseBody?.body()?.byteStream()
                val fileSize = responseBody?.body()?.contentLength()
                val file = File(outputFile)
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val fileOutputStream = FileOutputStream(outputFile, true)
                var bytesCopied = 0
                val buffer = ByteArray(1024)
                var bytesRead = 0
                var lastProgressPercent = 0
                if (fileSize != null && inputStream != null) {
                    while ((bytesCopied < fileSize || fileSize < 0) && bytesRead != -1) {
                        bytesRead = inputStream.read(buffer)
                        if (bytesRead > -1) {
                            fileOutputStream.write(buffer, 0, bytesRead)
                            bytesCopied += bytesRead
                            val progress = (bytesCopied * 100 / fileSize).toInt()
                            if (progress > lastProgressPercent) {
                                lastProgressPercent = progress
                            }
                        }
                    }
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    inputStream.close()
                }
                // Set whenever the try block completes, including when the body or its length is
                // null and nothing was copied.
                result = true
            } catch (e: Exception) {
                e.printStackTrace()
                result = false
            }
            // The broadcast is sent for both outcomes before returning, from the IO dispatcher.
            notifyManifestDownloadStatus(result)
            result
        }
    }

    /**
     * Success sends EXTRACT_STATUS_COMPLETE with status 5. Failure sends EXTRACT_STATUS_FAILED
     * with status 2, the value verifyZipDownload also sets for a bad zip. The action matches the
     * start broadcast, so one receiver tells progress, complete and failed apart by the extra.
     */
    fun onExtractComplete(result: Boolean) {
        Log.d(TAG, "extractComplete() : $result")
        val intent = Intent()
        val downloadStatus: Int
        if (result) {
            intent.putExtra(
                "EXTRACT_STATUS",
                "EXTRACT_STATUS_COMPLETE"
            )
            downloadStatus = 5
        } else {
            intent.putExtra(
                "EXTRACT_STATUS",
                "EXTRACT_STATUS_FAILED"
            )
            downloadStatus = 2
        }
        AppPrefs.getCurrentDownloadEntity().downloadStatus = downloadStatus
        intent.action = "com.telbeza.lonestar.action.ZIP_PROGRESS"
        StandaloneApplication.getInstance().sendBroadcast(intent)
    }

    /**
     * Runs on a GlobalScope coroutine not tied to any lifecycle. The edition manifest is fetched
     * only after a successful unzip, so a failed install keeps the earlier installed version (or
     * none), and the next check offers the update again.
     */
    fun startExtraction(){
        Log.d(TAG, "extractTitle()")
        GlobalScope.launch {
            if (extractTitleZip()) {
                downloadManifestFile()
            }
        }
    }

    /**
     * Sends the boolean outcome of the root manifest fetch under MANIFEST_DOWNLOAD_STATUS.
     */
    fun notifyManifestDownloadStatus(status: Boolean) {
        Log.d(TAG, "manifestDownloadStatus() : $status")
        val intent = Intent()
        intent.putExtra(
            "MANIFEST_DOWNLOAD_STATUS",
            status
        )
        intent.action = "com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD"
        StandaloneApplication.getInstance().sendBroadcast(intent)
    }

    /**
     * Returns at once; polling continues on a GlobalScope coroutine. runUpdateCheck calls this
     * after enqueueing.
     */
    fun startProgressPolling() {
        GlobalScope.launch {
            pollDownloadProgress()
        }
    }

    /**
     * -1 means cancelled. Any other value equal to the base class's last stored progress is
     * skipped, so repeated polling passes broadcast each percentage once. Each new value sets
     * status 4 and is stored through setProgress. At 100, onDownloadCompleted then overwrites the
     * status with 1.
     */
    fun updateDownloadProgress(progress: Int){
        if (progress == -1) {
            onDownloadCancelled()
        } else {
            if (getLastProgress() == progress) {
                return
            }
            val intent = Intent()
            intent.putExtra(
                "DOWNLOAD_PROGRESS",
                progress
            )
            intent.action = "com.telbeza.lonestar.action.DOWNLOAD_PROGRESS"
            StandaloneApplication.getInstance().sendBroadcast(intent)
            AppPrefs.getCurrentDownloadEntity().downloadStatus = 4
            Log.d(TAG, "updateDownloadProgress() : $progress")
            this.setProgress(progress)
            if (progress == 100) {
                onDownloadCompleted()
            }
        }
    }

    /**
     * Succeeds only when the zip exists and isDownloadComplete holds, then saves status 1.
     * Otherwise status 2 is set when an entity exists. Every path passes the entity to
     * setCurrentDownloadEntity, even a null one.
     */
    fun verifyZipDownload(): Boolean {
        val downloadEntity = AppPrefs.getCurrentDownloadEntity()
        val externalFilesDir = StandaloneApplication.getInstance().getExternalFilesDir(null)
        val filePath =
            externalFilesDir?.path + File.separator + getFileBaseName() + ".zip"
        if (FileUtils.exists(filePath)) {
            if (isDownloadComplete) {
                downloadEntity?.downloadStatus = 1
                AppPrefs.setCurrentDownloadEntity(downloadEntity)
                return true
            }
            downloadEntity?.downloadStatus = 2
            AppPrefs.setCurrentDownloadEntity(downloadEntity)
        } else if (downloadEntity != null) {
            downloadEntity.downloadStatus = 2
        }
        AppPrefs.setCurrentDownloadEntity(downloadEntity)
        return false
    }

    /**
     * Only broadcasts PAUSED; the entity's status is left as it is.
     */
    override fun onDownloadPaused() {
        Log.d(TAG, "downloadPaused()")
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.PAUSED"
        StandaloneApplication.getInstance().sendBroadcast(intent)
    }

    /**
     * Only broadcasts RESUMED; the entity's status is left as it is.
     */
    override fun onDownloadResumed() {
        Log.d(TAG, "downloadResumed()")
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.RESUMED"
        StandaloneApplication.getInstance().sendBroadcast(intent)
    }

    /**
     * Returns the DownloadManager COLUMN_STATUS for the entity's id, or -1 when the cursor is null
     * or has no row (id 0 for a null entity, or a removed download). For failed and paused
     * downloads, the reason's name is only logged. An unmatched reason logs an empty string.
     */
    fun getDownloadStatus(): Int {
        var status = -1
        val entity = AppPrefs.getCurrentDownloadEntity()
        val query: DownloadManager.Query = DownloadManager.Query().setFilterById(
            entity?.downloadId ?: 0L
        )
        val cursor =
            downloadManager.query(query)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                status =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                val reason =
                    cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON))
                var failedReason: String
                var pausedReason: String
                when (status) {
                    DownloadManager.STATUS_FAILED -> {
                        failedReason = ""
                        when (reason) {
                            DownloadManager.ERROR_CANNOT_RESUME -> failedReason =
                                "ERROR_CANNOT_RESUME"

                            DownloadManager.ERROR_DEVICE_NOT_FOUND -> failedReason =
                                "ERROR_DEVICE_NOT_FOUND"

                            DownloadManager.ERROR_FILE_ALREADY_EXISTS -> failedReason =
                                "ERROR_FILE_ALREADY_EXISTS"

                            DownloadManager.ERROR_FILE_ERROR -> failedReason =
                                "ERROR_FILE_ERROR"

                            DownloadManager.ERROR_HTTP_DATA_ERROR -> failedReason =
                                "ERROR_HTTP_DATA_ERROR"

                            DownloadManager.ERROR_INSUFFICIENT_SPACE -> failedReason =
                                "ERROR_INSUFFICIENT_SPACE"

                            DownloadManager.ERROR_TOO_MANY_REDIRECTS -> failedReason =
                                "ERROR_TOO_MANY_REDIRECTS"

                            DownloadManager.ERROR_UNHANDLED_HTTP_CODE -> failedReason =
                                "ERROR_UNHANDLED_HTTP_CODE"

                            DownloadManager.ERROR_UNKNOWN -> failedReason =
                                "ERROR_UNKNOWN"

                            else -> {}
                        }
                        Log.d(TAG, "failedReason : $failedReason")
                    }

                    DownloadManager.STATUS_PAUSED -> {
                        pausedReason = ""
                        when (reason) {
                            DownloadManager.PAUSED_QUEUED_FOR_WIFI -> pausedReason =
                                "PAUSED_QUEUED_FOR_WIFI"

                            DownloadManager.PAUSED_UNKNOWN -> pausedReason =
                                "PAUSED_UNKNOWN"

                            DownloadManager.PAUSED_WAITING_FOR_NETWORK -> pausedReason =
                                "PAUSED_WAITING_FOR_NETWORK"

                            DownloadManager.PAUSED_WAITING_TO_RETRY -> pausedReason =
                                "PAUSED_WAITING_TO_RETRY"

                            else -> {}
                        }
                        Log.d(TAG, "pausedReason : $pausedReason")
                    }

                    else -> {}
                }
            }
            cursor.close()
        }
        return status
    }

    /**
     * Clears the downloading flag through the base class and broadcasts CANCELLED. It does not
     * remove the DownloadManager entry or delete any file.
     */
    fun onDownloadCancelled() {
        Log.d(TAG, "downloadCancelled")
        setDownloading(false)
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.CANCELLED"
        StandaloneApplication.getInstance().sendBroadcast(intent)
    }

    /**
     * Broadcasts DOWNLOADED and sets status 1. It extracts only when the DownloadManager no longer
     * reports running and verifyZipDownload passes; a failed check is reported as a cancellation.
     */
    fun onDownloadCompleted() {
        Log.d(TAG, "onDownloadCompleted()")
        val intent = Intent()
        intent.action = "com.telbeza.lonestar.action.DOWNLOADED"
        StandaloneApplication.getInstance().sendBroadcast(intent)
        AppPrefs.getCurrentDownloadEntity().downloadStatus = 1
        if (getDownloadStatus() != DownloadManager.STATUS_RUNNING) {
            if (verifyZipDownload()) {
                startExtraction()
            } else {
                onDownloadCancelled()
            }
        } else { // download is running
            // Extraction is not started here. When called from pollDownloadProgress, that loop has
            // already ended.
            Log.i(TAG, "DownloadManager.STATUS_RUNNING")
        }
    }

    /** The title as its manifest (just downloaded to the root folder) names its editions. */
    private fun readTitleManifest(): Title? = try {
        // Needs the root manifest that downloadManifestFileLocal writes. optString gives an empty
        // string for a missing key. Any read or JSON error yields a null title.
        val json = JSONObject(FileUtils.readFile(StandaloneApplication.getInstance(),
            StorageUtils.getRootDir(StandaloneApplication.getInstance()) + File.separator + productKeyName + ".manifest"))
        Title().apply { currentEdition = json.optString("current"); sample = json.optString("sample") }
    } catch (e: Exception) {
        null
    }

    /**
     * runBlocking holds the calling thread through the manifest fetch and both version reads.
     * Returns true only when an update was found and enqueued. Returns false when the manifest
     * fetch fails, a download is running, pending or paused, or the server is not newer. The order
     * matters: root manifest first, then the title, then enqueueing, then polling.
     */
    fun runUpdateCheck(): Boolean {
        var result = false
        runBlocking {
            val manifestDownloaded = downloadManifestFileLocal()
            if (manifestDownloaded) {
                // Each call is a separate query. The check passes on -1 (no download), successful
                // or failed.
                if (getDownloadStatus() != DownloadManager.STATUS_RUNNING &&
                    getDownloadStatus() != DownloadManager.STATUS_PENDING &&
                    getDownloadStatus() != DownloadManager.STATUS_PAUSED
                ) {
                    if (isUpdateAvailable()) {
                        result = true
                        // update available!
                        // The check blocks the main thread, so HomeActivity's receiver cannot name the title first.
                        AppPrefs.getCurrentDownloadEntity()?.takeIf { it.title == null }?.let {
                            it.title = readTitleManifest()
                            AppPrefs.setCurrentDownloadEntity(it)
                        }
                        enqueueTitleDownload()
                        startProgressPolling()
                    } else {
                        result = false
                    }
                }
            }
        }
        return result
    }

    companion object
}
