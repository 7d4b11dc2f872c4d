package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbevia.pico.device.PicoDevice;
import com.zalbevia.pico.nippon.R;

/**
 * A circle button with a small inline card that shows which scan averaging
 * mode is currently enabled.
 */
public final class AverageModeButton extends FrameLayout implements View.OnClickListener {

    public interface OnAverageModeChangeListener {
        void onAverageModeChanged(PicoDevice.AverageMode mode);
    }

    private CircleCard card;
    private TextView countLabel;
    private AverageModeButton.OnAverageModeChangeListener listener;
    private PicoDevice.AverageMode mode;

    public AverageModeButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.btn_average_mode, this, true);

        card = findViewById(R.id.card);
        countLabel = findViewById(R.id.lblScanCount);

        card.setOnClickListener(this);

        // Starts at None so that mode is never null when cycleMode switches on it.
        setAverageMode(PicoDevice.AverageMode.None);
    }

    /** Cycle the mode like None -> Average3 -> Average5 -> None. */
    private void cycleMode() {
        // A mode outside these three leaves mode unchanged, and the listener is then told the old
        // mode again.
        switch (mode) {
            case None:
                setAverageMode(PicoDevice.AverageMode.Average3);
                break;
            case Average3:
                setAverageMode(PicoDevice.AverageMode.Average5);
                break;
            case Average5:
                setAverageMode(PicoDevice.AverageMode.None);
                break;
        }
    }

    /**
     * Show or hide the small card.
     * @param visible If true, the mode card is shown.
     * @param animate If true, the card enters and exits with an animated scale.
     */
    public final void setCardVisible(boolean visible, boolean animate) {
        card.setCheckedAnimated(visible, animate);
    }

    @Override
    public final void onClick(View v) {
        // Only the card has this click listener, so taps outside the card do nothing. The listener
        // receives the mode after cycling.
        cycleMode();
        if (listener != null) {
            listener.onAverageModeChanged(mode);
        }
    }

    /**
     * Sets the mode without notifying the listener; only taps notify.
     */
    public final void setAverageMode(PicoDevice.AverageMode mode) {
        this.mode = mode;
        // For example, a scan count of 3 shows "3x". String.format uses the default locale for the
        // digits.
        countLabel.setText(String.format("%dx", mode.getScanCount()));
    }

    public final void setOnAverageModeChangeListener(OnAverageModeChangeListener listener) {
        this.listener = listener;
    }
}
