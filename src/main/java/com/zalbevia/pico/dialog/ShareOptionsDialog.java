/*
 * Shows a dimmed dialog with two share actions and a cancel button, and passes the chosen action
 * to the ShareOptionsListener given at construction. Every path out ends in dismiss(): tapping the
 * backdrop or cancel only closes the dialog, while each action button first calls its listener
 * method and then closes.
 */
package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.zalbevia.pico.nippon.R;

public final class ShareOptionsDialog extends Dialog {

    public ShareOptionsDialog(@NonNull Context context, ShareOptionsListener listener) {
        super(context, R.style.AppTheme_LightDialog);
        setContentView(R.layout.dialog_share_options);

        // Dialog.getWindow() can return null, so the animation and the 50% dim are applied only
        // when a window exists.
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.windowAnimations = R.style.AppTheme_BottomDialogAnimation;
            getWindow().setDimAmount(.5f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        //get references to layout's views
        View background = findViewById(R.id.layBackground);
        View btnCloudShare = findViewById(R.id.btnCloudShare);
        View btnExportCsv = findViewById(R.id.btnExportCsv);
        View btnCancel = findViewById(R.id.btnCancel);

        //close the dialog if anything outside the white box is pressed
        background.setOnClickListener(v -> dismiss());

        //set all button click listeners
        btnCloudShare.setOnClickListener(v -> {
            // The listener is optional, and a null listener turns both action buttons into plain
            // close buttons. The callback runs before dismiss(), so the caller acts while the
            // dialog is still showing.
            if (listener != null)
                listener.onCloudShare();
            dismiss();
        });
        btnExportCsv.setOnClickListener(v -> {
            if (listener != null)
                listener.onExportCsv();
            dismiss();
        });
        btnCancel.setOnClickListener(v -> dismiss());
    }

    public interface ShareOptionsListener {
        void onExportCsv();

        void onCloudShare();
    }
}
