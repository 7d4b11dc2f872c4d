/*
 * Shows a reference color and a comparison color side by side, with their catalog details, a match
 * card and an expandable values view. Swatches come from intent extras, from a catalog pick
 * returned under request code 10 (reference) or 11 (comparison), or from device scans when
 * EXTRA_ALLOW_SCAN is set. Each show method updates the labels, text colors, match card and color
 * block through its ColorAnimator. With scanning allowed, each change made once both sides are set
 * inserts a comparison pair into the database. A scanned swatch can be named and saved, after
 * which the stored pair is updated to point at the saved swatch.
 */
package com.zalbevia.pico.ui.activity.comparecolors;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.color.ColorAnimator;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.colorspace.LabColor;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.dialog.TextInputDialog;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionTypeSelectActivity;
import com.zalbevia.pico.ui.view.DoubleSwatchValuesView;
import com.zalbevia.pico.ui.view.MatchPercentCard;

public final class SideBySideActivity extends PicoActivity {

	/**
	 * Extras read in onCreate: two serializable swatches shown at start, and a flag that enables
	 * scanning and the storing of comparison pairs.
	 */
	public static final String EXTRA_REF_SWATCH = "extraRefSwatch";
	public static final String EXTRA_COM_SWATCH = "extraComSwatch";

	public static final String EXTRA_ALLOW_SCAN = "extraAllowScan";

	/**
	 * Set from EXTRA_ALLOW_SCAN. While false, scans are ignored and no pair is inserted.
	 */
	private boolean allowScan;

	private View refAddButton;
	private View comAddButton;

	private View refColorView;
	private View comColorView;

	private View topLayout;

	private View refLayout;
	private TextView refHeader;
	private View refInfo;
	private TextView refName;
	private TextView refCode;
	private TextView refBrand;
	private TextView refCollection;
	private View refSaveButton;

	private View comLayout;
	private TextView comHeader;
	private View comInfo;
	private TextView comName;
	private TextView comCode;
	private TextView comBrand;
	private TextView comCollection;
	private View comSaveButton;

	private MatchPercentCard matchCard;

	private DoubleSwatchValuesView valuesView;

	/**
	 * The listeners set in onCreate repaint each color block on every change, so animateTo needs
	 * no repaint call of its own.
	 */
	private ColorAnimator refColorAnimator;
	private ColorAnimator comColorAnimator;

	/**
	 * The pair last inserted by updateComparison. It stays null until both sides are set with
	 * scanning allowed; updateSavedComparison rewrites this record.
	 */
	private SwatchPair comparison;
	private Swatch refSwatch;
	private Swatch comSwatch;

	private void bindViews() {
		refAddButton = findViewById(R.id.btnRefAddColor);
		comAddButton = findViewById(R.id.btnComAddColor);

		refColorView = findViewById(R.id.viewRefCol);
		comColorView = findViewById(R.id.viewComCol);

		topLayout = findViewById(R.id.layTop);

		refLayout = findViewById(R.id.layRef);
		refHeader = findViewById(R.id.lblRefHeader);
		refInfo = findViewById(R.id.layRefInfo);
		refName = findViewById(R.id.lblRefName);
		refCode = findViewById(R.id.lblRefCode);
		refBrand = findViewById(R.id.lblRefBrand);
		refCollection = findViewById(R.id.lblRefCollection);
		refSaveButton = findViewById(R.id.btnRefSaveColor);

		comLayout = findViewById(R.id.layCom);
		comHeader = findViewById(R.id.lblComHeader);
		comInfo = findViewById(R.id.layComInfo);
		comName = findViewById(R.id.lblComName);
		comCode = findViewById(R.id.lblComCode);
		comBrand = findViewById(R.id.lblComBrand);
		comCollection = findViewById(R.id.lblComCollection);
		comSaveButton = findViewById(R.id.btnComSaveColor);

		matchCard = findViewById(R.id.cardMatch);

		valuesView = findViewById(R.id.valuesView);
	}

	/**
	 * isUserEntered shows the save button instead of the catalog info. animate animates the
	 * color instead of setting it at once.
	 */
	private void showComSwatch(Swatch swatch, boolean isUserEntered, boolean animate) {
		comSwatch = swatch;
		comAddButton.setVisibility(View.GONE);
		comLayout.setVisibility(View.VISIBLE);
		comInfo.setVisibility(isUserEntered ? View.GONE : View.VISIBLE);
		comSaveButton.setVisibility(isUserEntered ? View.VISIBLE : View.GONE);

		comName.setText(comSwatch.displayTitle());
		comCode.setText(comSwatch.displaySubtitle(this));
		// Brand and collection labels are filled only for catalog swatches and cleared for any
		// other swatch.
		comBrand.setText(comSwatch instanceof CollectionSwatch ? ((CollectionSwatch) comSwatch).collectionDisplayTitle() : null);
		comCollection.setText(comSwatch instanceof CollectionSwatch ? ((CollectionSwatch) comSwatch).collectionDisplaySubtitle() : null);

		valuesView.setSwatch2(comSwatch);

		// ColorResolver picks one text color for this swatch, and it is applied to every label on
		// the comparison side.
		final int comTextColor = ColorResolver.getText2ColorForSwatch(this, comSwatch);
		comHeader.setTextColor(comTextColor);
		comName.setTextColor(comTextColor);
		comCode.setTextColor(comTextColor);
		comBrand.setTextColor(comTextColor);
		comCollection.setTextColor(comTextColor);

		// The match card stays hidden until both sides are set. With scanning allowed, every later
		// change, including a replacement, inserts another pair.
		refreshMatchCard();
		updateComparison();

		// When animating, the listener repaints the block as the color moves. Otherwise the color
		// is set directly and the block is painted right away.
		if (animate) {
			comColorAnimator.animateTo(comSwatch.sRgb());
		}
		else {
			comColorAnimator.setColor(comSwatch.sRgb());
			comColorView.setBackgroundColor(comColorAnimator.getColor());
		}
	}

	/**
	 * Mirrors showComSwatch for the reference side; the two flags mean the same here.
	 */
	private void showRefSwatch(Swatch refSwatch, boolean isUserEntered, boolean animate) {
		this.refSwatch = refSwatch;
		refAddButton.setVisibility(View.GONE);
		refLayout.setVisibility(View.VISIBLE);
		refInfo.setVisibility(isUserEntered ? View.GONE : View.VISIBLE);
		refSaveButton.setVisibility(isUserEntered ? View.VISIBLE : View.GONE);

		this.refName.setText(this.refSwatch.displayTitle());
		this.refCode.setText(this.refSwatch.displaySubtitle(this));
		this.refBrand.setText(this.refSwatch instanceof CollectionSwatch ? ((CollectionSwatch) this.refSwatch).collectionDisplayTitle() : null);
		this.refCollection.setText(this.refSwatch instanceof CollectionSwatch ? ((CollectionSwatch) this.refSwatch).collectionDisplaySubtitle() : null);

		valuesView.setSwatch1(this.refSwatch);

		final int refTextColor = ColorResolver.getText2ColorForSwatch(this, this.refSwatch);
		refHeader.setTextColor(refTextColor);
		refName.setTextColor(refTextColor);
		refCode.setTextColor(refTextColor);
		refBrand.setTextColor(refTextColor);
		refCollection.setTextColor(refTextColor);

		refreshMatchCard();
		updateComparison();

		if (animate) {
			refColorAnimator.animateTo(this.refSwatch.sRgb());
		}
		else {
			refColorAnimator.setColor(this.refSwatch.sRgb());
			refColorView.setBackgroundColor(refColorAnimator.getColor());
		}
	}

	/**
	 * Expanding detaches the match card from vertical centering and swaps the top section for the
	 * values view; collapsing restores both.
	 */
	private void setValuesExpanded(boolean expanded) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) matchCard.getLayoutParams();
		if (expanded) {
			lp.removeRule(RelativeLayout.CENTER_VERTICAL);
			topLayout.setVisibility(View.GONE);
			valuesView.setVisibility(View.VISIBLE);
		}
		else {
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			topLayout.setVisibility(View.VISIBLE);
			valuesView.setVisibility(View.GONE);
		}
	}

	/**
	 * Nothing opens while finishing. The callback runs only when saving returned a swatch, so a
	 * failed save leaves the screen unchanged.
	 */
	private void showSaveDialog(final UserSwatch swatch, final SwatchSaveCallback callback) {
		if (isFinishing()) {
			return;
		}

		TextInputDialog.TextInputListener listener = new TextInputDialog.TextInputListener() {

			@Override
			public final void onTextEntered(String text) {
				UserSwatch newSwatch = saveSwatch(swatch, text);
				if (newSwatch != null && callback != null) {
					callback.onSaved(newSwatch);
				}
			}
		};

		TextInputDialog dialog = new TextInputDialog(this, R.string.save_swatch, listener);
		dialog.setNameHint(R.string.name);
		dialog.setOkText(R.string.save);
		dialog.show();
	}

	private void updateComparison() {
		// Only scan-enabled sessions store pairs. Opening a saved pair from the list passes no
		// flag, so it never writes here.
		if (!allowScan) {
			return;
		}

		if (refSwatch != null && comSwatch != null) {
			try {
				// A failure is logged and the previous comparison reference is kept.
				comparison = SwatchDatabase.getInstance(this).insertComparePair(new SwatchPair(refSwatch, comSwatch));
			}
			catch (Exception e) {
				Log.e("Pico-" + SideBySideActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
			}
		}
	}

	/**
	 * Names the swatch, then stores it through insertSwatch. On success it shows a toast naming
	 * the captured-colors folder and returns the swatch the database gave back. On any exception
	 * it shows a failure toast and returns null.
	 */
	private UserSwatch saveSwatch(UserSwatch swatch, String name) {
		swatch.name = name;

		try {
			swatch = SwatchDatabase.getInstance(this).insertSwatch(swatch, 0L);
			Toast.makeText(this, getString(R.string.add_swatch_to_folder_success, getString(R.string.captured_colors)), Toast.LENGTH_LONG).show();
			return swatch;
		}
		catch (Exception e) {
			Log.e("Pico-" + SideBySideActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
			Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
		}

		return null;
	}

	/**
	 * Points the stored pair at the current swatches, for instance after a scanned swatch was
	 * saved under a name. With no stored pair it does nothing.
	 */
	private void updateSavedComparison() {
		if (comparison == null) {
			return;
		}

		try {
			SwatchDatabase.getInstance(this).updateComparePairSwatches(comparison, refSwatch, comSwatch);
		} catch (Exception e) {
			Log.e("Pico-" + SideBySideActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
		}
	}

	private void refreshMatchCard() {
		if (refSwatch == null || comSwatch == null) {
			return;
		}

		// A fresh pair is built for display only; it is not the stored comparison.
		SwatchPair pair = new SwatchPair(refSwatch, comSwatch);

		matchCard.setMatch(pair, true);
		matchCard.setVisibility(View.VISIBLE);
	}

	@Override
	public final void handleColorScan(LabColor color, boolean hardware) {
		if (!allowScan) {
			return;
		}

		// The connected device's address, when there is one, goes into the scan log.
		String deviceSerialNumber = getPicoDevice() != null ? getPicoDevice().address : null;
		UserType userType = AppPrefs.getUserType(this);

		UserSwatch swatch = new UserSwatch(color);

		// The first scan fills the reference; each later scan goes to the comparison side. It is
		// logged as new the first time and as a replacement after that. Example: three scans give
		// reference, comparison, then a replaced comparison.
		if (refSwatch == null) {
			AnalyticsTracker.getInstance(this).logScan(swatch.lab, deviceSerialNumber, hardware, userType, AnalyticsTracker.ScreenContext.CompareReference);
			showRefSwatch(swatch, true, true);
		}
		else {
			AnalyticsTracker.ScreenContext screenContext =
					comSwatch == null ? AnalyticsTracker.ScreenContext.CompareComparisonNew :
					AnalyticsTracker.ScreenContext.CompareComparisonReplace;
			AnalyticsTracker.getInstance(this).logScan(swatch.lab, deviceSerialNumber, hardware, userType, screenContext);
			showComSwatch(swatch, true, true);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled pick changes nothing. The picker returns its choice in the "resultSwatch"
		// extra.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {

			// Code 10 was sent by onRefAddColorClick and code 11 by onComAddColorClick.
			case 10:
				showRefSwatch((Swatch) data.getSerializableExtra("resultSwatch"), false, false);
				break;

			case 11:
				showComSwatch((Swatch) data.getSerializableExtra("resultSwatch"), false, false);
				break;
		}
	}

	@Override
	public final void onBackPressed() {
		// Back first collapses the values view and leaves the screen only when the view is already
		// collapsed.
		if (valuesView.getVisibility() == View.VISIBLE) {
			setValuesExpanded(false);
		}
		else {
			super.onBackPressed();
		}
	}

	public final void onComAddColorClick(View v) {
		Intent intent = new Intent(this, CollectionTypeSelectActivity.class);
		startActivityForResult(intent, 11);
	}

	public final void onComSaveColorClick(View v) {
		// Only user swatches can be saved, and the cast below relies on this check. A catalog
		// swatch returns without a dialog.
		if (comSwatch.owner() != Folder.Owner.User) {
			return;
		}

		showSaveDialog((UserSwatch) comSwatch, new SwatchSaveCallback() {

			@Override
			public final void onSaved(UserSwatch swatch) {
				// The stored swatch replaces the scanned one, the save button gives way to the
				// info block, and the stored pair is updated.
				comSwatch = swatch;
				comName.setText(comSwatch.displayTitle());
				comInfo.setVisibility(View.VISIBLE);
				comSaveButton.setVisibility(View.GONE);

				updateSavedComparison();
			}
		});
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState, R.layout.activity_side_by_side);

		// The animators must exist before any swatch is shown, because both show methods use them.
		comColorAnimator = new ColorAnimator();
		comColorAnimator.setListener(new ColorAnimator.UpdateListener() {

			@Override
			public final void onColorChanged() {
				comColorView.setBackgroundColor(comColorAnimator.getColor());
			}
		});

		refColorAnimator = new ColorAnimator();
		refColorAnimator.setListener(new ColorAnimator.UpdateListener() {

			@Override
			public final void onColorChanged() {
				refColorView.setBackgroundColor(refColorAnimator.getColor());
			}
		});

		bindViews();

		// The initial swatches are shown before allowScan is read. Since it is still false at this
		// point, these calls never insert a pair.
		if (getIntent().hasExtra(EXTRA_REF_SWATCH)) {
			showRefSwatch((Swatch) getIntent().getSerializableExtra(EXTRA_REF_SWATCH), false, false);
		}
		if (getIntent().hasExtra(EXTRA_COM_SWATCH)) {
			showComSwatch((Swatch) getIntent().getSerializableExtra(EXTRA_COM_SWATCH), false, false);
		}

		allowScan = getIntent().getBooleanExtra(EXTRA_ALLOW_SCAN, false);
		if (!allowScan) {
			updateButtons(false, false);
		}
	}

	public final void onMatchPercentClick(View v) {
		// A hidden values view expands and a visible one collapses.
		boolean expanded = valuesView.getVisibility() == View.GONE;
		setValuesExpanded(expanded);
	}

	public final void onRefAddColorClick(View v) {
		Intent intent = new Intent(this, CollectionTypeSelectActivity.class);
		startActivityForResult(intent, 10);
	}

	public final void onRefSaveColorClick(View v) {
		if (refSwatch.owner() != Folder.Owner.User) {
			return;
		}

		showSaveDialog((UserSwatch) refSwatch, new SwatchSaveCallback() {

			@Override
			public final void onSaved(UserSwatch swatch) {
				refSwatch = swatch;
				refName.setText(refSwatch.displayTitle());
				refInfo.setVisibility(View.VISIBLE);
				refSaveButton.setVisibility(View.GONE);

				updateSavedComparison();
			}
		});
	}

	/**
	 * A tap on the screen only collapses the values view.
	 */
	public final void onScreenClick(View v) {
		setValuesExpanded(false);
	}

	/**
	 * Called after a named swatch has been stored, with the swatch the database returned.
	 */
	private interface SwatchSaveCallback {
		void onSaved(UserSwatch swatch);
	}
}
