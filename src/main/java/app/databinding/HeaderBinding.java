/*
 * Wraps a header view the caller already has, whose root is a RelativeLayout, and exposes its two
 * image buttons. There is no inflate method, so this class only binds an existing view. bind
 * checks each view in turn and throws a NullPointerException naming the first missing one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class HeaderBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton menuButton;

  @NonNull
  public final ImageButton purchaseButton;

  private HeaderBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton menuButton, @NonNull ImageButton purchaseButton) {
    this.rootView = rootView;
    this.menuButton = menuButton;
    this.purchaseButton = purchaseButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.galaxy;
      // The menu button is the view with id galaxy; renaming that id in the layout breaks this
      // lookup.
      ImageButton menuButton = ViewFinder.findView(rootView, id);
      if (menuButton == null) {
        break missingId;
      }

      id = R.id.purchase_button;
      ImageButton purchaseButton = ViewFinder.findView(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      return new HeaderBinding((RelativeLayout) rootView, menuButton, purchaseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
