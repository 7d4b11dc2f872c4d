/*
 * Lists saved color comparison pairs and lets the user open one side by side, start a new
 * comparison, or select and delete pairs. Pairs come from a LoadCollectionsTask whose result fills
 * the adapter. The load starts in onCreate and restarts whenever a started SideBySideActivity
 * returns, and only one load is kept at a time. The select bar toggles selection mode in the
 * adapter. updateVisibility keeps the bar and its delete button in step with the list and the
 * selection count after each change.
 */
package com.zalbevia.pico.ui.activity.comparecolors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.LoadCollectionsTask;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.view.SelectBar;

import java.util.List;

public final class CompareColorsLandingActivity extends DrawerActivity implements
		BackgroundTask.ResultCallback<List<SwatchPair>>, CompareColorsAdapter.CompareListener, SelectBar.ActionListener {

	/**
	 * Opens an empty comparison with scanning enabled, so pairs created there are stored. The
	 * request code only matters in that any return triggers a reload.
	 */
	private final View.OnClickListener compareClickListener = new View.OnClickListener() {

		@Override
		public final void onClick(View v) {
			Intent intent = new Intent(CompareColorsLandingActivity.this, SideBySideActivity.class);
			intent.putExtra(SideBySideActivity.EXTRA_ALLOW_SCAN, true);
			startActivityForResult(intent, 0);
		}
	};

	private RecyclerView recycler;
	private CompareColorsAdapter adapter;
	private LottieAnimationView progress;

	private SelectBar selectBar;

	private LoadCollectionsTask loadTask;

	/**
	 * Passing false lets a running load finish rather than interrupting it. Clearing the field
	 * makes repeated calls from startLoad and onDestroy harmless.
	 */
	private void cancelLoad() {
		if (loadTask != null) {
			loadTask.cancel(false);
			loadTask = null;
		}
	}

	/**
	 * Opens an existing pair without the allow-scan extra. The viewer then ignores scans and
	 * inserts no new pair.
	 */
	private void startSideBySide(Swatch ref, Swatch com) {
		Intent intent = new Intent(this, SideBySideActivity.class);
		intent.putExtra(SideBySideActivity.EXTRA_REF_SWATCH, ref);
		intent.putExtra(SideBySideActivity.EXTRA_COM_SWATCH, com);
		startActivityForResult(intent, 0);
	}

	/**
	 * The earlier load is cancelled first, so at most one task holds this activity as its
	 * callback.
	 */
	private void startLoad() {
		cancelLoad();
		loadTask = new LoadCollectionsTask(this);
		loadTask.setCallback(this);
		loadTask.execute();
	}

	private void deleteSelected() {
		// Walks from the end so that removing index i leaves the indices still to visit unchanged.
		// Only flagged pairs whose database delete succeeds leave the list; a failed delete keeps
		// the row.
		for (int i = adapter.getItems().size() - 1; i >= 0; i--) {
			SwatchPair pair = adapter.getItems().get(i);
			if (pair.flagged && SwatchDatabase.getInstance(this).deleteComparePair(pair.id)) {
				adapter.removeItem(i);
			}
		}

		// With no rows left, the bar is closed, which ends selection mode.
		if (adapter.getItems().isEmpty()) {
			selectBar.setOpen(false, false);
		}

		updateVisibility();
	}

	/**
	 * The bar is hidden when the list is empty. The delete button is enabled only while selecting
	 * with at least one pair chosen.
	 */
	private void updateVisibility() {
		selectBar.setVisibility(adapter.getItems().isEmpty() ? View.GONE : View.VISIBLE);

		if (selectBar.getVisibility() == View.VISIBLE && selectBar.isOpen()) {
			selectBar.deleteButton.setEnabled(adapter.getSelectedCount() > 0);
		}
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads after any return from the viewer, whatever the result, because a comparison may
		// have been added or changed there.
		startLoad();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_compare_colors_landing);
		findViewById(R.id.btnCompare).setOnClickListener(compareClickListener);

		selectBar = this.findViewById(R.id.selectBar);
		recycler = this.findViewById(R.id.list);
		progress = this.findViewById(R.id.progress);

		selectBar.setOnActionListener(this);

		adapter = new CompareColorsAdapter();
		adapter.setListener(this);

		recycler.setAdapter(adapter);
		recycler.setLayoutManager(new LinearLayoutManager(this));

		startLoad();
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		cancelLoad();
	}

	@Override
	public final void onOpenChanged(boolean isOpen) {
		// Leaving selection mode clears every flag, so the next selection starts empty.
		if (!isOpen) {
			for (SwatchPair pair : adapter.getItems()) {
				pair.flagged = false;
			}
		}

		adapter.setSelectionMode(isOpen);
		updateVisibility();
	}

	@Override
	public final void onItemClick(SwatchPair item) {
		startSideBySide(item.first, item.second);
	}

	@Override
	public final void onResult(List<SwatchPair> result, int error) {
		// On a load error the progress view stays visible and the list keeps its current items.
		if (error != 0) {
			return;
		}

		adapter.setItems(result);

		progress.setVisibility(View.GONE);
		updateVisibility();
	}

	@Override
	public final void onDelete() {
		DeleteConfirmDialog.ConfirmListener listener = new DeleteConfirmDialog.ConfirmListener() {

			@Override
			public final void onConfirm() {
				deleteSelected();
			}
		};

		// No dialog is shown while the activity is finishing. Deletion runs only on confirm.
		if (!isFinishing()) {
			new DeleteConfirmDialog(this, R.string.delete_selected_comparisons, listener).show();
		}
	}

	@Override
	public final void onShare() {

	}

	@Override
	public final void onSelectionChanged() {
		updateVisibility();
	}
}
