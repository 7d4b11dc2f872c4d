/*
 * Bar with a toggle that opens or closes a row of share and delete options. Opening flips the
 * arrow, relabels the toggle between select and cancel, and shows the options. State lives in the
 * open flag, and each change, plus each share or delete tap, is reported to a single
 * ActionListener.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalbevia.pico.nippon.R;

public final class SelectBar extends FrameLayout {
	private final View openButton;
	private final ArrowView arrow;
	private final TextView openLabel;
	private final View optionsLayout;
	public final CircleButton shareButton;
	public final CircleButton deleteButton;

	private ActionListener actionListener;
	private boolean open;

	public SelectBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.view_select_bar, this, true);

		openButton = findViewById(R.id.btnOpen);
		arrow = findViewById(R.id.arrow);
		openLabel = findViewById(R.id.lblOpen);
		optionsLayout = findViewById(R.id.layOptions);
		shareButton = findViewById(R.id.btnShare);
		deleteButton = findViewById(R.id.btnDelete);

		// Toggles from the stored flag, animating the arrow.
		openButton.setOnClickListener(view -> setOpen(!open, true));

		shareButton.setOnClickListener(view -> {
			// Taps are dropped while no listener is set.
			if (actionListener != null) {
				actionListener.onShare();
			}
		});

		deleteButton.setOnClickListener(view -> {
			if (actionListener != null) {
				actionListener.onDelete();
			}
		});

		// Runs before any listener can be attached, so the initial closed state is applied with no
		// callback and no animation.
		setOpen(false, false);
	}

	public boolean isOpen() {
		return open;
	}

	/**
	 * Reapplies every visual and notifies the listener even when open is unchanged, so
	 * onOpenChanged can fire with the same value twice in a row.
	 */
	public void setOpen(boolean open, boolean animated) {
		this.open = open;

		arrow.setDirection(open ? ArrowView.Direction.Up : ArrowView.Direction.Down, animated);
		openLabel.setText(this.open ? R.string.cancel : R.string.select);
		openLabel.setTextColor(ContextCompat.getColor(getContext(), this.open ? R.color.text_1_dark : R.color.text_2_dark));
		optionsLayout.setVisibility(open ? VISIBLE : GONE);

		if (actionListener != null) {
			actionListener.onOpenChanged(this.open);
		}
	}

	public void setOnActionListener(ActionListener listener) {
		actionListener = listener;
	}

	public interface ActionListener {
		void onOpenChanged(boolean open);

		void onShare();

		void onDelete();
	}
}
