/*
 * Lists saved color comparisons, one card per SwatchPair, with the date, both colors and a match
 * card. The adapter keeps the caller's list reference from setItems, so getItems, removeItem and
 * the per-item flagged field all act on that same list. In selection mode, tapping a card toggles
 * its flagged field and tells the listener that the selection changed. Otherwise a tap reports the
 * pair through onItemClick. setSelectionMode rebinds every row so the checkboxes appear or
 * disappear together.
 */
package com.zalbevia.pico.ui.activity.comparecolors;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.color.DateFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.view.MatchPercentCard;
import com.zalbevia.pico.ui.view.TintImageView;

import java.util.List;

public final class CompareColorsAdapter extends RecyclerView.Adapter<CompareColorsAdapter.CompareViewHolder> {
    /**
     * Held by reference, not copied; it stays null until setItems is called.
     */
    private List<SwatchPair> items;
    private CompareListener listener;
    /**
     * Read when a click happens, not when the row is bound, so a mode change takes effect on rows
     * that are already bound.
     */
    private boolean selectionMode = false;

    public interface CompareListener {
        void onItemClick(SwatchPair item);
        void onSelectionChanged();
    }

    public static class CompareViewHolder extends RecyclerView.ViewHolder {
        public final CardView cardView;
        public final TextView dateLabel;
        public final View color1View, color2View;
        public final MatchPercentCard matchCard;
        public final View dividerView;
        public final TintImageView selectImage;

        public CompareViewHolder(View view) {
            super(view);

            cardView = view.findViewById(R.id.card);
            dateLabel = view.findViewById(R.id.lblDate);

            color1View = view.findViewById(R.id.color1);
            color2View = view.findViewById(R.id.color2);

            matchCard = view.findViewById(R.id.cardMatch);

            dividerView = view.findViewById(R.id.div);

            selectImage= view.findViewById(R.id.imgSelect);
        }
    }

    public final List<SwatchPair> getItems() { return items; }

    /**
     * Counts the pairs whose flagged field is set; the walk covers the whole list on every call.
     */
    public final int getSelectedCount() {
        int count = 0;
        for (SwatchPair item : items) if (item.flagged) count++;
        return count;
    }

    public final void setListener(CompareListener listener) { this.listener = listener; }

    public final void setItems(List<SwatchPair> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    public final void setSelectionMode(boolean selectionMode) {
        // Returns early when the mode is unchanged, which skips a needless full rebind.
        if (this.selectionMode == selectionMode) return;
        this.selectionMode = selectionMode;
        this.notifyDataSetChanged();
    }

    /**
     * The listener field is read inside the lambda, so a listener set after binding is still used.
     */
    private void setClickHandler(CompareViewHolder holder, SwatchPair pair) {
        holder.cardView.setOnClickListener((v) -> {
            if (selectionMode) {
                pair.flagged = !pair.flagged;
                // Rebinds only this row's checkbox instead of notifying the adapter, so the card
                // is not redrawn.
                bindCheckState(holder, pair);

                if (listener != null) listener.onSelectionChanged();
            } else if (listener != null) {
                listener.onItemClick(pair);
            }
        });
    }

    private void bindCheckState(CompareViewHolder holder, SwatchPair pair) {
        holder.selectImage.setImageResource(pair.flagged ? R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked);
        // The checkbox is tinted from the second swatch, so it stays readable on the colors that
        // card shows.
        holder.selectImage.setTint(ColorResolver.getText1ColorForSwatch(holder.selectImage.getContext(), pair.second));
        holder.selectImage.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public final CompareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_compare, parent, false);

        return new CompareViewHolder(v);
    }

    @Override public final void onBindViewHolder(@NonNull CompareViewHolder holder, int position) {
        SwatchPair pair = items.get(position);

        holder.dateLabel.setText(DateFormatter.formatDateWithPattern(pair.createdAt,holder.dateLabel.getContext().getString(R.string.date_color_data)));

        holder.color1View.setBackgroundColor(pair.first.sRgb());
        holder.color2View.setBackgroundColor(pair.second.sRgb());

        holder.matchCard.setMatch(pair, false);

        // Only the last row uses divider_1_dark. With 3 items, position 2 gets divider_1_dark,
        // while positions 0 and 1 get divider_2_dark.
        holder.dividerView.setBackgroundColor(ContextCompat.getColor(holder.dividerView.getContext(),
                (position == getItemCount() - 1) ? R.color.divider_1_dark : R.color.divider_2_dark));

        setClickHandler(holder,pair);
        bindCheckState(holder,pair);
    }

    /**
     * Reports zero while items is null, so nothing is bound before setItems.
     */
    @Override public final int getItemCount() { return items != null ? items.size() : 0; }

    /**
     * Removes the pair from the shared list and animates only that row. Other rows keep their
     * divider color until they are rebound.
     */
    public final void removeItem(int position) {
        items.remove(position);
        notifyItemRemoved(position);
    }
}
