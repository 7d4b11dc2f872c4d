/*
 * Shows the swatches of one SwatchList as rows with a color circle, title, code, page, bookmark
 * badge and selection check box. group holds every swatch; visible holds those passing the
 * SwatchFilter (search text and color families) and is refilled by rebuildVisible whenever data or
 * filter settings change, while addSwatch and removeSwatch edit both lists in place with
 * item-level notifications. Selection is stored on the Swatch objects themselves, so it survives
 * filtering and rebuilds. Each bind may start a MatchSwatchesTask for the bound swatch, depending
 * on the list owner and minCacheDate.
 */
package com.zalbevia.pico.ui.activity.collections;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.SwatchFilter;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.MatchSwatchesTask;
import com.zalbevia.pico.ui.view.CircleButton;
import com.zalbevia.pico.ui.view.CircleCard;
import com.zalbevia.pico.ui.view.TintImageView;

import java.util.ArrayList;
import java.util.List;

public final class SwatchAdapter extends RecyclerView.Adapter<SwatchAdapter.SwatchHolder> {
  public interface SwatchListener {
    void onSwatchClicked(Swatch swatch);

    void onSelectionChanged();
  }

  public static class SwatchHolder extends RecyclerView.ViewHolder {
    public final CircleButton colorButton;
    public final TextView titleLabel;
    public final TextView codeLabel;
    public final TextView pageLabel;
    public final TintImageView selectIcon;
    public final CircleCard bookmarkCard;

    public SwatchHolder(final View view) {
      super(view);
      this.colorButton = view.findViewById(R.id.colorView);
      this.codeLabel = view.findViewById(R.id.lblCode);
      this.pageLabel = view.findViewById(R.id.lblPage);
      this.selectIcon = view.findViewById(R.id.imgSelect);
      this.bookmarkCard = view.findViewById(R.id.imgBookmark);
      this.titleLabel = view.findViewById(R.id.lblTitle);
    }
  }

  /**
   * Null until setData; visible is one SwatchList reused for the whole adapter life, its swatches
   * list cleared and refilled.
   */
  private SwatchList group;
  private SwatchList visible = new SwatchList();
  private SwatchFilter filter = new SwatchFilter();
  private SwatchListener listener;
  /**
   * Owner of the whole list, read only by fetchMatches.
   */
  private Folder.Owner owner;
  private long minCacheDate;
  private boolean selectionMode = false;

  /**
   * The same filter object is returned, so changes made through it take effect only at the next
   * rebuildVisible.
   */
  public final SwatchFilter getFilter() {
    return this.filter;
  }

  public final SwatchList getGroup() {
    return this.group;
  }

  public final void setQuery(final String query) {
    this.filter.setSearchText(query);
    rebuildVisible();
  }

  public final void setFilters(final List<SwatchFilter.ColorFamily> filters) {
    this.filter.setColorFilters(filters);
    rebuildVisible();
  }

  public final void setData(final SwatchList group, final Folder.Owner owner) {
    this.group = group;
    this.owner = owner;
    rebuildVisible();
  }

  public final void setListener(final SwatchListener listener) {
    this.listener = listener;
  }

  public final void setSelectionMode(final boolean selectionMode) {
    if (this.selectionMode == selectionMode) {
      return;
    }
    this.selectionMode = selectionMode;
    notifyDataSetChanged();
  }

  /**
   * Rebinds every row so fetchMatches checks each swatch against the new date.
   */
  public final void setMinCacheDate(final long minCacheDate) {
    if (this.minCacheDate == minCacheDate) {
      return;
    }
    this.minCacheDate = minCacheDate;
    notifyDataSetChanged();
  }

  /**
   * Clears every swatch in group, including those hidden by the filter, unlike selectAll, which
   * touches only visible swatches.
   */
  public final void clearSelection() {
    if (this.group == null) {
      return;
    }
    for (final Swatch swatch : this.group.swatches) {
      swatch.isSelected = false;
    }
    notifyDataSetChanged();
  }

  /**
   * Does nothing outside selection mode.
   */
  public final void selectAll() {
    if ((this.group == null) || !this.selectionMode) {
      return;
    }
    for (final Swatch swatch : this.visible.swatches) {
      swatch.isSelected = true;
    }
    notifyDataSetChanged();
  }

  public final List<Swatch> getSelectedSwatches() {
    final List<Swatch> result = new ArrayList<>();
    for (final Swatch swatch : this.visible.swatches) {
      if (swatch.isSelected) {
        result.add(swatch);
      }
    }
    return result;
  }

  @Override
  public final int getItemCount() {
    // Returns 0 while group is null, even though visible always exists.
    return this.group != null ? this.visible.swatches.size() : 0;
  }

  @Override
  public final SwatchHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_swatch, parent, false);
    return new SwatchHolder(view);
  }

  @Override
  public final void onBindViewHolder(final SwatchHolder holder, final int position) {
    final Swatch swatch = this.visible.swatches.get(position);
    final String title = swatch.displayTitle();
    final String code = swatch.displaySubtitle(holder.itemView.getContext());
    final String page = swatch.displayPage(holder.itemView.getContext());

    boolean isBlack = ColorResolver.isBlack(swatch.sRgb());

    // Black swatches get the dark border color; every other swatch gets a transparent border.
    final int borderColor =
        isBlack ? ContextCompat.getColor(holder.itemView.getContext(), R.color.color_border_dark) : Color.TRANSPARENT;
    final int textColor = ColorResolver.getCodeColor(holder.itemView.getContext(), swatch);

    holder.colorButton.setBackgroundColor(swatch.sRgb());
    holder.colorButton.setBorderColor(borderColor);

    updateSelectState(holder, swatch);

    holder.bookmarkCard.setVisibility(swatch.isFavorite() ? View.VISIBLE : View.GONE);
    holder.titleLabel.setText(((title == null) || title.isEmpty()) ? "-" : title);
    holder.codeLabel.setText(code);
    holder.codeLabel.setTextColor(textColor);
    holder.codeLabel.setVisibility(!selectionMode ? View.VISIBLE : View.GONE);
    holder.pageLabel.setText(page);
    holder.pageLabel.setTextColor(textColor);
    // The page shows only outside selection mode and only when the swatch has a name, a code and a
    // page.
    holder.pageLabel.setVisibility(
        (this.selectionMode || !swatch.hasName() || !swatch.hasCode() || !swatch.hasPage())
            ? View.GONE
            : View.VISIBLE);

    bindClickListener(holder, swatch);
    fetchMatches(holder, swatch);
  }

  /**
   * Placement inside the group is left to SwatchList.insert, then the visible list is rebuilt in
   * full.
   */
  public final void insertSwatch(final Swatch swatch) {
    this.group.insert(swatch);
    rebuildVisible();
  }

  /**
   * Prepends to group unconditionally; a row appears only if the swatch passes the filter.
   */
  public final void addSwatch(final Swatch swatch) {
    this.group.swatches.add(0, swatch);
    if (this.filter.matches(swatch)) {
      this.visible.swatches.add(0, swatch);
      notifyItemInserted(0);
    }
  }

  /**
   * Iterates over the fresh list from getSelectedSwatches, so removing from visible inside the
   * loop does not disturb the iteration; selected official swatches are left in place.
   */
  public final void removeUserSwatches() {
    for (final Swatch swatch : getSelectedSwatches()) {
      if (swatch.owner() == Folder.Owner.User) {
        removeSwatch(((UserSwatch) swatch).id);
      }
    }
  }

  public final void removeSwatch(final long swatchId) {
    this.group.removeUserSwatch(swatchId);
    // The position to notify is the index that visible.removeUserSwatch reports for the removed
    // swatch.
    this.notifyItemRemoved(this.visible.removeUserSwatch(swatchId));
  }

  /**
   * Unlike removeSwatch, this rebuilds visible in full.
   */
  public final void removeFromGroup(final long swatchId) {
    this.group.removeUserSwatch(swatchId);
    this.rebuildVisible();
  }

  private void rebuildVisible() {
    // Cleared before the null check, so visible is empty whenever group is null.
    this.visible.swatches.clear();
    if (this.group == null) return;
    for (final Swatch swatch : this.group.swatches) {
      if (this.filter.matches(swatch)) {
        this.visible.swatches.add(swatch);
      }
    }
    notifyDataSetChanged();
  }

  private void fetchMatches(final SwatchHolder holder, final Swatch swatch) {
    // Skipped only when a user swatch already has matches cached since the minimum date.
    if ((swatch.matches() == null)
        || (this.owner != Folder.Owner.User)
        || (swatch.cacheDate() < this.minCacheDate)) {
      // Example: for a user list with matches cached at date 100 and minCacheDate 200, the task
      // runs again; for any non-user list it runs on every bind.
      new MatchSwatchesTask(holder.itemView.getContext(), swatch, this.minCacheDate).execute();
    }
  }

  private void bindClickListener(final SwatchHolder holder, final Swatch swatch) {
    holder.colorButton.setOnClickListener(
        (view) -> {
          // selectionMode is read when the circle is clicked, not when the row was bound.
          if (this.selectionMode) {
            toggleSelect(holder, swatch);
            if (this.listener != null) {
              this.listener.onSelectionChanged();
            }
          } else {
            if (this.listener != null) {
              this.listener.onSwatchClicked(swatch);
            }
          }
        });
  }

  private void toggleSelect(final SwatchHolder holder, final Swatch swatch) {
    swatch.isSelected = !swatch.isSelected;
    updateSelectState(holder, swatch);
  }

  private void updateSelectState(final SwatchHolder holder, final Swatch swatch) {
    final int res = swatch.isSelected ? R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked;
    holder.selectIcon.setImageResource(res);
    // The check box tint comes from ColorResolver for each swatch rather than from one fixed
    // color.
    holder.selectIcon.setTint(ColorResolver.getText1ColorForSwatch(holder.selectIcon.getContext(), swatch));
    holder.selectIcon.setVisibility(this.selectionMode ? View.VISIBLE : View.GONE);
  }
}
