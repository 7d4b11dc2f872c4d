/*
 * Shows projects in a RecyclerView that can be narrowed by a text filter. setProjects keeps the
 * full list by reference. applyFilter then builds visibleProjects as a new list of the projects
 * whose name, or any space name, contains the filter, ignoring case; every row position refers to
 * visibleProjects. setFilter and setProjects both re-run the filter, so the filter can be set
 * before or after the projects. A click on a row or on its space pager goes through handleClick,
 * which toggles selection in selection mode and otherwise reports the project. removeAt keeps both
 * lists in step.
 */
package com.zalbevia.pico.ui.activity.projects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.Space;
import com.zalbevia.pico.color.DateFormatter;
import com.zalbevia.pico.nippon.R;

import java.util.ArrayList;
import java.util.List;

public final class ProjectsAdapter extends RecyclerView.Adapter<ProjectsAdapter.ProjectViewHolder>
{
    // list of projects and filtered projects
    private List<Project> projects;
    /**
     * Null until setProjects is given a list. It holds a subset of projects in the same order.
     */
    private List<Project> visibleProjects;

    // filter string
    private String filter = null;

    // listener
    private ProjectSelectionListener listener;

    /**
     * Starts false, so checkboxes stay hidden until selection mode is turned on.
     */
    private boolean selectionMode = false;

    @Override
    public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View projectView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project, parent, false);
        return new ProjectViewHolder(projectView);
    }

    @Override
    public void onBindViewHolder(final ProjectViewHolder holder, int position)
    {
        // The position indexes the filtered list, not the full one.
        final Project project = visibleProjects.get(position);

        // date
        holder.date.setText(DateFormatter.formatDateWithPattern(project.createdAt,
                holder.date.getContext().getString(R.string.date_color_data)));
        // name
        holder.name.setText(project.getDisplayName(holder.itemView.getContext()));

        // info
        String info;
        // A project with no spaces shows the no_spaces text, one space shows that space's display
        // name, and two or more show the multiple_spaces text.
        if(project.spaces.isEmpty())
        {
            info = holder.itemView.getContext().getString(R.string.no_spaces);
        }
        else if(project.spaces.size() == 1)
        {
            info =  project.spaces.get(0).getDisplayName(holder.itemView.getContext());
        }
        else
        {
            info = holder.itemView.getContext().getString(R.string.multiple_spaces);
        }
        holder.details.setText(info);

        // The pager always receives the project but is hidden when there are no spaces, and
        // noSpacesView is shown in its place.
        holder.pager.setProject(project);
        holder.pager.setVisibility(project.spaces.isEmpty() ? View.GONE : View.VISIBLE);
        holder.noSpacesView.setVisibility(project.spaces.isEmpty() ? View.VISIBLE : View.GONE);

        // divider
        @ColorRes int dividerID = (position == getItemCount() - 1) ? R.color.divider_1_dark : R.color.divider_2_dark;
        // The last row is judged against getItemCount, which is the filtered count, so the last
        // visible row gets divider_1_dark.
        @ColorInt int dividerColor = ContextCompat.getColor(holder.divider.getContext(), dividerID);
        holder.divider.setBackgroundColor(dividerColor);

        // click events
        bindClickListeners(holder, project);

        // select image
        updateCheck(holder, project);
    }

    @Override
    public int getItemCount()
    {
        // Null before any list is applied counts as zero rows.
        return visibleProjects != null ? visibleProjects.size() : 0;
    }

    public List<Project> getProjects()
    {
        // Returns the full list, including projects that the filter hides.
        return projects;
    }
    public List<Project> getVisibleProjects()
    {
        return visibleProjects;
    }

    public int countSelected()
    {
        int count = 0;
        // Only visible projects are counted. A selected project that the filter hides adds
        // nothing.
        for(Project project : visibleProjects)
        {
            if(project.selected)
            {
                count++;
            }
        }
        return count;
    }

    public void setProjects(List<Project> projects)
    {
        this.projects = projects;
        // The visible list is rebuilt from the new projects using the current filter.
        applyFilter();
    }

    public void removeAt(int position)
    {
        // The project is read first because the position refers to the visible list. Removing it
        // from projects by object keeps the full list matching.
        Project project = visibleProjects.get(position);
        // List.remove(Object) removes the first element equal to this project. This needs projects
        // set.
        projects.remove(project);
        visibleProjects.remove(position);
        notifyItemRemoved(position);
        // The row above a removed last row is the last now, with the other divider.
        if(position > 0 && position == visibleProjects.size())
        {
            // With 3 visible projects, removing position 2 leaves a size of 2, so row 1 is rebound
            // with divider_1_dark.
            notifyItemChanged(position - 1);
        }
    }

    public void setListener(ProjectSelectionListener listener)
    {
        this.listener = listener;
    }

    public boolean isFiltering()
    {
        // An empty string counts as no filter, just as it does in matchesFilter.
        return filter != null && !filter.isEmpty();
    }

    public void setSelectionMode(boolean selectionMode)
    {
        if(this.selectionMode == selectionMode)
        {
            return;
        }
        this.selectionMode = selectionMode;
        notifyDataSetChanged();
    }

    public void setFilter(String filter)
    {
        // Before setProjects the filter is only kept; setProjects applies it.
        this.filter = filter;
        applyFilter();
    }

    public interface ProjectSelectionListener
    {
        /**
         * onProjectClick fires only outside selection mode; onSelectionChanged fires after a flag
         * flips inside it.
         */
        void onProjectClick(Project project);
        void onSelectionChanged();
    }

    public static class ProjectViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView date;
        public final TextView name;
        public final TextView details;
        public final ProjectSpacePager pager;
        public final View noSpacesView;
        public final View divider;
        public final ImageView checkImage;

        public ProjectViewHolder(View itemView)
        {
            super(itemView);
            date = itemView.findViewById(R.id.lblDate);
            name = itemView.findViewById(R.id.lblName);
            details = itemView.findViewById(R.id.lblDetails);
            pager = itemView.findViewById(R.id.pager);
            noSpacesView = itemView.findViewById(R.id.noSpacesView);
            divider = itemView.findViewById(R.id.div);
            checkImage = itemView.findViewById(R.id.imgSelect);
        }
    }

    private void bindClickListeners(final ProjectViewHolder holder, final Project project)
    {
        // Listeners are set again on each bind because holders are recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                handleClick(holder, project);
            }
        });

        // Page clicks on the space pager act exactly like taps on the row.
        holder.pager.setOnPageClickListener(new ProjectSpacePager.OnPageClickListener()
        {
            @Override
            public void onPageClick()
            {
                handleClick(holder, project);
            }
        });
    }

    private void handleClick(ProjectViewHolder holder, Project project)
    {
        if(selectionMode)
        {
            // The flag is stored on the Project. Only this row's checkbox is redrawn.
            project.selected = !project.selected;
            updateCheck(holder, project);

            if(listener != null)
            {
                listener.onSelectionChanged();
            }
        }
        else if(listener != null)
        {
            listener.onProjectClick(project);
        }
    }

    private void updateCheck(ProjectViewHolder holder, Project project)
    {
        holder.checkImage.setImageResource(project.selected ?
                R.drawable.ic_check_box_checked : R.drawable.ic_check_box_unchecked);
        holder.checkImage.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
    }

    private boolean matchesFilter(Project project)
    {
        // A null or empty filter matches every project.
        if(filter == null || filter.length() == 0)
        {
            return true;
        }

        // project name
        if(project.name != null && project.name.toLowerCase().contains(filter.toLowerCase()))
        {
            // Matching ignores case, so the filter "KIT" matches a project named "kitchen".
            return true;
        }

        // space names
        for(Space space : project.spaces)
        {
            // The raw space name is tested, not the display name shown in rows. A space with a
            // null name never matches.
            if(space.name != null && space.name.toLowerCase().contains(filter.toLowerCase()))
            {
                return true;
            }
        }

        return false;
    }

    private void applyFilter()
    {
        if(projects == null)
        {
            // Before setProjects there is nothing to filter; the filter is only kept.
            return;
        }
        // A new list is made each time, so a list returned earlier by getVisibleProjects is no
        // longer the adapter's list.
        visibleProjects = new ArrayList<>();
        for(Project project : projects)
        {
            if(matchesFilter(project))
            {
                visibleProjects.add(project);
            }
        }
        // A full rebind is needed because rows may have been added or dropped anywhere.
        notifyDataSetChanged();
    }
}
