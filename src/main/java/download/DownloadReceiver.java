/*
 * Turns broadcast intents into calls on abstract callbacks that a subclass implements. Pause,
 * resume and cancel map one to one, download progress carries a number, and the zip-progress
 * action is split by its status extra into complete, failed or still extracting. The manifest
 * action passes on its boolean status.
 */
package download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the title download's broadcasts (sent by TitleDownloadManager) and hands each to its callback.
 */
public abstract class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored.
        if (action == null) {
            return;
        }
        switch (action) {
            case "com.telbeza.lonestar.action.PAUSED":
                onDownloadPaused();
                break;
            case "com.telbeza.lonestar.action.RESUMED":
                onDownloadResumed();
                break;
            case "com.telbeza.lonestar.action.CANCELLED":
                onDownloadCancelled();
                break;
            case "com.telbeza.lonestar.action.DOWNLOAD_PROGRESS":
                // A missing progress extra reads as 0.
                onDownloadProgress(intent.getIntExtra("DOWNLOAD_PROGRESS", 0));
                break;
            case "com.telbeza.lonestar.action.ZIP_PROGRESS":
                String status = intent.getStringExtra("EXTRACT_STATUS");
                // Calling equals on the constant keeps a missing status from throwing; null falls
                // through to onZipProgress like any other status.
                if ("EXTRACT_STATUS_COMPLETE".equals(status)) {
                    onDownloadComplete();
                } else if ("EXTRACT_STATUS_FAILED".equals(status)) {
                    onDownloadFailed();
                } else {
                    onZipProgress();
                }
                break;
            case "com.telbeza.lonestar.action.TITLEMANIFEST_DOWNLOAD":
                // A missing status extra counts as a failed manifest download (false).
                onManifestDownloaded(intent.getBooleanExtra("MANIFEST_DOWNLOAD_STATUS", false));
                break;
            // Unknown actions are ignored.
            default:
                break;
        }
    }

    public abstract void onDownloadPaused();

    public abstract void onDownloadResumed();

    public abstract void onDownloadCancelled();

    public abstract void onDownloadProgress(int progress);

    public abstract void onZipProgress();

    /** The title zip is extracted: the content is ready. */
    public abstract void onDownloadComplete();

    /** The title zip could not be extracted. */
    public abstract void onDownloadFailed();

    public abstract void onManifestDownloaded(boolean status);
}
