/*
 * Inflates a checklist row of card, icon, label and check mark, and applies optional icon, icon
 * placement and text attributes from XML. The checked state is kept only as the check mark's
 * visibility. Disabling the row also disables and dims its card.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbevia.pico.nippon.R;

/** A checklist item including a checkmark, an icon, and a label. */
public final class ChecklistItem extends FrameLayout {

    public final RoundedLayout card;
    public final ImageView icon;
    public final TextView label;
    public final ImageView checkIcon;

    public ChecklistItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_checklist, this, true);

        card = findViewById(R.id.card);
        icon = findViewById(R.id.icon);
        label = findViewById(R.id.lblText);
        checkIcon = findViewById(R.id.imgCheck);

        // picoIconAtBottom is read only for its presence.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChecklistItem);

        // Each attribute is applied only when present; otherwise the inflated layout's own image,
        // gravity and text stay.
        if (a.hasValue(R.styleable.ChecklistItem_picoIcon)) {
            icon.setImageResource(a.getResourceId(R.styleable.ChecklistItem_picoIcon, 0));
        }

        if (a.hasValue(R.styleable.ChecklistItem_picoIconAtBottom)) {
            // The cast assumes that the icon's parent in item_checklist is a LinearLayout; any
            // other parent type would throw a ClassCastException here.
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) icon.getLayoutParams();

            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            icon.setLayoutParams(params);
        }

        if (a.hasValue(R.styleable.ChecklistItem_picoText)) {
            label.setText(a.getString(R.styleable.ChecklistItem_picoText));
        }

        a.recycle();
    }

    public final boolean isChecked() {
        // No separate field is kept, so anything that changes checkIcon's visibility directly also
        // changes the checked state.
        return checkIcon.getVisibility() == View.VISIBLE;
    }

    public final void setChecked(boolean checked) {
        // GONE, rather than INVISIBLE, also frees the check mark's space in the layout.
        checkIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        card.setEnabled(enabled);
        // A disabled card is drawn at 70 percent opacity; the row itself keeps full opacity.
        card.setAlpha(enabled ? 1 : 0.7f);
    }
}
