package com.zalbevia.pico;

import com.zalbevia.pico.nippon.R;

/**
 * The attribute sets of the app's views, from res/values/attrs.xml; the views read them by index.
 */
public final class StyleableAttrs {
    private StyleableAttrs() {
    }

    public static final int[] ChecklistItem = R.styleable.ChecklistItem;
    public static final int[] CircleButton = R.styleable.CircleButton;
    public static final int[] CircleCard = R.styleable.CircleCard;
    public static final int[] DimensionInputItem = R.styleable.DimensionInputItem;
    public static final int[] DotView = R.styleable.DotView;
    public static final int[] LineItem = R.styleable.LineItem;
    public static final int[] MenuBar = R.styleable.MenuBar;
    public static final int[] PrefixInputItem = R.styleable.PrefixInputItem;
    public static final int[] RoundedLayout = R.styleable.RoundedLayout;
    public static final int[] SearchToolbar = R.styleable.SearchToolbar;
    public static final int[] UnderlineButton = R.styleable.UnderlineButton;
}
