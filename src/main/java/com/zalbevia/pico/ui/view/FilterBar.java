/*
 * Toolbar with two mutually exclusive panels: a filter panel of color-family toggles and a select
 * panel with share, add, bookmark, compare, delete and select-all actions. Which filters are on is
 * stored only as the visibility of each family's indicator view, indexed by
 * SwatchFilter.ColorFamily ordinal, and selectedFilters rebuilds the list from it. Open state
 * lives in filterOpen, selectOpen and selectAllEnabled; setFilterOpen and setSelectOpen update
 * arrows, labels and panel visibility and close each other. Changes reach the host through one
 * ActionListener, which is null until setOnActionListener, so nothing is reported during
 * construction.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zalbevia.pico.catalog.SwatchFilter;
import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.nippon.R;

import java.util.ArrayList;
import java.util.List;

public final class FilterBar extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener
{
  private final View clearButton;
  private final View clearLayout;
  private final View filterButton;
  private final ArrowView filterArrow;
  private final TextView filterLabel;
  private final View filterOptions;
  private final View selectAllButton;
  private final View selectAllLayout;
  private final View selectButton;
  private final ArrowView selectArrow;
  private final TextView selectLabel;
  private final HorizontalScrollView selectOptions;
  public final CircleButton shareButton;
  public final CircleButton addButton;
  public final CircleButton bookmarkButton;
  public final CircleButton compareButton;
  public final CircleButton deleteButton;
  /**
   * One indicator per child of layFilters, at the position of its ColorFamily ordinal; VISIBLE
   * means that filter is on.
   */
  private View[] filterIndicators;
  private boolean filterOpen;
  private CircleButton[] filterButtons;
  private boolean selectOpen;
  /**
   * Works together with selectOpen: select-all shows only when both are true, as
   * updateSelectPadding decides.
   */
  private boolean selectAllEnabled;
  private ActionListener actionListener;
  private final View.OnClickListener clearClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      clearFilters();
    }
  };
  private final View.OnClickListener filterClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      setFilterOpen(!filterOpen, true);
    }
  };
  private final View.OnClickListener selectAllClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      // Taps made before setOnActionListener is called are dropped.
      if (actionListener != null)
      {
        actionListener.onSelectAll();
      }
    }
  };
  private final View.OnClickListener selectClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      setSelectOpen(!selectOpen, true);
    }
  };
  private final View.OnClickListener shareClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (actionListener != null)
      {
        actionListener.onShareClick();
      }
    }
  };
  private final View.OnClickListener addClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (actionListener != null)
      {
        actionListener.onAddClick();
      }
    }
  };
  private final View.OnClickListener bookmarkClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (actionListener != null)
      {
        actionListener.onBookmarkClick();
      }
    }
  };
  private final View.OnClickListener compareClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (actionListener != null)
      {
        actionListener.onCompareClick();
      }
    }
  };
  private final View.OnClickListener deleteClick = new View.OnClickListener()
  {
    @Override
    public void onClick(View v)
    {
      if (actionListener != null)
      {
        actionListener.onDeleteClick();
      }
    }
  };

  public FilterBar(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);

    LayoutInflater.from(getContext()).inflate(R.layout.view_filter_bar, this, true);

    // bind
    clearLayout = findViewById(R.id.layFilterClear);
    clearButton = findViewById(R.id.btnFilterClear);
    filterButton = findViewById(R.id.btnFilter);
    filterArrow = findViewById(R.id.arrowFilter);
    filterLabel = findViewById(R.id.lblFilter);
    filterOptions = findViewById(R.id.layFilterOptions);
    selectAllLayout = findViewById(R.id.laySelectAll);
    selectAllButton = findViewById(R.id.btnSelectAll);
    selectButton = findViewById(R.id.btnSelect);
    selectArrow = findViewById(R.id.arrowSelect);
    selectLabel = findViewById(R.id.lblSelect);
    selectOptions = findViewById(R.id.laySelectOptions);
    shareButton = findViewById(R.id.btnShare);
    addButton = findViewById(R.id.btnAdd);
    bookmarkButton = findViewById(R.id.btnBookmark);
    compareButton = findViewById(R.id.btnCompare);
    deleteButton = findViewById(R.id.btnDelete);

    // events
    clearButton.setOnClickListener(clearClick);
    filterButton.setOnClickListener(filterClick);
    selectAllButton.setOnClickListener(selectAllClick);
    selectButton.setOnClickListener(selectClick);
    shareButton.setOnClickListener(shareClick);
    addButton.setOnClickListener(addClick);
    bookmarkButton.setOnClickListener(bookmarkClick);
    compareButton.setOnClickListener(compareClick);
    deleteButton.setOnClickListener(deleteClick);

    // setup
    setupFilters();
    // setupFilters must run first, because setFilterOpen calls updateFilterColor, which reads
    // filterIndicators through selectedFilters.
    setFilterOpen(false, false);
    setSelectOpen(false, false);
    setSelectAllEnabled(true);

    // scroll select options to the end
    selectOptions.getViewTreeObserver().addOnGlobalLayoutListener(this);
  }

  private void clearFilters()
  {
    // hide all filters
    for (SwatchFilter.ColorFamily entry : SwatchFilter.ColorFamily.values())
    {
      // Indexes by ordinal, so layFilters needs at least as many children as ColorFamily has
      // values.
      View indicator = filterIndicators[entry.ordinal()];
      indicator.setVisibility(INVISIBLE);
    }

    // Color is refreshed here because clearing can move the bar from active to inactive;
    // updateFilterPadding then reports an empty list to the listener.
    updateFilterColor();
    updateFilterPadding();
  }

  private List<SwatchFilter.ColorFamily> selectedFilters()
  {
    // The result is in ColorFamily declaration order, not in the order the user toggled the
    // filters.
    List<SwatchFilter.ColorFamily> filters = new ArrayList<>();
    for (SwatchFilter.ColorFamily entry : SwatchFilter.ColorFamily.values())
    {
      View indicator = filterIndicators[entry.ordinal()];
      if (indicator.getVisibility() == VISIBLE)
      {
        filters.add(entry);
      }
    }
    return filters;
  }

  /**
   * The index is captured per button so each click maps back to the family with the same ordinal;
   * each button's position must therefore be a valid ordinal.
   */
  private void bindFilterButton(final int index)
  {
    // when clicked
    filterButtons[index].setOnClickListener(new OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // toggle the filter
        toggleFilter(SwatchFilter.ColorFamily.values()[index]);
      }
    });
  }

  private void setupFilters()
  {
    // get layouts
    ViewGroup filterLayouts = findViewById(R.id.layFilters);
    // Arrays are sized by the layout's child count; each child must be a ViewGroup holding the
    // indicator at index 0 and a CircleButton at index 1, as the casts below require.
    this.filterIndicators = new View[filterLayouts.getChildCount()];
    this.filterButtons = new CircleButton[filterLayouts.getChildCount()];

    // hide filters, setup buttons
    for (int i = 0; i < filterLayouts.getChildCount(); i++)
    {
      ViewGroup filterLayout = (ViewGroup) filterLayouts.getChildAt(i);
      this.filterIndicators[i] = filterLayout.getChildAt(0);
      this.filterButtons[i] = (CircleButton) filterLayout.getChildAt(1);
      // Every filter starts off, so the initial selection is empty.
      this.filterIndicators[i].setVisibility(INVISIBLE);
      bindFilterButton(i);
    }
  }

  private void toggleFilter(SwatchFilter.ColorFamily entry)
  {
    View indicator = filterIndicators[entry.ordinal()];

    // toggle filter
    if (indicator.getVisibility() == VISIBLE)
    {
      indicator.setVisibility(INVISIBLE);
    } else
    {
      indicator.setVisibility(VISIBLE);
    }

    // updateFilterPadding also reports the new selection, so each toggle produces one
    // onFiltersChanged call.
    updateFilterPadding();
  }

  private void updateFilterColor()
  {
    // Active when the panel is open or at least one filter is on; for example, closed with nothing
    // selected gives text_2_dark.
    boolean active = filterOpen || !selectedFilters().isEmpty();
    int color = ContextCompat.getColor(getContext(), active ? R.color.text_1_dark : R.color.text_2_dark);
    filterLabel.setTextColor(color);
  }

  private void updateFilterPadding()
  {
    // adjust filter margin
    if (selectedFilters().isEmpty())
    {
      // With no filters on, the clear control leaves the layout and the filter button gets 20 dp
      // of left padding; with any filter on, the clear control shows and the padding drops to 10
      // dp.
      clearLayout.setVisibility(GONE);
      filterButton.setPadding((int) DisplayUtils.dpToPx(getContext(), 20), filterButton.getPaddingTop(),
          filterButton.getPaddingRight(), filterButton.getPaddingBottom());
    } else
    {
      clearLayout.setVisibility(VISIBLE);
      filterButton.setPadding((int) DisplayUtils.dpToPx(getContext(), 10), filterButton.getPaddingTop(),
          filterButton.getPaddingRight(), filterButton.getPaddingBottom());
    }

    if (actionListener != null)
    {
      // selectedFilters is recomputed so the listener gets a fresh list.
      actionListener.onFiltersChanged(selectedFilters());
    }
  }

  private void updateSelectPadding()
  {
    // For example, an open panel with select-all disabled hides select-all and keeps 20 dp of
    // right padding; open and enabled gives 10 dp.
    boolean active = selectOpen && selectAllEnabled;
    int paddingDp = active ? 10 : 20;
    selectAllLayout.setVisibility(active ? VISIBLE : GONE);
    selectButton.setPadding(selectButton.getPaddingLeft(), selectButton.getPaddingTop(),
        (int) DisplayUtils.dpToPx(getContext(), paddingDp), selectButton.getPaddingBottom());
  }

  public void hideSelectButton()
  {
    // Hides only the button; select state and the panels are left as they are.
    this.selectButton.setVisibility(GONE);
  }

  public boolean isSelectOpen()
  {
    return selectOpen;
  }

  /**
   * Opening one panel closes the other through a call with open = false. That call does not call
   * back, so the recursion stops after one level. animate is passed straight to
   * ArrowView.setDirection.
   */
  public void setFilterOpen(boolean open, boolean animate)
  {
    this.filterOpen = open;

    // if opening filter, also close select
    if (open)
    {
      setSelectOpen(false, animate);
    }

    filterArrow.setDirection(filterOpen ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);
    updateFilterColor();
    filterOptions.setVisibility(open ? VISIBLE : GONE);
  }

  /**
   * Opening closes the filter panel through setFilterOpen(false), which does not call back here.
   * onSelectToggled fires on every call, including closes caused by opening the filter panel and
   * calls that leave selectOpen unchanged.
   */
  public void setSelectOpen(boolean open, boolean animate)
  {
    this.selectOpen = open;

    // if opening select, also close filter
    if (open)
    {
      setFilterOpen(false, animate);
    }

    selectArrow.setDirection(selectOpen ? ArrowView.Direction.Up : ArrowView.Direction.Down, animate);
    selectLabel.setText(selectOpen ? R.string.cancel : R.string.select);
    selectLabel
        .setTextColor(ContextCompat.getColor(getContext(), selectOpen ? R.color.text_1_dark : R.color.text_2_dark));
    // updateSelectPadding below overrides this visibility and also requires selectAllEnabled, so
    // that call must stay after this line.
    selectAllLayout.setVisibility(open ? VISIBLE : GONE);
    selectOptions.setVisibility(open ? VISIBLE : GONE);

    updateSelectPadding();

    if (actionListener != null)
    {
      actionListener.onSelectToggled(selectOpen);
    }
  }

  // scroll select options to the end
  @Override
  public void onGlobalLayout()
  {
    // Skips layouts in which the scroll view has no scroll range yet, keeping the listener
    // registered; the first layout that gives one scrolls to the right edge, then unregisters so
    // later layouts do not move the user's position.
    if (selectOptions.getMaxScrollAmount() == 0)
    {
      return;
    }

    // With smooth scrolling off, fullScroll jumps straight to the end instead of animating; it is
    // turned back on for the user's own scrolling.
    selectOptions.setSmoothScrollingEnabled(false);
    selectOptions.fullScroll(View.FOCUS_RIGHT);
    selectOptions.setSmoothScrollingEnabled(true);
    selectOptions.getViewTreeObserver().removeOnGlobalLayoutListener(this);
  }

  public void setOnActionListener(ActionListener actionListener)
  {
    this.actionListener = actionListener;
  }

  /**
   * Safe to call while the select panel is open; updateSelectPadding shows or hides select-all at
   * once.
   */
  public void setSelectAllEnabled(boolean selectAllEnabled)
  {
    this.selectAllEnabled = selectAllEnabled;
    updateSelectPadding();
  }

  /**
   * onFiltersChanged receives the selected families in declaration order after each toggle or
   * clear; the button callbacks fire once per click.
   */
  public interface ActionListener
  {
    void onFiltersChanged(List<SwatchFilter.ColorFamily> selected);

    void onSelectToggled(boolean selectMode);

    void onSelectAll();

    void onShareClick();

    void onAddClick();

    void onBookmarkClick();

    void onCompareClick();

    void onDeleteClick();
  }
}
