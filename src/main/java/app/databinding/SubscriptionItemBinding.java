/*
 * Binds the subscription_item layout: a card with name, price and special-offer texts inside a
 * FrameLayout root, which is exposed twice, as the root and as container. inflate creates the
 * layout unattached, optionally adds it to the parent and calls bind. bind checks the card and the
 * texts in order and throws naming the first missing id, so a returned holder never has a null
 * view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.card.MaterialCardView;
import com.telbeza.Lonestar.cardiacicd.R;

import views.ViewFinder;

public final class SubscriptionItemBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, kept as a public field so callers can reach the root under this
   * name.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView specialOffer;

  private SubscriptionItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container, @NonNull MaterialCardView cardView, @NonNull TextView name, @NonNull TextView price, @NonNull TextView specialOffer) {
    this.rootView = rootView;
    this.container = container;
    this.cardView = cardView;
    this.name = name;
    this.price = price;
    this.specialOffer = specialOffer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.subscription_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionItemBinding bind(@NonNull View rootView) {
    // Taken from the root itself rather than looked up, so it cannot be missing; the cast fails
    // first if the root is not a FrameLayout.
    FrameLayout container = (FrameLayout) rootView;
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewFinder.findView(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewFinder.findView(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewFinder.findView(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.special_offer;
      TextView specialOffer = ViewFinder.findView(rootView, id);
      if (specialOffer == null) {
        break missingId;
      }

      return new SubscriptionItemBinding((FrameLayout) rootView, container, cardView, name, price, specialOffer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
