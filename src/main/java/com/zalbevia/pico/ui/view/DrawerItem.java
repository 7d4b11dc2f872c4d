/*
 * Drawer row showing an icon and a label taken from the standard android:src and android:text
 * attributes of its XML tag, drawn at 30% opacity while disabled.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

public final class DrawerItem extends FrameLayout
{
  private final ImageView icon;
  private final TextView label;

  public DrawerItem(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // inflate and bind
    LayoutInflater.from(context).inflate(R.layout.item_drawer, this, true);
    icon = findViewById(R.id.img);
    label = findViewById(R.id.lblName);

    // set custom attributes
    final int[] attrSet = new int[]{
        android.R.attr.src,
        android.R.attr.text
    };
    // Indices 0 and 1 in the TypedArray follow the order of attrSet, so src is read at 0 and text
    // at 1; each is applied only if the tag sets it, leaving the layout's defaults otherwise.
    TypedArray a = context.obtainStyledAttributes(attrs, attrSet);
    if (a.hasValue(0))
    {
      Drawable d = a.getDrawable(0);
      icon.setImageDrawable(d);
    }
    if (a.hasValue(1))
    {
      String text = a.getString(1);
      label.setText(text);
    }
    a.recycle();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);

    // dim the item if disabled
    float alpha = enabled ? 1f : 0.3f;
    // setAlpha on the container also fades the icon and label, since they draw inside it.
    this.setAlpha(alpha);
  }
}
