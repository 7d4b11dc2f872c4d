/*
 * A container that switches between a progress indicator and a message area. The message is either
 * text or an image, with an optional action button. showProgress and showMessage choose which of
 * the two areas is visible. setMessage and setImageMessage choose text or image inside the message
 * area, each hiding the other. The initial message text can come from the standard android:text
 * attribute.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.zalbevia.pico.nippon.R;

public final class ProgressView extends FrameLayout {

    private View messageLayout;
    private ImageView messageImage;
    private TextView messageLabel;
    private TextView actionButton;
    private View progressBar;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

        // Only android:text is requested, so index 0 of the array refers to it.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        if (a.hasValue(0)) {
            messageLabel.setText(a.getString(0));
        }
        a.recycle();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_progress, this, true);
        messageLayout = findViewById(R.id.layMessage);
        messageImage = findViewById(R.id.imgMessage);
        messageLabel = findViewById(R.id.lblMessage);
        actionButton = findViewById(R.id.btnAction);
        progressBar = findViewById(R.id.progressBar);
    }

    public final void setActionText(@StringRes int resourceId) {
        actionButton.setText(resourceId);
        // The button becomes visible once an action text is set; no method in this class hides it
        // again.
        actionButton.setVisibility(VISIBLE);
    }

    /**
     * The message layout and the progress bar are always switched as a pair, so only one of them
     * shows at a time.
     */
    public final void showMessage() {
        messageLayout.setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
    }

    public final void showProgress() {
        messageLayout.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public final void setImageMessage(@DrawableRes int id) {
        messageImage.setImageResource(id);
        messageLabel.setVisibility(GONE);
        messageImage.setVisibility(VISIBLE);
    }

    public final void setMessage(@StringRes int resourceId) {
        // Resolves the string and hands off to the String overload, so both paths show the label
        // and hide the image.
        setMessage(getContext().getString(resourceId));
    }

    public final void setMessage(String message) {
        messageLabel.setText(message);
        messageLabel.setVisibility(VISIBLE);
        messageImage.setVisibility(GONE);
    }

    public final void setOnActionClickListener(OnClickListener listener) {
        actionButton.setOnClickListener(listener);
    }
}
