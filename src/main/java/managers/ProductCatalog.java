package managers;

import android.content.Context;

import com.telbeza.lonestar.activities.BaseActivity;
import com.telbeza.lonestar.repository.models.Catalog;
import com.telbeza.lonestar.repository.models.Product;

// The publisher's other products for the purchase screen's carousel: the catalog that the title
// service last gave the app (BaseActivity.currentCatalog).
public class ProductCatalog {

    private static ProductCatalog instance;

    public static synchronized ProductCatalog getInstance(Context context) {
        if (instance == null) {
            instance = new ProductCatalog();
        }
        return instance;
    }

    public Product[] getProducts() {
        Catalog catalog = BaseActivity.currentCatalog;
        return catalog != null ? catalog.getProducts() : null;
    }
}
