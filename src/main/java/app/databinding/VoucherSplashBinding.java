/*
 * Binds dialog_fragment_voucher_splash, a LinearLayout root with one ImageView found by id. The
 * root doubles as the container field, so container and getRoot give the same object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

public final class VoucherSplashBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView voucherSplash;

  /**
   * Same object as the root; bind assigns it without an id lookup.
   */
  @NonNull
  public final LinearLayout container;

  private VoucherSplashBinding(@NonNull LinearLayout rootView, @NonNull ImageView voucherSplash,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.voucherSplash = voucherSplash;
    this.container = container;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root. A true attachToParent with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dialog_fragment_voucher_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherSplashBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.voucher_splash;
      ImageView voucherSplash = views.ViewFinder.findView(rootView, id);
      if (voucherSplash == null) {
        break missingId;
      }

      // With only one lookup, the missingId path can only ever report voucher_splash. A wrong root
      // type throws ClassCastException here instead.
      LinearLayout container = (LinearLayout) rootView;

      return new VoucherSplashBinding((LinearLayout) rootView, voucherSplash, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
