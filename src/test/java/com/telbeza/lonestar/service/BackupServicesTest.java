package com.telbeza.lonestar.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Looper;

import com.telbeza.lonestar.inapp.roomdb.PurchaseDatabase;
import app.api.ServerSetting;
import app.lists.AppPrefs;

import androidx.room.RoomDatabase;

import backup.BackupTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import host.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import receivers.BackupCheckReceiver;
import receivers.RestoreResultReceiver;
import subscription.SubscriptionManager;

/** The interactive form's database backup: sent by BackupTask, found by CheckBackupService, put back by RestoreService. */
@RunWith(RobolectricTestRunner.class)
public class BackupServicesTest {
    /**
     * Both receivers append here, so the order of the list is the order of the broadcasts.
     */
    private final List<Boolean> results = new ArrayList<>();
    @Rule public final StandInServer server = new StandInServer();

    @Test
    public void backupIsFoundAndRestoredOverTheDatabase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Context context = activity.getApplicationContext();
        AppPrefs.setAccountCustomerId("1001");
        // The held database instance is cleared, so getDatabase below opens this test's database.
        PurchaseDatabase.Companion.setInstance(null);
        // Opening a writable database creates the file on disk before its bytes are read as the
        // backup.
        SubscriptionManager.getInstance(context).getDatabase().getOpenHelper().getWritableDatabase();
        File database = activity.getDatabasePath("purchase_database");
        new BackupCheckReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent.getBooleanExtra("is_backup_available", false));
            }
        }.register(context);
        new RestoreResultReceiver() {
            @Override
            protected void onRestoreResult(Intent intent) {
                results.add(intent.getBooleanExtra("is_restore_success", false));
            }
        }.register(context);

        // get() blocks until the backup task ends. true means the upload succeeded.
        assertTrue(new BackupTask(activity, SubscriptionManager.getInstance(context).getDatabase()).execute().get());
        byte[] sent = Files.readAllBytes(database.toPath());
        // The file is emptied so that only a real restore can make the final byte comparison pass.
        Files.write(database.toPath(), new byte[0]);
        Intent start = new Intent().putExtra("user_id", "1001");
        // onHandleIntent runs synchronously here. The check must come before the restore, matching
        // the expected order in results.
        Robolectric.buildService(CheckBackupService.class).create().get().onHandleIntent(start);
        Robolectric.buildService(RestoreService.class).create().get().onHandleIntent(start);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(true, true), results);
        assertArrayEquals(sent, Files.readAllBytes(database.toPath()));
    }

    @Test
    public void beforeAndroid13AReceiverTakesOnlyBroadcastsFromHoldersOfTheAppsOwnPermission() {
        Context context = RuntimeEnvironment.getApplication();
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API level 32, one below Android 13. The real value is put back in finally so
        // later tests are not affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        RestoreResultReceiver receiver = new RestoreResultReceiver() {
            @Override
            protected void onRestoreResult(Intent intent) {
                results.add(intent.getBooleanExtra("is_restore_success", false));
            }
        };
        try {
            receiver.register(context);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The receiver is registered with the app's own permission, yet the app's broadcast below
        // still arrives.
        assertEquals(List.of(context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION"),
                shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                        .filter(registered -> registered.broadcastReceiver == receiver).map(registered -> registered.broadcastPermission).collect(Collectors.toList()));
        context.sendBroadcast(new Intent(RestoreResultReceiver.ACTION).putExtra("is_restore_success", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), results);
    }

    @Test
    public void backupHoldsTheLatestWritesAndABrokenRestoreKeepsTheDatabase() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        AppPrefs.setAccountCustomerId("1001");
        PurchaseDatabase.Companion.setInstance(null);
        RoomDatabase db = SubscriptionManager.getInstance(activity).getDatabase();
        // A table written just before the backup must appear in the uploaded copy.
        db.getOpenHelper().getWritableDatabase().execSQL("CREATE TABLE note (text TEXT)");
        db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO note VALUES ('seen')");
        assertTrue(new BackupTask(activity, db).execute().get());
        File sent = new File(activity.getCacheDir(), "sent.db");
        // The uploaded backup is read back from the same URL the check service uses, followed by
        // the customer id.
        try (InputStream in = new URL(ServerSetting.url(CheckBackupService.BACKUP_URL + "1001")).openStream()) {
            Files.copy(in, sent.toPath());
        }
        SQLiteDatabase copy = SQLiteDatabase.openDatabase(sent.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(copy, "note"));
        copy.close();

        // The connection drops partway through the backup's download: the local database stays as it was.
        File database = activity.getDatabasePath("purchase_database");
        byte[] before = Files.readAllBytes(database.toPath());
        // Port 0 takes a free port. A backlog of 1 is enough for the single restore request.
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = dropping.accept()) {
                    // The request is read before replying, so the client is not writing into a
                    // reset connection.
                    socket.getInputStream().read(new byte[4096]);
                    // Chunk size 400 is hex for 1024 bytes, but only 7 bytes follow before the
                    // socket closes, so the body is truncated.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\npartial".getBytes());
                } catch (IOException ignored) {
                }
            }).start();
            System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:" + dropping.getLocalPort());
            Robolectric.buildService(RestoreService.class).create().get().onHandleIntent(new Intent().putExtra("user_id", "1001"));
        }
        // The failed restore must leave every byte of the database unchanged.
        assertArrayEquals(before, Files.readAllBytes(database.toPath()));
    }
}
