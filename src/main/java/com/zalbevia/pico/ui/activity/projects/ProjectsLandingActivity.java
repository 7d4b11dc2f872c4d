/*
 * Landing screen that lists saved projects. It loads them in the background, then shows them
 * through ProjectsAdapter with search and multi-select delete. onCreate binds the views and starts
 * a LoadItemListTask, and onResult hands the list to the adapter and hides the progress view.
 * Search queries feed the adapter filter. Opening the select bar turns on selection mode, and its
 * delete action asks for confirmation before removing the selected visible projects from
 * SwatchDatabase and the adapter. Opening or starting a project launches ProjectActivity with
 * request code 10, and an OK result reloads the list. updateEmptyView and updateSelectBar are
 * re-run after changes so both follow the adapter.
 */
package com.zalbevia.pico.ui.activity.projects;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadItemListTask;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.view.NoItemsView;
import com.zalbevia.pico.ui.view.SearchToolbar;
import com.zalbevia.pico.ui.view.SelectBar;

import java.util.List;

public final class ProjectsLandingActivity extends DrawerActivity implements BackgroundTask.ResultCallback<List<Project>>,
        ProjectsAdapter.ProjectSelectionListener, SelectBar.ActionListener, SearchToolbar.OnSearchListener
{
    // views
    private RecyclerView list;
    private ProjectsAdapter adapter;
    private LottieAnimationView progressView;
    private SearchToolbar searchBar;
    private SelectBar selectBar;
    private NoItemsView noItemsView;

    /**
     * The running load, kept so it can be cancelled when a new load starts or when the screen is
     * destroyed.
     */
    private LoadItemListTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initLayout is used in place of the usual super.onCreate plus setContentView; the views
        // looked up in bindViews come from this layout.
        super.initLayout(savedInstanceState, R.layout.activity_projects_landing);

        bindViews();

        // The first load. Until onResult arrives, the adapter has no list and shows no rows.
        reloadProjects();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 10, the code used for every ProjectActivity launch
        // here, triggers a reload.
        if (resultCode == RESULT_OK && requestCode == 10)
        {
            reloadProjects();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Drops any pending load as the screen goes away.
        cancelLoad();
    }

    public void onStartProjectClick(View view)
    {
        // No project extra is added, unlike in onProjectClick. Request code 10 makes a saved
        // result reload the list.
        Intent intent = new Intent(this, ProjectActivity.class);
        startActivityForResult(intent, 10);
    }

    private void bindViews()
    {
        searchBar = findViewById(R.id.searchToolbar);
        selectBar = findViewById(R.id.selectBar);
        list = findViewById(R.id.list);
        progressView = findViewById(R.id.progress);
        noItemsView = findViewById(R.id.noItemsView);

        searchBar.setOnActionListener(this);
        selectBar.setOnActionListener(this);
        adapter = new ProjectsAdapter();
        adapter.setListener(this);
        // The adapter reports clicks and selection changes back to this activity.
        list.setAdapter(adapter);

        list.setLayoutManager(new LinearLayoutManager(this));
    }

    private void cancelLoad()
    {
        if(loadTask != null)
        {
            loadTask.cancel(false);
            // Clearing the field lets cancelLoad run again with no effect.
            loadTask = null;
        }
    }

    private void reloadProjects()
    {
        cancelLoad();

        // A fresh task is made for each load, and its result comes back to onResult here.
        loadTask = new LoadItemListTask(this);
        loadTask.setCallback(this);
        loadTask.execute();
    }

    private void deleteSelected()
    {
        // delete selected projects
        for(int i = adapter.getVisibleProjects().size() - 1; i >= 0; i--)
        {
            // The loop runs backwards so each removeAt leaves lower indices in place. With
            // selected projects at 1 and 3, removing 3 first keeps project 1 at index 1.
            Project project = adapter.getVisibleProjects().get(i);
            if(project.selected)
            {
                // The row is removed only when the database reports success; a project that fails
                // to delete stays listed and selected.
                if(SwatchDatabase.getInstance(this).deleteProject(project.id))
                {
                    adapter.removeAt(i);
                }
            }
        }

        // close the select bar when no projects are left
        if(adapter.getProjects().isEmpty())
        {
            selectBar.setOpen(false, false);
        }
        updateEmptyView();
        updateSelectBar();
    }

    private void updateSelectBar()
    {
        // The bar is hidden while no list has loaded or the list is empty.
        selectBar.setVisibility(adapter.getProjects() == null || adapter.getProjects().isEmpty()
                ? View.GONE : View.VISIBLE);
        if(selectBar.getVisibility() == View.VISIBLE && selectBar.isOpen())
        {
            // Delete is enabled only while at least one visible project is selected.
            selectBar.deleteButton.setEnabled(adapter.countSelected() > 0);
        }
    }

    private void updateEmptyView()
    {
        // The no-results view appears only when a filter hides every project. An empty list with
        // no filter leaves it hidden.
        if(adapter.getProjects() != null && adapter.isFiltering() && adapter.getItemCount() == 0)
        {
            noItemsView.setVisibility(View.VISIBLE);
            noItemsView.setIconAndTitle(R.drawable.ic_no_items_search, R.string.no_results);
        }
        else
        {
            noItemsView.setVisibility(View.GONE);
        }
    }

    // ProjectsAdapter.ProjectSelectionListener

    @Override
    public void onProjectClick(Project project)
    {
        Intent projectIntent = new Intent(this, ProjectActivity.class);
        // The tapped project is passed under the "extraProject" key; request code 10 reloads the
        // list on an OK result.
        projectIntent.putExtra("extraProject", project);
        startActivityForResult(projectIntent, 10);
    }

    @Override
    public void onSelectionChanged()
    {
        updateSelectBar();
    }

    // BackgroundTask.ResultCallback

    @Override
    public void onResult(List<Project> projects, int result)
    {
        // Any nonzero result is ignored, so the progress view stays visible and the list stays
        // empty.
        if(result != 0)
        {
            return;
        }

        adapter.setProjects(projects);

        progressView.setVisibility(View.GONE);

        updateSelectBar();
    }

    // SearchToolbar.OnSearchListener

    @Override
    public void onQueryChanged(String query)
    {
        // The empty view and bar are refreshed because the visible count may have changed.
        adapter.setFilter(query);
        updateEmptyView();
        updateSelectBar();
    }

    // SelectBar.ActionListener

    @Override
    public void onOpenChanged(boolean open)
    {
        if(!open)
        {
            // Closing clears the flag on every project, including those the filter hides, before
            // setSelectionMode redraws the rows.
            for(Project project : adapter.getProjects())
            {
                project.selected = false;
            }
        }
        adapter.setSelectionMode(open);
        updateSelectBar();
    }

    @Override
    public void onDelete()
    {
        // Deletion is deferred until the user confirms in the dialog.
        DeleteConfirmDialog.ConfirmListener listener = () -> deleteSelected();

        // No dialog is shown while the activity is finishing.
        if(isFinishing())
        {
            return;
        }
        DeleteConfirmDialog dlg = new DeleteConfirmDialog(this, R.string.delete_selected_projects, listener);
        dlg.show();
    }

    @Override
    public void onShare()
    {

    }
}
