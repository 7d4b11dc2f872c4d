/*
 * Lets the user choose a user type. The explanatory text comes from a string resource passed
 * through TextFormatter.parseColorTags. An EnumSelectAdapter is preselected with the stored type,
 * and each selection is written straight back to AppPrefs through onEnumSelected.
 */
package com.zalbevia.pico.ui.activity.settings;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.UserType;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.color.TextFormatter;

public final class UserTypeActivity extends PicoActivity
        implements EnumSelectAdapter.OnEnumSelectedListener {

    private EnumSelectAdapter typeAdapter;

    @Override
    public void onEnumSelected(UserType type) {
        // Saved immediately, and nothing is returned to the caller.
        AppPrefs.setUserType(this, type);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initLayout(savedInstanceState, R.layout.activity_user_type);

        ((TextView) findViewById(R.id.lblText))
                .setText(TextFormatter.parseColorTags(getString(R.string.set_user_type_msg)));

        typeAdapter = new EnumSelectAdapter(false);
        typeAdapter.setSelected(AppPrefs.getUserType(this));
        typeAdapter.setOnEnumSelectedListener(this);

        RecyclerView rcyList = findViewById(R.id.list);
        rcyList.setLayoutManager(new LinearLayoutManager(this));
        rcyList.setAdapter(typeAdapter);
    }
}
