package app.catalog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotAdapterTest {

    @Test
    public void thumbnailDecodeClosesTheStreamsItOpens() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect.
        Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A one-slot array is used because a lambda cannot assign to a local. Each open adds one
        // and each close takes one away, so 0 means every stream opened was closed, however many
        // were opened.
        int[] open = new int[1];
        Uri uri = Uri.parse("content://screenshots/1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            open[0]++;
            return new ByteArrayInputStream(png.toByteArray()) {
                @Override public void close() { open[0]--; }
            };
        });
        assertNotNull(ScreenshotAdapter.decodeSampledBitmap(app, uri, 150));
        assertEquals("streams left open", 0, open[0]);
    }
}
