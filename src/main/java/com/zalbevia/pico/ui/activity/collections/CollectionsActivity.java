/*
 * Shows official and user collections in a list, with search, a create button and a select bar for
 * deleting or sharing. Folders are reloaded on every resume through a LoadFoldersTask whose
 * onResult fills the adapter, so changes made in a collection screen appear on return. Selection
 * lives in each Folder's isSelected flag, which the select bar callbacks, deletion and sharing
 * read through the adapter's folder lists. After each change the empty view, collection count and
 * select bar buttons are recalculated from the adapter.
 */
package com.zalbevia.pico.ui.activity.collections;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.dialog.CloudShareDialog;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.dialog.ShareOptionsDialog;
import com.zalbevia.pico.dialog.TextInputDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.scroll.FadeOnScrollListener;
import com.zalbevia.pico.share.ShareManager;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadFoldersTask;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.view.CollectionsDetailsView;
import com.zalbevia.pico.ui.view.NoItemsView;
import com.zalbevia.pico.ui.view.SearchToolbar;
import com.zalbevia.pico.ui.view.SelectBar;

import java.util.List;

public final class CollectionsActivity extends DrawerActivity implements CollectionAdapter.CollectionListener, BackgroundTask.ResultCallback<List<Folder>>, SelectBar.ActionListener, SearchToolbar.OnSearchListener
{
    private CollectionAdapter adapter;
    private LoadFoldersTask loadTask;

    // region [ Views ]

    private SearchToolbar searchToolbar;
    private CollectionsDetailsView detailsView;
    private SelectBar selectBar;
    private RecyclerView recyclerView;
    private LottieAnimationView progressView;
    private NoItemsView noItemsView;

    // endregion

    @Override protected void onCreate( Bundle savedInstanceState )
    {
        initLayout( savedInstanceState, R.layout.activity_collections );

        bindViews();
    }

    private void bindViews()
    {
        searchToolbar = findViewById( R.id.searchToolbar );
        detailsView = findViewById( R.id.detailsView );
        selectBar = findViewById( R.id.selectBar );
        recyclerView = findViewById( R.id.list );
        progressView = findViewById( R.id.progress );
        noItemsView = findViewById( R.id.noItemsView );

        searchToolbar.setOnActionListener( this );

        // The share button is made visible here because this screen supports sharing one
        // collection.
        selectBar.shareButton.setVisibility( View.VISIBLE );
        selectBar.setOnActionListener( this );

        // folders list
        adapter = new CollectionAdapter();
        adapter.setListener( this );
        recyclerView.setAdapter( adapter );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
        recyclerView.addOnScrollListener( new FadeOnScrollListener( recyclerView, detailsView ) );
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading on each resume also covers the first start, since onCreate only binds views.
        loadFolders();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelLoadTask();
    }

    //region [ Actions ]

    public void onCreateCollectionClick( View view )
    {
        // Leaves without showing the dialog while the activity is finishing.
        if ( isFinishing() )
            return;

        TextInputDialog dialog = new TextInputDialog( CollectionsActivity.this, R.string.collection_name, new TextInputDialog.TextInputListener()
        {
            @Override
            public void onTextEntered( String text )
            {
                createCollection( text );
            }
        });

        // The dialog's confirm button is labelled with the add string.
        dialog.setOkText( R.string.add );
        dialog.show();
    }

    private void createCollection( String name )
    {
        try
        {
            Folder folder = SwatchDatabase.getInstance( this ).createFolder( name );
            adapter.addFolder( folder );
            recyclerView.scrollToPosition( 0 );
            // The empty view and count are refreshed because the list may have gone from zero
            // folders to one.
            updateEmptyState();
        }
        catch ( Exception e )
        {
            Log.e( "Pico-" + CollectionsActivity.class.getSimpleName(), String.valueOf(e.getMessage()) );
            Toast.makeText( this, R.string.operation_failed, Toast.LENGTH_LONG ).show();
        }
    }

    private void deleteSelected()
    {
        // Walks backwards so removeAt(i) does not shift the indexes still to be visited. The
        // visible list is fetched again on each pass, so only folders shown under the current
        // search are considered.
        for ( int i = adapter.getVisibleFolders().size() - 1; i >= 0; i-- )
        {
            Folder folder = adapter.getVisibleFolders().get( i );
            //noinspection ConstantConditions
            if ( folder.owner != Folder.Owner.Official && folder.isSelected && SwatchDatabase.getInstance( this ).deleteFolder( folder.id ) )
                adapter.removeAt( i );
        }

        // With no folders left, the select bar is closed.
        if ( adapter.getFolders().isEmpty() )
            selectBar.setOpen( false, false );

        updateEmptyState();
        updateActionButtons();
    }

    //endregion

    //region [ Data Loader ]

    private void cancelLoadTask()
    {
        if ( loadTask != null )
        {
            loadTask.cancel( false );
            loadTask = null;
        }
    }

    private void loadFolders()
    {
        cancelLoadTask();
        loadTask = new LoadFoldersTask( this, FolderLoader.FolderType.OfficialCollections, FolderLoader.FolderType.UserCollections );
        loadTask.setCallback( this );
        loadTask.execute();
    }

    @Override
    public void onResult( List<Folder> folders, int statusCode )
    {
        // On failure the method returns before hiding the spinner, so it stays visible and the old
        // list remains.
        if ( statusCode != 0 )
            return;

        adapter.setFolders( folders );

        progressView.setVisibility( View.GONE );

        updateEmptyState();
        updateActionButtons();
    }

    //endregion

    //region [ Search ]

    @Override
    public void onQueryChanged( String query )
    {
        // The adapter filters first; the empty view and buttons then read the filtered state.
        adapter.setFilter( query );
        updateEmptyState();
        updateActionButtons();
    }

    //endregion

    //region [ Adapter Callbacks ]

    @Override public void onSelectionChanged() { updateActionButtons(); }

    @Override public void onFolderClicked( Folder folder ) { openCollection( folder ); }

    //endregion

    //region [ Select Callbacks ]

    @Override
    public void onOpenChanged( boolean open )
    {
        if ( !open )
        {
            // Closing the bar clears isSelected on every folder from getFolders, not only the
            // visible ones.
            for ( Folder folder : adapter.getFolders() )
                folder.isSelected = false;
        }

        adapter.setSelectionMode( open );
        updateActionButtons();
    }

    @Override
    public void onDelete()
    {
        DeleteConfirmDialog.ConfirmListener listener = new DeleteConfirmDialog.ConfirmListener()
        {
            @Override
            public void onConfirm() { deleteSelected(); }
        };

        if ( !isFinishing() )
        {
            List<Folder> checkedFolders = adapter.getCheckedFolders();
            String message = getString( R.string.delete_selected_collections );
            // A single checked folder with a non-empty full name gets a message naming it;
            // otherwise the general message is used.
            if ( checkedFolders.size() == 1 && checkedFolders.get( 0 ).getFullName() != null && checkedFolders.get( 0 ).getFullName().length() > 0 )
                message = getString( R.string.delete_x, checkedFolders.get( 0 ).getFullName() );

            new DeleteConfirmDialog( CollectionsActivity.this, message, listener ).show();
        }
    }

    @Override
    public void onShare()
    {
        // Uses the first selected visible folder owned by the user. If there is none, a toast is
        // shown and nothing is shared.
        final Folder userFolder = findUserCollection();

        if ( userFolder == null )
        {
            Toast.makeText( CollectionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG ).show();
            return;
        }

        final SwatchList swatchList;

        // The swatches are loaded here, before the dialog opens, so both share options use the
        // same list; a load failure shows a toast and stops.
        try { swatchList = FolderLoader.getSwatches( this, userFolder ); }
        catch ( Exception e ) { Toast.makeText( CollectionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG ).show(); return; }

        ShareOptionsDialog.ShareOptionsListener listener = new ShareOptionsDialog.ShareOptionsListener()
        {
            @Override
            public void onExportCsv()
            {
                try
                {
                    ShareManager.shareByEmail( CollectionsActivity.this, userFolder.getFullName(), swatchList.swatches );
                }
                catch ( Exception e )
                {
                    Toast.makeText( CollectionsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG ).show();
                }
            }

            @Override
            public void onCloudShare()
            {
                new CloudShareDialog( CollectionsActivity.this, userFolder, swatchList.swatches ).show();
            }
        };

        if ( !isFinishing() )
            new ShareOptionsDialog( CollectionsActivity.this, listener ).show();
    }

    //endregion

    //region [ Helpers ]

    private void openCollection( Folder folder )
    {
        Intent intent = new Intent( CollectionsActivity.this, CollectionActivity.class );
        intent.putExtra( "extraFolder", folder );
        // Started with request code 10, but the list is refreshed on return through onResume.
        startActivityForResult( intent, 10 );
    }

    private void updateEmptyState()
    {
        // The empty view appears only when a search matches nothing. An empty list with no filter
        // shows no empty view.
        if ( adapter.getFolders() != null && adapter.hasFilter() && adapter.getItemCount() == 0 )
        {
            noItemsView.setVisibility( View.VISIBLE );
            noItemsView.setIconAndTitle( R.drawable.ic_no_items_search, R.string.no_results );
        }
        else
        {
            noItemsView.setVisibility( View.GONE );
        }

        // The count reflects folders visible under the current search.
        detailsView.setCollectionCount( adapter.getVisibleFolders().size() );
    }

    private void updateActionButtons()
    {
        // The select bar is hidden entirely when there are no folders.
        selectBar.setVisibility( adapter.getFolders().isEmpty() ? View.GONE : View.VISIBLE );

        if ( selectBar.getVisibility() == View.VISIBLE  && selectBar.isOpen() )
        {
            int checkedCount = adapter.getCheckedFolders().size();
            // Share needs exactly one checked folder, while delete needs at least one.
            selectBar.shareButton.setEnabled( checkedCount == 1 );
            selectBar.deleteButton.setEnabled( checkedCount > 0 );
        }
    }

    private Folder findUserCollection()
    {
        // Only visible folders are searched, so a selected folder hidden by the search is never
        // shared.
        for ( Folder folder : adapter.getVisibleFolders() )
        {
            if ( folder.isSelected )
            {
                //noinspection ConstantConditions
                if ( folder.owner == Folder.Owner.User )
                    return folder;
            }
        }

        return null;
    }

    //endregion
}
