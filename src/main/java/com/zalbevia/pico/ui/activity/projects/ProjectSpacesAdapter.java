/*
 * Shows a project's spaces in a RecyclerView, one row per Space with its name, formatted area,
 * swatch, divider and checkbox. setSpaces supplies the list and redraws every row, and
 * setSelectionMode shows or hides the checkbox on every row. A click on the row or on its swatch
 * circle goes through handleClick. In selection mode that flips the space's selected flag and
 * tells the listener; otherwise it reports a plain space click. The list is held by reference, so
 * removeAt and the selected flags act on the caller's own list.
 */
package com.zalbevia.pico.ui.activity.projects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.Space;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.view.ColorDetailsView;
import com.zalbevia.pico.ui.view.TintImageView;

import java.util.List;

/**
 * Lists a project's spaces, with checkboxes shown only in selection mode. Selection is stored on
 * the Space objects themselves.
 */
public final class ProjectSpacesAdapter extends RecyclerView.Adapter<ProjectSpacesAdapter.SpaceViewHolder>
{
    /**
     * May stay null; handleClick checks it before each call.
     */
    private SpaceSelectionListener listener;
    /**
     * Null until setSpaces. getItemCount treats null as empty, but countSelected and removeAt
     * iterate or index it, so they need it set.
     */
    private List<Space> spaces;
    /**
     * Starts false, so checkboxes are hidden until selection mode is turned on.
     */
    private boolean selectionMode = false;

    @Override
    public SpaceViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View spaceView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_space, parent, false);
        return new SpaceViewHolder(spaceView);
    }

    @Override
    public void onBindViewHolder(final SpaceViewHolder holder, int position)
    {
        // The adapter position indexes the held list directly; there is no filtering here.
        final Space space = spaces.get(position);

        // name
        holder.name.setText(space.getDisplayName(holder.itemView.getContext()));

        // area
        CharSequence formattedArea = TextFormatter.formatArea(space.getVolume());
        holder.area.setText(formattedArea);

        // color
        holder.swatchView.setSwatch(space.swatch);

        // divider
        @ColorRes int dividerID = (position == getItemCount() - 1) ? R.color.divider_1_dark : R.color.divider_2_dark;
        // dividerID picks divider_1_dark only for the last row. With 3 spaces, position 2 gets
        // divider_1_dark and positions 0 and 1 get divider_2_dark.
        @ColorInt int dividerColor = ContextCompat.getColor(holder.divider.getContext(), dividerID);
        holder.divider.setBackgroundColor(dividerColor);

        // click events
        bindClickListeners(holder, space);

        // select image
        updateCheckImage(holder, space);
    }

    @Override
    public int getItemCount()
    {
        // A null list counts as zero rows.
        return spaces != null ? spaces.size() : 0;
    }

    public List<Space> getSpaces()
    {
        // Returns the held list itself, the same object the caller passed to setSpaces.
        return spaces;
    }

    public int countSelected()
    {
        int count = 0;
        // Counts selected flags across the whole list, including spaces whose rows are off screen.
        for(Space space : spaces)
        {
            if(space.selected)
            {
                count++;
            }
        }
        return count;
    }

    public void setSpaces(List<Space> spaces)
    {
        this.spaces = spaces;
        // Every row is rebound because the whole list may differ.
        notifyDataSetChanged();
    }

    public void removeAt(int index)
    {
        // The index must be in range, or List.remove throws.
        spaces.remove(index);
        notifyItemRemoved(index);
        // The row above a removed last row is the last now, with the other divider colour.
        if(index > 0 && index == spaces.size())
        {
            // With 4 spaces, removing index 3 leaves a size of 3, so row 2 is rebound and now gets
            // divider_1_dark.
            notifyItemChanged(index - 1);
        }
    }

    public void setListener(SpaceSelectionListener listener)
    {
        this.listener = listener;
    }

    public void setSelectionMode(boolean selectionMode)
    {
        // Setting the same mode again skips a needless full rebind.
        if(this.selectionMode == selectionMode)
        {
            return;
        }
        this.selectionMode = selectionMode;
        // A full rebind is needed because updateCheckImage reads selectionMode when each row is
        // bound.
        notifyDataSetChanged();
    }

    /**
     * onSelectionChanged fires after a flag flips in selection mode; onSpaceClick fires only
     * outside it.
     */
    public interface SpaceSelectionListener
    {
        void onSelectionChanged();
        void onSpaceClick(Space space);
    }

    public static class SpaceViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView name;
        public final TextView area;
        public final ColorDetailsView swatchView;
        public final View divider;
        public final TintImageView checkImage;

        public SpaceViewHolder(View itemView)
        {
            super(itemView);
            name = itemView.findViewById(R.id.lblSpace);
            area = itemView.findViewById(R.id.lblArea);
            swatchView = itemView.findViewById(R.id.colorDetails);
            divider = itemView.findViewById(R.id.div);
            checkImage = itemView.findViewById(R.id.imgSelect);
        }
    }

    private void bindClickListeners(final SpaceViewHolder holder, final Space space)
    {
        // Listeners are set again on each bind because holders are recycled. They capture this
        // bind's holder and space.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleClick(holder, space);
            }
        });

        // Taps on the swatch circle act exactly like taps on the row.
        holder.swatchView.setOnCircleClickListener(new ColorDetailsView.SwatchClickListener()
        {
            @Override
            public void onSwatchClick(Swatch swatch)
            {
                handleClick(holder, space);
            }
        });
    }

    private void updateCheckImage(SpaceViewHolder holder, Space space)
    {
        holder.checkImage.setImageResource(space.selected ?
                R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked);
        // The checkbox image is always set to match the flag, but it is visible only in selection
        // mode.
        holder.checkImage.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    private void handleClick(SpaceViewHolder holder, Space space)
    {
        if(selectionMode)
        {
            // The flag lives on the Space object. Only this row is redrawn, without any adapter
            // notify.
            space.selected = !space.selected;
            updateCheckImage(holder, space);

            if(listener != null)
            {
                listener.onSelectionChanged();
            }
        }
        else if(listener != null)
        {
            listener.onSpaceClick(space);
        }
    }
}
