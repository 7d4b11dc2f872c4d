/*
 * Shows the swatches of one folder in a three-column grid and lets the user search, filter,
 * select, share, bookmark, compare, copy or delete them. The folder and a select-mode flag arrive
 * as intent extras. onCreate binds the views, registers this class as listener for the toolbar,
 * filter bar and adapter, and starts a LoadFolderTask whose onResult fills the adapter. Every
 * query, filter or selection change goes to the adapter first, then refreshes the empty view and
 * the action buttons from the adapter's state. In select mode a tapped swatch is returned as the
 * result; otherwise it opens the details screen with request code 10, and the folder reloads when
 * that screen returns.
 */
package com.zalbevia.pico.ui.activity.collections;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchFilter;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.dialog.CloudShareDialog;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.dialog.ShareOptionsDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.scroll.FadeOnScrollListener;
import com.zalbevia.pico.share.ShareManager;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadFolderTask;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;
import com.zalbevia.pico.ui.view.CollectionDetailsView;
import com.zalbevia.pico.ui.view.FilterBar;
import com.zalbevia.pico.ui.view.NoItemsView;
import com.zalbevia.pico.ui.view.SearchToolbar;

import java.io.Serializable;
import java.util.List;

public final class CollectionActivity extends PicoActivity implements BackgroundTask.ResultCallback<SwatchList>, SwatchAdapter.SwatchListener, FilterBar.ActionListener, SearchToolbar.OnSearchListener
{
    /**
     * Folder being shown, read from the "extraFolder" extra. onCreate dereferences it at once
     * without a null check, so callers must always supply it.
     */
    private Folder folder;
    /**
     * True when another screen opened this one to pick a single swatch. It hides the select
     * button, keeps the title read-only and makes a tap return the swatch instead of opening its
     * details.
     */
    private boolean selectMode;
    /**
     * Pending folder load, kept so startLoading and onDestroy can cancel it before a new load
     * starts or the screen goes away.
     */
    private LoadFolderTask loadTask;
    private SwatchAdapter adapter;

    // region [ Views ]

    private AppBarLayout appBarLayout;
    private SearchToolbar searchToolbar;
    private CollectionDetailsView detailsView;
    private FilterBar filterBar;
    private RecyclerView recyclerView;
    private LottieAnimationView progressView;
    private NoItemsView noItemsView;

    // endregion

    @Override protected void onCreate( Bundle savedInstanceState )
    {
        initLayout( savedInstanceState, R.layout.activity_collection );

        folder = (Folder) getIntent().getSerializableExtra( "extraFolder" );
        selectMode = getIntent().getBooleanExtra( "extraSwatchSelectMode", false );

        // bind views
        appBarLayout = findViewById( R.id.layAppBar );
        searchToolbar = findViewById( R.id.searchToolbar );
        detailsView = findViewById( R.id.detailsView );
        filterBar = findViewById( R.id.filterBar );
        recyclerView = findViewById( R.id.list );
        progressView = findViewById( R.id.progress );
        noItemsView = findViewById( R.id.noItemsView );

        searchToolbar.setTitle( folder.getDisplayName( this ) );
        // The title can be renamed only for a user folder with a nonzero id, and never while
        // picking. The rename is saved later, in onBackPressed.
        searchToolbar.setTitleEditable( folder.owner == Folder.Owner.User && folder.id != 0 && !selectMode );
        searchToolbar.setOnActionListener( this );

        detailsView.setFolder( folder );

        // Select-all is offered only for user folders.
        filterBar.setSelectAllEnabled( folder.owner == Folder.Owner.User );
        filterBar.setOnActionListener( this );

        adapter = new SwatchAdapter();
        adapter.setListener( this );

        recyclerView.setAdapter( adapter );
        recyclerView.setLayoutManager( new GridLayoutManager( this, 3 ) );
        recyclerView.addOnScrollListener( new FadeOnScrollListener( recyclerView, detailsView ) );

        if ( selectMode )
        {
            filterBar.hideSelectButton();
            updateButtons( false, false );
        }

        // Loading starts last because onResult writes into the adapter and views set up above.
        startLoading();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Runs on every resume, so a paint database change made while another screen was in front
        // reaches the adapter as a new minimum cache date.
        adapter.setMinCacheDate( StatePrefs.getPaintDbLastModified( this ) );
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelLoadTask();
    }

    @Override
    public void onBackPressed()
    {
        // clear selection mode
        adapter.setSelectionMode( false );
        // Selection mode is switched off and the selection cleared before leaving, so the adapter
        // holds no marked swatches.
        adapter.clearSelection();

        // A title typed into the toolbar is saved only here, on back, and only for user folders;
        // isTitleChanged treats an empty title and a null name as unchanged.
        if ( folder.owner == Folder.Owner.User && isTitleChanged() )
        {
            saveFolderName();
        }

        super.onBackPressed();
    }

    @Override public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Request code 10 is the details screen opened from onSwatchClicked. The folder is
        // reloaded whatever the result code, so changes made there show up in the grid.
        if ( requestCode == 10 )
        {
            startLoading();
        }
    }

    //region [ Search ]

    private boolean isTitleChanged()
    {
        // if both aren't specified, return false
        if ( searchToolbar.getTitleText().length() == 0 && folder.name == null )
            return false;

        // return a boolean, if they are different
        return ! searchToolbar.getTitleText().equals( folder.name );
    }

    @Override
    public void onQueryChanged( String query )
    {
        // The adapter narrows its items first, because the empty view and button states below are
        // read from what it now shows and has selected.
        adapter.setQuery( query );
        updateEmptyState();
        updateActionButtons();
    }

    //endregion

    //region [ Action Buttons ]

    @Override
    public void onSelectToggled( boolean selectMode )
    {
        // Opening selection collapses the app bar. Closing it clears any selection before
        // selection mode is turned off, so no stale selection carries over.
        if ( selectMode )
            appBarLayout.setExpanded( false );
        else
            adapter.clearSelection();

        adapter.setSelectionMode( selectMode );
        // updateActionButtons does nothing unless the filter bar's select panel is open.
        updateActionButtons();
    }

    @Override
    public void onSelectionChanged()
    {
        updateActionButtons();
    }

    @Override
    public void onSelectAll()
    {
        adapter.selectAll();
        updateActionButtons();
    }

    @Override
    public void onDeleteClick()
    {
        showDeleteConfirmation();
    }

    @Override
    public void onShareClick()
    {
        // CSV export sends the selected swatches by email under the folder's full name; any
        // exception becomes a toast instead of propagating out of the dialog callback.
        ShareOptionsDialog.ShareOptionsListener listener = new ShareOptionsDialog.ShareOptionsListener()
        {
            @Override
            public void onExportCsv()
            {
                try
                {
                    ShareManager.shareByEmail( CollectionActivity.this, folder.getFullName(), adapter.getSelectedSwatches() );
                }
                catch ( Exception e )
                {
                    Toast.makeText( CollectionActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG ).show();
                }
            }

            @Override
            public void onCloudShare()
            {
                new CloudShareDialog( CollectionActivity.this, adapter.getSelectedSwatches() ).show();
            }
        };

        // The dialog is skipped while the activity is finishing.
        if ( !isFinishing() )
            new ShareOptionsDialog( CollectionActivity.this, listener ).show();
    }

    @Override
    public void onAddClick()
    {
        Intent intent = new Intent( this, CollectionSelectActivity.class );
        // Opens the collection picker in user-collection mode with the selected swatches. For a
        // user folder its own id goes along as "extraDisabledId", which the picker passes to its
        // adapter as the active id.
        intent.putExtra( "extraType", CollectionSelectActivity.SelectType.UserCollection );
        // The cast requires the returned list to implement Serializable, otherwise it throws.
        intent.putExtra( "extraSwatches", (Serializable) adapter.getSelectedSwatches() );
        if ( folder.owner == Folder.Owner.User )
            intent.putExtra( "extraDisabledId", folder.id );

        startActivity( intent );
    }

    @Override
    public void onCompareClick()
    {
        List<Swatch> selectedSwatches = adapter.getSelectedSwatches();
        Intent intent = new Intent( CollectionActivity.this, SideBySideActivity.class );
        // Takes the first two selected swatches. updateActionButtons enables compare only when
        // exactly two are selected, so index 1 exists when this comes from that button.
        intent.putExtra( "extraRefSwatch", selectedSwatches.get( 0 ) );
        intent.putExtra( "extraComSwatch", selectedSwatches.get( 1 ) );
        startActivity( intent );
    }

    @Override
    public void onBookmarkClick()
    {
        List<Swatch> selectedSwatches = adapter.getSelectedSwatches();
        // If any selected swatch is not a favorite, all become favorites; only when every one
        // already is are they all unfavorited. For example, two favorites and one non-favorite
        // give setFavorite true for all three.
        boolean setFavorite = false;
        for ( Swatch swatch : selectedSwatches )
            if ( ! swatch.isFavorite() )
                setFavorite = true;

        for ( Swatch swatch : selectedSwatches )
        {
            try
            {
                // User swatches go through setSwatchFavorite. Any other swatch is cast to
                // CollectionSwatch, stored with setOfficialFavorite and also updated in memory
                // here.
                if ( swatch.owner() == Folder.Owner.User )
                {
                    SwatchDatabase.getInstance( this ).setSwatchFavorite( (UserSwatch) swatch, setFavorite );
                }
                else
                {
                    SwatchDatabase.getInstance( this ).setOfficialFavorite( (CollectionSwatch) swatch, setFavorite );
                    swatch.setFavorite( setFavorite );
                }
            }
            catch ( Exception e )
            {
                // A failure on one swatch logs, shows a toast and the loop continues, so several
                // failures show several toasts.
                Log.e( "Pico-" + CollectionActivity.class.getSimpleName(), String.valueOf(e.getMessage()) );
                Toast.makeText( CollectionActivity.this, R.string.operation_failed, Toast.LENGTH_LONG ).show();
            }
        }

        // A full refresh is used because any number of items may have changed.
        adapter.notifyDataSetChanged();
    }

    //endregion

    //region [ Filters ]

    @Override
    public void onFiltersChanged( List<SwatchFilter.ColorFamily> selectedFilters )
    {
        adapter.setFilters( selectedFilters );
        updateEmptyState();
        updateActionButtons();
    }

    //endregion

    //region [ Data Loader ]

    private void cancelLoadTask()
    {
        if ( loadTask != null )
        {
            // cancel(false) asks the task to stop without interrupting a running worker. Clearing
            // the field makes a second call do nothing.
            loadTask.cancel( false );
            loadTask = null;
        }
    }

    private void startLoading()
    {
        // Any earlier load is cancelled first, so only the newest task is kept in loadTask.
        cancelLoadTask();
        loadTask = LoadFolderTask.create( this, folder );
        loadTask.setCallback( this );
        loadTask.execute();
    }

    @Override
    public void onResult( SwatchList result, int statusCode )
    {
        // A nonzero status leaves the adapter's earlier data as it was. The spinner is still
        // hidden and the empty state recalculated.
        if ( statusCode == 0 )
            adapter.setData( result, folder.owner );

        progressView.setVisibility( View.GONE );
        updateEmptyState();
    }

    //endregion

    //region [ Adapter Callbacks ]

    @Override
    public void onSwatchClicked( Swatch swatch )
    {
        // As a picker, the swatch goes back to the caller under "resultSwatch" with RESULT_OK and
        // this screen closes.
        if ( selectMode )
        {
            // return the result picked into onActivityResult and finish
            Intent intent = new Intent();
            intent.putExtra( "resultSwatch", swatch );
            setResult( RESULT_OK, intent );
            finish();
        }
        else
        {
            Intent intent = new Intent( this, ColorDataActivity.class );
            intent.putExtra( "extraSwatch", swatch );
            intent.putExtra( "extraFolder", folder );
            // Request code 10 makes onActivityResult reload the folder when the details screen
            // returns.
            startActivityForResult( intent, 10 );
        }
    }

    //endregion

    //region [ Actions ]

    private void saveFolderName()
    {
        try
        {
            // Saves whatever text is in the title. A failure is logged and shown as a toast, and
            // the back navigation still continues.
            SwatchDatabase.getInstance( this ).renameFolder( folder, searchToolbar.getTitleText() );
        }
        catch ( Exception e )
        {
            Log.e( "Pico-" + CollectionActivity.class.getSimpleName(), String.valueOf(e.getMessage()) );
            Toast.makeText( CollectionActivity.this, R.string.operation_failed, Toast.LENGTH_LONG ).show();
        }
    }

    private void showDeleteConfirmation()
    {
        DeleteConfirmDialog.ConfirmListener listener = new DeleteConfirmDialog.ConfirmListener()
        {
            @Override
            public void onConfirm() { deleteSelected(); }
        };

        if ( !isFinishing() )
        {
            List<Swatch> swatches = adapter.getSelectedSwatches();
            String message = getString(R.string.delete_selected_swatches);
            // A single swatch with a non-empty name gets a message naming it. More than one
            // swatch, or a null or empty name, falls back to the general message.
            if ( swatches.size() == 1 && swatches.get( 0 ).name != null && swatches.get( 0 ).name.length() > 0 )
                message = getString( R.string.delete_x, swatches.get( 0 ).name );

            new DeleteConfirmDialog( CollectionActivity.this, message, listener ).show();
        }
    }

    private void deleteSelected()
    {
        // The adapter's removeUserSwatches runs only when the database reports success; on false
        // the list is left unchanged and a toast is shown.
        if ( SwatchDatabase.getInstance( this ).deleteSwatches( adapter.getSelectedSwatches() ) )
        {
            adapter.removeUserSwatches();
            updateEmptyState();
            updateActionButtons();
        }
        else
        {
            Toast.makeText( this, R.string.operation_failed, Toast.LENGTH_LONG ).show();
        }
    }

    //endregion

    //region [ Helpers ]

    private void updateEmptyState()
    {
        // The empty view appears only once the adapter has a group and shows no items. With active
        // filters it uses the search icon and no-results title; otherwise it uses the empty-folder
        // icon and two texts.
        if ( adapter.getGroup() != null && adapter.getItemCount() <= 0 )
        {
            noItemsView.setVisibility( View.VISIBLE );

            if ( adapter.getFilter().hasFilters() )
            {
                noItemsView.setIconAndTitle( R.drawable.ic_no_items_search, R.string.no_results );
            }
            else
            {
                noItemsView.setIconAndTexts( R.drawable.ic_no_items_pico_smile, R.string.no_colors, R.string.add_something );
            }
        }
        else
        {
            noItemsView.setVisibility( View.GONE );
        }

        // The color count is updated only after the adapter has a group, and it counts items after
        // search and filters.
        if ( adapter.getGroup() != null )
            detailsView.setColorCount( adapter.getItemCount() );
    }

    private void updateActionButtons()
    {
        // While the select panel is closed, the buttons keep whatever state they had.
        if ( !filterBar.isSelectOpen() )
            return;

        filterBar.shareButton.setEnabled( !adapter.getSelectedSwatches().isEmpty() );
        filterBar.addButton.setEnabled( ! adapter.getSelectedSwatches().isEmpty() );
        filterBar.bookmarkButton.setEnabled( adapter.getSelectedSwatches().size() > 0 );
        // Compare needs exactly two selected swatches, matching onCompareClick's use of indexes 0
        // and 1.
        filterBar.compareButton.setEnabled( adapter.getSelectedSwatches().size() == 2 );
        // Delete is enabled only inside a user folder with at least one swatch selected.
        filterBar.deleteButton.setEnabled( folder.owner == Folder.Owner.User && !adapter.getSelectedSwatches().isEmpty() );
    }

    //endregion
}
