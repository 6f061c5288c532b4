/*
 * Binds the views of a layout whose root is a FrameLayout: an ExpandableListView, a search bar
 * built from an EditText, close icon, progress bar and text view, a popup container and a nested
 * toolbar binding. inflate creates R.layout.fragment_hierarchical_list and forwards the root to
 * bind. bind casts the root first, then resolves the toolbar and each other child in order,
 * turning the toolbar view into a UniversalToolbarBinding. The first id that yields null ends the
 * work with a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class HierarchicalListBinding {
  /**
   * Same object as layout; the root is stored under both names.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layout;

  /**
   * Nested binding over the view with id hierarchical_list_universal_toolbar, not that view
   * itself.
   */
  @NonNull
  public final UniversalToolbarBinding universalToolbar;

  @NonNull
  public final RelativeLayout popupContainer;

  @NonNull
  public final LinearLayout hierarchicalLayout;

  @NonNull
  public final ExpandableListView hierarchicalList;

  @NonNull
  public final TextView noTopics;

  @NonNull
  public final ImageView searchClose;

  @NonNull
  public final FrameLayout searchCloseFrame;

  @NonNull
  public final TextView searchEmptyView;

  @NonNull
  public final LinearLayout searchFrame;

  @NonNull
  public final ProgressBar searchProgress;

  @NonNull
  public final EditText searchText;

  private HierarchicalListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layout,
      @NonNull UniversalToolbarBinding universalToolbar, @NonNull RelativeLayout popupContainer,
      @NonNull LinearLayout hierarchicalLayout, @NonNull ExpandableListView hierarchicalList,
      @NonNull TextView noTopics, @NonNull ImageView searchClose,
      @NonNull FrameLayout searchCloseFrame, @NonNull TextView searchEmptyView,
      @NonNull LinearLayout searchFrame, @NonNull ProgressBar searchProgress,
      @NonNull EditText searchText) {
    this.rootView = rootView;
    this.layout = layout;
    this.universalToolbar = universalToolbar;
    this.popupContainer = popupContainer;
    this.hierarchicalLayout = hierarchicalLayout;
    this.hierarchicalList = hierarchicalList;
    this.noTopics = noTopics;
    this.searchClose = searchClose;
    this.searchCloseFrame = searchCloseFrame;
    this.searchEmptyView = searchEmptyView;
    this.searchFrame = searchFrame;
    this.searchProgress = searchProgress;
    this.searchText = searchText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HierarchicalListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind always gets the inflated layout root itself. Had the
    // inflater attached it, the call would return parent instead. When attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_hierarchical_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HierarchicalListBinding bind(@NonNull View rootView) {
    // Casting up front means a root that is not a FrameLayout throws ClassCastException before any
    // id is checked.
    FrameLayout layout = (FrameLayout) rootView;

    int id;
    missingId: {
      id = R.id.hierarchical_list_universal_toolbar;
      View universalToolbar = ViewFinder.findView(rootView, id);
      if (universalToolbar == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so an exception from inside the toolbar
      // surfaces before any missing id further down this list.
      UniversalToolbarBinding binding_universalToolbar = UniversalToolbarBinding.bind(universalToolbar);

      id = R.id.index_entry_popup_container;
      RelativeLayout popupContainer = ViewFinder.findView(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.layout_hierarchical;
      LinearLayout hierarchicalLayout = ViewFinder.findView(rootView, id);
      if (hierarchicalLayout == null) {
        break missingId;
      }

      id = R.id.list_hierarchical;
      ExpandableListView hierarchicalList = ViewFinder.findView(rootView, id);
      if (hierarchicalList == null) {
        break missingId;
      }

      // FavouritesNotesBinding looks up the same id name. Each binding passes only its own root to
      // ViewFinder.findView, so the two lookups do not mix.
      id = R.id.no_topics_to_display;
      TextView noTopics = ViewFinder.findView(rootView, id);
      if (noTopics == null) {
        break missingId;
      }

      id = R.id.search_close;
      ImageView searchClose = ViewFinder.findView(rootView, id);
      if (searchClose == null) {
        break missingId;
      }

      id = R.id.search_close_btn_frame;
      FrameLayout searchCloseFrame = ViewFinder.findView(rootView, id);
      if (searchCloseFrame == null) {
        break missingId;
      }

      id = R.id.search_empty_view;
      TextView searchEmptyView = ViewFinder.findView(rootView, id);
      if (searchEmptyView == null) {
        break missingId;
      }

      id = R.id.search_frame;
      LinearLayout searchFrame = ViewFinder.findView(rootView, id);
      if (searchFrame == null) {
        break missingId;
      }

      id = R.id.search_progress;
      ProgressBar searchProgress = ViewFinder.findView(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      id = R.id.search_text;
      EditText searchText = ViewFinder.findView(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      return new HierarchicalListBinding((FrameLayout) rootView, layout, binding_universalToolbar, popupContainer, hierarchicalLayout, hierarchicalList, noTopics, searchClose, searchCloseFrame, searchEmptyView, searchFrame, searchProgress, searchText);
    }
    // id holds the failed lookup at this point. For example, it holds R.id.search_progress if the
    // progress bar is absent, after the toolbar and eight earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
