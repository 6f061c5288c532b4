package storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a downloaded zip into a folder. */
public final class ZipUtils {

    private ZipUtils() {
    }

    public static void unzip(Context context, String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        try (ZipInputStream zin = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Entries are written as they come, so an exception leaves the entries already written
            // on disk.
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                // The trailing separator matters. With dest /a/b, the entry "../b2/f" resolves to
                // /a/b2/f, which starts with "/a/b" but not with "/a/b/", so it is refused.
                if (!out.getCanonicalPath().startsWith(dest.getCanonicalPath() + File.separator)) {
                    throw new IOException("Zip entry outside " + destDir + ": " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry may arrive without its own directory entry, so its parent is
                // created here.
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    // read returns -1 at the end of the current entry, so this copies one entry
                    // only.
                    while ((n = zin.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
