/*
 * Offers two sources for picking one swatch: the captured-colors folder, opened directly in
 * CollectionActivity select mode, or any collection through CollectionSelectActivity in Swatch
 * mode. Both are started with request code 10, and a swatch returned by either is passed back to
 * this activity's caller before it finishes.
 */
package com.zalbevia.pico.ui.activity.collections;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;

public final class CollectionTypeSelectActivity extends PicoActivity
{
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        initLayout( savedInstanceState, R.layout.activity_collection_type_select );
    }

    @Override public void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult( requestCode, resultCode, data );

        // Backing out of either child leaves this screen open for another choice.
        if ( resultCode != RESULT_OK )
            return;

        if ( requestCode == 10 )
        {
            // The swatch is copied unchanged from the child's result into this screen's result.
            Swatch swatch = (Swatch) data.getSerializableExtra( "resultSwatch" );

            Intent intent = new Intent();
            intent.putExtra( "resultSwatch", swatch );
            setResult( RESULT_OK, intent );
            finish();
        }
    }

    //region [ Actions ]

    public void onCapturedColorsClick( View view )
    {
        Intent intent = new Intent( this, CollectionActivity.class );
        intent.putExtra( "extraFolder", FolderLoader.getCapturedColorsFolder( this ) );
        intent.putExtra( "extraSwatchSelectMode", true );
        startActivityForResult( intent, 10 );
    }

    public void onCollectionsClick( View view )
    {
        Intent intent = new Intent( this, CollectionSelectActivity.class );
        intent.putExtra( "extraType", CollectionSelectActivity.SelectType.Swatch );
        startActivityForResult( intent, 10 );
    }

    //endregion
}
