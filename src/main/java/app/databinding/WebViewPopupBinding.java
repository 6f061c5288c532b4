/*
 * Gives typed access to the single WebView in the popup_webview layout, under a RelativeLayout
 * root. inflate attaches by hand when asked and then calls bind, which throws if
 * R.id.webview_popup resolves to null.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class WebViewPopupBinding {
  private final RelativeLayout rootView;

  public final WebView webView;

  private WebViewPopupBinding(RelativeLayout rootView, WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static WebViewPopupBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind gets the layout root. A true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.popup_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewPopupBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.webview_popup;
      WebView webView = ViewFinder.findView(rootView, R.id.webview_popup);
      if (webView == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout requires the layout's root to be that type.
      return new WebViewPopupBinding((RelativeLayout) rootView, webView);
    }
    // Resolves the missing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
