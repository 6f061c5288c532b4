package download;

/**
 * Keeps the state a title download shares with its listeners: the last progress sent and
 * whether a download is running. Subclasses tell the app when the download pauses or resumes.
 */
public class BaseDownloadManager {
    private int lastProgress = -1;
    private boolean downloading;

    public int getLastProgress() {
        return lastProgress;
    }

    public void setProgress(int progress) {
        lastProgress = progress;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void onDownloadPaused() {
    }

    public void onDownloadResumed() {
    }
}
