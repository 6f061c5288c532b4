package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class StorageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Writes a zip with a single entry holding the text as UTF-8.
     */
    private static void zip(File zipFile, String entry, String text) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
    }

    @Test
    public void filesWrittenByTheJobsAreFoundWhereTheReadersLook() throws Exception {
        // Title download: the licensed edition is unzipped into the customer's folder, the sample elsewhere
        File titleZip = new File(context.getCacheDir(), "title.zip");
        zip(titleZip, "cardiacicd.ed16/meta/indexlist.json", "[]");
        // The last argument picks the title folder. The same edition is not found with false, so
        // the two folders stay apart.
        ZipUtils.unzip(context, titleZip.getPath(), StorageUtils.getTitleDir(context, "42", true));
        assertTrue(StorageUtils.hasEdition(context, "42", "cardiacicd.ed16", true));
        assertFalse(StorageUtils.hasEdition(context, "42", "cardiacicd.ed16", false));

        // Catalog images job (unzip into the catalog folder) and the title service's isReady check
        File imagesZip = new File(context.getCacheDir(), "images.zip");
        zip(imagesZip, "Lonestar_catalog_images/p1.png", "png");
        // The entry path carries its folder, so unzipping into the root gives
        // root/Lonestar_catalog_images/p1.png.
        ZipUtils.unzip(context, imagesZip.getPath(), StorageUtils.getRootDir(context));
        assertTrue(FileUtils.exists(StorageUtils.getRootDir(context) + "/Lonestar_catalog_images/p1.png"));

        // Licence job writes purchaseInformation.json; the home screen reads it back
        File info = new File(StorageUtils.getRootDir(context), "purchaseInformation.json");
        try (FileOutputStream out = new FileOutputStream(info)) {
            out.write("{\"ErrorCode\":0}".getBytes(StandardCharsets.UTF_8));
        }
        // The file is written through a File and read back through a joined path string; both must
        // name the same place.
        assertEquals("{\"ErrorCode\":0}", FileUtils.readFile(context, StorageUtils.getRootDir(context) + File.separator + "purchaseInformation.json"));

        // Notes folder made by the audio note screen is the one the lists read
        StorageUtils.createStorageDirectory(context, "uuid-1");
        assertTrue(new File(StorageUtils.getStorageDirectory(context, "uuid-1")).isDirectory());
    }
}
