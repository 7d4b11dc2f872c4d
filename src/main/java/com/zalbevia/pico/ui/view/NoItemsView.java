/*
 * Shows an icon with up to two strings drawn letter by letter around a circle inscribed in the
 * view. The setters load the icon and string resources and then invalidate. onSizeChanged rebuilds
 * two circle paths from the current size, and onDraw lays each string along its path, centred at
 * three quarters of the circumference. The first string uses the clockwise path and wider letter
 * spacing. The second uses the same circle traced counter-clockwise with tighter spacing, so its
 * reading direction is reversed.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.nippon.R;

public final class NoItemsView extends FrameLayout {

    private final ImageView iconView;
    private final Paint textPaint;
    private Path outerPath;
    private Path innerPath;
    private String primaryText = "";
    private String secondaryText = "";

    public NoItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // FrameLayout skips onDraw by default, and without this the circular text would never be
        // painted.
        setWillNotDraw(false);
        LayoutInflater.from(context).inflate(R.layout.view_no_items, this, true);
        iconView = findViewById(R.id.img);

        // Init paints
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Graphik-Medium.otf");
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(ContextCompat.getColor(context, R.color.no_items));
        textPaint.setTextSize(DisplayUtils.spToPx(context, 18));
        textPaint.setTypeface(typeface);
    }

    /**
     * Draws each character on its own so extra space can go between letters, and centres the whole
     * run on hOffset. The spacing is the width of "O" times growth. For example, with an O width
     * of 10 px and growth 0.3, a two-letter text measuring 20 px gets 3 px of spacing and a total
     * width of 23 px, so its first letter starts at hOffset - 11.5. An empty text draws nothing
     * because the loop never runs.
     */
    private void drawTextAlongPath(Canvas canvas, String text, Path path, float hOffset, float vOffset, float growth) {
        float oWidth = textPaint.measureText("O");
        float spacing = oWidth * growth;
        float textWidth = textPaint.measureText(text) + ((text.length() - 1) * spacing);
        float offset = 0;
        for (int index = 0; index < text.length(); ++index) {
            String letter = String.valueOf(text.charAt(index));
            float width = textPaint.measureText(letter);
            float x = hOffset - (textWidth / 2f) + offset;
            canvas.drawTextOnPath(letter, path, x, vOffset, textPaint);
            offset += width + spacing;
        }
    }

    public final void setIconAndTitle(@DrawableRes int iconResourceId, @StringRes int titleResourceId) {
        setIconAndTexts(iconResourceId, titleResourceId, -1);
    }

    public final void setIconAndTexts(@DrawableRes int iconResourceId, @StringRes int top, @StringRes int bottom) {
        iconView.setImageResource(iconResourceId);
        // -1 marks a missing string. It is stored as empty so that onDraw draws nothing for it.
        primaryText = top != -1 ? getContext().getString(top) : "";
        secondaryText = bottom != -1 ? getContext().getString(bottom) : "";
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        double radius = Math.min(getWidth() / 2f, getHeight() / 2f);
        // Three quarters of the full circumference, used as the distance along each path at which
        // the text is centred.
        float circumference = (float) (radius * (Math.PI * 2)) * 3f / 4f;
        drawTextAlongPath(canvas, primaryText, outerPath, circumference, textPaint.getTextSize(), 0.3f);
        drawTextAlongPath(canvas, secondaryText, innerPath, circumference, -textPaint.getTextSize() / 3f, 0.1f);
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float x = w / 2f;
        float y = h / 2f;
        // Same radius as onDraw computes, so the circles fit the smaller of the two dimensions.
        float r = Math.min(x, y);
        outerPath = new Path();
        outerPath.addCircle(x, y, r, Path.Direction.CW);
        innerPath = new Path();
        innerPath.addCircle(x, y, r, Path.Direction.CCW);
    }
}
