/*
 * Binds the rate_app layout. inflate inflates it, and bind resolves seven children by id beneath a
 * ConstraintLayout root: three buttons, two images and two text views. The resulting object
 * exposes them as final fields and the root through getRoot, and it exists only when all seven
 * were found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

public final class RateAppBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAlreadyRated;

  @NonNull
  public final Button btnRateNow;

  @NonNull
  public final Button btnShareFeedback;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView textView4;

  private RateAppBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAlreadyRated,
      @NonNull Button btnRateNow, @NonNull Button btnShareFeedback,
      @NonNull ImageView imageClose, @NonNull ImageView imageView3, @NonNull TextView textView3,
      @NonNull TextView textView4) {
    this.rootView = rootView;
    this.btnAlreadyRated = btnAlreadyRated;
    this.btnRateNow = btnRateNow;
    this.btnShareFeedback = btnShareFeedback;
    this.imageClose = imageClose;
    this.imageView3 = imageView3;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RateAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, returning a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RateAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call always passes false, so it returns the rate_app root. Attaching, if wanted,
    // is done on the next lines.
    View root = inflater.inflate(R.layout.rate_app, parent, false);
    // true with a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RateAppBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // If btnAlreadyRated is absent, nothing else is looked up and the message names it. The
      // order here decides which id is reported.
      id = R.id.btnAlreadyRated;
      Button btnAlreadyRated = views.ViewFinder.findView(rootView, id);
      if (btnAlreadyRated == null) {
        break missingId;
      }

      id = R.id.btnRateNow;
      Button btnRateNow = views.ViewFinder.findView(rootView, id);
      if (btnRateNow == null) {
        break missingId;
      }

      // The field btnShareFeedback is filled from the id R.id.btnShareFeeback, so that id spelling
      // must match the one in the layout XML.
      id = R.id.btnShareFeeback;
      Button btnShareFeedback = views.ViewFinder.findView(rootView, id);
      if (btnShareFeedback == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = views.ViewFinder.findView(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = views.ViewFinder.findView(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = views.ViewFinder.findView(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = views.ViewFinder.findView(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      // Casting rootView to ConstraintLayout throws ClassCastException for any other root type,
      // even when all children were found.
      return new RateAppBinding((ConstraintLayout) rootView, btnAlreadyRated, btnRateNow,
          btnShareFeedback, imageClose, imageView3, textView3, textView4);
    }
    // Reached only through a break, with id set to the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
