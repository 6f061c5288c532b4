/*
 * Binds the fragment_topic layout: a WebView with a search panel and its buttons, a popup area and
 * two included sub-layouts. inflate builds the layout unattached, optionally adds it to the parent
 * and calls bind, which looks up the views in a fixed order. For each included layout, bind finds
 * the include's root and wraps it in that layout's own binding, ElasticMenuBinding or
 * UniversalToolbarBinding, so those fields are nested bindings rather than raw views. The first
 * missing view aborts bind with a NullPointerException naming it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class TopicBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backSearch;

  @NonNull
  public final ImageButton clearSearch;

  @NonNull
  public final RelativeLayout containerLayout;

  /**
   * A nested binding for the included menu layout; its views are reached through it rather than
   * through rootView.
   */
  @NonNull
  public final ElasticMenuBinding elasticMenu;

  @NonNull
  public final RelativeLayout popupLayout;

  @NonNull
  public final ImageButton queriousButton;

  @NonNull
  public final LinearLayout searchPanel;

  @NonNull
  public final ImageButton submitSearch;

  @NonNull
  public final UniversalToolbarBinding toolbarLayout;

  @NonNull
  public final WebView webView;

  private TopicBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backSearch, @NonNull ImageButton clearSearch, @NonNull RelativeLayout containerLayout, @NonNull ElasticMenuBinding elasticMenu, @NonNull RelativeLayout popupLayout, @NonNull ImageButton queriousButton, @NonNull LinearLayout searchPanel, @NonNull ImageButton submitSearch, @NonNull UniversalToolbarBinding toolbarLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.backSearch = backSearch;
    this.clearSearch = clearSearch;
    this.containerLayout = containerLayout;
    this.elasticMenu = elasticMenu;
    this.popupLayout = popupLayout;
    this.queriousButton = queriousButton;
    this.searchPanel = searchPanel;
    this.submitSearch = submitSearch;
    this.toolbarLayout = toolbarLayout;
    this.webView = webView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards keeps root as the layout's own LinearLayout;
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopicBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out with id set to the view that was missing. For example, an absent
    // search_panel leaves id at R.id.search_panel, and the exception names it.
    missingId: {
      id = R.id.back_search;
      ImageButton backSearch = ViewFinder.findView(rootView, id);
      if (backSearch == null) {
        break missingId;
      }

      id = R.id.clear_search;
      ImageButton clearSearch = ViewFinder.findView(rootView, id);
      if (clearSearch == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = ViewFinder.findView(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.elastic_menu;
      View elasticMenu = ViewFinder.findView(rootView, id);
      if (elasticMenu == null) {
        break missingId;
      }
      // Wrapped right after its null check, so the nested binding always receives a non-null root;
      // if that bind throws, the remaining lookups here never run.
      ElasticMenuBinding binding_elasticMenu = ElasticMenuBinding.bind(elasticMenu);

      id = R.id.popup_layout;
      RelativeLayout popupLayout = ViewFinder.findView(rootView, id);
      if (popupLayout == null) {
        break missingId;
      }

      id = R.id.querious_button;
      ImageButton queriousButton = ViewFinder.findView(rootView, id);
      if (queriousButton == null) {
        break missingId;
      }

      id = R.id.search_panel;
      LinearLayout searchPanel = ViewFinder.findView(rootView, id);
      if (searchPanel == null) {
        break missingId;
      }

      id = R.id.submit_search;
      ImageButton submitSearch = ViewFinder.findView(rootView, id);
      if (submitSearch == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewFinder.findView(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // UniversalToolbarBinding casts this root to Toolbar, so the included layout's root must be
      // a Toolbar.
      UniversalToolbarBinding binding_toolbarLayout = UniversalToolbarBinding.bind(toolbarLayout);

      id = R.id.webView;
      WebView webView = ViewFinder.findView(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new TopicBinding((LinearLayout) rootView, backSearch, clearSearch, containerLayout, binding_elasticMenu, popupLayout, queriousButton, searchPanel, submitSearch, binding_toolbarLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
