/*
 * Shows a swatch pair's distance as a delta E label with one decimal, such as 3.27 shown as "3.3
 * dE", optionally counting from the last animated value to the new one over 750 ms.
 */
package com.zalbevia.pico.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.catalog.SwatchPair;
import com.zalbevia.pico.nippon.R;

public final class MatchPercentCard extends FrameLayout
{
  private ValueAnimator animator;
  private final TextView valueLabel;
  /**
   * Last value written by the animator and the starting point of the next animation; 0 until the
   * first animation runs.
   */
  private float value;

  public MatchPercentCard(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    LayoutInflater.from(getContext()).inflate(R.layout.card_match_percent, this, true);
    valueLabel = findViewById(R.id.lblValue);
  }

  private void setValue(float value)
  {
    valueLabel.setText(String.format("%.1f dE", value));
  }

  public void setMatch(SwatchPair match, boolean animate)
  {
    if (animator != null)
    {
      // Cancelling first stops an older animation from writing the label after the new value is
      // set.
      animator.cancel();
    }

    if (animate)
    {
      animator = ValueAnimator.ofFloat(value, (float) match.distance());
      animator.setDuration(750);
      animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
      {
        @Override
        public void onAnimationUpdate(ValueAnimator animation)
        {
          value = (float) animation.getAnimatedValue();
          setValue(value);
        }
      });
      animator.start();
    } else
    {
      setValue((float) match.distance());
    }
  }
}
