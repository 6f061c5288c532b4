package views;

import android.view.View;

/** Finds a view of a binding's layout by id (the bindings' one lookup helper). */
public final class ViewFinder {
  private ViewFinder() {
  }

  @SuppressWarnings("unchecked")
  public static <T extends View> T findView(View rootView, int id) {
    return (T) rootView.findViewById(id);
  }
}
