/*
 * Binds activity_welcome. inflate builds the view tree, and bind resolves eight children by id
 * under a ConstraintLayout root and wraps them in a holder with final fields. Three of the
 * controls are AppCompatButtons, while btnSkip is typed only as a TextView. A binding exists only
 * if all eight lookups succeed; the first failure throws with that view's resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

public final class WelcomeBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnRestorePurchase;

  @NonNull
  public final AppCompatButton btnSignIn;

  /**
   * Typed TextView, not a button class. Click handling still works because any View accepts an
   * OnClickListener.
   */
  @NonNull
  public final TextView btnSkip;

  @NonNull
  public final AppCompatButton btnSubscription;

  @NonNull
  public final ImageView imgTitleLogo;

  /**
   * The binding leaves this progress bar's visibility as the layout sets it.
   */
  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtAppShortDescription;

  private WelcomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnRestorePurchase, @NonNull AppCompatButton btnSignIn,
      @NonNull TextView btnSkip, @NonNull AppCompatButton btnSubscription,
      @NonNull ImageView imgTitleLogo, @NonNull ProgressBar loading, @NonNull TextView txtAppName,
      @NonNull TextView txtAppShortDescription) {
    this.rootView = rootView;
    this.btnRestorePurchase = btnRestorePurchase;
    this.btnSignIn = btnSignIn;
    this.btnSkip = btnSkip;
    this.btnSubscription = btnSubscription;
    this.imgTitleLogo = imgTitleLogo;
    this.loading = loading;
    this.txtAppName = txtAppName;
    this.txtAppShortDescription = txtAppShortDescription;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the layout root as the return value. The manual addView below then needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The order here fixes which id an error names. With btn_sign_in and loading both gone, the
      // message cites btn_sign_in and loading is never looked up.
      id = R.id.btn_restore_purchase;
      AppCompatButton btnRestorePurchase = views.ViewFinder.findView(rootView, id);
      if (btnRestorePurchase == null) {
        break missingId;
      }

      id = R.id.btn_sign_in;
      AppCompatButton btnSignIn = views.ViewFinder.findView(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.btn_skip;
      TextView btnSkip = views.ViewFinder.findView(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btn_subscription;
      AppCompatButton btnSubscription = views.ViewFinder.findView(rootView, id);
      if (btnSubscription == null) {
        break missingId;
      }

      id = R.id.img_title_logo;
      ImageView imgTitleLogo = views.ViewFinder.findView(rootView, id);
      if (imgTitleLogo == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = views.ViewFinder.findView(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = views.ViewFinder.findView(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txt_app_short_description;
      TextView txtAppShortDescription = views.ViewFinder.findView(rootView, id);
      if (txtAppShortDescription == null) {
        break missingId;
      }

      // A ClassCastException from this cast means the inflated root is not a ConstraintLayout.
      return new WelcomeBinding((ConstraintLayout) rootView, btnRestorePurchase, btnSignIn, btnSkip,
          btnSubscription, imgTitleLogo, loading, txtAppName, txtAppShortDescription);
    }
    // id is the one that failed, and getResourceName turns it into readable text. An id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
