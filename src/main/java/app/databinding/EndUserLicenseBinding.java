/*
 * Wraps the views of the end user license layout: two buttons, a WebView and a progress bar.
 * inflate builds R.layout.fragment_end_user_license and passes its root to bind. bind finds each
 * required child by id and fails with a NullPointerException naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class EndUserLicenseBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button acceptButton;

  @NonNull
  public final Button declineButton;

  @NonNull
  public final WebView licenseBody;

  @NonNull
  public final ProgressBar loadingProgress;

  private EndUserLicenseBinding(@NonNull ConstraintLayout rootView, @NonNull Button acceptButton,
      @NonNull Button declineButton, @NonNull WebView licenseBody,
      @NonNull ProgressBar loadingProgress) {
    this.rootView = rootView;
    this.acceptButton = acceptButton;
    this.declineButton = declineButton;
    this.licenseBody = licenseBody;
    this.loadingProgress = loadingProgress;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EndUserLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false while still passing parent lets the inflater give the root
    // layout params from parent without adding it, so the add is done by hand below. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.fragment_end_user_license, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EndUserLicenseBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress so that the error below names the one that failed.
    missingId: {
      id = R.id.btn_accept;
      Button acceptButton = ViewFinder.findView(rootView, id);
      if (acceptButton == null) {
        break missingId;
      }

      id = R.id.btn_decline;
      Button declineButton = ViewFinder.findView(rootView, id);
      if (declineButton == null) {
        break missingId;
      }

      id = R.id.license_body;
      WebView licenseBody = ViewFinder.findView(rootView, id);
      if (licenseBody == null) {
        break missingId;
      }

      id = R.id.loading_license;
      ProgressBar loadingProgress = ViewFinder.findView(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after every view was found, so a root of another
      // type fails here with ClassCastException.
      return new EndUserLicenseBinding((ConstraintLayout) rootView, acceptButton, declineButton,
          licenseBody, loadingProgress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
