/*
 * Shows one paint swatch, its name, details, preview pages, colour values and a list of matching
 * collection swatches, and tints the whole screen with the swatch colour. onCreate needs the
 * "extraSwatch" intent extra; initFromIntent then looks up the views, binds the swatch and
 * registers a layout listener that fits the name's text size once. bindSwatch applies a swatch to
 * every view and ends by calling loadMatches, which either reuses cached matches or runs a
 * background task before showMatches builds the rows. User-owned swatches can be renamed and
 * deleted, and any swatch can be bookmarked; these edits go through SwatchDatabase and are
 * reported to the caller through setResult, with the swatch under "resultSwatch".
 */
package com.zalbevia.pico.ui.activity.colordata;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;

import com.zalbevia.pico.catalog.AppPrefs;
import com.zalbevia.pico.catalog.StatePrefs;
import com.zalbevia.pico.catalog.SwatchDatabase;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.share.ShareManager;
import com.zalbevia.pico.dialog.CloudShareDialog;
import com.zalbevia.pico.dialog.DeleteConfirmDialog;
import com.zalbevia.pico.dialog.ShareOptionsDialog;
import com.zalbevia.pico.data.swatch.CollectionSwatch;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.data.swatch.UserSwatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.MatchSwatchesTask;
import com.zalbevia.pico.ui.activity.PicoActivity;
import com.zalbevia.pico.ui.activity.collections.CollectionSelectActivity;
import com.zalbevia.pico.ui.activity.comparecolors.SideBySideActivity;
import com.zalbevia.pico.ui.view.ArrowView;
import com.zalbevia.pico.ui.view.AutoSizeTextWatcher;
import com.zalbevia.pico.ui.view.ColorDataDetailsView;
import com.zalbevia.pico.ui.view.ColorDataMoreBar;
import com.zalbevia.pico.ui.view.ColorDetailsView;
import com.zalbevia.pico.ui.view.LineItem;
import com.zalbevia.pico.ui.view.MatchItemView;
import com.zalbevia.pico.ui.view.NoItemsView;
import com.zalbevia.pico.ui.view.SingleSwatchValuesView;
import com.zalbevia.pico.ui.view.UnderlineButton;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is its own listener for more-bar actions, for global layout passes of the scroll
 * view and for external-URL clicks from the details view.
 */
public final class ColorDataActivity extends PicoActivity implements ColorDataMoreBar.ActionListener, ViewTreeObserver.OnGlobalLayoutListener, ColorDataDetailsView.ExternalUrlClickListener {
    /**
     * Swatch currently shown; null until the first bindSwatch, which reads it before replacing it
     * to get the start colour of the animation.
     */
    private Swatch swatch;
    /**
     * Folder the swatch was opened from; stays null when the intent has no "extraFolder".
     */
    private Folder folder;
    /**
     * Colour transition from the previous swatch; it is cancelled before a new one starts so two
     * animators never write the bars at once.
     */
    private ValueAnimator colorAnimator;

    private View appBarLayout;
    private View contentLayout;

    private AutoSizeTextWatcher nameField;
    private ColorDataDetailsView detailsView;
    private ColorDataMoreBar moreBar;
    private NestedScrollView scrollView;

    private LineItem matchesButton;
    private ViewGroup matchesContent;
    private View matchesTopDivider;
    private LineItem editButton;
    private ViewGroup matchesLayout;
    private View progressView;
    private NoItemsView noItemsView;
    private View selectCollectionsLayout;
    private TextView selectCollectionsLabel;
    private UnderlineButton selectCollectionsButton;
    private View matchesDivider;

    private LineItem previewButton;
    private ViewGroup previewContent;
    private PreviewPager previewPager;
    private View previewDivider;

    private LineItem colorDataButton;
    private ViewGroup colorDataContent;
    private SingleSwatchValuesView valuesView;
    private View colorDataDivider;

    /**
     * Set on the first layout pass in which the name field has a width, so the text size is fitted
     * only once.
     */
    private boolean layoutDone = false;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.initLayout(savedInstanceState, R.layout.activity_color_data);

        // Without a swatch there is nothing to show, so the activity closes at once.
        if (getIntent().hasExtra("extraSwatch")) {
            initFromIntent();
        }
        else {
            finish();
        }
    }

    @Override
    public final void onBackPressed() {
        // A pending rename is written before leaving; collection swatches skip this because their
        // name field is disabled in bindSwatch.
        if (swatch.owner() == Folder.Owner.User && hasNameChanged())
            saveSwatch();

        super.onBackPressed();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK counts; MatchCollectionsEditActivity sets it only after the user toggled
        // at least one collection.
        if (resultCode != RESULT_OK)
            return;

        // Request code 0 is the one onEditClick starts the editor with.
        if (requestCode == 0) {
            boolean hasChanged = data.getBooleanExtra("resultChanged", false);

            if (hasChanged) {
                loadMatches();
            }
        }
    }

    @Override
    public final void onGlobalLayout() {
        // The width is 0 before the first measure, and fitting then would size the text for an
        // empty box.
        if (!layoutDone && nameField.getEditText().getWidth() > 0) {
            layoutDone = true;
            nameField.fitTextSize();
        }
    }

    @Override
    protected final void openColorData(UserSwatch updatedSwatch) {
        bindSwatch(updatedSwatch);
        setResult(12);
    }

    @Override
    public final void onUrlClick() {
        openShop(swatch);
    }

    @Override
    public final void onDeleteClick() {
        showDeleteDialog();
    }

    @Override
    public final void onShareClick() {
        if (!isFinishing()) {
            ShareOptionsDialog dialog = new ShareOptionsDialog(this, shareOptionsListener);
            dialog.show();
        }
    }

    @Override
    public final void onCompareClick() {
        openSideBySide(null);
    }

    @Override
    public final void onAddClick() {
        Intent i = new Intent(this, CollectionSelectActivity.class);
        i.putExtra("extraType", CollectionSelectActivity.SelectType.UserCollection);
        i.putExtra("extraSwatches", new ArrayList<>(Collections.singletonList(swatch)));

        if (folder != null && folder.owner == Folder.Owner.User) {
            i.putExtra("extraDisabledId", folder.id);
        }

        startActivity(i);
    }

    @Override
    public final void onBookmarkClick() {
        try {
            boolean markAsFavorite = !swatch.isFavorite();

            // User swatches get only the database call; collection swatches also have their
            // in-memory flag set, which the bar reads below.
            if (swatch.owner() == Folder.Owner.User) {
                SwatchDatabase.getInstance(this).setSwatchFavorite((UserSwatch) swatch, markAsFavorite);
            }
            else {
                SwatchDatabase.getInstance(this).setOfficialFavorite((CollectionSwatch) swatch, markAsFavorite);
                swatch.setFavorite(markAsFavorite);
            }

            // Code 10 carries the swatch back to the caller; if an exception is thrown, neither
            // this nor the bar update runs and a toast is shown instead.
            setResult(10, createResultIntent());
            moreBar.setBookmarked(swatch.isFavorite());
        }
        catch (Exception e) {
            Log.e("Pico-" + ColorDataActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
    }

    public final void onPreviewClick(View v) {
        // The new state is the inverse of the current visibility and is stored so the next screen
        // starts the same way, as read in bindViews.
        boolean open = previewContent.getVisibility() != View.VISIBLE;
        setPreviewExpanded(open, true);
        StatePrefs.setColorDataPreviewOpen(this, open);
    }

    public final void onColorDataClick(View v) {
        boolean open = colorDataContent.getVisibility() != View.VISIBLE;
        setColorDataExpanded(open, true);
        StatePrefs.setColorDataValuesOpen(this, open);
    }

    public final void onMatchesClick(View v) {
        // The state is stored like the other sections, but bindViews always opens matches
        // expanded.
        boolean open = matchesContent.getVisibility() != View.VISIBLE;
        setMatchesExpanded(open, true);
        StatePrefs.setColorDataMatchesOpen(this, open);
    }

    public final void onEditClick(View v) {
        // Request code 0 ties the result to onActivityResult, which reloads matches if the
        // collection choice changed.
        startActivityForResult(new Intent(this, MatchCollectionsEditActivity.class), 0);
    }

    private void initFromIntent() {
        // Views must be looked up first because bindSwatch writes into all of them.
        bindViews();

        if (getIntent().hasExtra("extraFolder")) {
            folder = (Folder) getIntent().getSerializableExtra("extraFolder");
        }

        Swatch extraSwatch = (Swatch) getIntent().getSerializableExtra("extraSwatch");
        bindSwatch(extraSwatch);

        // "extraAllowScan" defaults to true; openSwatchDetail passes false for swatches opened
        // from the match list.
        if (!getIntent().getBooleanExtra("extraAllowScan", true)) {
            updateButtons(false, false);
        }

        // onGlobalLayout is called on every layout pass; the layoutDone flag limits the work to
        // the first one with a measured name field.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void bindViews() {
        appBarLayout = findViewById(R.id.layAppBar);
        contentLayout = findViewById(R.id.layout);

        nameField = new AutoSizeTextWatcher(findViewById(R.id.txtName));
        detailsView = findViewById(R.id.infoView);
        moreBar = findViewById(R.id.moreBar);
        scrollView = findViewById(R.id.scrollView);

        previewButton = findViewById(R.id.btnPreview);
        previewContent = findViewById(R.id.layPreviewContent);
        previewPager = findViewById(R.id.pagerPreview);
        previewDivider = findViewById(R.id.divPreview);

        matchesButton = findViewById(R.id.btnMatches);
        matchesContent = findViewById(R.id.layMatchesContent);
        matchesTopDivider = findViewById(R.id.divMatchesTop);
        editButton = findViewById(R.id.btnEdit);
        matchesLayout = findViewById(R.id.layMatches);
        progressView = findViewById(R.id.progress);
        noItemsView = findViewById(R.id.noItemsView);
        selectCollectionsLayout = findViewById(R.id.laySelectMatchingCollections);
        selectCollectionsLabel = findViewById(R.id.lblSelectMatchingCollections);
        selectCollectionsButton = findViewById(R.id.btnSelectMatchingCollections);
        matchesDivider = findViewById(R.id.divMatches);

        colorDataButton = findViewById(R.id.btnColorData);
        colorDataContent = findViewById(R.id.layColorDataContent);
        valuesView = findViewById(R.id.valuesView);
        colorDataDivider = findViewById(R.id.divColorData);

        noItemsView.setIconAndTexts(R.drawable.ic_no_items_pico_confused, R.string.oh_no, R.string.no_matches_found);

        // Sections are set up without animation; previews and colour values start as the user last
        // left them.
        setMatchesExpanded(true, false);
        setPreviewExpanded(StatePrefs.isColorDataPreviewOpen(this), false);
        setColorDataExpanded(StatePrefs.isColorDataValuesOpen(this), false);

        // The pager reopens on the last page shown, and the listener below keeps the stored index
        // up to date.
        previewPager.setDefPageIndex(StatePrefs.getColorDataPreviewPageIndex(this));
        previewPager.addOnPageChangeListener(new androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                StatePrefs.setColorDataPreviewPageIndex(ColorDataActivity.this, position);
            }
        });

        detailsView.setOnExternalUrlClickListener(this);
        moreBar.setOnActionListener(this);
    }

    private void bindSwatch(@NonNull Swatch newSwatch) {
        // On the first bind the colours are applied directly; on later binds, for example from
        // blue to red, an animator moves the status bar, app bar, content and more bar from blue
        // to red.
        if (swatch != null) {
            if (colorAnimator != null) {
                colorAnimator.cancel();
            }

            // Built before the field is replaced, since the start colour comes from the old
            // swatch.
            colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), swatch.sRgb(), newSwatch.sRgb());
            colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int color = (Integer) animation.getAnimatedValue();
                    applyStatusBarColor(color);
                    moreBar.setBackgroundColor(color);
                }
            });

            colorAnimator.start();
        }
        else {
            applyStatusBarColor(newSwatch.sRgb());
        }

        swatch = newSwatch;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // A dark swatch clears the flags so status-bar icons stay light; a light swatch asks
            // for dark icons.
            getWindow().getDecorView().setSystemUiVisibility(swatch.isDark() ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // User swatches show their editable name, collection swatches their display title;
        // hasNameChanged compares this text with swatch.name.
        nameField.getEditText().setText(
                swatch.owner() == Folder.Owner.User
                        ? swatch.name
                        : swatch.displayTitle()
        );

        nameField.getEditText().setEnabled(swatch.owner() == Folder.Owner.User);

        moreBar.setBookmarked(swatch.isFavorite());
        // The caller can disable bookmarking through "extraAllowBookmark"; delete is enabled only
        // for user swatches, which deleteSwatch relies on when it casts to UserSwatch.
        moreBar.bookmarkButton.setEnabled(getIntent().getBooleanExtra("extraAllowBookmark", true));
        moreBar.deleteButton.setEnabled(swatch.owner() == Folder.Owner.User);

        previewPager.setColor(swatch.sRgb());

        // Text and divider colours are derived from the swatch so that labels and lines stand out
        // on its background colour.
        int text1Color = ColorResolver.getText1ColorForSwatch(this, swatch);
        int text2Color = ColorResolver.getText2ColorForSwatch(this, swatch);
        int divider1Color = ColorResolver.getDivider1Color(this, swatch);
        int divider2Color = ColorResolver.getDivider2Color(this, swatch);

        nameField.getEditText().setTextColor(text1Color);
        nameField.getEditText().setHintTextColor(text2Color);
        detailsView.setSwatch(swatch);
        moreBar.setSwatch(swatch);

        valuesView.setSwatch(swatch);

        matchesButton.setTitleColor(text1Color);
        matchesButton.arrow.setTint(divider2Color);
        matchesTopDivider.setBackgroundColor(divider2Color);

        editButton.setTitleColor(text2Color);
        editButton.arrow.setTint(divider2Color);

        selectCollectionsLabel.setTextColor(text2Color);
        selectCollectionsButton.setColor(text2Color);
        matchesDivider.setBackgroundColor(divider1Color);

        previewButton.setTitleColor(text1Color);
        previewButton.arrow.setTint(divider2Color);
        previewDivider.setBackgroundColor(divider1Color);

        colorDataButton.setTitleColor(text1Color);
        colorDataButton.arrow.setTint(divider2Color);
        colorDataDivider.setBackgroundColor(divider1Color);

        // Runs last, after every view reflects the new swatch.
        loadMatches();
    }

    private void loadMatches() {
        // Any user folder among the match collections forces a recompute, whatever the cache
        // holds.
        boolean matchFiltersChanged = Folder.containsUserFolder(AppPrefs.getMatchCollections(this));
        long paintDbDate = StatePrefs.getPaintDbLastModified(this);
        // Cached matches are only reused when they belong to the current paint database
        boolean matchesOutdated = !(swatch.matches() != null && swatch.cacheDate() == paintDbDate);

        // Example: cacheDate 5, database date 5 and only official collections means the cached
        // matches are shown at once; a database date of 6 starts the task. While it runs, only the
        // progress view is visible.
        if (matchesOutdated || matchFiltersChanged) {
            matchesLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            noItemsView.setVisibility(View.GONE);
            selectCollectionsLayout.setVisibility(View.GONE);

            // The task gets the swatch and the database date; the callback ignores the result
            // value and showMatches reads swatch.matches() again.
            BackgroundTask<Void> task = new MatchSwatchesTask(this, swatch, paintDbDate);

            task.setCallback(new BackgroundTask.ResultCallback<Void>() {
                @Override
                public void onResult(Void result, int resultCode) {
                    showMatches();
                }
            });

            task.execute();
        }
        else {
            showMatches();
        }
    }

    private void setColorDataExpanded(boolean expanded, boolean animate) {
        // The arrow points up when expanded; animate is false during setup so restored states
        // appear without motion.
        colorDataButton.arrow.setDirection(expanded ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);
        colorDataContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void setMatchesExpanded(boolean expanded, boolean animate) {
        matchesButton.arrow.setDirection(expanded ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);
        matchesContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void setPreviewExpanded(boolean expanded, boolean animate) {
        previewButton.arrow.setDirection(expanded ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);
        previewContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
    }

    private void showMatches() {
        // Three outcomes: no collections chosen shows the prompt to select some, collections
        // chosen but no matches shows the empty view, otherwise the list is shown.
        boolean hasFilters = !AppPrefs.getMatchCollections(this).isEmpty();
        boolean hasMatches = swatch.matches() != null && !swatch.matches().isEmpty();

        matchesLayout.setVisibility(hasMatches ? View.VISIBLE : View.GONE);
        progressView.setVisibility(View.GONE);
        noItemsView.setVisibility(hasFilters && !hasMatches ? View.VISIBLE : View.GONE);
        selectCollectionsLayout.setVisibility(!hasFilters ? View.VISIBLE : View.GONE);

        if (!hasMatches) {
            return;
        }

        // Old rows are removed first so a reload does not add them twice.
        matchesLayout.removeAllViews();

        for (int i = 0; i < swatch.matches().size(); i++) {
            final CollectionSwatch collectionSwatch = swatch.matches().get(i);
            final MatchItemView itemView = new MatchItemView(ColorDataActivity.this);

            itemView.bind(collectionSwatch, swatch);
            // Only the last row has no divider; with 3 matches, rows 0 and 1 show one.
            itemView.setDividerVisible(i < swatch.matches().size() - 1);
            // Tapping the circle compares with that match, the URL opens its shop page and the row
            // opens a new detail screen for it.
            itemView.setOnCircleClickListener(new ColorDetailsView.SwatchClickListener() {
                @Override
                public void onSwatchClick(Swatch swatch) {
                    openSideBySide(swatch);
                }
            });

            itemView.setOnUrlClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openShop(collectionSwatch);
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSwatchDetail(collectionSwatch);
                }
            });

            matchesLayout.addView(itemView);
        }
    }

    private void showDeleteDialog() {
        DeleteConfirmDialog.ConfirmListener listener = new DeleteConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSwatch();
            }
        };

        if (!isFinishing()) {
            String title = getString(R.string.delete_swatch);

            // Falls back to the generic title when the name is null or empty.
            if (swatch.name != null && swatch.name.length() > 0) {
                title = getString(R.string.delete_x, swatch.name);
            }

            DeleteConfirmDialog dialog = new DeleteConfirmDialog(this, title, listener);
            dialog.show();
        }
    }

    private void openSwatchDetail(Swatch newSwatch) {
        // A new instance stacks on top of this one, with scanning turned off.
        Intent i = new Intent(this, ColorDataActivity.class);
        i.putExtra("extraSwatch", newSwatch);
        i.putExtra("extraAllowScan", false);
        startActivity(i);
    }

    private void openSideBySide(Swatch matchSwatch) {
        // A pending rename is written before leaving; with a null matchSwatch, as from the compare
        // button, only the reference swatch is passed.
        if (swatch.owner() == Folder.Owner.User && hasNameChanged())
            saveSwatch();

        Intent i = new Intent(this, SideBySideActivity.class);
        i.putExtra(SideBySideActivity.EXTRA_REF_SWATCH, swatch);

        if (matchSwatch != null)
            i.putExtra(SideBySideActivity.EXTRA_COM_SWATCH, matchSwatch);

        startActivity(i);
    }

    private void deleteSwatch() {
        // The cast holds because the delete button is enabled only for user swatches.
        boolean success = SwatchDatabase.getInstance(this).deleteSwatch(((UserSwatch) swatch).id);

        if (success) {
            // Code 11 carries the deleted swatch back; the exit transition is replaced by the
            // delete animation.
            setResult(11, createResultIntent());
            finish();
            overridePendingTransition(0, R.anim.delete);
        }
        else {
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
    }

    private Intent createResultIntent() {
        Intent intent = new Intent();
        intent.putExtra("resultSwatch", swatch);
        return intent;
    }

    /**
     * The parameter shadows the field because it may be a match swatch. The code is URL-encoded as
     * UTF-8 and sent with the region's language code, and the click is logged before the browser
     * intent starts; any exception, including no app to open the link, shows a toast.
     */
    private void openShop(Swatch swatch) {
        try {
            String langCode = AppPrefs.getRegion(this).getLanguageCode();
            String url = String.format("https://store.example/?c=%1$s&l=%2$s", URLEncoder.encode(swatch.code, "utf-8"), langCode);

            AnalyticsTracker.getInstance(this).logExternalColorLink(swatch.code, langCode);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        catch (Exception e) {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    private boolean hasNameChanged() {
        // Example: name null and text "" gives false; name null and text "Blue" gives true; name
        // "Blue" and text "Blue" gives false; name "Blue" and text "" gives true.
        return !(getNameText().length() == 0 && swatch.name == null) && !getNameText().equals(swatch.name);
    }

    private void applyStatusBarColor(int color) {
        // The status bar colour needs Lollipop or later; the app bar and content are tinted on
        // every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }

        appBarLayout.setBackgroundColor(color);
        contentLayout.setBackgroundColor(color);
    }

    private String getNameText() {
        return nameField.getEditText().getText().toString();
    }

    /**
     * CSV export titles the single swatch with the folder's full name when opened from a folder,
     * otherwise with the swatch's display title; cloud share uses the swatch shown now.
     */
    private final ShareOptionsDialog.ShareOptionsListener shareOptionsListener = new ShareOptionsDialog.ShareOptionsListener() {
        @Override
        public void onExportCsv() {
            try {
                List<Swatch> swatches = Collections.singletonList(swatch);
                ShareManager.shareByEmail(ColorDataActivity.this, folder != null ? folder.getFullName() : swatch.displayTitle(), swatches);
            }
            catch (Exception e) {
                Toast.makeText(ColorDataActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCloudShare() {
            CloudShareDialog dialog = new CloudShareDialog(ColorDataActivity.this, swatch);
            dialog.show();
        }
    };

    /**
     * Writes the current field text as the name, then reports code 10; on failure it logs, shows a
     * toast and leaves the result unset.
     */
    private void saveSwatch() {
        try {
            SwatchDatabase.getInstance(this).renameSwatch((UserSwatch) swatch, getNameText());

            setResult(10, createResultIntent());
        }
        catch (Exception e) {
            Log.e("Pico-" + ColorDataActivity.class.getSimpleName(), String.valueOf(e.getMessage()));
            Toast.makeText(this, R.string.operation_failed, Toast.LENGTH_LONG).show();
        }
    }
}
