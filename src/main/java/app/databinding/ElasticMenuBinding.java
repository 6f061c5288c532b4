/*
 * Holds typed references to the views of a menu layout whose root is a ConstraintLayout: a card
 * container, a launcher button and five icon buttons. The static bind method is the only place in
 * this class that calls the private constructor. It casts the given root, fetches each required
 * child by resource id in a fixed order and hands them all to the constructor. The first id that
 * yields null ends the search and is reported in a NullPointerException, so a returned binding
 * never holds a null view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class ElasticMenuBinding {
  /**
   * Same object as layout, because both come from the one root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final CardView cardContainer;

  @NonNull
  public final ImageButton launcher;

  @NonNull
  public final ImageButton fontMinusIcon;

  @NonNull
  public final ImageButton fontPlusIcon;

  @NonNull
  public final ImageButton notesIcon;

  @NonNull
  public final ImageButton searchIcon;

  @NonNull
  public final ImageButton voiceNotesIcon;

  private ElasticMenuBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout layout,
      @NonNull CardView cardContainer, @NonNull ImageButton launcher,
      @NonNull ImageButton fontMinusIcon, @NonNull ImageButton fontPlusIcon,
      @NonNull ImageButton notesIcon, @NonNull ImageButton searchIcon,
      @NonNull ImageButton voiceNotesIcon) {
    this.rootView = rootView;
    this.layout = layout;
    this.cardContainer = cardContainer;
    this.launcher = launcher;
    this.fontMinusIcon = fontMinusIcon;
    this.fontPlusIcon = fontPlusIcon;
    this.notesIcon = notesIcon;
    this.searchIcon = searchIcon;
    this.voiceNotesIcon = voiceNotesIcon;
  }

  @NonNull
  public static ElasticMenuBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than a missing-id error.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    int id;
    // id is set before each lookup so that, on break, it still names the view that came back null.
    // For example, a missing font-minus icon leaves id at R.id.fontMinusMenuIcon and skips the
    // four lookups after it.
    missingId: {
      id = R.id.elasticMenuCardContainer;
      CardView cardContainer = ViewFinder.findView(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.elasticMenuLauncher;
      ImageButton launcher = ViewFinder.findView(rootView, id);
      if (launcher == null) {
        break missingId;
      }

      id = R.id.fontMinusMenuIcon;
      ImageButton fontMinusIcon = ViewFinder.findView(rootView, id);
      if (fontMinusIcon == null) {
        break missingId;
      }

      id = R.id.fontPlusMenuIcon;
      ImageButton fontPlusIcon = ViewFinder.findView(rootView, id);
      if (fontPlusIcon == null) {
        break missingId;
      }

      id = R.id.notesMenuIcon;
      ImageButton notesIcon = ViewFinder.findView(rootView, id);
      if (notesIcon == null) {
        break missingId;
      }

      id = R.id.searchMenuIcon;
      ImageButton searchIcon = ViewFinder.findView(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.voiceNotesMenuIcon;
      ImageButton voiceNotesIcon = ViewFinder.findView(rootView, id);
      if (voiceNotesIcon == null) {
        break missingId;
      }

      return new ElasticMenuBinding((ConstraintLayout) rootView, layout, cardContainer, launcher,
          fontMinusIcon, fontPlusIcon, notesIcon, searchIcon, voiceNotesIcon);
    }
    // getResourceName turns the number into a readable name in package:type/entry form for the
    // message. This line is reached only through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
