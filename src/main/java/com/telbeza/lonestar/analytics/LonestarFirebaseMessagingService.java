/*
 * Receives push messages and decides whether they are handled by MessageHandler or forwarded to
 * NotificationDispatcher. handleIntent first lets the base service process the intent, which can
 * call onMessageReceived. That callback sets a flag held in this instance, so the payload fallback
 * in handleIntent runs only when the callback did not fire for that intent. The flag is cleared
 * again after each intent that carries extras.
 */
package com.telbeza.lonestar.analytics;

import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;

import app.lists.MessageKeys;
import app.lists.NotificationDispatcher;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import tracking.MessageHandler;

import java.util.HashMap;
import java.util.Map;

public class LonestarFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "LonestarFirebaseMessagingService";
    private boolean notificationHandled = false;

    // Forwards in-app message payloads that were not already handled by onMessageReceived.
    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        BaseBundle extras = intent.getExtras();
        Map<String, String> data = new HashMap<String, String>();
        if(null != extras) {
            for (String key : extras.keySet()) {
                // Each extra is converted with String.valueOf, so a null value becomes the text
                // "null" and any other object keeps only its toString form.
                data.put(key, String.valueOf(extras.get(key)));
            }
            if (!notificationHandled) {
                String token = data.get("token");
                // The fallback dispatches only payloads that have no token key but do have both an
                // image URL and a payload key; anything else is dropped here.
                if (token == null && data.get(MessageKeys.IMAGE_URL) != null
                        && data.get(MessageKeys.PAYLOAD_KEY) != null){
                    NotificationDispatcher dispatcher = NotificationDispatcher.getInstance();
                    dispatcher.dispatch(data);
                }
            }
            notificationHandled = false;
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        notificationHandled = true;

        MessageHandler.handleMessage(message);
    }

    @Override
    public void onNewToken(String token) {
        // The refreshed token is only logged; nothing else is done with it.
        Log.e(TAG, "Refreshed token: " + token);
    }
}
