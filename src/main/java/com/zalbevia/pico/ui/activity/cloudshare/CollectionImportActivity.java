package com.zalbevia.pico.ui.activity.cloudshare;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.share.ColorCollection;
import com.zalbevia.pico.ui.activity.PicoActivity;

/**
 * Shows a shared collection's name and colour count and saves it as a new user folder on request.
 */
public final class CollectionImportActivity extends PicoActivity {

    private ColorCollection importData;

    private TextView nameLabel;
    private TextView countLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_collection_import);

        // abort when no import data was passed
        if (!getIntent().hasExtra("extraCollectionImportData")) {
            finish();
            return;
        }

        // Only reached when the extra is present, so importData is set before bindViews reads it.
        importData = (ColorCollection)getIntent().getSerializableExtra("extraCollectionImportData");
        bindViews();
    }

    /**
     * Saves the collection and closes on success.
     */
    public void onSaveCollectionClick(final View v) {
        // On failure the screen stays open, so the user can retry.
        if (importCollection())
            finish();
    }

    /**
     * Imports the collection and all its colors to the database.
     */
    private boolean importCollection() {
        // The folder is created first because its id is needed to insert the colours.
        try {
            // create the folder for the collection
            Folder newFolder = SwatchDatabase.getInstance(this).createFolder(
                    importData.name
            );

            // add all colors into the new collection
            SwatchDatabase.getInstance(this).insertSwatches(
                    importData.colors.swatches, newFolder.id
            );
            Toast.makeText(this,
                    getString(R.string.import_collection_success, newFolder.getFullName()),
                    Toast.LENGTH_LONG
            ).show();
            return true;

        } catch (Exception e) {
            Log.e("Pico-" + CollectionImportActivity.class.getSimpleName(),
                    e.getMessage()
            );
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
        // Any exception from folder creation or insertion is logged, shown as a toast, and
        // reported as false.
        return false;
    }

    /**
     * Binds views and displays collection info.
     */
    private void bindViews() {
        nameLabel = findViewById(R.id.lblName);
        countLabel = findViewById(R.id.lblCount);
        final int colorCount = importData.colors.swatches.size();

        // show collection name (or the default name if undefined)
        nameLabel.setText(importData.name != null && !importData.name.isEmpty()
                ? importData.name
                : getString(R.string.default_folder_name)
        );

        // show color count
        countLabel.setText(getString(
                colorCount == 1 ? R.string.x_color : R.string.x_colors, colorCount
        ));
    }
}
