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
 * View binding for R.layout.history_popup: the header text and the history list, both required.
 */
public final class HistoryPopupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ListView historyList;

  private HistoryPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView headerText, @NonNull ListView historyList) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.historyList = historyList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HistoryPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only lends layout params here. The view is added below, which needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.history_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HistoryPopupBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewFinder.findView(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.history_list;
      ListView historyList = ViewFinder.findView(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws.
      return new HistoryPopupBinding((LinearLayout) rootView, headerText, historyList);
    }
    // Only a break reaches this, with id set to the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
