/*
 * Wraps the already_rated_app layout. inflate turns the XML into views and hands the root to bind,
 * which looks up five child views by id and stores them in public final fields. A binding object
 * exists only when every lookup succeeded, so no field is null after construction; otherwise bind
 * throws before any instance is made. getRoot returns the top-level ConstraintLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

public final class AlreadyRatedAppBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDontAskAgain;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final TextView textUpdateTitle;

  @NonNull
  public final TextView txtUpdateDescription;

  private AlreadyRatedAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnDontAskAgain, @NonNull Button btnUpdate, @NonNull ImageView imageClose,
      @NonNull TextView textUpdateTitle, @NonNull TextView txtUpdateDescription) {
    this.rootView = rootView;
    this.btnDontAskAgain = btnDontAskAgain;
    this.btnUpdate = btnUpdate;
    this.imageClose = imageClose;
    this.textUpdateTitle = textUpdateTitle;
    this.txtUpdateDescription = txtUpdateDescription;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Form with no parent: the root gets no parent-derived layout params and stays detached.
   */
  @NonNull
  public static AlreadyRatedAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlreadyRatedAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // the parent. When a parent is given, it still supplies layout params for that root.
    View root = inflater.inflate(R.layout.already_rated_app, parent, false);
    // Attaching is done by hand here, so attachToParent true with a null parent fails with
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlreadyRatedAppBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first null. With both btnUpdate and
      // imageClose absent, the message names btnUpdate only.
      id = R.id.btnDontAskAgain;
      Button btnDontAskAgain = views.ViewFinder.findView(rootView, id);
      if (btnDontAskAgain == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = views.ViewFinder.findView(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.imageClose;
      ImageView imageClose = views.ViewFinder.findView(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = R.id.textUpdateTitle;
      TextView textUpdateTitle = views.ViewFinder.findView(rootView, id);
      if (textUpdateTitle == null) {
        break missingId;
      }

      id = R.id.txtUpdateDescription;
      TextView txtUpdateDescription = views.ViewFinder.findView(rootView, id);
      if (txtUpdateDescription == null) {
        break missingId;
      }

      // The root's type is not checked until this cast. A root that is not a ConstraintLayout
      // throws ClassCastException even though every child was found.
      return new AlreadyRatedAppBinding((ConstraintLayout) rootView, btnDontAskAgain, btnUpdate,
          imageClose, textUpdateTitle, txtUpdateDescription);
    }
    // getResourceName renders the int id as a resource name for the message. An id unknown to
    // these resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
