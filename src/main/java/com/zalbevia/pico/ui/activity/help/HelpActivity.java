/*
 * A drawer screen that shows the build version and opens the regulatory screen, two external web
 * pages and the welcome checklist. Each button maps to one public handler that only starts an
 * Intent.
 */
package com.zalbevia.pico.ui.activity.help;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalbevia.pico.color.ClipboardHelper;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.activity.DrawerActivity;
import com.zalbevia.pico.ui.activity.welcome.WelcomeChecklistActivity;

public final class HelpActivity extends DrawerActivity {
    private TextView buildLabel;

    @Override protected final void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that findViewById can find lblBuild.
        initLayout(savedInstanceState, R.layout.activity_help);

        buildLabel = findViewById(R.id.lblBuild);
        buildLabel.setText(getString(R.string.version_x, ClipboardHelper.getBuildVersion(this)));
    }

    public final void onRegulatoryClick(View view) { startActivity(new Intent(this, RegulatoryActivity.class)); }

    public final void onSupportClick(View view) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paint-brand.example"))); }

    public final void onTOSClick(View view) { startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paint-brand.example"))); }

    public final void onWelcomeClick(View view) { startActivity(new Intent(this, WelcomeChecklistActivity.class)); }
}
