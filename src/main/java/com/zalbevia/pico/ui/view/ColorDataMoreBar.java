package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;

/**
 * Bar for additional Color Data actions
 *
 * Renders:
 *  The arrow pointer
 *  The "More"/"Less" button
 *  The action buttons in a scrollable container
 */
public final class ColorDataMoreBar extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View openButton;
    private final ArrowView arrow;
    private final TextView openLabel;
    private final HorizontalScrollView optionsScroll;
    public final CircleButton shareButton;
    public final CircleButton addButton;
    public final CircleButton bookmarkButton;
    public final CircleButton compareButton;
    public final CircleButton deleteButton;
    public final View divider;

    private ActionListener actionListener;
    /**
     * Starts false, and the constructor applies the collapsed state without animation.
     */
    private boolean expanded;

    public ColorDataMoreBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflate view
        LayoutInflater.from(context).inflate(R.layout.view_color_data_more_bar, this, true);

        // Get child views
        openButton = findViewById(R.id.btnOpen);
        arrow = findViewById(R.id.arrow);
        openLabel = findViewById(R.id.lblOpen);
        optionsScroll = findViewById(R.id.layOptions);
        shareButton = findViewById(R.id.btnShare);
        addButton = findViewById(R.id.btnAdd);
        bookmarkButton = findViewById(R.id.btnBookmark);
        compareButton = findViewById(R.id.btnCompare);
        deleteButton = findViewById(R.id.btnDelete);
        divider = findViewById(R.id.div);

        // Taps animate the toggle, unlike the initial collapse.
        openButton.setOnClickListener(v -> {
            // Toggle expanded mode
            setExpanded(!expanded, true);
        });

        // Each action button only forwards to the listener and does nothing while no listener is
        // set.
        shareButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onShareClick();
            }
        });

        addButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onAddClick();
            }
        });

        bookmarkButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onBookmarkClick();
            }
        });

        compareButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onCompareClick();
            }
        });

        deleteButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onDeleteClick();
            }
        });

        // Collapse
        setExpanded(false, false);

        // Set self as the layout listener for the options container
        optionsScroll.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Sets whether this view is displaying the options bar
     *
     * @param expand true to display options, false not to
     * @param animate true to animate to the new state, false not to
     */
    public void setExpanded(boolean expand, boolean animate) {
        // The flag must be assigned first, because the arrow direction, label and options
        // visibility below all read it.
        expanded = expand;

        // Update layout
        arrow.setDirection(expanded ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);
        openLabel.setText(expanded ? R.string.less : R.string.more);
        // GONE removes the options from layout entirely, which is why the layout listener may find
        // nothing to scroll.
        optionsScroll.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    /**
     * Layout listener for resetting color data menu more bar scroll position
     */
    @Override
    public void onGlobalLayout() {
        // getMaxScrollAmount is derived from the scroll view's width, so it is zero while the view
        // has no width, for example while collapsed before its first expansion. Returning early
        // keeps this listener registered until the options have been laid out with a size. The
        // listener is removed only after one scroll, so the scroll to the end happens once for the
        // view's lifetime.
        if (optionsScroll.getMaxScrollAmount() == 0) {
            // Nothing to scroll
            return;
        }

        // Scroll to the end
        optionsScroll.setSmoothScrollingEnabled(false);
        // Smooth scrolling is off only for this call, so the view jumps straight to the right end
        // instead of animating. It is turned back on at once so later user scrolls stay smooth.
        optionsScroll.fullScroll(View.FOCUS_RIGHT);
        optionsScroll.setSmoothScrollingEnabled(true);

        // Remove this layout listener after the layout has completed
        optionsScroll.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Sets whether the bookmark button renders as bookmarked
     *
     * @param bookmarked true to display as bookmarked, false not to
     */
    public void setBookmarked(boolean bookmarked) {
        bookmarkButton.setIcon(bookmarked ? R.drawable.ic_bookmark_filled :
                R.drawable.ic_bookmark_border);
    }

    /**
     * Sets the listener to be called when action buttons are clicked
     *
     * @param actionListener action listener to call when an action button is clicked
     */
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Populates the view with the provided Swatch details and recolors the view with the
     * appropriate text colors
     *
     * @param swatch swatch whose details to display
     */
    public void setSwatch(Swatch swatch) {
        // Set tint
        arrow.setTint(ColorResolver.getDivider2Color(getContext(), swatch));
        // Arrow, label and divider each take a different swatch-derived color.
        openLabel.setTextColor(ColorResolver.getText2ColorForSwatch(getContext(), swatch));
        divider.setBackgroundColor(ColorResolver.getDivider1Color(getContext(), swatch));
    }

    /*-============-*
     | INTERACTIONS |
     *==============*/

    public interface ActionListener {
        void onShareClick();
        void onAddClick();
        void onBookmarkClick();
        void onCompareClick();
        void onDeleteClick();
    }
}
