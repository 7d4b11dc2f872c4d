package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;

/**
 * Color details view for displaying a Swatch's basic details
 *
 * Renders:
 *  Color circle
 *  Star icons
 *  Name, code/page, brand, collection text (as applicable)
 */
public final class ColorDetailsView extends FrameLayout {
    private final CircleCard circleCard;
    private final View noColorView;
    private final TintImageView starImage1;
    private final TintImageView starImage2;
    private final TintImageView starImage3;
    private final TextView nameLabel;
    private final TextView codeLabel;
    private final TextView brandLabel;
    private final TextView collectionLabel;

    /**
     * The last bound swatch; it may be null. Click listeners read it at click time.
     */
    private Swatch swatch;

    public ColorDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate view
        LayoutInflater.from(context).inflate(R.layout.view_color_details, this, true);

        circleCard = findViewById(R.id.circleColor);
        noColorView = findViewById(R.id.circleNoColor);

        starImage1 = findViewById(R.id.imgStar1);
        starImage2 = findViewById(R.id.imgStar2);
        starImage3 = findViewById(R.id.imgStar3);

        nameLabel = findViewById(R.id.lblName);
        codeLabel = findViewById(R.id.lblCode);
        brandLabel = findViewById(R.id.lblBrand);
        collectionLabel = findViewById(R.id.lblCollection);
    }

    /**
     * Given the specified swatch and background color, fills in text
     *
     * If the swatch is not present, no color circle is displayed and UI colors are resolved against
     * the background color
     *
     * @param swatch swatch whose details to display
     * @param bgColor background color of this view
     */
    private void bind(Swatch swatch, int bgColor) {
        // Stored before anything else so that circle clicks report this swatch, including null.
        this.swatch = swatch;

        if (this.swatch != null) {
            // Set labels
            nameLabel.setText(this.swatch.displayTitle());
            codeLabel.setText(this.swatch.displaySubtitleWithPage(getContext()));
            if (this.swatch instanceof CollectionSwatch) {
                CollectionSwatch collSwatch = (CollectionSwatch) this.swatch;
                brandLabel.setText(collSwatch.collectionDisplayTitle());
                collectionLabel.setText(collSwatch.collectionDisplaySubtitle());
            } else {
                // Cleared so that text from a previously bound CollectionSwatch does not remain
                // visible.
                brandLabel.setText(null);
                collectionLabel.setText(null);
            }

            // Hide label if blank
            codeLabel.setVisibility(codeLabel.length() > 0 ? View.VISIBLE : View.GONE);

            // Set color circle color
            circleCard.setCardBackgroundColor(this.swatch.sRgb());

            // Color stars
            int codeColor = ColorResolver.getCodeColor(getContext(), this.swatch);
            // All three stars share the swatch's code color.
            starImage1.setTint(codeColor);
            starImage2.setTint(codeColor);
            starImage3.setTint(codeColor);

            // Show color circle and hide no-color circle
            circleCard.setVisibility(View.VISIBLE);
            // Only one of the two circles is visible at a time. The null branch below swaps them
            // back.
            noColorView.setVisibility(View.GONE);
        } else {
            // Empty labels
            nameLabel.setText(null);
            // With no swatch, codeLabel keeps whatever visibility it had from the previous bind.
            codeLabel.setText(null);
            brandLabel.setText(null);
            collectionLabel.setText(null);

            // Hide color circle and show no-color circle
            circleCard.setVisibility(View.GONE);
            noColorView.setVisibility(View.VISIBLE);
        }

        // Resolve UI colors for background color
        int nameColor = ColorResolver.getText1Color(getContext(), bgColor);
        // Text colors come from bgColor, not from the bound swatch. setSwatch passes the theme
        // background, and showSwatch passes the bg swatch's color.
        int detailsColor = ColorResolver.getText2Color(getContext(), bgColor);

        // Set text colors
        nameLabel.setTextColor(nameColor);
        codeLabel.setTextColor(detailsColor);
        brandLabel.setTextColor(detailsColor);
        collectionLabel.setTextColor(detailsColor);
    }

    /**
     * Populates the view with the provided Swatch details and recolors the view with the
     * appropriate text colors
     *
     * @param swatch swatch whose details to display
     */
    public void setSwatch(Swatch swatch) {
        // Hide stars
        starImage1.setVisibility(View.GONE);
        starImage2.setVisibility(View.GONE);
        starImage3.setVisibility(View.GONE);

        // Stars are hidden before binding; swatch may be null, which shows the no-color circle.
        bind(swatch, ContextCompat.getColor(getContext(), R.color.background));
    }

    /**
     * Populates the view with the provided Swatch details and recolors the view with text colors
     * resolved against the color of the given background swatch
     *
     * @param swatch swatch whose details to display
     * @param bg swatch whose color determines the UI color treatment
     */
    public void showSwatch(Swatch swatch, Swatch bg) {
        // Hide stars
        starImage1.setVisibility(View.GONE);
        starImage2.setVisibility(View.GONE);
        starImage3.setVisibility(View.GONE);

        // bg must be non-null because its color is read here, while swatch may still be null.
        bind(swatch, bg.sRgb());
    }

    /*-============-*
     | INTERACTIONS |
     *==============*/

    /**
     * Sets the listener to be called when the Swatch circle is clicked
     *
     * @param listener click listener
     */
    public void setOnCircleClickListener(SwatchClickListener listener) {
        // The swatch field is read when the click happens, not when the listener is set, so the
        // callback gets whatever was last bound. A null listener leaves a handler that does
        // nothing.
        circleCard.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSwatchClick(swatch);
            }
        });
    }

    /**
     * Sets the listener to be called when the Swatch circle is long clicked
     *
     * @param listener long click listener
     */
    public void setOnCircleLongClickListener(SwatchLongClickListener listener) {
        // Returns true even with no listener, so every long press is consumed and no normal click
        // follows it.
        circleCard.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onSwatchLongClick(swatch);
            }
            return true;
        });
    }

    public interface SwatchClickListener {
        void onSwatchClick(Swatch swatch);
    }

    public interface SwatchLongClickListener {
        void onSwatchLongClick(Swatch swatch);
    }
}
