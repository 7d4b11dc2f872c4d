/*
 * Edits one space of a project: its name in the toolbar, height, length and width inputs feeding
 * an area display, and a chosen color. "extraProject" is required and "extraSpace" is optional.
 * Each edit path first calls saveSpace when the space has no id, inserting it under the project,
 * and then writes its single change. Colors come from CollectionActivity (captured colors) or
 * CollectionSelectActivity, both under request code 10. On back, a space that has an id is
 * returned as "extraSpace" with RESULT_OK.
 */
package com.zalbevia.pico.ui.activity.projects;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.Space;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.view.ArrowView;
import com.zalbevia.pico.ui.view.ColorDetailsView;
import com.zalbevia.pico.ui.view.DimensionInputItem;
import com.zalbevia.pico.ui.view.LineItem;
import com.zalbevia.pico.ui.view.SearchToolbar;

public final class ProjectSpaceActivity extends PicoActivity implements DimensionInputItem.DoneListener {
    private Project project;
    private Space space;

    private SearchToolbar searchToolbar;
    private LineItem categoryDimension;
    private View dimensionsLayout;
    private DimensionInputItem heightInput, lengthInput, widthInput;

    private View selectedColorLayout;
    private ColorDetailsView colorView;
    private LineItem categoryColor;
    private View colorsLayout;

    private LineItem totalAreaItem;

    /**
     * An empty title and a null space name count as unchanged; otherwise the strings are compared.
     */
    private boolean isTitleChanged() {
        return !(searchToolbar.getTitleText().length() == 0 && space.name == null) &&
                !searchToolbar.getTitleText().equals(space.name);
    }

    /**
     * Uses the save=false paths, so the screen is filled without writing the name, size or swatch.
     * A space without an id is still inserted by those helpers.
     */
    private void loadSpace() {
        saveTitle(space.name, false);

        heightInput.setValue(space.getHeight());
        lengthInput.setValue(space.getLength());
        widthInput.setValue(space.getWidth());

        updateAreaDisplay(false);

        if (space.swatch != null) setColor(space.swatch, false);
    }

    private void initViews() {
        searchToolbar = findViewById(R.id.searchToolbar);

        categoryDimension = findViewById(R.id.btnCategoryDimension);
        dimensionsLayout = findViewById(R.id.layDimensions);
        heightInput = findViewById(R.id.itemHeight);
        lengthInput = findViewById(R.id.itemLength);
        widthInput = findViewById(R.id.itemWidth);

        selectedColorLayout = findViewById(R.id.laySelectedColor);
        colorView = findViewById(R.id.colorView);
        categoryColor = findViewById(R.id.btnCategoryColor);
        colorsLayout = findViewById(R.id.layColors);

        totalAreaItem = findViewById(R.id.itemTotalArea);

        // Every dimension edit is written to the database at once through updateAreaDisplay(true).
        heightInput.setOnInputChangeListener(() -> updateAreaDisplay(true));
        lengthInput.setOnInputChangeListener(() -> updateAreaDisplay(true));
        widthInput.setOnInputChangeListener(() -> updateAreaDisplay(true));

        // Only the width input has a done listener; finishing it collapses the dimensions section.
        widthInput.setOnDoneListener(this);

        // Both sections start collapsed, with no animation.
        setDimensionsVisible(false, false);
        setColorsVisible(false, false);
    }

    private boolean isColorsVisible() { return colorsLayout.getVisibility() == View.VISIBLE; }

    private boolean isDimensionsVisible() { return dimensionsLayout.getVisibility() == View.VISIBLE; }

    private void setColorsVisible(boolean visible, boolean animate) {
        // The arrow points up while the section is open and down while it is closed.
        categoryColor.arrow.setDirection(visible ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);

        colorsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setDimensionsVisible(boolean visible, boolean animate) {
        categoryDimension.arrow.setDirection(visible ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);

        dimensionsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * With save=true, the name is written to the database. With false, it is only shown in the
     * toolbar. Either way, a space without an id is inserted first, and if that fails, nothing
     * happens.
     */
    private void saveTitle(String title, boolean save) {
        if (!space.hasId() && !saveSpace()) return;

        if (save) {
            try {
                SwatchDatabase.getInstance(this).renameRoom(space, title);
            } catch (Exception ex) {
                Log.e("Pico-" + ProjectSpaceActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
            }
        } else {
            searchToolbar.setTitle(title);
        }
    }

    /**
     * With save=true, the swatch is stored and the color choices collapse. In both cases the
     * selected-color panel is shown and the category title changes.
     */
    private void setColor(CollectionSwatch swatch, boolean save) {
        if (!space.hasId() && !saveSpace()) return;

        if (save) {
            try {
                SwatchDatabase.getInstance(this).setRoomSwatch(space, swatch);
            } catch (Exception ex) {
                Log.e("Pico-" + ProjectSpaceActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
            }

            setColorsVisible(false, true);
        }

        colorView.setSwatch(swatch);
        categoryColor.setTitle(getString(R.string.change_the_color));
        selectedColorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Inserts the space under the project and returns true. On any exception it logs, shows a
     * toast and returns false, which the callers use as a gate.
     */
    private boolean saveSpace() {
        try {
            SwatchDatabase.getInstance(this).insertRoom(space, project);
            return true;
        } catch (Exception ex) {
            Log.e("Pico-" + ProjectSpaceActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * When the volume is above zero, the formatted area fills both the category subtitle and the
     * total row. With a volume of 0, the category asks for dimensions and the total shows "-".
     */
    private void updateAreaDisplay(boolean save) {
        if (!space.hasId() && !saveSpace()) return;

        if (save) {
            try {
                SwatchDatabase.getInstance(this).resizeRoom(space, heightInput.getValue(), lengthInput.getValue(), widthInput.getValue());
            } catch (Exception ex) {
                Log.e("Pico-" + ProjectSpaceActivity.class.getSimpleName(), String.valueOf(ex.getMessage()));
                Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
            }
        }

        float volume = space.getVolume();

        if (volume > 0) {
            Spanned areaText = TextFormatter.formatArea(volume);
            categoryDimension.setTitle(getString(R.string.dimensions));
            categoryDimension.setSubtitle(areaText);
            totalAreaItem.setSubtitle(areaText);
        } else {
            categoryDimension.setTitle(getString(R.string.enter_dimensions));
            categoryDimension.setSubtitle(null);
            totalAreaItem.setSubtitle("-");
        }
    }

    @Override public final void onDone() { setDimensionsVisible(false, true); }

    @Override public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            case 10: {
                // Both color pickers return "resultSwatch" under request code 10.
                Swatch swatch = (Swatch) data.getSerializableExtra("resultSwatch");

                CollectionSwatch collectionSwatch;
                if (swatch instanceof CollectionSwatch) {
                    collectionSwatch = (CollectionSwatch) swatch;
                } else {
                    // A plain Swatch is wrapped by copying lab, name, code, page and owner, with
                    // the two remaining fields left null.
                    collectionSwatch = new CollectionSwatch(swatch.lab, swatch.name,
                            swatch.code, swatch.page, null, null, swatch.owner());
                }

                setColor(collectionSwatch, true);
            } break;
        }
    }

    @Override public final void onBackPressed() {
        // A pending title is written before the result is built.
        if (isTitleChanged()) saveTitle(searchToolbar.getTitleText(), true);

        // A space that was never inserted sends no result, so the caller receives RESULT_CANCELED
        // and ignores it.
        if (space.hasId()) {
            Intent intent = new Intent();
            intent.putExtra("extraSpace", space);

            setResult(RESULT_OK, intent);
        }

        super.onBackPressed();
    }

    public final void onCapturedColorsClick(View view) {
        Intent intent = new Intent(this, CollectionActivity.class);
        intent.putExtra("extraFolder", FolderLoader.getCapturedColorsFolder(this));
        // Opens the captured colors folder in swatch-select mode, which returns a single swatch.
        intent.putExtra("extraSwatchSelectMode", true);
        startActivityForResult(intent, 10);
    }

    public final void onCategoryColorClick(View view) { setColorsVisible(!isColorsVisible(), true); }

    public final void onCategoryDimensionClick(View view) { setDimensionsVisible(!isDimensionsVisible(), true); }

    public final void onCollectionsClick(View view) {
        Intent intent = new Intent(this, CollectionSelectActivity.class);
        intent.putExtra("extraType", CollectionSelectActivity.SelectType.Swatch);
        startActivityForResult(intent, 10);
    }

    @Override public final void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_project_space);

        // A project is required because insertRoom attaches each new space to it.
        if (!getIntent().hasExtra("extraProject"))
            throw new RuntimeException("extraProject must be specified");

        project = (Project) getIntent().getSerializableExtra("extraProject");

        initViews();

        if (getIntent().hasExtra("extraSpace")) {
            space = (Space) getIntent().getSerializableExtra("extraSpace");

            loadSpace();
        } else {
            // A new space is not inserted until its first edit.
            space = new Space();
        }
    }
}
