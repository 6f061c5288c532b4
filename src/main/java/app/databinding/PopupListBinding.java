package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

/**
 * View binding for R.layout.popup_list: the list and its title, both required.
 */
public final class PopupListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView popupList;

  @NonNull
  public final TextView popupTitle;

  private PopupListBinding(@NonNull LinearLayout rootView, @NonNull ListView popupList, @NonNull TextView popupTitle) {
    this.rootView = rootView;
    this.popupList = popupList;
    this.popupTitle = popupTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only gives layout params. Attaching by hand needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.popup_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupListBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.popup_list;
      ListView popupList = ViewFinder.findView(rootView, id);
      if (popupList == null) {
        break missingId;
      }

      id = R.id.popup_title;
      TextView popupTitle = ViewFinder.findView(rootView, id);
      if (popupTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout.
      return new PopupListBinding((LinearLayout) rootView, popupList, popupTitle);
    }
    // Reached only by a break. The id names the first missing view in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
