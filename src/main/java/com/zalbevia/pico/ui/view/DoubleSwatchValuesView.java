/*
 * Shows the RGB, Lab, LRV and hex values of two swatches side by side, one column per swatch, and
 * copies a value to the clipboard when its row is tapped. setSwatch1 and setSwatch2 store the
 * swatch and fill the labels of their column. The eight click listeners read the stored swatch
 * again at tap time and pass a formatted string to flashCopied. Each value row is a ViewSwitcher
 * whose other child is a "copied" label, which flashCopied shows briefly. The setters must run
 * before the user can tap a row, because the listeners dereference swatch1 or swatch2.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalbevia.pico.color.ClipboardHelper;
import com.zalbevia.pico.colorspace.ColorConverter;
import com.zalbevia.pico.colorspace.ColorFormats;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;

public final class DoubleSwatchValuesView extends FrameLayout
{
  private final TextView red1;
  private final TextView green1;
  private final TextView blue1;
  private final TextView red2;
  private final TextView green2;
  private final TextView blue2;
  private final TextView labL1;
  private final TextView labA1;
  private final TextView labB1;
  private final TextView labL2;
  private final TextView labA2;
  private final TextView labB2;
  private final TextView lrv1;
  private final TextView lrv2;
  private final TextView hex1;
  private final TextView hex2;
  private final TextView rgbCopied1;
  private final TextView rgbCopied2;
  private final TextView labCopied1;
  private final TextView labCopied2;
  private final TextView lrvCopied1;
  private final TextView lrvCopied2;
  private final TextView hexCopied1;
  private final TextView hexCopied2;
  private final ViewSwitcher rgbSwitcher1;
  private final ViewSwitcher rgbSwitcher2;
  private final ViewSwitcher labSwitcher1;
  private final ViewSwitcher labSwitcher2;
  private final ViewSwitcher lrvSwitcher1;
  private final ViewSwitcher lrvSwitcher2;
  private final ViewSwitcher hexSwitcher1;
  private final ViewSwitcher hexSwitcher2;
  /**
   * Set only through setSwatch1 and setSwatch2 and null until then; the listeners read it at click
   * time, so a later set changes what a tap copies.
   */
  private Swatch swatch1;
  private Swatch swatch2;
  /**
   * Field initializers like this run after super() and before the constructor body, so the
   * listener objects exist when the constructor registers them, even though the views they use are
   * bound later.
   */
  private final View.OnClickListener rgbClick1 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // RGB and hex are derived through ColorConverter on each tap rather than cached, so they
      // match whichever swatch is stored at that moment.
      ColorFormats c = ColorConverter.getInstance(getContext()).convert(swatch1);
      flashCopied("rgb", c.toRgbString(), rgbSwitcher1, rgbCopied1);
    }
  };
  private final View.OnClickListener rgbClick2 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      ColorFormats c = ColorConverter.getInstance(getContext()).convert(swatch2);
      flashCopied("rgb", c.toRgbString(), rgbSwitcher2, rgbCopied2);
    }
  };
  private final View.OnClickListener labClick1 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Lab is copied through toCommaString on the swatch's own lab value, without the converter
      // that RGB and hex go through.
      flashCopied("lab", swatch1.lab.toCommaString(), labSwitcher1, labCopied1);
    }
  };
  private final View.OnClickListener labClick2 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      flashCopied("lab", swatch2.lab.toCommaString(), labSwitcher2, labCopied2);
    }
  };
  private final View.OnClickListener lrvClick1 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Rounds the same way as the label, so an LRV of 12.4 is copied as "lrv(12)" while the label
      // shows "12%".
      flashCopied("lrv", String.valueOf(Math.round(swatch1.lrv())), lrvSwitcher1, lrvCopied1);
    }
  };
  private final View.OnClickListener lrvClick2 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      flashCopied("lrv", String.valueOf(Math.round(swatch2.lrv())), lrvSwitcher2, lrvCopied2);
    }
  };
  private final View.OnClickListener hexClick1 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      ColorFormats c = ColorConverter.getInstance(getContext()).convert(swatch1);
      flashCopied("hex", c.toHexString(), hexSwitcher1, hexCopied1);
    }
  };
  private final View.OnClickListener hexClick2 = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      ColorFormats c = ColorConverter.getInstance(getContext()).convert(swatch2);
      flashCopied("hex", c.toHexString(), hexSwitcher2, hexCopied2);
    }
  };

  public DoubleSwatchValuesView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // attachToRoot is true, so the inflated children become children of this view and findViewById
    // on this can find them.
    LayoutInflater.from(getContext()).inflate(R.layout.view_double_swatch_values, this, true);

    // binding
    rgbSwitcher1 = findViewById(R.id.switchRgb1);
    rgbSwitcher2 = findViewById(R.id.switchRgb2);
    rgbCopied1 = findViewById(R.id.lblRgbCopied1);
    rgbCopied2 = findViewById(R.id.lblRgbCopied2);
    red1 = findViewById(R.id.lblRed1);
    green1 = findViewById(R.id.lblGreen1);
    blue1 = findViewById(R.id.lblBlue1);
    red2 = findViewById(R.id.lblRed2);
    green2 = findViewById(R.id.lblGreen2);
    blue2 = findViewById(R.id.lblBlue2);
    labSwitcher1 = findViewById(R.id.switchLab1);
    labSwitcher2 = findViewById(R.id.switchLab2);
    labCopied1 = findViewById(R.id.lblLabCopied1);
    labCopied2 = findViewById(R.id.lblLabCopied2);
    labL1 = findViewById(R.id.lblL1);
    labA1 = findViewById(R.id.lblA1);
    labB1 = findViewById(R.id.lblB1);
    labL2 = findViewById(R.id.lblL2);
    labA2 = findViewById(R.id.lblA2);
    labB2 = findViewById(R.id.lblB2);
    lrvSwitcher1 = findViewById(R.id.switchLrv1);
    lrvSwitcher2 = findViewById(R.id.switchLrv2);
    lrvCopied1 = findViewById(R.id.lblLrvCopied1);
    lrvCopied2 = findViewById(R.id.lblLrvCopied2);
    lrv1 = findViewById(R.id.lblLrv1);
    lrv2 = findViewById(R.id.lblLrv2);
    hexSwitcher1 = findViewById(R.id.switchHex1);
    hexSwitcher2 = findViewById(R.id.switchHex2);
    hexCopied1 = findViewById(R.id.lblHexCopied1);
    hexCopied2 = findViewById(R.id.lblHexCopied2);
    hex1 = findViewById(R.id.lblHex1);
    hex2 = findViewById(R.id.lblHex2);

    // listeners
    rgbSwitcher1.setOnClickListener(rgbClick1);
    // Clicks are registered on the switchers themselves, so tapping either child, the value or the
    // copied label, triggers a copy.
    rgbSwitcher2.setOnClickListener(rgbClick2);
    labSwitcher1.setOnClickListener(labClick1);
    labSwitcher2.setOnClickListener(labClick2);
    lrvSwitcher1.setOnClickListener(lrvClick1);
    lrvSwitcher2.setOnClickListener(lrvClick2);
    hexSwitcher1.setOnClickListener(hexClick1);
    hexSwitcher2.setOnClickListener(hexClick2);
  }

  /**
   * Copies "id(value)" to the clipboard, for example "lrv(48)", and vibrates for 100 ms. It then
   * shows the copied label and flips back to the values 2000 ms later. This relies on each
   * switcher holding exactly two children, so each showNext toggles between them.
   */
  public void flashCopied(String id, String value, final ViewSwitcher switcher, TextView copied)
  {
    String formatted = String.format("%s(%s)", id, value);

    ClipboardHelper.copy(getContext(), formatted);

    // vibrate
    Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
    // vibrate(long) is the single-shot Vibrator call; it needs the vibrate permission declared by
    // the app.
    vibrator.vibrate(100);

    // flip
    if (switcher.getCurrentView() == copied)
    {
      // A tap while the copied label is already showing still copies and vibrates, but returning
      // here avoids a second showNext and a second delayed flip, which would leave the switcher on
      // the wrong child.
      return;
    }
    switcher.showNext();
    // postDelayed on this view runs the flip back on the UI thread 2000 ms later; because of the
    // check above, at most one flip back is pending per switcher.
    postDelayed(new Runnable()
    {
      @Override
      public void run()
      {
        switcher.showNext();
      }
    }, 2000);
  }

  /**
   * Keeps the swatch for the copy actions and fills the first column. Lab uses one decimal and LRV
   * a whole percent (47.6 gives "48%"). Both use the default locale, so the decimal separator can
   * be a comma. The label shows toHexString() without its first character, while the copy action uses the
   * full string.
   */
  public void setSwatch1(Swatch swatch)
  {
    this.swatch1 = swatch;

    // Converting once here feeds red, green, blue and hex from the same ColorFormats result.
    ColorFormats c = ColorConverter.getInstance(getContext()).convert(swatch1);
    red1.setText(String.valueOf(c.red));
    green1.setText(String.valueOf(c.green));
    blue1.setText(String.valueOf(c.blue));
    labL1.setText(String.format("%.1f", swatch1.lab.l));
    labA1.setText(String.format("%.1f", swatch1.lab.a));
    labB1.setText(String.format("%.1f", swatch1.lab.b));
    // Math.round rounds halves up, so 47.5 also gives "48%"; %d accepts the whole-number result
    // and %% writes the percent sign.
    lrv1.setText(String.format("%d%%", Math.round(swatch1.lrv())));
    hex1.setText(c.toHexString().substring(1));
  }

  /**
   * Same steps as setSwatch1 for the second column; the swatch stored here feeds the listeners
   * ending in 2, so the two setters keep the two columns formatted alike.
   */
  public void setSwatch2(Swatch swatch)
  {
    this.swatch2 = swatch;

    ColorFormats c = ColorConverter.getInstance(getContext()).convert(swatch2);
    red2.setText(String.valueOf(c.red));
    green2.setText(String.valueOf(c.green));
    blue2.setText(String.valueOf(c.blue));
    labL2.setText(String.format("%.1f", swatch2.lab.l));
    labA2.setText(String.format("%.1f", swatch2.lab.a));
    labB2.setText(String.format("%.1f", swatch2.lab.b));
    lrv2.setText(String.format("%d%%", Math.round(swatch2.lrv())));
    hex2.setText(c.toHexString().substring(1));
  }
}
