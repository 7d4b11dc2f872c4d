/*
 * Lists every region from Region.allRegions() as a check-box row labelled by
 * UiLabels.getRegionName, sorted by that label, and keeps one selected region. The constructor
 * builds the sorted list once. Binding draws each row's check box and divider. A tap stores the
 * row's region as the selection, redraws every row and then calls the optional listener.
 * setSelectedRegion lets the host preselect a region without calling the listener.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.Region;
import com.zalbevia.pico.color.UiLabels;
import com.zalbevia.pico.nippon.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ColorSelectAdapter extends RecyclerView.Adapter<ListSelectActivity.ItemViewHolder> {
	
	public interface OnColorSelectedListener {
		public void onRegionSelected(Region region);
	}
	
	public static class ColorItem {
		
		public final Region region;
		public final String name;
		
		public ColorItem(Region region, String name) {
			this.region = region;
			this.name = name;
		}
	}
	
	private final Context context;
	/**
	 * Built only by populate(), which only the constructor calls, so the rows and their order stay
	 * fixed for the adapter's lifetime.
	 */
	private List<ColorItem> items;
	private OnColorSelectedListener listener;
	/**
	 * Stays null until a row is tapped or setSelectedRegion is called.
	 */
	private Region selectedRegion;
	
	public ColorSelectAdapter(Context context) {
		this.context = context;
		populate();
	}

	private void populate() {
		items = new ArrayList<>();
		for (Region region : Region.allRegions()) {
			String name = UiLabels.getRegionName(region);
			items.add(new ColorItem(region, name));
		}
		// String.compareTo orders by UTF-16 code units, so the sort is case-sensitive: a label
		// starting with "Z" comes before one starting with "a".
		Collections.sort(items, new Comparator<ColorItem>() {
			@Override
			public int compare(ColorItem lhs, ColorItem rhs) {
				return lhs.name.compareTo(rhs.name);
			}
		});
	}


	@Override
	public void onBindViewHolder(ListSelectActivity.ItemViewHolder holder, int position) {
		final ColorItem item = items.get(position);
		holder.label.setText(item.name);
		// The check compares against selectedRegion by reference. When nothing is selected (null),
		// every row shows unchecked.
		holder.checkView.setImageResource(selectedRegion == item.region ? R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked);

		// Only the last row gets divider_1_dark; with 5 items only position 4 does, and positions
		// 0 to 3 get divider_2_dark.
		int dividerColor = ContextCompat.getColor(context,
				position == getItemCount() - 1 ? R.color.divider_1_dark : R.color.divider_2_dark);

		holder.divider.setBackgroundColor(dividerColor);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedRegion = item.region;
				// Every row is redrawn, not just the tapped one, so the previously checked row
				// loses its check; the listener runs after this.
				notifyDataSetChanged();
				if (listener != null) {
					listener.onRegionSelected(selectedRegion);
				}
			}
		});
	}

	@Override
	public ListSelectActivity.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_checked, parent, false);
		return new ListSelectActivity.ItemViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public Region getSelectedRegion() {
		return selectedRegion;
	}

	public void setOnColorSelectedListener(OnColorSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * Unlike a tap, this does not call the listener, so a host can restore a saved choice without
	 * it being reported back as a new pick.
	 */
	public void setSelectedRegion(Region region) {
		this.selectedRegion = region;
		notifyDataSetChanged();
	}
}
