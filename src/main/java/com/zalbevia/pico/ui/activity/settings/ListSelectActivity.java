/*
 * Generic single-choice list screen. The caller supplies a title, string items and a preselected
 * index as extras. A RecyclerView adapter shows one checkbox row per item and moves the check on
 * tap. On back, the chosen index is returned with RESULT_OK only if it differs from the
 * preselected one.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.view.TintImageView;

public final class ListSelectActivity extends PicoActivity {

    private String[] items;
    /**
     * The index passed in by the caller, kept so that back can tell whether the user changed
     * anything.
     */
    private int initialIndex;
    /**
     * Shared with the adapter, which reads it on bind and writes it on tap.
     */
    private int selectedIndex;

    private final class ItemAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @Override
        public int getItemCount() {
            return items.length;
        }

        @Override
        public void onBindViewHolder(ItemViewHolder holder,
                                     final int position) {
            String item = items[position];

            holder.label.setText(item);
            // Only the row at selectedIndex shows a checked box.
            holder.checkView.setImageResource(
                    position == selectedIndex
                            ? R.drawable.ic_check_box_checked
                            : R.drawable.ic_check_box_unchecked
            );

            // The last row uses a different divider colour from the others. For example, with 3
            // items, position 2 gets divider_1_dark while positions 0 and 1 get divider_2_dark.
            int dividerColor = ContextCompat.getColor(ListSelectActivity.this,
                    position == getItemCount() - 1 ? R.color.divider_1_dark
                            : R.color.divider_2_dark);
            holder.divider.setBackgroundColor(dividerColor);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured at bind time. notifyDataSetChanged rebinds every
                    // row, which clears the old check and draws the new one.
                    selectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_checked, parent, false);
            return new ItemViewHolder(view);
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        public final TextView label;
        public final TintImageView checkView;
        public final View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.lbl);
            checkView = itemView.findViewById(R.id.imgCheck);
            divider = itemView.findViewById(R.id.div);
        }
    }

    @Override
    public void onBackPressed() {
        // With no change, no result is set, so the caller receives RESULT_CANCELED and keeps its
        // value.
        if (initialIndex != selectedIndex) {
            Intent result = new Intent();
            result.putExtra("extraSelectedIndex", selectedIndex);
            setResult(RESULT_OK, result);
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_list_select);

        TextView lblTitle = findViewById(R.id.lblTitle);
        RecyclerView rcyItems = findViewById(R.id.list);

        if (getIntent().hasExtra("extraTitle")) {
            lblTitle.setText(getIntent().getStringExtra("extraTitle"));
        }

        if (getIntent().hasExtra("extraItems")) {
            items = getIntent().getStringArrayExtra("extraItems");
        }

        // Both indexes start at the passed index, or 0 if none was given.
        initialIndex =
                selectedIndex = getIntent().getIntExtra("extraDefIndex", 0);

        rcyItems.setLayoutManager(new LinearLayoutManager(this));
        rcyItems.setAdapter(new ItemAdapter());
    }
}
