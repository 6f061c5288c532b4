/*
 * Binds activity_splash. bind fetches an ImageView and a FrameLayout by id and reuses the
 * ConstraintLayout root itself as the container field. Because container and getRoot return the
 * same object, either one reaches the top-level layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

public final class SplashBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView splash;

  @NonNull
  public final FrameLayout splashFragmentContainer;

  /**
   * Not looked up by id: bind fills it with the root view, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout container;

  private SplashBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView splash,
      @NonNull FrameLayout splashFragmentContainer, @NonNull ConstraintLayout container) {
    this.rootView = rootView;
    this.splash = splash;
    this.splashFragmentContainer = splashFragmentContainer;
    this.container = container;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind needs for its casts.
    // attachToParent true needs a non-null parent for the addView that follows.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplashBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.splash;
      ImageView splash = views.ViewFinder.findView(rootView, id);
      if (splash == null) {
        break missingId;
      }

      // splash_fragment_container is only fetched; this class places nothing in it.
      id = R.id.splash_fragment_container;
      FrameLayout splashFragmentContainer = views.ViewFinder.findView(rootView, id);
      if (splashFragmentContainer == null) {
        break missingId;
      }

      // No lookup is done for the root; it is cast directly. A root that is not a ConstraintLayout
      // throws ClassCastException here, before the constructor runs.
      ConstraintLayout container = (ConstraintLayout) rootView;

      return new SplashBinding((ConstraintLayout) rootView, splash, splashFragmentContainer,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
