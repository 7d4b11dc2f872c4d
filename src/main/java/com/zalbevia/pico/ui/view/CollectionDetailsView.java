/*
 * Fills a collection's detail panel from a folder and a color count. For a user-owned folder with
 * a nonzero id, the panel shows a "created" heading and the creation date. Otherwise it shows a
 * generic heading and the folder's categorized name, and it hides that line when the chosen text
 * is empty.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.color.DateFormatter;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.nippon.R;

/** Shows the details of a single collection. */
public final class CollectionDetailsView extends FrameLayout {

    private final TextView detailsLabel;
    private final TextView line1Label;
    private final TextView line2Label;

    public CollectionDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_collection_details, this, true);

        detailsLabel = findViewById(R.id.lblDetails);
        line1Label = findViewById(R.id.lblLine1);
        line2Label = findViewById(R.id.lblLine2);
    }

    public final void setColorCount(int colorCount) {
        // Only a count of exactly 1 takes the singular string; 0 and counts above 1 use the
        // plural.
        line2Label.setText(getContext().getString(colorCount == 1 ? R.string.x_color :
                R.string.x_colors, colorCount));
        // The color line becomes visible once a count has been set.
        line2Label.setVisibility(VISIBLE);
    }

    public final void setFolder(Folder folder) {
        // A user-owned folder with id 0 takes the non-user branch.
        final boolean userCollection = folder.owner == Folder.Owner.User && folder.id != 0;

        detailsLabel.setText(userCollection ? R.string.created : R.string.details);
        line1Label.setText(userCollection ? DateFormatter.formatDate(folder.dateCreated) :
                folder.getNameIfCategorized());
        // The line is hidden when the chosen text is empty, so no blank row is left.
        line1Label.setVisibility(line1Label.getText().length() > 0 ? VISIBLE : GONE);
    }
}
