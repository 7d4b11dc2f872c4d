/*
 * Displays a list of shared colours in a searchable, filterable three-column grid and lets the
 * user pick some to add to one of their collections. onCreate reads the ColorList extra, finishing
 * at once if it is missing, and bindViews loads it straight into the SwatchAdapter as official
 * swatches with no background task. Only the filter bar's add button stays visible; share,
 * bookmark, compare and delete are hidden and their callbacks do nothing. Search, filter and
 * selection changes refresh the shown colour count and whether the add button is enabled.
 */
package com.zalbevia.pico.ui.activity.cloudshare;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.zalbevia.pico.catalog.SwatchFilter;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.scroll.FadeOnScrollListener;
import com.zalbevia.pico.share.ColorList;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.collections.SwatchAdapter;
import com.zalbevia.pico.ui.view.CollectionDetailsView;
import com.zalbevia.pico.ui.view.FilterBar;
import com.zalbevia.pico.ui.view.SearchToolbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class SwatchImportActivity extends PicoActivity
        implements SwatchAdapter.SwatchListener,
        FilterBar.ActionListener,
        SearchToolbar.OnSearchListener {

    private AppBarLayout appBar;
    private SearchToolbar searchToolbar;
    private CollectionDetailsView detailsView;
    private FilterBar filterBar;
    private RecyclerView recyclerView;

    private SwatchAdapter adapter;
    private ColorList importData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_swatch_import);

        // abort when no import data was passed
        if (!getIntent().hasExtra("extraSwatchImportData")) {
            finish();
            return;
        }

        importData = (ColorList)getIntent().getSerializableExtra("extraSwatchImportData");
        bindViews();
    }

    private void bindViews() {
        appBar = findViewById(R.id.layAppBar);
        searchToolbar = findViewById(R.id.searchToolbar);
        detailsView = findViewById(R.id.detailsView);
        filterBar = findViewById(R.id.filterBar);
        recyclerView = findViewById(R.id.list);

        searchToolbar.setOnActionListener(this);
        // The details view gets an official folder with null fields and an empty region list,
        // since the shared colours have no real folder.
        detailsView.setFolder(Folder.createOfficial(
                null, null, null, new ArrayList<Folder.Region>()
        ));
        // These four buttons are hidden, so only add remains in select mode.
        filterBar.shareButton.setVisibility(View.GONE);
        filterBar.bookmarkButton.setVisibility(View.GONE);
        filterBar.compareButton.setVisibility(View.GONE);
        filterBar.deleteButton.setVisibility(View.GONE);
        filterBar.setOnActionListener(this);

        adapter = new SwatchAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addOnScrollListener(new FadeOnScrollListener(recyclerView, detailsView));

        // Data is set directly here, which is why no empty-state or progress handling exists on
        // this screen.
        adapter.setData(importData.colors, Folder.Owner.Official);
        updateColorCount();
    }

    /**
     * Tapping a swatch opens nothing on this screen.
     */
    @Override
    public void onSwatchClicked(Swatch swatch) {

    }

    @Override
    public void onSelectionChanged() {
        updateSaveButton();
    }

    @Override
    public void onSelectAll() {
        adapter.selectAll();
        updateSaveButton();
    }

    @Override
    public void onQueryChanged(final String query) {
        adapter.setQuery(query);
        updateColorCount();
        updateSaveButton();
    }

    @Override
    public void onDeleteClick() {

    }

    @Override
    public void onShareClick() {

    }

    @Override
    public void onCompareClick() {

    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, CollectionSelectActivity.class);
        intent.putExtra("extraType", CollectionSelectActivity.SelectType.UserCollection);
        // Same hand-off as the captured-colours screen: the selected swatches go to the collection
        // picker as a Serializable list.
        intent.putExtra("extraSwatches", (Serializable)adapter.getSelectedSwatches());
        startActivity(intent);
    }

    @Override
    public void onBookmarkClick() {

    }

    @Override
    public void onSelectToggled(final boolean selectMode) {
        // Unlike the captured-colours screen, the selection is not cleared when select mode ends.
        if (selectMode)
            appBar.setExpanded(false);
        adapter.setSelectionMode(selectMode);
        updateSaveButton();
    }

    @Override
    public void onFiltersChanged(final List<SwatchFilter.ColorFamily> families) {
        adapter.setFilters(families);
        updateColorCount();
        updateSaveButton();
    }

    private void updateSaveButton() {
        // Only touched while the select bar is open; add is enabled once at least one swatch is
        // selected.
        if (filterBar.isSelectOpen()) {
            filterBar.addButton.setEnabled(!adapter.getSelectedSwatches().isEmpty());
        }
    }

    private void updateColorCount() {
        // The count shows the adapter's current item count, so it shrinks with an active search or
        // filter.
        if (adapter.getGroup() != null) {
            detailsView.setColorCount(adapter.getItemCount());
        }
    }
}
