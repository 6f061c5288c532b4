package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

/**
 * View binding for R.layout.banner: holds the four views the layout must contain, found once, so
 * callers need no lookups.
 */
public final class BannerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView authorLabel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView titleLabel;

  @NonNull
  public final TextView versionLabel;

  private BannerBinding(@NonNull LinearLayout rootView, @NonNull TextView authorLabel, @NonNull ImageView logoImage, @NonNull TextView titleLabel, @NonNull TextView versionLabel) {
    this.rootView = rootView;
    this.authorLabel = authorLabel;
    this.logoImage = logoImage;
    this.titleLabel = titleLabel;
    this.versionLabel = versionLabel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent only supplies layout params. The view is added by hand
    // below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.author_label;
      TextView authorLabel = ViewFinder.findView(rootView, id);
      if (authorLabel == null) {
        break missingId;
      }

      id = R.id.logo_image;
      ImageView logoImage = ViewFinder.findView(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.title_label;
      TextView titleLabel = ViewFinder.findView(rootView, id);
      if (titleLabel == null) {
        break missingId;
      }

      id = R.id.version_label;
      TextView versionLabel = ViewFinder.findView(rootView, id);
      if (versionLabel == null) {
        break missingId;
      }

      // The root must be a LinearLayout. A banner layout with another root type fails here with a
      // ClassCastException.
      return new BannerBinding((LinearLayout) rootView, authorLabel, logoImage, titleLabel, versionLabel);
    }
    // Reached only through a break. The id then names the first view not found, and the exception
    // reports it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
