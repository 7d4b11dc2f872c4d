package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.CollectionRegistry;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.color.DateFormatter;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;

/**
 * Info panel view for displaying Swatch details on the color data screen
 *
 * Renders:
 *  Details or capture date heading (swatch dependent)
 *  Text for displaying swatch details (line 1, 2, and 3)
 *  Brand URL button
 */
public final class ColorDataDetailsView extends FrameLayout {
    private TextView headingLabel;
    private TextView line1Label;
    private TextView line2Label;
    private TextView line3Label;
    private CircleCard urlButton;
    private View divider;

    /**
     * Null until a listener is set; URL button clicks are ignored while it is null.
     */
    private ExternalUrlClickListener externalUrlListener;

    public ColorDataDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate view
        LayoutInflater.from(getContext()).inflate(R.layout.view_color_data_details, this, true);

        // Get child views
        headingLabel = findViewById(R.id.lblHeading);
        line1Label = findViewById(R.id.lblLine1);
        line2Label = findViewById(R.id.lblLine2);
        line3Label = findViewById(R.id.lblLine3);
        urlButton = findViewById(R.id.btnUrl);
        divider = findViewById(R.id.div);

        // Set button click listener
        urlButton.setOnClickListener(v -> {
            // The listener is read at click time, so replacing it takes effect on the next tap.
            if (externalUrlListener != null) {
                externalUrlListener.onUrlClick();
            }
        });
    }

    /**
     * Sets the listener to be called when the external url button is clicked
     *
     * @param externalUrlListener external url button click listener
     */
    public void setOnExternalUrlClickListener(ExternalUrlClickListener externalUrlListener) {
        // Passing null detaches the listener; any earlier listener is replaced, not added to.
        this.externalUrlListener = externalUrlListener;
    }

    /**
     * Populates the view with the provided Swatch details and recolors the views with the
     * appropriate text colors
     *
     * @param swatch swatch whose details to display
     */
    public void setSwatch(Swatch swatch) {
        // Set line 2 and 3 text to blank (if these are not overridden in the below steps, they will
        // be hidden when the text view is recolored to reflect text visibility)
        line2Label.setText(null);
        line3Label.setText(null);

        // Only User-owned swatches take this branch, and the cast below relies on every such
        // swatch being a UserSwatch. Any other class would throw ClassCastException.
        if (swatch.owner() == Folder.Owner.User) {
            // This swatch is a user color, so show the date added

            headingLabel.setText(getContext().getString(R.string.date_captured));
            line1Label.setText(DateFormatter.formatDateWithPattern(((UserSwatch) swatch).dateAdded,
                    getContext().getString(R.string.date_color_data)));
        } else {
            // This swatch is a brand color, so show the brand details

            // Set the info heading text
            headingLabel.setText(getContext().getString(R.string.details));

            // Set brand info in text labels
            line1Label.setText(swatch.displaySubtitleWithPage(getContext()));
            // Brand swatches that are not CollectionSwatch keep lines 2 and 3 blank from the reset
            // above, so those lines collapse below.
            if (swatch instanceof CollectionSwatch) {
                CollectionSwatch cs = (CollectionSwatch) swatch;

                line2Label.setText(cs.collectionDisplayTitle());
                line3Label.setText(cs.collectionDisplaySubtitle());
            }
        }

        // Determine whether the URL button is shown
        boolean showUrlButton = swatch.owner() == Folder.Owner.Official &&
                CollectionRegistry.urlCollectionNames.contains(((CollectionSwatch) swatch).collectionName);

        // Line visibility: show only those lines with at least one character of content
        line1Label.setVisibility(line1Label.getText().length() > 0 ? View.VISIBLE : View.GONE);
        // These checks must run after every branch has set its text. An empty or null text gives
        // length 0 and hides the line.
        line2Label.setVisibility(line2Label.getText().length() > 0 ? View.VISIBLE : View.GONE);
        line3Label.setVisibility(line3Label.getText().length() > 0 ? View.VISIBLE : View.GONE);

        // Set URL button visibility
        urlButton.setVisibility(showUrlButton ? View.VISIBLE : View.GONE);

        // Resolve text colors for the swatch
        int textColor = ColorResolver.getText1ColorForSwatch(getContext(), swatch);
        int accentColor = ColorResolver.getAccentColor(getContext(), swatch);

        // Set text colors
        headingLabel.setTextColor(accentColor);
        // The three detail lines share one text color; only the heading uses the accent color.
        line1Label.setTextColor(textColor);
        line2Label.setTextColor(textColor);
        line3Label.setTextColor(textColor);

        // Set divider color
        divider.setBackgroundColor(ColorResolver.getDivider2Color(getContext(), swatch));
    }

    /*-============-*
     | INTERACTIONS |
     *==============*/

    public interface ExternalUrlClickListener {
        void onUrlClick();
    }
}
