/*
 * Inflates a panel that shows how many collections there are, in its first line label. The label
 * is filled and made visible by setCollectionCount.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

/** Shows the number of collections. */
public final class CollectionsDetailsView extends FrameLayout {

    private final TextView countLabel;

    public CollectionsDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_collections_details, this, true);
        countLabel = findViewById(R.id.lblLine1);
    }

    public final void setCollectionCount(int collectionCount) {
        // The count is formatted through one string resource, with no singular variant, and the
        // label is shown afterward.
        countLabel.setText(getContext().getString(R.string.x_collections, collectionCount));
        countLabel.setVisibility(VISIBLE);
    }
}
