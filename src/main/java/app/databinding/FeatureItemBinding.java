/*
 * Binds the feature_item layout. inflate builds the layout without attaching it, optionally adds
 * it to the parent, and hands the root to bind. bind looks up the single text view and wraps it
 * with the root in an immutable holder. A missing view is reported by its resource name in a
 * NullPointerException rather than left as a null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class FeatureItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView text;

  private FeatureItemBinding(@NonNull LinearLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeatureItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that bind always gets the layout's own root; when
    // attachToParent is true, parent must be non-null because the view is added to it explicitly.
    View root = inflater.inflate(R.layout.feature_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeatureItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.text;
      TextView text = ViewFinder.findView(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new FeatureItemBinding((LinearLayout) rootView, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
