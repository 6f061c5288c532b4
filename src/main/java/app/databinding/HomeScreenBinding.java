/*
 * Collects the views of R.layout.fragment_home_screen under a ConstraintLayout root. These include
 * several MaterialCardViews, download progress bars and labels, a RecyclerView with its label, a
 * logo image, a popup container and two nested bindings for the top and bottom bars. inflate
 * creates the layout and forwards the root to bind. bind resolves each view in a fixed order,
 * turns the two bar views into HeaderBinding and NavigationToolbarBinding objects, and throws a
 * NullPointerException naming the first required id that yields null. Only landscapeView may be
 * null, because that lookup alone is unchecked.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.card.MaterialCardView;
import com.telbeza.Lonestar.cardiacicd.R;

import de.hdodenhof.circleimageview.CircleImageView;

import views.ViewFinder;

public final class HomeScreenBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout downloadingArea;

  @NonNull
  public final MaterialCardView drugShortageCard;

  @NonNull
  public final MaterialCardView favouritesNotesCard;

  @NonNull
  public final MaterialCardView historyCard;

  /**
   * Built by NavigationToolbarBinding.bind, so the view with id home_bottombar must be a
   * CoordinatorLayout holding the four ids that bind requires.
   */
  @NonNull
  public final NavigationToolbarBinding homeBottombar;

  /**
   * Built by HeaderBinding.bind from the view with id home_toolbar.
   */
  @NonNull
  public final HeaderBinding homeToolbar;

  @NonNull
  public final CircleImageView imgTitleLogo;

  @NonNull
  public final LinearLayout indexes;

  @NonNull
  public final RecyclerView indicesList;

  @NonNull
  public final TextView indiceslistlabel;

  /**
   * Null when the inflated layout has no landscape_view, so callers must check it before use.
   */
  @Nullable
  public final ScrollView landscapeView;

  @NonNull
  public final RelativeLayout popupContainer;

  @NonNull
  public final ProgressBar progressBarDownload;

  @NonNull
  public final ProgressBar progressBarDownloadBackground;

  @NonNull
  public final MaterialCardView queriousCard;

  @NonNull
  public final TextView txtAppName;

  @NonNull
  public final TextView txtDownloaded;

  @NonNull
  public final TextView txtEditor;

  @NonNull
  public final TextView txtProgressBarText;

  /**
   * Private, so bind is the only caller. It copies each argument into the matching field without
   * checks and relies on bind for the non-null values.
   */
  private HomeScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView, @NonNull LinearLayout downloadingArea,
      @NonNull MaterialCardView drugShortageCard, @NonNull MaterialCardView favouritesNotesCard,
      @NonNull MaterialCardView historyCard, @NonNull NavigationToolbarBinding homeBottombar,
      @NonNull HeaderBinding homeToolbar, @NonNull CircleImageView imgTitleLogo,
      @NonNull LinearLayout indexes, @NonNull RecyclerView indicesList,
      @NonNull TextView indiceslistlabel, @Nullable ScrollView landscapeView,
      @NonNull RelativeLayout popupContainer, @NonNull ProgressBar progressBarDownload,
      @NonNull ProgressBar progressBarDownloadBackground, @NonNull MaterialCardView queriousCard,
      @NonNull TextView txtAppName, @NonNull TextView txtDownloaded, @NonNull TextView txtEditor,
      @NonNull TextView txtProgressBarText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.downloadingArea = downloadingArea;
    this.drugShortageCard = drugShortageCard;
    this.favouritesNotesCard = favouritesNotesCard;
    this.historyCard = historyCard;
    this.homeBottombar = homeBottombar;
    this.homeToolbar = homeToolbar;
    this.imgTitleLogo = imgTitleLogo;
    this.indexes = indexes;
    this.indicesList = indicesList;
    this.indiceslistlabel = indiceslistlabel;
    this.landscapeView = landscapeView;
    this.popupContainer = popupContainer;
    this.progressBarDownload = progressBarDownload;
    this.progressBarDownloadBackground = progressBarDownloadBackground;
    this.queriousCard = queriousCard;
    this.txtAppName = txtAppName;
    this.txtDownloaded = txtDownloaded;
    this.txtEditor = txtEditor;
    this.txtProgressBarText = txtProgressBarText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind gets the layout root rather than parent. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_home_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenBinding bind(@NonNull View rootView) {
    int id;
    // Twenty lookups run in the order below and stop at the first miss. A root missing several ids
    // therefore reports only the earliest one, for example cardView before txt_editor.
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewFinder.findView(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.downloading_area;
      LinearLayout downloadingArea = ViewFinder.findView(rootView, id);
      if (downloadingArea == null) {
        break missingId;
      }

      id = R.id.drug_shortage_card;
      MaterialCardView drugShortageCard = ViewFinder.findView(rootView, id);
      if (drugShortageCard == null) {
        break missingId;
      }

      id = R.id.favourites_notes_card;
      MaterialCardView favouritesNotesCard = ViewFinder.findView(rootView, id);
      if (favouritesNotesCard == null) {
        break missingId;
      }

      id = R.id.history_card;
      MaterialCardView historyCard = ViewFinder.findView(rootView, id);
      if (historyCard == null) {
        break missingId;
      }

      id = R.id.home_bottombar;
      View homeBottombar = ViewFinder.findView(rootView, id);
      if (homeBottombar == null) {
        break missingId;
      }
      // NavigationToolbarBinding.bind casts homeBottombar to CoordinatorLayout and checks its own
      // four ids. It can throw its own NullPointerException or ClassCastException before any
      // lookup below runs.
      NavigationToolbarBinding binding_homeBottombar = NavigationToolbarBinding.bind(homeBottombar);

      id = R.id.home_toolbar;
      View homeToolbar = ViewFinder.findView(rootView, id);
      if (homeToolbar == null) {
        break missingId;
      }
      // HeaderBinding.bind runs at once, so any exception from it also stops this method before
      // the remaining lookups.
      HeaderBinding binding_homeToolbar = HeaderBinding.bind(homeToolbar);

      id = R.id.img_title_logo;
      CircleImageView imgTitleLogo = ViewFinder.findView(rootView, id);
      if (imgTitleLogo == null) {
        break missingId;
      }

      id = R.id.indexes;
      LinearLayout indexes = ViewFinder.findView(rootView, id);
      if (indexes == null) {
        break missingId;
      }

      id = R.id.indices_list;
      RecyclerView indicesList = ViewFinder.findView(rootView, id);
      if (indicesList == null) {
        break missingId;
      }

      id = R.id.indiceslistlabel;
      TextView indiceslistlabel = ViewFinder.findView(rootView, id);
      if (indiceslistlabel == null) {
        break missingId;
      }

      // Optional view: may be absent, so it is not checked
      ScrollView landscapeView = ViewFinder.findView(rootView, R.id.landscape_view);

      // id is reassigned here because the optional lookup above never set it. Without this, a
      // missing popup container would be reported under the previous id, indiceslistlabel.
      id = R.id.popup_container;
      RelativeLayout popupContainer = ViewFinder.findView(rootView, id);
      if (popupContainer == null) {
        break missingId;
      }

      id = R.id.progressBar_download;
      ProgressBar progressBarDownload = ViewFinder.findView(rootView, id);
      if (progressBarDownload == null) {
        break missingId;
      }

      id = R.id.progressBar_download_background;
      ProgressBar progressBarDownloadBackground = ViewFinder.findView(rootView, id);
      if (progressBarDownloadBackground == null) {
        break missingId;
      }

      id = R.id.querious_card;
      MaterialCardView queriousCard = ViewFinder.findView(rootView, id);
      if (queriousCard == null) {
        break missingId;
      }

      id = R.id.txt_app_name;
      TextView txtAppName = ViewFinder.findView(rootView, id);
      if (txtAppName == null) {
        break missingId;
      }

      id = R.id.txt_downloaded;
      TextView txtDownloaded = ViewFinder.findView(rootView, id);
      if (txtDownloaded == null) {
        break missingId;
      }

      id = R.id.txt_editor;
      TextView txtEditor = ViewFinder.findView(rootView, id);
      if (txtEditor == null) {
        break missingId;
      }

      id = R.id.txt_progress_bar_text;
      TextView txtProgressBarText = ViewFinder.findView(rootView, id);
      if (txtProgressBarText == null) {
        break missingId;
      }

      // Every required field is non-null at this point; only landscapeView may be passed as null.
      return new HomeScreenBinding((ConstraintLayout) rootView, cardView, downloadingArea, drugShortageCard, favouritesNotesCard, historyCard, binding_homeBottombar, binding_homeToolbar, imgTitleLogo, indexes, indicesList, indiceslistlabel, landscapeView, popupContainer, progressBarDownload, progressBarDownloadBackground, queriousCard, txtAppName, txtDownloaded, txtEditor, txtProgressBarText);
    }
    // getResourceName builds the message from id, for instance package:id/txt_downloaded when that
    // text view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
