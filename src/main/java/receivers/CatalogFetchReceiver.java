/*
 * Broadcast receiver for the catalog-updated action that ignores the intent's contents and simply
 * calls onCatalogFetched, which subclasses implement.
 */
package receivers;

import android.content.Context;
import android.content.Intent;

/** Told when CatalogContentsUpdateService has saved a new catalog. */
public abstract class CatalogFetchReceiver extends ActionReceiver {

    public static final String ACTION = "com.telbeza.lonestar.catalog_updated";

    protected CatalogFetchReceiver() {
        super(ACTION);
    }

    public abstract void onCatalogFetched();

    @Override
    public void onReceive(Context context, Intent intent) {
        onCatalogFetched();
    }
}
