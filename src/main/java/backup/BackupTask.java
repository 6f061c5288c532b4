package backup;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;

import com.telbeza.lonestar.service.CheckBackupService;

import androidx.room.RoomDatabase;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import app.api.ServerSetting;
import app.lists.AppPrefs;

/** Sends the signed-in user's database to the server, where CheckBackupService finds it and RestoreService fetches it. */
public class BackupTask extends AsyncTask<Void, Void, Boolean> {

    private final File databaseFile;
    private final RoomDatabase database;
    private final String userId;

    public BackupTask(Activity activity, RoomDatabase database) {
        // The file of the Room database, found by its name in the app's databases folder.
        this.databaseFile = activity.getDatabasePath(database.getOpenHelper().getDatabaseName());
        this.database = database;
        // Read at construction, so the backup goes under the customer signed in when the task was
        // made.
        this.userId = AppPrefs.getAccountCustomerId();
    }

    @Override
    protected void onPreExecute() {
        // Set on the main thread before the work and cleared in onPostExecute, whatever the
        // result.
        AppPrefs.setBackupProgress(true);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            // writes still in the write-ahead log go into the database file before it is sent
            try (Cursor checkpoint = database.getOpenHelper().getWritableDatabase().query("PRAGMA wal_checkpoint(FULL)")) {
                checkpoint.moveToFirst();
            }
            connection = (HttpURLConnection) new URL(ServerSetting.url(CheckBackupService.BACKUP_URL + userId)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/octet-stream");
            try (OutputStream out = connection.getOutputStream()) {
                // The database file is streamed raw as the body, to match
                // application/octet-stream.
                Files.copy(databaseFile.toPath(), out);
            }
            // Only HTTP 200 counts as saved. Any exception above gives false.
            boolean saved = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
            connection.disconnect();
            return saved;
        } catch (Exception e) {
            e.printStackTrace();
            if (connection != null) {
                connection.disconnect();
            }
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean saved) {
        AppPrefs.setBackupProgress(false);
    }
}
