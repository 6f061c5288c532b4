/*
 * Callback that receives a named event with its app id, extras and timestamp.
 */
package events;

import android.os.Bundle;

public interface EventListener {
    void onEvent(String appId, String name, Bundle bundle, long timestamp);
}
