/*
 * Wraps a view whose root is itself the toolbar, so rootView and toolbar are the same object and
 * bind needs no child lookup.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

public final class UniversalToolbarBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar toolbar;

  private UniversalToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static UniversalToolbarBinding bind(@NonNull View rootView) {
    // Throws a ClassCastException if the view is not a Toolbar.
    Toolbar toolbar = (Toolbar) rootView;
    return new UniversalToolbarBinding((Toolbar) rootView, toolbar);
  }
}
