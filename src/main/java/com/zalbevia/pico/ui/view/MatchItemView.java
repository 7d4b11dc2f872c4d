/*
 * Row view for one match between a collection swatch and a target swatch. It inflates its own
 * layout, and bind fills it with a match label, the colour details and a link button, then tints
 * the title and divider from the target swatch. Click handling is passed through to the inner
 * views, so callers set listeners here rather than on the children.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.CollectionRegistry;
import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;

public final class MatchItemView extends FrameLayout {

	private final TextView title;
	private final ColorDetailsView colorDetails;
	private final CircleCard urlButton;
	private final View divider;

	public MatchItemView(Context context) {
		this(context, null);
	}

	public MatchItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(getContext()).inflate(R.layout.item_match, this, true);

		title = findViewById(R.id.lblTitle);
		colorDetails = findViewById(R.id.colorDetails);
		urlButton = findViewById(R.id.btnUrl);
		divider = findViewById(R.id.div);
	}

	/**
	 * Levels 1 to 3 pick progressively stronger labels; zero, negatives and anything above 3 fall
	 * back to the plain match label.
	 */
	private void setMatchLabel(int level) {
		int resId;

		switch (level) {
			case 1:
				resId = R.string.fair_match;
				break;

			case 2:
				resId = R.string.good_match;
				break;

			case 3:
				resId = R.string.great_match;
				break;

			default:
				resId = R.string.match;
				break;
		}

		title.setText(resId);
	}

	public void bind(CollectionSwatch collectionSwatch, Swatch targetSwatch) {
		// The pair's contrastLevel result feeds setMatchLabel directly, so its range decides which
		// label appears.
		setMatchLabel(new SwatchPair(collectionSwatch, targetSwatch).contrastLevel());

		boolean isOfficial = collectionSwatch.owner() == Folder.Owner.Official;
		// The link button appears only for official swatches whose collection name is listed in
		// CollectionRegistry.urlCollectionNames.
		boolean isManufacturerUrl = isOfficial && CollectionRegistry.urlCollectionNames.contains(collectionSwatch.collectionName);

		colorDetails.showSwatch(collectionSwatch, targetSwatch);
		// GONE rather than INVISIBLE, so the row reserves no space for a hidden button.
		urlButton.setVisibility(isManufacturerUrl ? VISIBLE : GONE);

		// Both colours come from the target swatch, not the matched one, so all rows bound against
		// the same target share title and divider colours.
		int dividerColor = ColorResolver.getDivider2Color(getContext(), targetSwatch);
		int matchTitleColor = ColorResolver.getAccentColor(getContext(), targetSwatch);

		title.setTextColor(matchTitleColor);
		divider.setBackgroundColor(dividerColor);
	}

	public void setDividerVisible(boolean visible) {
		// GONE removes the divider's space as well as hiding it.
		divider.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setOnCircleClickListener(ColorDetailsView.SwatchClickListener listener) {
		colorDetails.setOnCircleClickListener(listener);
	}

	public void setOnUrlClickListener(OnClickListener listener) {
		urlButton.setOnClickListener(listener);
	}
}
