/*
 * Holds the views of a toolbar layout rooted in a CoordinatorLayout: a forward button, a floating
 * search button, the Toolbar and a close button. bind casts the root, finds these four children by
 * id in order and throws a NullPointerException naming the first one missing. There is no inflate
 * method, so the binding is built from an existing view, as HomeScreenBinding does for its bottom
 * bar.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class NavigationToolbarBinding {
  /**
   * Same object as layout, taken from the one cast root.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout layout;

  @NonNull
  public final ImageButton navigationForward;

  @NonNull
  public final FloatingActionButton searchButton;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageButton closeButton;

  private NavigationToolbarBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout layout, @NonNull ImageButton navigationForward,
      @NonNull FloatingActionButton searchButton, @NonNull Toolbar toolbar,
      @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.layout = layout;
    this.navigationForward = navigationForward;
    this.searchButton = searchButton;
    this.toolbar = toolbar;
    this.closeButton = closeButton;
  }

  @NonNull
  public static NavigationToolbarBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of another type fails with ClassCastException
    // first.
    CoordinatorLayout layout = (CoordinatorLayout) rootView;

    int id;
    missingId: {
      id = R.id.navigation_forward;
      ImageButton navigationForward = ViewFinder.findView(rootView, id);
      if (navigationForward == null) {
        break missingId;
      }

      id = R.id.search;
      FloatingActionButton searchButton = ViewFinder.findView(rootView, id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewFinder.findView(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_btn_close;
      ImageButton closeButton = ViewFinder.findView(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new NavigationToolbarBinding((CoordinatorLayout) rootView, layout, navigationForward,
          searchButton, toolbar, closeButton);
    }
    // Reached only via break, with id still naming the failed lookup. For example, it names
    // R.id.toolbar_btn_close when only the close button is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
