/*
 * Shows one check-box row per UserType constant, in declaration order, each with a localized
 * label, and keeps one selected value. The dark flag switches to light text and tint and hides
 * dividers for a dark background. Otherwise the last row's divider differs from the others. A tap
 * selects the row's constant, redraws every row and informs the optional listener, while
 * setSelected changes the choice without informing it.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.color.UiLabels;
import com.zalbevia.pico.nippon.R;

public class EnumSelectAdapter extends RecyclerView.Adapter<ListSelectActivity.ItemViewHolder> {

	/**
	 * Set once in the constructor; it picks the text, tint and divider colors for every row.
	 */
	private boolean dark;
	private OnEnumSelectedListener listener;
	private UserType selected;
	public EnumSelectAdapter(boolean dark) {
		this.dark = dark;
	}

	@Override
	public ListSelectActivity.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_checked, parent, false);
		return new ListSelectActivity.ItemViewHolder(itemView);
	}

	public void setOnEnumSelectedListener(OnEnumSelectedListener listener) {
		this.listener = listener;
	}

	public void setSelected(UserType selected) {
		this.selected = selected;
		notifyDataSetChanged();
	}

	public UserType getSelected() {
		return this.selected;
	}

	@Override
	public int getItemCount() {
		// The row count equals the number of constants, so position p maps straight to
		// UserType.values()[p] in onBindViewHolder.
		return UserType.values().length;
	}

	@Override
	public void onBindViewHolder(ListSelectActivity.ItemViewHolder holder, int position) {
		final UserType type = UserType.values()[position];
		holder.label.setText(UiLabels.getUserTypeLabel(holder.itemView.getContext(), type));
		holder.checkView.setImageResource(type == selected ? R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked);
		// A dark background gets the light palette (text_2_light, text_1_light) and a light one
		// gets the dark palette.
		holder.label.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), dark ? R.color.text_2_light : R.color.text_2_dark));
		holder.checkView.setTint(ContextCompat.getColor(holder.itemView.getContext(), dark ? R.color.text_1_light : R.color.text_1_dark));

		if (dark) {
			// In dark mode the divider is made transparent rather than removed, so each row keeps
			// its layout height.
			holder.divider.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), android.R.color.transparent));
		}
		else {
			holder.divider.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(),
					position == getItemCount() - 1 ? R.color.divider_1_dark : R.color.divider_2_dark));
		}

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selected = type;
				// All rows are redrawn so the old check clears before the listener learns of the
				// new value.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onEnumSelected(selected);
				}
			}
		});
	}

	public interface OnEnumSelectedListener {
		void onEnumSelected(UserType type);
	}
}
