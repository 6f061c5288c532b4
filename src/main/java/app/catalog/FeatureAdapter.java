/*
 * Displays a list of strings in a RecyclerView, one row per string. onCreateViewHolder inflates a
 * row layout and wraps its binding in a FeatureViewHolder, and onBindViewHolder passes to bind,
 * which fetches the string at the row's position and sets it as the row's text. The list is kept
 * by reference, so the item count follows its current size.
 */
package app.catalog;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FeatureItemBinding;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.FeatureViewHolder> {

    /**
     * Held by reference, so later changes to the caller's list show up here only after the adapter
     * is notified.
     */
    private final List<String> features;

    public FeatureAdapter(List<String> features) {
        super();
        Intrinsics.checkNotNullParameter(features, "features");
        this.features = features;
    }

    @Override
    public int getItemCount() {
        return features.size();
    }

    public void bind(FeatureViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // The position must be below features.size(), or get throws.
        holder.bindFeature(
                features.get(position));
    }

    @Override
    public void onBindViewHolder(FeatureViewHolder holder, int position) {
        bind(holder, position);
    }

    @Override
    public FeatureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because the RecyclerView adds the row view itself, and the
        // parent still provides its layout params.
        FeatureItemBinding itemBinding = FeatureItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(itemBinding, "inflate(...)");
        return new FeatureViewHolder(itemBinding);
    }

    public static final class FeatureViewHolder extends RecyclerView.ViewHolder {

        private FeatureItemBinding binding;

        public FeatureViewHolder(FeatureItemBinding itemBinding) {
            // The root view goes to the superclass before the null check, so a null binding fails
            // at getRoot().
            super(itemBinding.getRoot());
            Intrinsics.checkNotNullParameter(itemBinding, "itemBinding");
            binding = itemBinding;
        }

        public final void bindFeature(String feature) {
            Intrinsics.checkNotNullParameter(feature, "feature");
            binding.text.setText(feature);
        }
    }
}
