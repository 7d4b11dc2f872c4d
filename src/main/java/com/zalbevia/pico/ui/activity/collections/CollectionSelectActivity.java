/*
 * Lists folders for the user to pick in one of two modes, set by the "extraType" extra. In
 * UserCollection mode only user collections are loaded. Tapping one inserts the swatches from
 * "extraSwatches" into it and finishes with that folder as the result, and a create button can add
 * a new collection first. In Swatch mode user and official collections are loaded and the create
 * button is hidden. Tapping a folder there opens CollectionActivity in select mode with request
 * code 10, and the swatch it returns is passed straight back to this activity's caller.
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
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.dialog.TextInputDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadFoldersTask;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.view.LineItem;

import java.util.List;

public final class CollectionSelectActivity extends DrawerActivity implements CollectionAdapter.CollectionListener, BackgroundTask.ResultCallback<List<Folder>>
{
    /**
     * Mode read from "extraType". A null value makes the switch in loadFolderTypes throw.
     */
    private SelectType selectType;
    private LoadFoldersTask loadTask;
    private CollectionAdapter folderAdapter;
    /**
     * Swatches to insert in UserCollection mode; stays null when the extra is absent.
     */
    private List<Swatch> swatches;

    // region [ Views ]

    private LineItem createButton;
    private RecyclerView recyclerView;
    private LottieAnimationView progressView;

    // endregion

    @Override protected void onCreate( Bundle savedInstanceState )
    {
        initLayout( savedInstanceState, R.layout.activity_collection_select );

        // Views and the adapter are bound before the extras are read, because "extraDisabledId" is
        // handed to the adapter.
        bindViews();

        selectType = (SelectType) getIntent().getSerializableExtra( "extraType" );
        if ( selectType == SelectType.Swatch )
            createButton.setVisibility( View.GONE );

        if ( getIntent().hasExtra( "extraSwatches" ) )
            swatches = (List<Swatch>) getIntent().getSerializableExtra( "extraSwatches" );

        if ( getIntent().hasExtra( "extraDisabledId" ))
            folderAdapter.setActiveId( getIntent().getLongExtra( "extraDisabledId", -1 ) );


        loadFolderTypes();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        cancelLoadTask();
    }

    private void bindViews()
    {
        createButton = findViewById( R.id.btnCreateCollection );
        recyclerView = findViewById( R.id.list );
        progressView = findViewById( R.id.progress );

        // folders list
        folderAdapter = new CollectionAdapter();
        folderAdapter.setListener( this );
        recyclerView.setAdapter( folderAdapter );
        recyclerView.setLayoutManager( new LinearLayoutManager( this ) );
    }

    @Override public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // A cancelled or failed pick is ignored and this screen stays open.
        if ( resultCode != RESULT_OK )
            return;

        // Request code 10 is the select-mode CollectionActivity. Its swatch is forwarded unchanged
        // and this picker closes, so the result reaches whoever started this screen.
        if ( requestCode == 10 )
        {
            Swatch swatch = (Swatch) data.getSerializableExtra( "resultSwatch" );

            Intent intent = new Intent();
            intent.putExtra( "resultSwatch", swatch );
            setResult( RESULT_OK, intent );
            finish();
        }
    }

    //region [ Actions ]

    public void onCreateCollectionClick( View view )
    {
        TextInputDialog.TextInputListener listener = new TextInputDialog.TextInputListener()
        {
            @Override
            public void onTextEntered( String text )
            {
                createCollection( text );
            }
        };

        // The dialog is skipped while the activity is finishing.
        if ( !isFinishing() )
            new TextInputDialog( CollectionSelectActivity.this, R.string.collection_name, listener ).show();
    }

    private void createCollection( String name )
    {
        try
        {
            Folder folder = SwatchDatabase.getInstance( this ).createFolder( name );
            // The new folder is added to the adapter and the list scrolls to position 0. On any
            // exception nothing is added and a toast is shown.
            folderAdapter.addFolder( folder );
            recyclerView.scrollToPosition( 0 );
        }
        catch ( Exception e )
        {
            Log.e( "Pico-" + CollectionSelectActivity.class.getSimpleName(), String.valueOf(e.getMessage()) );
            Toast.makeText( this, R.string.operation_failed, Toast.LENGTH_LONG ).show();
        }
    }

    /**
     * Returns true only when the insert raised no exception. onFolderClicked finishes only on
     * true, so a failure leaves the picker open for another try.
     */
    private boolean addSwatchesToFolder( Folder folder )
    {
        try
        {
            SwatchDatabase.getInstance( this ).insertSwatches( swatches, folder.id );
            Toast.makeText( this, getString( R.string.add_swatches_to_folder_success, folder.getFullName() ), Toast.LENGTH_LONG ).show();
            return true;
        }
        catch ( Exception e )
        {
            Log.e( "Pico-" + CollectionSelectActivity.class.getSimpleName(), String.valueOf(e.getMessage()) );
            Toast.makeText( this, R.string.operation_failed, Toast.LENGTH_LONG ).show();
            return false;
        }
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

    private void loadFolderTypes()
    {
        cancelLoadTask();

        FolderLoader.FolderType[] folderTypes;

        // Swatch mode offers user and official collections. UserCollection mode offers only user
        // collections, the folders onFolderClicked inserts swatches into in that mode.
        switch ( selectType )
        {
            case Swatch:
                folderTypes = new FolderLoader.FolderType[] { FolderLoader.FolderType.UserCollections, FolderLoader.FolderType.OfficialCollections };
                break;

            case UserCollection:
                folderTypes = new FolderLoader.FolderType[] { FolderLoader.FolderType.UserCollections };
                break;

            default:
                // Reached only if SelectType gains a value not handled here.
                throw new RuntimeException( "Invalid type: " + selectType );
        }

        loadTask = new LoadFoldersTask( this, folderTypes );
        loadTask.setCallback( this );
        loadTask.execute();
    }

    //endregion

    //region [ Adapter Callbacks ]

    @Override
    public void onSelectionChanged()
    {
        // nothing to do
    }

    @Override
    public void onFolderClicked( Folder folder )
    {
        switch ( selectType )
        {
            case Swatch:
            {
                Intent intent = new Intent( this, CollectionActivity.class );
                intent.putExtra( "extraFolder", folder );
                intent.putExtra( "extraSwatchSelectMode", true );
                // Request code 10 routes the picked swatch back through onActivityResult.
                startActivityForResult( intent, 10 );
                break;
            }

            case UserCollection:
            {
                // The picker closes and reports the folder only when the insert succeeded.
                if ( addSwatchesToFolder( folder ) )
                {
                    Intent intent = new Intent();
                    intent.putExtra( "resultUserCollection", folder );
                    setResult( RESULT_OK, intent );
                    finish();
                }
                break;
            }
        }
    }

    @Override
    public void onResult( List<Folder> result, int statusCode )
    {
        // On a nonzero status the adapter is not filled, but the spinner is still hidden.
        if ( statusCode == 0 )
            folderAdapter.setFolders( result );

        progressView.setVisibility( View.GONE );
    }

    //endregion

    public enum SelectType { Swatch, UserCollection }
}
