/*
 * Asks the user to pick a user type from a list and saves the choice to app preferences. The list
 * uses an EnumSelectAdapter preselected with the stored type. Its selection event enables the
 * select button, and a click on that button writes the adapter's current selection and dismisses
 * the dialog. The dialog is not cancelable, so back presses and outside touches don't close it.
 */
package com.zalbevia.pico.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.settings.EnumSelectAdapter;

public final class UserTypeSelectDialog extends Dialog implements View.OnClickListener, EnumSelectAdapter.OnEnumSelectedListener {

    private EnumSelectAdapter userTypeAdapter;
    private View selectButton;

    public UserTypeSelectDialog(@NonNull Context context) {
        super(context, R.style.AppTheme_Dialog);
        setContentView(R.layout.dialog_user_type_select);

        setCancelable(false);

        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.windowAnimations = R.style.AppTheme_SlideUpDialogAnimation;
            getWindow().setDimAmount(.5f);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        //set up our adapter and the recycler view to use it
        userTypeAdapter = new EnumSelectAdapter(true);
        // The saved type is preselected before this dialog registers as the listener, so the
        // button stays disabled until a selection reaches onEnumSelected.
        userTypeAdapter.setSelected(AppPrefs.getUserType(context));
        userTypeAdapter.setOnEnumSelectedListener(this);
        RecyclerView userTypeList = findViewById(R.id.list);
        userTypeList.setLayoutManager(new LinearLayoutManager(context));
        userTypeList.setAdapter(userTypeAdapter);

        //make the select button actually do something
        selectButton = findViewById(R.id.btnSelect);
        // Faded to 30% opacity while disabled, and restored to full opacity in onEnumSelected.
        selectButton.setEnabled(false);
        selectButton.setAlpha(.3f);
        selectButton.setOnClickListener(this);
    }

    @Override
    public void onEnumSelected(UserType userType) {
        selectButton.setEnabled(true);
        selectButton.setAlpha(1f);
    }

    @Override
    public void onClick(View v) {
        //save the user's selection in preferences and then close
        AppPrefs.setUserType(getContext(), userTypeAdapter.getSelected());
        dismiss();
    }
}
