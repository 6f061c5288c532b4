/*
 * Gives typed access to the views of the popup_splash layout: a close button, a do-not-show label,
 * a toolbar container and a WebView body under a CardView root. The three-argument inflate
 * inflates the layout, attaches it by hand when asked and calls bind. bind can also be called
 * directly; it throws on the first ID that resolves to null, in the order written.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class SplashPopupBinding {
  private final CardView rootView;

  public final ImageButton closeButton;

  /**
   * Looked up under R.id.btn_donotshow and held as a TextView.
   */
  public final TextView doNotShowTextView;

  public final ConstraintLayout toolbarLayout;

  /**
   * Looked up under R.id.tv_body.
   */
  public final WebView bodyWebView;

  private SplashPopupBinding(CardView rootView, ImageButton closeButton,
      TextView doNotShowTextView, ConstraintLayout toolbarLayout,
      WebView bodyWebView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.doNotShowTextView = doNotShowTextView;
    this.toolbarLayout = toolbarLayout;
    this.bodyWebView = bodyWebView;
  }

  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no one-argument overload, a caller wanting a detached root passes null and false. A true
   * attachToParent needs a non-null parent.
   */
  public static SplashPopupBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that bind receives the popup root rather than the parent.
    View root = inflater.inflate(R.layout.popup_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SplashPopupBinding bind(View rootView) {
    int id;
    // A null lookup breaks to the error path, with id already set to the missing view's ID.
    missingId: {
      id = R.id.btn_close;
      ImageButton closeButton = ViewFinder.findView(rootView, R.id.btn_close);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.btn_donotshow;
      TextView doNotShowTextView = ViewFinder.findView(rootView, R.id.btn_donotshow);
      if (doNotShowTextView == null) {
        break missingId;
      }

      id = R.id.popup_toolbar;
      ConstraintLayout toolbarLayout = ViewFinder.findView(rootView, R.id.popup_toolbar);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.tv_body;
      WebView bodyWebView = ViewFinder.findView(rootView, R.id.tv_body);
      if (bodyWebView == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws ClassCastException.
      return new SplashPopupBinding((CardView) rootView, closeButton, doNotShowTextView,
          toolbarLayout, bodyWebView);
    }
    // Builds the readable resource name of the missing ID for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
