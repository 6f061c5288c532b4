package tracking;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.lists.MessageKeys;
import app.lists.NotificationDispatcher;

import com.google.firebase.messaging.RemoteMessage;
import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.StandaloneApplication;

import java.util.Map;

// Messages that arrive while the app runs. An in-app message waits in the NotificationDispatcher for the
// home screen; a notification is posted, and tapping it starts the app with the message's data, whose
// "applink"/"link" the splash screen follows.
public final class MessageHandler {

    private static final String CHANNEL_ID = "lonestar_messages";

    private MessageHandler() {
    }

    public static void handleMessage(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // Both an image URL and a payload are needed for the in-app route. A message with only one
        // of them falls through to the notification route. A message that also has no notification
        // part is dropped.
        if (data.get(MessageKeys.IMAGE_URL) != null && data.get(MessageKeys.PAYLOAD_KEY) != null) {
            NotificationDispatcher.getInstance().dispatch(data);
        } else if (message.getNotification() != null) {
            showNotification(message.getNotification(), data);
        }
    }

    private static void showNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Context context = StandaloneApplication.getAppContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8. Creating one with an existing id again changes no
        // settings the user made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Every data pair becomes a string extra, so the splash screen sees the same keys the
        // message had.
        for (Map.Entry<String, String> entry : data.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // The time in milliseconds, cut to its low 32 bits, serves as both the request code and
        // the notification id. Each notification then keeps its own PendingIntent, which
        // FLAG_UPDATE_CURRENT would otherwise overwrite with the latest extras. Two messages in
        // the same millisecond share an id, and the later one replaces the earlier.
        int id = (int) System.currentTimeMillis();
        PendingIntent contentIntent = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getBody())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        manager.notify(id, builder.build());
    }
}
