/*
 * Shows a filterable list of folders, one row per folder with its name, a category or
 * user-collection label, a summary view for official folders and a color count loaded in the
 * background. setFolders and setFilter rebuild visibleFolders from folders through matchesFilter,
 * and rows bind from visibleFolders only, while addFolder and removeAt edit both lists in place so
 * positions stay aligned. A row click either toggles selection of a user folder, in selection
 * mode, or reports the folder to the listener. setFolders must run before addFolder or removeAt,
 * since both lists are null until then.
 */
package com.zalbevia.pico.ui.activity.collections;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadFolderTask;
import com.zalbevia.pico.ui.view.CollectionSummaryView;

import java.util.ArrayList;
import java.util.List;

public final class CollectionAdapter extends RecyclerView.Adapter<CollectionAdapter.CollectionHolder> {
  /**
   * onFolderClicked fires outside selection mode; onSelectionChanged fires after a user folder's
   * check state flips.
   */
  public interface CollectionListener {
    void onFolderClicked(Folder folder);

    void onSelectionChanged();
  }

  public static final class CollectionHolder extends RecyclerView.ViewHolder {
    public final TextView brandLabel;
    public final TextView collectionLabel;
    public final TextView colorsLabel;
    public final CollectionSummaryView summaryView;
    public final View divider;
    public final ImageView checkImage;

    public CollectionHolder(View view) {
      super(view);
      this.colorsLabel = view.findViewById(R.id.lblColors);
      this.brandLabel = view.findViewById(R.id.lblBrand);
      this.collectionLabel = view.findViewById(R.id.lblCollection);
      this.summaryView = view.findViewById(R.id.imgSummary);
      this.divider = view.findViewById(R.id.div);
      this.checkImage = view.findViewById(R.id.imgSelect);
    }
  }

  /**
   * The full list, kept by reference; visibleFolders holds the same Folder objects, so an
   * isSelected change shows through both lists.
   */
  private List<Folder> folders;
  private List<Folder> visibleFolders;
  private CollectionListener listener;
  /**
   * Id of the user folder drawn dimmed and unclickable; starts at -1.
   */
  private long activeId = -1L;
  private String filter = null;
  private boolean selectionMode = false;

  public final List<Folder> getFolders() {
    return this.folders;
  }

  public final List<Folder> getVisibleFolders() {
    return this.visibleFolders;
  }

  /**
   * Reads only visibleFolders, so a selected folder hidden by the current filter is not returned.
   */
  public final List<Folder> getCheckedFolders() {
    List<Folder> result = new ArrayList<>();
    for (final Folder folder : this.visibleFolders) {
      if (folder.isSelected) {
        result.add(folder);
      }
    }
    return result;
  }

  public final boolean hasFilter() {
    return (this.filter != null) && !this.filter.isEmpty();
  }

  public final void setFolders(final List<Folder> folders) {
    this.folders = folders;
    this.applyFilter();
  }

  public final void setActiveId(final long activeId) {
    this.activeId = activeId;
    notifyDataSetChanged();
  }

  public final void setFilter(final String filter) {
    this.filter = filter;
    this.applyFilter();
  }

  public final void setListener(final CollectionListener listener) {
    this.listener = listener;
  }

  /**
   * Skips the full rebind when the mode is unchanged.
   */
  public final void setSelectionMode(final boolean selectionMode) {
    if (this.selectionMode == selectionMode) {
      return;
    }
    this.selectionMode = selectionMode;
    notifyDataSetChanged();
  }

  @Override
  public final int getItemCount() {
    if (this.visibleFolders != null) {
      return this.visibleFolders.size();
    } else {
      return 0;
    }
  }

  @Override
  public final CollectionHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
    return new CollectionHolder(view);
  }

  @Override
  public final void onBindViewHolder(final CollectionHolder holder, final int position) {
    final Folder folder = this.visibleFolders.get(position);

    if ((folder.name != null) && !folder.name.isEmpty()) {
      holder.brandLabel.setText(folder.name);
    } else {
      holder.brandLabel.setText(holder.itemView.getContext().getString(R.string.default_folder_name));
    }
    final String collectionName;
    // User folders show a fixed label instead of their category; for other folders a null or empty
    // category hides the label entirely.
    if (folder.owner == Folder.Owner.User) {
      collectionName = holder.itemView.getContext().getString(R.string.user_collection);
    } else {
      collectionName = folder.category;
    }
    holder.collectionLabel.setText(collectionName);
    holder.collectionLabel.setVisibility(
        ((collectionName == null) || collectionName.isEmpty()) ? View.GONE : View.VISIBLE);

    holder.summaryView.setFolder(folder);
    holder.summaryView.setVisibility(
        folder.owner == Folder.Owner.Official ? View.VISIBLE : View.GONE);

    // Only a user folder can be the active one; its listener is removed as well as the view
    // disabled, so clicks do nothing.
    if ((folder.owner == Folder.Owner.User) && (folder.id == this.activeId)) {
      holder.itemView.setAlpha(0.3f);
      holder.itemView.setEnabled(false);
      holder.itemView.setOnClickListener(null);
    } else {
      holder.itemView.setAlpha(1.0f);
      holder.itemView.setEnabled(true);
      bindClickListener(holder, folder);
    }

    // The last row uses a different divider color: with 3 visible folders, position 2 gets
    // divider_1_dark and positions 0 and 1 get divider_2_dark.
    final int dividerColorRes =
        (position == (getItemCount() - 1)) ? R.color.divider_1_dark : R.color.divider_2_dark;
    final int dividerColor = ContextCompat.getColor(holder.divider.getContext(), dividerColorRes);
    holder.divider.setBackgroundColor(dividerColor);

    updateCheckState(holder, folder);
    loadColorCount(holder, folder);
  }

  /**
   * The folder is removed from folders by object and from visibleFolders by index, since the two
   * lists have different positions when a filter is set.
   */
  public final void removeAt(final int position) {
    final Folder folder = this.visibleFolders.get(position);
    this.folders.remove(folder);
    this.visibleFolders.remove(position);
    notifyItemRemoved(position);
    // The row above a removed last row is the last now, with the other divider color.
    if ((position > 0) && (position == this.visibleFolders.size())) {
      notifyItemChanged(position - 1);
    }
  }

  /**
   * New folders go to the front of the full list; they get a row only if they pass the current
   * filter.
   */
  public final void addFolder(final Folder folder) {
    this.folders.add(0, folder);
    if (matchesFilter(folder)) {
      this.visibleFolders.add(0, folder);
      notifyItemInserted(0);
    }
  }

  /**
   * A new list is built rather than the old one cleared, so a list returned earlier by
   * getVisibleFolders keeps its old contents.
   */
  private void applyFilter() {
    this.visibleFolders = new ArrayList<>();
    for (final Folder folder : this.folders) {
      if (matchesFilter(folder)) {
        this.visibleFolders.add(folder);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Case-insensitive substring match on the name, then on the category; filter "Blu" matches a
   * folder named "Sky blue". A null or empty filter matches every folder.
   */
  private boolean matchesFilter(final Folder folder) {
    if ((this.filter == null) || (this.filter.length() == 0)) {
      return true;
    }

    if ((folder.name != null) && folder.name.toLowerCase().contains(this.filter.toLowerCase())) {
      return true;
    }

    return (folder.category != null)
        && folder.category.toLowerCase().contains(this.filter.toLowerCase());
  }

  /**
   * The tag records which folder the holder shows now, and the label is cleared so a count from a
   * previously bound folder does not stay visible while the task runs.
   */
  private void loadColorCount(final CollectionHolder holder, final Folder folder) {
    holder.itemView.setTag(folder);
    holder.colorsLabel.setText(null);
    final BackgroundTask<SwatchList> task = LoadFolderTask.create(holder.itemView.getContext(), folder);
    task.setCallback(
        new BackgroundTask.ResultCallback<SwatchList>() {
          @Override
          public void onResult(final SwatchList result, final int code) {
            // A nonzero result code leaves the label empty.
            if (code != 0) return;
            // The holder may have been rebound to another folder meanwhile.
            if (holder.itemView.getTag() != folder) return;
            // Exactly 1 swatch uses x_color; any other count, including 0, uses x_colors.
            holder.colorsLabel.setText(
                holder.colorsLabel
                    .getContext()
                    .getString(result.swatches.size() == 1 ? R.string.x_color : R.string.x_colors, result.swatches.size()));
          }
        });
    task.execute();
  }

  private void bindClickListener(final CollectionHolder holder, final Folder folder) {
    holder.itemView.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            // selectionMode is read at click time, so rows bound before a mode switch still act on
            // the current mode; official folders cannot be selected.
            if (selectionMode) {
              if (folder.owner == Folder.Owner.Official) return;
              folder.isSelected = !folder.isSelected;
              updateCheckState(holder, folder);
              if (listener != null) {
                listener.onSelectionChanged();
              }
            } else {
              if (listener != null) {
                listener.onFolderClicked(folder);
              }
            }
          }
        });
  }

  /**
   * The check box is shown only for user folders in selection mode.
   */
  private void updateCheckState(final CollectionHolder holder, final Folder folder) {
    final int res = folder.isSelected ? R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked;
    holder.checkImage.setImageResource(res);
    holder.checkImage.setVisibility(
        (this.selectionMode && (folder.owner == Folder.Owner.User)) ? View.VISIBLE : View.GONE);
  }
}
