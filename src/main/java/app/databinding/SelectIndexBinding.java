/*
 * Binds activity_select_index, a RelativeLayout holding a RecyclerView and a toolbar view. bind
 * finds the RecyclerView directly, then finds the toolbar view and hands it to
 * UniversalToolbarBinding.bind. The toolbar is therefore held as a nested binding object rather
 * than as a plain View.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeza.Lonestar.cardiacicd.R;

public final class SelectIndexBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView indexListRecyclerView;

  @NonNull
  public final UniversalToolbarBinding toolbar;

  private SelectIndexBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView indexListRecyclerView, @NonNull UniversalToolbarBinding toolbar) {
    this.rootView = rootView;
    this.indexListRecyclerView = indexListRecyclerView;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false at inflate time, so the returned view is this layout's root, which bind
    // then casts to RelativeLayout. attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_select_index, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectIndexBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.indexList_recycler_view;
      RecyclerView indexListRecyclerView = views.ViewFinder.findView(rootView, id);
      if (indexListRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as a plain View because it is only passed on to the nested bind and never stored
      // itself.
      View toolbar = views.ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // Anything the nested bind throws propagates unchanged and skips the missingId path below.
      UniversalToolbarBinding binding_toolbar = UniversalToolbarBinding.bind(toolbar);

      return new SelectIndexBinding((RelativeLayout) rootView, indexListRecyclerView,
          binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
