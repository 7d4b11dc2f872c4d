/*
 * Shows the user's captured-colours folder as a three-column swatch grid with search,
 * colour-family filters and a multi-select mode for sharing, adding to collections, favouriting,
 * comparing and deleting. onCreate resolves the folder, binds views and starts a LoadFolderTask
 * whose onResult fills the SwatchAdapter and hides the progress animation. The adapter's group
 * stays null until that first load, and updateEmptyState, updateColorCount-style updates and
 * isScanDisabled all key off it. Selection changes flow through updateFilterButtons, which decides
 * which actions are enabled. Results from the detail screen insert, remove or reload swatches.
 */
package com.zalbevia.pico.ui.activity.capturedcolors;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.zalbevia.pico.catalog.FolderLoader;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchFilter;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.SwatchList;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.dialog.CloudShareDialog;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.dialog.ShareOptionsDialog;
import com.zalbevia.pico.scroll.FadeOnScrollListener;
import com.zalbevia.pico.share.ShareManager;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadFolderTask;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.collections.SwatchAdapter;
import com.zalbevia.pico.ui.activity.colordata.ColorDataActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;
import com.zalbevia.pico.ui.view.CollectionDetailsView;
import com.zalbevia.pico.ui.view.FilterBar;
import com.zalbevia.pico.ui.view.NoItemsView;
import com.zalbevia.pico.ui.view.SearchToolbar;

import java.io.Serializable;
import java.util.List;

public final class CapturedColorsActivity extends DrawerActivity
        implements SwatchAdapter.SwatchListener,
        BackgroundTask.ResultCallback<SwatchList>,
        FilterBar.ActionListener,
        SearchToolbar.OnSearchListener {

    private AppBarLayout appBar;
    private SearchToolbar searchToolbar;
    private CollectionDetailsView detailsView;
    private FilterBar filterBar;
    private RecyclerView recyclerView;
    private LottieAnimationView progressView;
    private NoItemsView noItemsView;

    private SwatchAdapter adapter;
    /**
     * Resolved once in onCreate and shared by the details view and every load task.
     */
    private Folder folder;
    /**
     * Kept so a running load can be cancelled before a new one starts or when the activity is
     * destroyed.
     */
    private LoadFolderTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The folder must be set before bindViews, which passes it to the details view. The
        // adapter must exist before loadSwatches, whose callback fills it.
        initLayout(savedInstanceState, R.layout.activity_captured_colors);
        folder = FolderLoader.getCapturedColorsFolder(this);
        bindViews();
        loadSwatches();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelTask();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so a paint database changed while another screen was open is
        // picked up when the user returns.
        adapter.setMinCacheDate(StatePrefs.getPaintDbLastModified(this));
    }

    private void bindViews() {
        appBar = findViewById(R.id.layAppBar);
        searchToolbar = findViewById(R.id.searchToolbar);
        detailsView = findViewById(R.id.detailsView);
        filterBar = findViewById(R.id.filterBar);
        recyclerView = findViewById(R.id.list);
        progressView = findViewById(R.id.progress);
        noItemsView = findViewById(R.id.noItemsView);

        searchToolbar.setOnActionListener(this);
        detailsView.setFolder(folder);
        filterBar.setOnActionListener(this);

        adapter = new SwatchAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        // Three columns; the fade listener fades the details header as the grid scrolls.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addOnScrollListener(new FadeOnScrollListener(recyclerView, detailsView));
    }

    private void loadSwatches() {
        // Any earlier load is cancelled first, so only the newest task's callback is wired to this
        // activity.
        cancelTask();
        loadTask = LoadFolderTask.create(this, folder);
        loadTask.setCallback(this);
        loadTask.execute();
    }

    @Override
    protected void openColorData(UserSwatch swatch) {
        super.openColorData(swatch);
        // Besides the base behaviour, the new swatch is added locally so the grid updates without
        // a reload.
        adapter.insertSwatch(swatch);
        updateEmptyState();
        // The list scrolls only when the first visible position is 0, so a user scrolled further
        // down keeps their place.
        if (((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() == 0)
            recyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void onSwatchClicked(Swatch swatch) {
        Intent intent = new Intent(this, ColorDataActivity.class);
        intent.putExtra("extraSwatch", swatch);
        // Request code 0 is what onActivityResult checks to handle this screen's results.
        startActivityForResult(intent, 0);
    }

    @Override
    protected boolean isScanDisabled() {
        // Scanning stays disabled until the adapter has a loaded group.
        return super.isScanDisabled() || !hasLoadedAdapter();
    }

    @Override
    public void onSelectionChanged() {
        updateFilterButtons();
    }

    @Override
    public void onSelectAll() {
        adapter.selectAll();
        updateFilterButtons();
    }

    @Override
    public void onQueryChanged(String query) {
        adapter.setQuery(query);
        updateEmptyState();
        updateFilterButtons();
    }

    @Override
    public void onDeleteClick() {
        confirmDelete();
    }

    @Override
    public void onShareClick() {
        // The listener is built first but the dialog is shown only while the activity is not
        // finishing.
        ShareOptionsDialog.ShareOptionsListener listener = new ShareOptionsDialog.ShareOptionsListener() {
            @Override
            public void onExportCsv() {
                try {
                    // Any failure while building or sending the CSV shows a generic error toast
                    // instead of propagating.
                    List<Swatch> swatches = adapter.getSelectedSwatches();
                    ShareManager.shareByEmail(
                            CapturedColorsActivity.this, getString(R.string.captured_colors), swatches);
                } catch (Exception e) {
                    Toast.makeText(CapturedColorsActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onCloudShare() {
                CloudShareDialog dialog = new CloudShareDialog(CapturedColorsActivity.this, adapter.getSelectedSwatches());
                dialog.show();
            }
        };

        if (!isFinishing()) {
            new ShareOptionsDialog(this, listener).show();
        }
    }

    @Override
    public void onResult(SwatchList result, int resultCode) {
        if (resultCode == 0) {
            // Adapter data is set only for result code 0. The progress view is hidden and the
            // empty state refreshed for any code.
            adapter.setData(result, Folder.Owner.User);
        }
        progressView.setVisibility(View.GONE);
        updateEmptyState();
    }

    @Override
    public void onCompareClick() {
        List<Swatch> swatches = adapter.getSelectedSwatches();
        Intent intent = new Intent(this, SideBySideActivity.class);
        // Reads exactly the first two selected swatches; updateFilterButtons enables compare only
        // when the selection size is 2.
        intent.putExtra("extraRefSwatch", swatches.get(0));
        intent.putExtra("extraComSwatch", swatches.get(1));
        startActivity(intent);
    }

    @Override
    public void onAddClick() {
        Intent intent = new Intent(this, CollectionSelectActivity.class);
        intent.putExtra("extraType", CollectionSelectActivity.SelectType.UserCollection);
        // The selected list is passed as a Serializable extra.
        intent.putExtra("extraSwatches", (Serializable)adapter.getSelectedSwatches());
        startActivity(intent);
    }

    @Override
    public void onBookmarkClick() {
        List<Swatch> swatches = adapter.getSelectedSwatches();
        // Picks one target value for all selected swatches: if any is not a favourite they all
        // become favourites, otherwise all are unfavourited. For example, one favourite plus one
        // non-favourite sets both to favourite; two favourites clear both.
        boolean isFavorite = false;
        for (Swatch swatch : swatches) {
            if (!swatch.isFavorite()) {
                isFavorite = true;
                break;
            }
        }

        for (Swatch swatch : swatches) {
            // Each swatch is updated separately, so a failure logs and toasts for that swatch and
            // the loop continues with the rest.
            try {
                SwatchDatabase.getInstance(this).setSwatchFavorite((UserSwatch)swatch, isFavorite);
            } catch (Exception e) {
                Log.e("Pico-" + CapturedColorsActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
                Toast.makeText(CapturedColorsActivity.this, R.string.operation_failed, Toast.LENGTH_LONG).show();
            }
        }

        // A full refresh redraws the bookmark state of every item.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectToggled(boolean selectMode) {
        if (selectMode) {
            appBar.setExpanded(false);
        } else {
            // Leaving select mode drops the selection before selection mode is switched off below.
            adapter.clearSelection();
        }

        adapter.setSelectionMode(selectMode);
        updateFilterButtons();
        // Navigation stays disabled for as long as select mode is active.
        updateButtons(!selectMode, true);
    }

    @Override
    public void onFiltersChanged(List<SwatchFilter.ColorFamily> families) {
        adapter.setFilters(families);
        updateEmptyState();
    }

    private void confirmDelete() {
        final DeleteConfirmDialog.ConfirmListener listener = new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelected();
            }
        };

        if (!isFinishing()) {
            String msg;
            List<Swatch> swatches = adapter.getSelectedSwatches();
            msg = getString(R.string.delete_selected_swatches);
            // A single selected swatch with a non-empty name gets a message naming it; any other
            // selection, including one unnamed swatch, gets the generic message.
            if (swatches.size() == 1 && swatches.get(0).name != null && swatches.get(0).name.length() > 0) {
                msg = getString(R.string.delete_x, swatches.get(0).name);
            }
            new DeleteConfirmDialog(this, msg, listener).show();
        }
    }

    private void deleteSelected() {
        // The adapter is changed only when the database reports success, so the grid never drops
        // swatches that are still stored.
        if (SwatchDatabase.getInstance(this).deleteSwatches(adapter.getSelectedSwatches())) {
            adapter.removeUserSwatches();
            updateEmptyState();
            updateFilterButtons();
        } else {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
    }

    private void updateEmptyState() {
        // A null group means the first load has not finished, so the empty view stays hidden
        // instead of briefly showing "no colours". With a loaded group and zero items, active
        // filters or a search give the no-results message, otherwise the prompt to scan.
        if (adapter.getGroup() != null && adapter.getItemCount() <= 0) {
            noItemsView.setVisibility(View.VISIBLE);
            if (adapter.getFilter().hasFilters()) {
                noItemsView.setIconAndTitle(R.drawable.ic_no_items_search, R.string.no_results);
            } else {
                noItemsView.setIconAndTexts(R.drawable.ic_no_items_pico_smile, R.string.no_colors, R.string.scan_to_add_some);
            }
        } else {
            noItemsView.setVisibility(View.GONE);
        }

        if (adapter.getGroup() != null) {
            detailsView.setColorCount(adapter.getItemCount());
        }
    }

    private void updateFilterButtons() {
        // Buttons are only updated while the select bar is open. Compare needs exactly two
        // selected; share, add, bookmark and delete need at least one.
        if (filterBar.isSelectOpen()) {
            filterBar.shareButton.setEnabled(!adapter.getSelectedSwatches().isEmpty());
            filterBar.addButton.setEnabled(!adapter.getSelectedSwatches().isEmpty());
            filterBar.bookmarkButton.setEnabled(adapter.getSelectedSwatches().size() > 0);
            filterBar.compareButton.setEnabled(adapter.getSelectedSwatches().size() == 2);
            filterBar.deleteButton.setEnabled(!adapter.getSelectedSwatches().isEmpty());
        }
    }

    private boolean hasLoadedAdapter() {
        // Also checks for a null adapter because isScanDisabled can be asked before bindViews has
        // created it.
        return adapter != null && adapter.getGroup() != null;
    }

    private void cancelTask() {
        if (loadTask != null) {
            // The reference is cleared so a later cancelTask call is a no-op.
            loadTask.cancel(false);
            loadTask = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from the swatch detail screen (request 0) are handled, and a cancelled result
        // is ignored.
        if (requestCode != 0 || resultCode == RESULT_CANCELED)
            return;

        // Code 12 triggers a full reload instead of a local change.
        if (resultCode == 12) {
            loadSwatches();
            return;
        }

        // Codes 10 and 11 carry the changed swatch: 10 inserts it, 11 removes it by id. Any other
        // code returns without touching the empty state.
        UserSwatch result = (UserSwatch)data.getSerializableExtra("resultSwatch");
        if (resultCode == 10) {
            adapter.insertSwatch(result);
        } else if (resultCode == 11) {
            adapter.removeFromGroup(result.id);
        } else {
            return;
        }
        updateEmptyState();
    }

    @Override
    public void onBackPressed() {
        // Select mode and selection are reset before the base back handling runs.
        adapter.setSelectionMode(false);
        adapter.clearSelection();
        super.onBackPressed();
    }
}
