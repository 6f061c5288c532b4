/*
 * An abstract RecyclerView adapter that lists in-app subscriptions with one of them outlined as
 * selected. onBindViewHolder hands each row to bind, which checks the position against
 * selectedIndex and sets a row click that stores the new index, calls the subclass's
 * onItemSelected, then rebinds every row. Each view holder fills in the name, a price whose period
 * suffix is chosen from the description and product id, the special-offer label and the card
 * outline, and its container click opens the description in a one-button dialog. Subclasses supply
 * onItemSelected to react to a choice.
 */
package app.catalog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SubscriptionItemBinding;
import app.lists.DialogHelper;

import com.telbeza.Lonestar.cardiacicd.R;
import com.telbeza.lonestar.repository.models.InAppSubscription;

import kotlin.text.StringsKt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public abstract class SubscriptionAdapter
        extends RecyclerView.Adapter<SubscriptionAdapter.SubscriptionViewHolder> {

    /**
     * Held by reference, not copied, so positions here are the adapter positions.
     */
    private final Context context;
    private final ArrayList<InAppSubscription> subscriptions;
    /**
     * Position whose card gets the highlighted outline; a value that matches no position leaves
     * every card unoutlined until a tap.
     */
    private int selectedIndex;

    public SubscriptionAdapter(Context context, ArrayList<InAppSubscription> inAppSubscriptions, int selectedIndex) {
        super();
        this.context = context;
        this.subscriptions = inAppSubscriptions;
        this.selectedIndex = selectedIndex;
    }

    @Override
    public SubscriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SubscriptionViewHolder(
                SubscriptionItemBinding.inflate(
                        LayoutInflater.from(parent.getContext()),
                        parent,
                        false
                )
        );
    }

    /**
     * Compares the position with selectedIndex to pick the outline, and sets a row click that
     * makes this position the selection.
     */
    public void bind(SubscriptionViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        boolean selected = selectedIndex == position;
        holder.itemView.setOnClickListener(view -> selectItem(SubscriptionAdapter.this, position, view));

        InAppSubscription inAppSubscription = subscriptions.get(position);
        holder.bindSubscription(context, inAppSubscription, selected);
    }

    /**
     * Order matters: the index is stored, the subclass is told, then every row is rebound so the
     * old selection loses its outline and the new one gains it.
     */
    private static final void selectItem(SubscriptionAdapter adapter, int position, View view) {
        adapter.selectedIndex = position;
        adapter.onItemSelected(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called with the tapped position on every row tap, even when that row is already selected.
     */
    public abstract void onItemSelected(int position);

    @Override
    public int getItemCount() {
        return subscriptions.size();
    }

    @Override
    public void onBindViewHolder(SubscriptionViewHolder holder, int position) {
        bind(holder, position);
    }

    public static final class SubscriptionViewHolder extends RecyclerView.ViewHolder {

        private SubscriptionItemBinding binding;

        public SubscriptionViewHolder(SubscriptionItemBinding itemBinding) {
            super(itemBinding.getRoot());
            // The binding is kept so bindSubscription can reach the name, price, specialOffer,
            // cardView and container views.
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            binding = itemBinding;
        }

        public final void bindSubscription(Context context, InAppSubscription inAppSubscription, boolean selected) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(inAppSubscription, "inAppSubscription");
            // The container gets its own click that opens the description dialog; the click that
            // changes the selection is set on the row in bind.
            binding.container.setOnClickListener(view -> showDescription(context, inAppSubscription, view));

            binding.name.setText(inAppSubscription.getName());
            String description = inAppSubscription.getDescription();
            Intrinsics.checkNotNullExpressionValue(description, "getDescription(...)");
            // A period suffix is added only when the description contains "Free Trial", matched
            // case-sensitively. The product id is then checked for "yearly", "onemonth" and
            // "threemonth" in that order; for example price "$4.99" with id "plan_yearly" shows
            // "$4.99/year", and an id matching none of them shows the price alone.
            if (StringsKt.contains(description, "Free Trial", false)) {
                String productId = inAppSubscription.getProductId();
                Intrinsics.checkNotNullExpressionValue(productId, "getProductId(...)");
                if (StringsKt.contains(productId, "yearly", false)) {
                    binding.price.setText(inAppSubscription.getPrice() + "/year");
                } else {
                    String productId2 = inAppSubscription.getProductId();
                    Intrinsics.checkNotNullExpressionValue(productId2, "getProductId(...)");
                    if (StringsKt.contains(productId2, "onemonth", false)) {
                        binding.price.setText(inAppSubscription.getPrice() + "/month");
                    } else {
                        String productId3 = inAppSubscription.getProductId();
                        Intrinsics.checkNotNullExpressionValue(productId3, "getProductId(...)");
                        if (StringsKt.contains(productId3, "threemonth", false)) {
                            binding.price.setText(inAppSubscription.getPrice() + "/quarter");
                        } else {
                            binding.price.setText(inAppSubscription.getPrice());
                        }
                    }
                }
            } else {
                binding.price.setText(inAppSubscription.getPrice());
            }

            // The offer label appears only when the offer is non-null and non-empty; otherwise
            // INVISIBLE hides it while keeping its space in the layout.
            if (inAppSubscription.getSpecialOffer() != null) {
                CharSequence specialOffer = inAppSubscription.getSpecialOffer();
                Intrinsics.checkNotNullExpressionValue(specialOffer, "getSpecialOffer(...)");
                if (specialOffer.length() > 0) {
                    binding.specialOffer.setVisibility(View.VISIBLE);
                    binding.specialOffer.setText(inAppSubscription.getSpecialOffer());
                } else {
                    binding.specialOffer.setVisibility(View.INVISIBLE);
                }
            } else {
                binding.specialOffer.setVisibility(View.INVISIBLE);
            }

            // The selected card gets the special-offer colour as its stroke, and every other card
            // a transparent one.
            binding.cardView.setStrokeColor(
                    ContextCompat.getColor(
                            context,
                            selected ?
                                    R.color.purchase_special_offer : android.R.color.transparent
                    )
            );
        }

        /**
         * Opens a dialog with no title, the description as its message and a single OK button
         * whose only action is to dismiss it.
         */
        private static final void showDescription(Context context, InAppSubscription inAppSubscription, View view) {
            Intrinsics.checkNotNullParameter(context, "$context");
            Intrinsics.checkNotNullParameter(inAppSubscription, "$inAppSubscription");
            DialogHelper.createOneButtonDialog(
                    context,
                    null,
                    inAppSubscription.getDescription(),
                    context.getString(R.string.label_ok),
                    (dialog, which) -> dismissDialog(dialog, which))
                    .show();
        }

        private static final void dismissDialog(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
