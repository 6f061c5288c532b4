/*
 * Binds the carousel_item layout, a LinearLayout whose children include an ImageView and a
 * TextView, into a small holder object. inflate creates the views and bind fetches both children
 * by id. If either child is missing, bind throws instead of returning a partly filled binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

public final class CarouselItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView carouselImage;

  @NonNull
  public final TextView carouselPrice;

  private CarouselItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView carouselImage,
      @NonNull TextView carouselPrice) {
    this.rootView = rootView;
    this.carouselImage = carouselImage;
    this.carouselPrice = carouselPrice;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Unlike most bindings here there is no single-argument inflate, so callers always pass a parent
   * and an attach choice explicitly.
   */
  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the item root itself, while passing the parent still
    // lets its layout params be generated.
    View root = inflater.inflate(R.layout.carousel_item, parent, false);
    // true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.carousel_image;
      ImageView carouselImage = views.ViewFinder.findView(rootView, id);
      if (carouselImage == null) {
        break missingId;
      }

      id = R.id.carousel_price;
      TextView carouselPrice = views.ViewFinder.findView(rootView, id);
      if (carouselPrice == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException.
      return new CarouselItemBinding((LinearLayout) rootView, carouselImage, carouselPrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
