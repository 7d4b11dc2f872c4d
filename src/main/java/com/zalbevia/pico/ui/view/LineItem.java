/*
 * Inflates item_line into itself, binds the four views and applies the LineItem attributes once in
 * the constructor; the public setters change the same properties afterwards. Arrow and divider
 * default to visible unless their boolean attribute is false, while colors, sizes and texts are
 * applied only when the attribute is present, so the layout's own values stay in place otherwise.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

/**
 * Row with a title, an optional subtitle, a trailing arrow and a divider, configured through
 * R.styleable.LineItem.
 */
public final class LineItem extends FrameLayout
{
  public final ArrowView arrow;
  private final TextView title;
  private final TextView subtitle;
  private final View divider;

  public LineItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater.from(context).inflate(R.layout.item_line, this, true);

    // bind
    title = findViewById(R.id.lblTitle);
    subtitle = findViewById(R.id.lblSubtitle);
    arrow = findViewById(R.id.arrow);
    divider = findViewById(R.id.div);

    // set custom attributes
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LineItem);

    // styles
    arrow.setVisibility(a.getBoolean(R.styleable.LineItem_picoArrowVisible, true) ? VISIBLE : GONE);
    if (a.hasValue(R.styleable.LineItem_picoTitle))
    {
      setTitle(a.getString(R.styleable.LineItem_picoTitle));
    }
    if (a.hasValue(R.styleable.LineItem_picoTitleColor))
    {
      // The default 0 passed to getColor is never used, because hasValue has already confirmed a
      // value.
      setTitleColor(a.getColor(R.styleable.LineItem_picoTitleColor, 0));
    }
    if (a.hasValue(R.styleable.LineItem_picoTitleSize))
    {
      // The size is read in pixels and set with COMPLEX_UNIT_PX, so a value given in sp or dp is
      // converted once by the TypedArray and not scaled again by setTextSize; 16sp at density 2
      // and font scale 1 is applied as 32 px.
      title.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.LineItem_picoTitleSize, 0));
    }
    if (a.hasValue(R.styleable.LineItem_picoDividerColor))
    {
      setDividerColor(a.getColor(R.styleable.LineItem_picoDividerColor, 0));
    }
    divider.setVisibility(a.getBoolean(R.styleable.LineItem_picoDividerVisible, true) ? VISIBLE : GONE);
    if (a.hasValue(R.styleable.LineItem_picoSubtitle))
    {
      setSubtitle(a.getString(R.styleable.LineItem_picoSubtitle));
    }
    if (a.hasValue(R.styleable.LineItem_picoSubtitleColor))
    {
      setSubtitleColor(a.getColor(R.styleable.LineItem_picoSubtitleColor, 0));
    }
    if (a.hasValue(R.styleable.LineItem_picoSubtitleSize))
    {
      subtitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.LineItem_picoSubtitleSize, 0));
    }

    // recycle returns the TypedArray for reuse by the system; it must not be read after this.
    a.recycle();
  }

  public void setDividerColor(int color)
  {
    divider.setBackgroundColor(color);
  }

  /**
   * Takes a CharSequence, so styled text keeps its spans, unlike setTitle, which takes a String.
   */
  public void setSubtitle(CharSequence text)
  {
    subtitle.setText(text);
  }

  public void setSubtitleColor(int color)
  {
    subtitle.setTextColor(color);
  }

  public void setTitle(String text)
  {
    title.setText(text);
  }

  public void setTitleColor(int color)
  {
    title.setTextColor(color);
  }
}
