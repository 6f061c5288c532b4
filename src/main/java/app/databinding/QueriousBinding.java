/*
 * Binds a layout with a ConstraintLayout root that holds a nested header and a WebView. inflate
 * creates R.layout.fragment_querious and passes its root to bind. bind builds a HeaderBinding from
 * the header view, then finds the WebView, throwing a NullPointerException that names the first id
 * yielding null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class QueriousBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final WebView querousWebview;

  private QueriousBinding(@NonNull ConstraintLayout rootView, @NonNull HeaderBinding header,
      @NonNull WebView querousWebview) {
    this.rootView = rootView;
    this.header = header;
    this.querousWebview = querousWebview;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QueriousBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from parent without
    // adding it. The add below needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_querious, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QueriousBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = ViewFinder.findView(rootView, id);
      if (header == null) {
        break missingId;
      }
      // The header binding is built before the WebView is checked, so an exception from
      // HeaderBinding.bind stops the method even if the WebView is also missing.
      HeaderBinding binding_header = HeaderBinding.bind(header);

      id = R.id.querious_webview;
      WebView querousWebview = ViewFinder.findView(rootView, id);
      if (querousWebview == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed, so a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new QueriousBinding((ConstraintLayout) rootView, binding_header, querousWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
