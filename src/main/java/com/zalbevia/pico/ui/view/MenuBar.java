package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.zalbevia.pico.nippon.R;

/**
 * Top bar with an animated menu button. The palette image shows only when picoPaletteVisible is
 * true, and it is hidden by default.
 */
public final class MenuBar extends FrameLayout
{
  private final LottieAnimationView menuButton;

  public MenuBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater.from(getContext()).inflate(R.layout.view_menu_bar, this, true);

    // bind
    menuButton = findViewById(R.id.btnMenu);

    // read style attrs
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MenuBar);
    findViewById(R.id.imgPalette).setVisibility(a.getBoolean(R.styleable.MenuBar_picoPaletteVisible, false) ? VISIBLE : GONE);
    a.recycle();
  }

  public void setCloseAlpha(float alpha)
  {
    // Lottie progress runs from 0 to 1, so callers must pass the close state in that range.
    menuButton.setProgress(alpha);
  }

  public void setOnMenuClickListener(View.OnClickListener listener)
  {
    menuButton.setOnClickListener(listener);
  }
}
