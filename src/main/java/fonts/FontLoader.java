/*
 * Caches typefaces created from asset paths in a static map, so each font file is loaded at most
 * once per process.
 */
package fonts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads a Typeface from the app's assets once and keeps it.
 */
public final class FontLoader {
    private static final Map<String, Typeface> typefaces = new HashMap<>();

    private FontLoader() {
    }

    /**
     * Synchronized so two callers cannot both create and store the same font; a failed load
     * returns null and is not cached, so the next call tries again.
     */
    public static synchronized Typeface getTypeface(Context context, String fontName) {
        Typeface typeface = typefaces.get(fontName);
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            } catch (RuntimeException e) {
                Log.w("FontLoader", "No font asset " + fontName);
                return null;
            }
            typefaces.put(fontName, typeface);
        }
        return typeface;
    }
}
