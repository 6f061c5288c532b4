/*
 * Shows one catalog product passed in the launching intent: a cover image from local storage, the
 * name and price, and an HTML description, plus a button that opens the product's store link.
 * onCreate reads the product before binding the views, so bindProductData and the download
 * listener both rely on the product field being set. Binding the data also logs an analytics event
 * with the product name and key.
 */
package com.telbeza.lonestar.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import app.databinding.ProductDetailBinding;
import app.lists.AppActions;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.repository.models.Product;
import com.squareup.picasso.Picasso;

import analytics.AnalyticsTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import storage.StorageUtils;

/**
 * Renders a single product entry from the catalog.
 *
 * <p>Loads catalog images from storage when available and displays product metadata in an HTML
 * description view.</p>
 */
public class ProductDetailActivity extends BaseActivity {

    private ProductDetailBinding binding;

    private AnalyticsTracker analytics;
    /**
     * Read from the catalog_sorted_product parcelable extra; it stays null if that extra is
     * missing.
     */
    private Product product;

    /**
     * The image path is resolved under the app storage root, inside the Lonestar_catalog_images
     * folder; for example, an image path of covers/a.png maps to
     * root/Lonestar_catalog_images/covers/a.png. If no file exists there, the bundled default
     * cover is shown.
     */
    private void bindProductData() {
        File file = new File(StorageUtils.getRootDir(this) + File.separator + "Lonestar_catalog_images");
        File completePath = new File(file + File.separator + product.getImagePath());
        if(completePath.exists()){
            Picasso.get().load(completePath).into(binding.productImage);
        }
        else{
            binding.productImage.setImageResource(R.drawable.default_cover);
        }
        binding.productNameTextView.setText(product.getProductName());
        binding.productPriceTextView.setText(product.getPrice());
        // The description is built as one HTML string with inline CSS for justified gray text,
        // followed by a fixed promotional sentence and then the product name and short
        // description.
        String description =
                "<html><head><style>body { text-align: justify; font-size: 16; font-family:Avenir Next; color: GRAY;} </style></head><body>";
        description = description + "Download the FREE app and view selected topics.";
        description = description + "<br/><br/>ABOUT: " + product.getProductName() + " <br/> " + product.getShortDescription() + " <br/>";

        String str = product.getPrintEditionBasedOn();
        // Each optional field below is added only when it is non-null, non-empty and not the
        // literal text null.
        if ((str != null) && (!str.equals("")) && (!str.equals("null"))) {
            description = description + "<br/>Based on: " + str;
        }
        str = product.getAuthor();

        if ((str != null) && (!str.equals("")) && (!str.equals("null"))) {
            description = description + "<br/>Author: " + str;
        }
        str = product.getEditor();
        if ((str != null) && (!str.equals("")) && (!str.equals("null"))) {
            description = description + "<br/>Editor: " + str;
        }
        str = product.getPublisherName();
        if ((str != null) && (!str.equals("")) && (!str.equals("null"))) {
            description = description + "<br/>Publisher: " + str;
        }
        str = product.getISBN13();
        if ((str != null) && (!str.equals("")) && (!str.equals("null"))) {
            // ISBN13 adds its own trailing break, so one more blank line comes before the full
            // description.
            description = description + "<br/>ISBN13: " + str + "<br/>";
        }




        // The full description is appended with no check, unlike the optional fields above.
        description = description + "<br/>FULL DESCRIPTION:<br/>" + product.getFullDescription();
        description = description+"</body></html>";

        // With a null base URL, the HTML is loaded as standalone data with no page origin for
        // relative references.
        binding.descriptionWebView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
        binding.descriptionWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.product_detail_description_bg));

        Map<String, String> params = new HashMap<>();
        params.put("TopicName", product.getProductName());
        params.put("productKey", product.getProductKey());

        analytics.logEvent("Accessed_Product_Details",params);
    }

    private void setupClickListeners() {
        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        binding.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the product's store URL to the shared external-URL helper, with this
                // activity as the context.
                AppActions.openExternalUrl(product.getPlayStoreURL(), ProductDetailActivity.this);
            }
        });

    }

    private void readProductFromIntent() {
        Intent intent = getIntent();
        product = intent.getParcelableExtra("catalog_sorted_product");
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ProductDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analytics = AnalyticsTracker.getInstance();

        // The product must be read before bindProductData and the listeners, which both
        // dereference it.
        readProductFromIntent();
        bindProductData();
        setupClickListeners();
    }
}
