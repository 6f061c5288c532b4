/*
 * Gives typed access to the views of the activity_product_detail layout: close and download
 * buttons, a WebView for the description, a product image, a toolbar and the name, price and title
 * labels. inflate creates the layout, attaches it by hand when asked, and then calls bind, which
 * can also be used on an existing root. bind looks up each ID in a fixed order, throws on the
 * first null result, and otherwise builds the instance with the root cast to ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class ProductDetailBinding {
  /**
   * Returned by getRoot. The ConstraintLayout cast in bind means a root of another type throws
   * ClassCastException.
   */
  private final ConstraintLayout rootView;

  public final ImageButton closeButton;

  public final Button downloadButton;

  /**
   * Looked up under R.id.descriptionView.
   */
  public final WebView descriptionWebView;

  public final ImageView productImage;

  /**
   * Looked up under R.id.textView3.
   */
  public final TextView titleLabel;

  /**
   * Looked up under R.id.toolbar2.
   */
  public final Toolbar toolbar;

  public final TextView productNameTextView;

  public final TextView productPriceTextView;

  /**
   * Called only from bind once all lookups are non-null. The argument order must match that call,
   * because several TextView parameters could be swapped without a compile error.
   */
  private ProductDetailBinding(ConstraintLayout rootView, ImageButton closeButton,
      Button downloadButton, WebView descriptionWebView,
      ImageView productImage, TextView titleLabel, Toolbar toolbar,
      TextView productNameTextView, TextView productPriceTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.downloadButton = downloadButton;
    this.descriptionWebView = descriptionWebView;
    this.productImage = productImage;
    this.titleLabel = titleLabel;
    this.toolbar = toolbar;
    this.productNameTextView = productNameTextView;
    this.productPriceTextView = productPriceTextView;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, so the root's layout parameters are not derived from a
   * parent.
   */
  public static ProductDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ProductDetailBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that the returned view is the layout root, which bind needs.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ProductDetailBinding bind(View rootView) {
    // Assigned before each lookup, so that on a break it names the view that could not be found.
    int id;
    // Each null lookup breaks out to the error path. For example, if image_product and toolbar2
    // are both absent, the break happens at image_product, and toolbar2 is never looked up.
    missingId: {
      id = R.id.btn_close;
      ImageButton closeButton = ViewFinder.findView(rootView, R.id.btn_close);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_download;
      Button downloadButton = ViewFinder.findView(rootView, R.id.btn_download);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      WebView descriptionWebView = ViewFinder.findView(rootView, R.id.descriptionView);
      if (descriptionWebView == null) {
        break missingId;
      }

      id = R.id.image_product;
      ImageView productImage = ViewFinder.findView(rootView, R.id.image_product);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView titleLabel = ViewFinder.findView(rootView, R.id.textView3);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.toolbar2;
      Toolbar toolbar = ViewFinder.findView(rootView, R.id.toolbar2);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_product_name;
      TextView productNameTextView = ViewFinder.findView(rootView, R.id.txt_product_name);
      if (productNameTextView == null) {
        break missingId;
      }

      id = R.id.txt_product_price;
      TextView productPriceTextView = ViewFinder.findView(rootView, R.id.txt_product_price);
      if (productPriceTextView == null) {
        break missingId;
      }

      return new ProductDetailBinding((ConstraintLayout) rootView, closeButton, downloadButton,
          descriptionWebView, productImage, titleLabel, toolbar, productNameTextView,
          productPriceTextView);
    }
    // Converts the failing ID into its package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, naming the missing view in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
