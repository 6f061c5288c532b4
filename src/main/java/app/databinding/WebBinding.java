/*
 * Binds activity_web. inflate inflates the layout, and bind resolves nine children by id under a
 * ConstraintLayout root: a WebView, a progress bar, a footer Toolbar, five ImageButtons and a text
 * view. The binding only hands these views out. It loads no page and sets no listeners, so the
 * navigation buttons are not connected to the WebView here. Either all nine are found and a
 * binding is returned, or bind throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

public final class WebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * btnClose and toolbarBtnClose are distinct views with the ids btn_close and toolbar_btn_close,
   * and both must exist in the layout.
   */
  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final ImageButton navigationBack;

  @NonNull
  public final ImageButton navigationForward;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageButton reload;

  @NonNull
  public final ImageButton toolbarBtnClose;

  @NonNull
  public final TextView tvDoNotShow;

  @NonNull
  public final WebView webView;

  @NonNull
  public final Toolbar webviewFooterToolbar;

  /**
   * Private, so the only way to get an instance is through bind with all children resolved.
   */
  private WebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull ImageButton navigationBack, @NonNull ImageButton navigationForward,
      @NonNull ProgressBar progressBar, @NonNull ImageButton reload,
      @NonNull ImageButton toolbarBtnClose, @NonNull TextView tvDoNotShow,
      @NonNull WebView webView, @NonNull Toolbar webviewFooterToolbar) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.navigationBack = navigationBack;
    this.navigationForward = navigationForward;
    this.progressBar = progressBar;
    this.reload = reload;
    this.toolbarBtnClose = toolbarBtnClose;
    this.tvDoNotShow = tvDoNotShow;
    this.webView = webView;
    this.webviewFooterToolbar = webviewFooterToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root and not the parent.
    // With attachToParent true, the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Nine lookups run in this order and stop at the first null. If webView and the footer
      // toolbar were both missing, only webView would be named.
      id = R.id.btn_close;
      ImageButton btnClose = views.ViewFinder.findView(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.navigation_back;
      ImageButton navigationBack = views.ViewFinder.findView(rootView, id);
      if (navigationBack == null) {
        break missingId;
      }

      id = R.id.navigation_forward;
      ImageButton navigationForward = views.ViewFinder.findView(rootView, id);
      if (navigationForward == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = views.ViewFinder.findView(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.reload;
      ImageButton reload = views.ViewFinder.findView(rootView, id);
      if (reload == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_close;
      ImageButton toolbarBtnClose = views.ViewFinder.findView(rootView, id);
      if (toolbarBtnClose == null) {
        break missingId;
      }

      id = R.id.tv_do_not_show;
      TextView tvDoNotShow = views.ViewFinder.findView(rootView, id);
      if (tvDoNotShow == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = views.ViewFinder.findView(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.webview_footer_toolbar;
      Toolbar webviewFooterToolbar = views.ViewFinder.findView(rootView, id);
      if (webviewFooterToolbar == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails this cast with ClassCastException after all
      // nine lookups succeeded.
      return new WebBinding((ConstraintLayout) rootView, btnClose, navigationBack, navigationForward,
          progressBar, reload, toolbarBtnClose, tvDoNotShow, webView, webviewFooterToolbar);
    }
    // Only reached through a break. id names the failed lookup and is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
