/*
 * A toolbar that shows a title, which can be made editable, and can switch to a search field. The
 * search button enters search mode and clears and focuses the field with the keyboard open; cancel
 * clears the field and returns to the title. Each text change reschedules a shared runnable on a
 * handler. The listener therefore gets the query 500 ms after typing stops, or at once when the
 * field becomes empty. The listener is optional and is checked each time the runnable runs.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalbevia.pico.color.KeyboardUtils;
import com.zalbevia.pico.nippon.R;

public final class SearchToolbar extends FrameLayout implements TextWatcher {

    /**
     * Created without a looper argument, so it posts to the thread that constructs the view, and
     * the runnable can read the field there.
     */
    private final Handler handler = new Handler();
    /**
     * Reads the field when it runs, not when it was scheduled, so only the latest query is
     * reported.
     */
    private final Runnable searchRunnable = new Runnable() {
        @Override
        public final void run() {
            if (searchListener != null) {
                searchListener.onQueryChanged(searchInput.getText().toString());
            }
        }
    };
    private OnSearchListener searchListener;

    //-------------------------------------------------------------------------
    // Views
    //-------------------------------------------------------------------------

    private View titleLayout;
    private EditText titleInput;
    private ImageView searchButton;
    private View searchLayout;
    private EditText searchInput;
    private View cancelButton;

    public SearchToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflations
        bindViews();

        // Other configuration
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SearchToolbar);
        // Editable and search enabled both default to false.
        if (a.hasValue(R.styleable.SearchToolbar_picoTitle)) setTitle(a.getString(R.styleable.SearchToolbar_picoTitle));
        if (a.hasValue(R.styleable.SearchToolbar_picoTitleHint)) titleInput.setHint(a.getString(R.styleable.SearchToolbar_picoTitleHint));
        setTitleEditable(a.getBoolean(R.styleable.SearchToolbar_picoTitleEditable, false));
        boolean searchEnabled = a.getBoolean(R.styleable.SearchToolbar_picoSearchEnabled, false);
        searchButton.setVisibility(searchEnabled ? VISIBLE : GONE);
        if (!searchEnabled) {
            // Without the search button, the end padding is set equal to the start padding and the
            // top and bottom padding are set to zero.
            titleLayout.setPadding(titleLayout.getPaddingStart(), 0, titleLayout.getPaddingStart(), 0);
        }
        a.recycle();
    }

    //-------------------------------------------------------------------------
    // Private Methods
    //-------------------------------------------------------------------------

    private void showSearchMode() {
        // Fixes the layout height to the current height before the layouts are swapped, so the
        // toolbar keeps its size while in search mode.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.height = getHeight();
        titleLayout.setVisibility(GONE);
        searchLayout.setVisibility(VISIBLE);
    }

    private void showTitleMode() {
        titleLayout.setVisibility(VISIBLE);
        searchLayout.setVisibility(GONE);
    }

    private void bindViews() {
        // Inflating view
        LayoutInflater.from(getContext()).inflate(R.layout.view_search_toolbar, this, true);
        titleLayout = findViewById(R.id.layText);
        titleInput = findViewById(R.id.txtTitle);
        searchButton = findViewById(R.id.btnSearch);
        searchLayout = findViewById(R.id.laySearch);
        searchInput = findViewById(R.id.txtSearch);
        cancelButton = findViewById(R.id.btnCancel);

        // Bindings
        searchButton.setOnClickListener(searchClickListener);
        searchInput.addTextChangedListener(this);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    //region TextWatcher

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Set button image again
        searchButton.setImageResource(searchInput.getText().length() > 0 ? R.drawable.ic_clear : R.drawable.ic_search);

        // Manage timers
        handler.removeCallbacks(searchRunnable);
        if (searchInput.getText().length() > 0) {
            handler.postDelayed(searchRunnable, 500);
        } else {
            // An empty field is reported without the delay.
            handler.post(searchRunnable);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    //endregion

    //-------------------------------------------------------------------------
    // Properties
    //-------------------------------------------------------------------------

    public final String getTitleText() {
        return titleInput.getText().toString();
    }

    public final void setOnActionListener(OnSearchListener listener) {
        searchListener = listener;
    }

    public final void setTitle(String title) {
        titleInput.setText(title);
    }

    public final void setTitleEditable(boolean value) {
        // Disabling the field makes the title read-only while it stays visible.
        titleInput.setEnabled(value);
    }

    //-------------------------------------------------------------------------
    // Listeners
    //-------------------------------------------------------------------------

    private final OnClickListener searchClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            showSearchMode();
            // Clearing triggers onTextChanged, which resets the icon and reports an empty query at
            // once.
            searchInput.setText(null);
            searchInput.requestFocus();
            KeyboardUtils.showKeyboard(searchInput);
        }
    };

    private final OnClickListener cancelClickListener = new OnClickListener() {
        @Override
        public final void onClick(View v) {
            // Cleared before hiding, so the listener receives an empty query and the field starts
            // empty the next time search opens.
            searchInput.setText(null);
            showTitleMode();
            KeyboardUtils.hideKeyboard(searchInput);
        }
    };

    /**
     * Receives the current search text after the debounce. An empty string means the field was
     * cleared or emptied.
     */
    public interface OnSearchListener {
        void onQueryChanged(String query);
    }
}
