/*
 * Static helpers over java.io.File for plain paths: readFile decodes a whole file as UTF-8 text,
 * exists and deleteFile accept a null path, and the delete and mkdirs helpers drop the boolean
 * results, so callers learn nothing of whether those steps worked.
 */
package storage;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reading, checking and deleting files by path. */
public final class FileUtils {

    private FileUtils() {
    }

    public static String readFile(Context context, String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void deleteFile(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Removes children before their folder, depth first, because File.delete only removes an empty
     * directory; for a plain file listFiles gives null, so only the file itself is deleted.
     */
    public static void deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static void prepareDirectory(String path) {
        new File(path).mkdirs();
    }
}
