/*
 * A card-style button that shows one of four status labels chosen by a ButtonState. setState fades
 * or snaps the alpha of the four label views so that only the one matching the new state is
 * opaque. It also recolours the card, white when disconnected and black otherwise, and starts the
 * scanning animation on entering Scanning. Clicks and the checked state are handled by the inner
 * CircleCard.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.zalbevia.pico.nippon.R;

public final class PicoButton extends FrameLayout {

    private CircleCard cardView;
    private TextView disconnectedLabel;
    private TextView readyLabel;
    private TextView sliderClosedLabel;
    private View scanningLayout;
    private LottieAnimationView scanningAnimation;

    private ButtonState currentState = null;

    public PicoButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.btn_pico, this, true);
        cardView = findViewById(R.id.card);
        disconnectedLabel = findViewById(R.id.lblDisconnected);
        readyLabel = findViewById(R.id.lblReady);
        sliderClosedLabel = findViewById(R.id.lblSliderClosed);
        scanningLayout = findViewById(R.id.layScanning);
        scanningAnimation = findViewById(R.id.aniScanning);
    }

    public final boolean isCardActive() {
        return cardView.isChecked();
    }

    public final void setState(ButtonState buttonState, boolean animated) {
        // Captured before currentState changes. The first call that asks for animation is applied
        // instantly instead, so the initial state appears at once rather than fading in from the
        // layout's alpha values.
        boolean firstTime = currentState == null && animated;
        // A repeated state returns early, so a duplicate call does not restart the scanning
        // animation.
        if (buttonState == currentState) {
            return; // No changes
        }

        // Set the new state
        currentState = buttonState;
        animated = animated && !firstTime;

        if (animated) {
            disconnectedLabel.animate().alpha(currentState == ButtonState.Disconnected ? 1f : 0f);
            sliderClosedLabel.animate().alpha(currentState == ButtonState.SliderClosed ? 1f : 0f);
            readyLabel.animate().alpha(currentState == ButtonState.Ready ? 1f : 0f);
            scanningLayout.animate().alpha(currentState == ButtonState.Scanning ? 1f : 0f);
        } else {
            disconnectedLabel.setAlpha(buttonState == ButtonState.Disconnected ? 1f : 0f);
            sliderClosedLabel.setAlpha(currentState == ButtonState.SliderClosed ? 1f : 0f);
            readyLabel.setAlpha(currentState == ButtonState.Ready ? 1f : 0f);
            scanningLayout.setAlpha(currentState == ButtonState.Scanning ? 1f : 0f);
        }

        // Card color
        int colorId = currentState == ButtonState.Disconnected ? android.R.color.white : android.R.color.black;
        cardView.setCardBackgroundColor(ContextCompat.getColor(getContext(), colorId));

        // The animation is started on entering Scanning; in other states its layout is only hidden
        // through alpha.
        if (currentState == ButtonState.Scanning) {
            scanningAnimation.playAnimation();
        }
    }

    public final void setCardStatus(boolean pressed, boolean animated) {
        cardView.setCheckedAnimated(pressed, animated);
    }

    @Override
    public final void setOnClickListener(OnClickListener l) {
        // The listener is registered on the inner card instead of on this frame.
        cardView.setOnClickListener(l);
    }

    public enum ButtonState {
        Disconnected, Ready, SliderClosed, Scanning
    }
}
