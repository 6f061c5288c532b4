/*
 * Gives typed access to the views of R.layout.fragment_favourites_notes: a bottom navigation bar,
 * a RecyclerView, four text views and a nested toolbar binding. inflate creates the layout and
 * passes its root to bind. bind looks up the views in a fixed order, stops at the first null and
 * throws a NullPointerException naming that id. The toolbar view is not stored directly but turned
 * into a UniversalToolbarBinding, so callers reach its children through that object.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class FavouritesNotesBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final RecyclerView favouritesList;

  @NonNull
  public final TextView noTopics;

  @NonNull
  public final TextView noTopicsEnd;

  @NonNull
  public final TextView noTopicsMiddle;

  @NonNull
  public final TextView noTopicsStart;

  /**
   * Built from the view with id universal_toolbar; it holds the nested binding rather than that
   * view itself.
   */
  @NonNull
  public final UniversalToolbarBinding universalToolbar;

  private FavouritesNotesBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomNavigationView bottomNavigation, @NonNull RecyclerView favouritesList,
      @NonNull TextView noTopics, @NonNull TextView noTopicsEnd, @NonNull TextView noTopicsMiddle,
      @NonNull TextView noTopicsStart, @NonNull UniversalToolbarBinding universalToolbar) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.favouritesList = favouritesList;
    this.noTopics = noTopics;
    this.noTopicsEnd = noTopicsEnd;
    this.noTopicsMiddle = noTopicsMiddle;
    this.noTopicsStart = noTopicsStart;
    this.universalToolbar = universalToolbar;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FavouritesNotesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root gets matching layout params. Attaching is done separately
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_favourites_notes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FavouritesNotesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_navigation;
      BottomNavigationView bottomNavigation = ViewFinder.findView(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.favourites_notes_list;
      RecyclerView favouritesList = ViewFinder.findView(rootView, id);
      if (favouritesList == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display;
      TextView noTopics = ViewFinder.findView(rootView, id);
      if (noTopics == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display_end;
      TextView noTopicsEnd = ViewFinder.findView(rootView, id);
      if (noTopicsEnd == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display_middle;
      TextView noTopicsMiddle = ViewFinder.findView(rootView, id);
      if (noTopicsMiddle == null) {
        break missingId;
      }

      id = R.id.no_topics_to_display_start;
      TextView noTopicsStart = ViewFinder.findView(rootView, id);
      if (noTopicsStart == null) {
        break missingId;
      }

      id = R.id.universal_toolbar;
      // Typed as a plain View because only the nested binding below needs its concrete children.
      View universalToolbar = ViewFinder.findView(rootView, id);
      if (universalToolbar == null) {
        break missingId;
      }
      // Runs only after the null check above. Nothing here catches errors, so any exception from
      // UniversalToolbarBinding.bind propagates out of this method unchanged.
      UniversalToolbarBinding binding_universalToolbar = UniversalToolbarBinding.bind(universalToolbar);

      return new FavouritesNotesBinding((ConstraintLayout) rootView, bottomNavigation, favouritesList, noTopics, noTopicsEnd, noTopicsMiddle, noTopicsStart, binding_universalToolbar);
    }
    // Reached only via break, with id holding the last id assigned. For example, it holds
    // R.id.no_topics_to_display_middle when that text view is absent, and no later lookups have
    // run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
