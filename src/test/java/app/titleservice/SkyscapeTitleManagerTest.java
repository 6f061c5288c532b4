package app.titleservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.telbeza.lonestar.repository.service.TitleManagerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SkyscapeTitleManagerTest {

    /** Binds TitleManagerService as the app does; the host's part (the service's binder) is done here. */
    public static SkyscapeTitleManager connect() {
        Application app = RuntimeEnvironment.getApplication();
        // bindService only connects if a binder is registered for the component, so the service's
        // own binder is supplied here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TitleManagerService.class),
                Robolectric.setupService(TitleManagerService.class).onBind(null));
        SkyscapeTitleManager manager = new SkyscapeTitleManager(app);
        // A one-element array lets the anonymous listener set the flag, since captured locals must
        // be effectively final.
        final boolean[] connected = {false};
        manager.setConnectionListener(new ConnectionListener() {
            @Override public void onConnected() { connected[0] = true; }
            @Override public void onDisconnected() { }
        });
        // The connection callback is posted to the main looper; running it here makes `connected`
        // true before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(connected[0] && manager.isConnected());
        return manager;
    }

    @Test
    public void receiptsStoredThroughTheServiceAreWhatItsLicenceCheckReads() {
        SkyscapeTitleManager manager = connect();
        TitleSource titles = manager.getTitleSource();
        assertFalse(titles.isLocked("1001"));

        manager.getAccountApi().storeReceiptWithToken("1001",
                "{\"productId\":\"cardiacicd.ed20\",\"orderId\":\"GPA.1\",\"purchaseTime\":\"1\"}", "cardiacicd.ed20");
        manager.getAccountApi().storeReceiptJson("1001", "{\"status\":\"failure\",\"message\":\"refused\",\"code\":\"1\"}");
        // The refusal is stored after the token receipt, so the title stays unlocked.
        assertFalse("a receipt the server refused gives no access", titles.isLocked("1001"));

        manager.getAccountApi().storeReceiptJson("1001", "{\"status\":\"success\",\"message\":\"\",\"code\":\"0\"}");
        assertTrue(titles.isLocked("1001"));
        // The second section id is expected to be "ed20", the edition part of the stored product
        // id "cardiacicd.ed20".
        assertEquals("ed20", titles.getSectionIds("1001")[1]);
    }
}
