/*
 * A ViewPager with one page per space of a project. Each page is colored by the space's swatch, or
 * black with a no-color marker when there is none, and labelled with the space name and area. The
 * current page is written to project.sortOrder on each selection, and setProject restores it. Taps
 * and long presses go to optional listeners without a page index.
 */
package com.zalbevia.pico.ui.activity.projects;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.zalbevia.pico.catalog.Project;
import com.zalbevia.pico.catalog.Space;
import com.zalbevia.pico.color.ColorResolver;
import com.zalbevia.pico.color.TextFormatter;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.ui.view.RoundedLayout;
import com.zalbevia.pico.ui.view.ViewPagerAdapter;

public final class ProjectSpacePager extends ViewPager {
    public interface OnPageClickListener { void onPageClick(); }

    public interface OnPageLongClickListener { void onPageLongClick(); }

    private Project project;
    /**
     * Reallocated by setProject to one slot per space; instantiateItem fills a slot at the page's
     * position.
     */
    private View[] pageViews;

    private OnPageClickListener pageClickListener;
    private OnPageLongClickListener pageLongClickListener;

    public ProjectSpacePager(Context context, AttributeSet attrs) {
        super(context, attrs);

        setAdapter(new PageAdapter());

        addOnPageChangeListener(new OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            // The null check covers selection events that arrive before setProject.
            @Override public void onPageSelected(int position) { if (project != null) project.sortOrder = position; }

            @Override public void onPageScrollStateChanged(int state) { }
        });
    }

    public final void setOnPageClickListener(OnPageClickListener listener) {
        pageClickListener = listener;
    }

    public final void setOnPageLongClickListener(OnPageLongClickListener listener) {
        pageLongClickListener = listener;
    }

    public final void setProject(Project project) {
        // Read first: the notify below may move the current page, which writes sortOrder.
        int page = project.sortOrder;
        this.project = project;
        // The array is sized to the new space count before pages are instantiated again.
        pageViews = new View[project.spaces.size()];
        getAdapter().notifyDataSetChanged();
        setCurrentItem(page);
    }

    private class PageAdapter extends ViewPagerAdapter {
        /**
         * Reports no pages until setProject is called.
         */
        @Override public final int getCount() { return project != null ? project.spaces.size() : 0; }

        @Override public final Object instantiateItem(@NonNull ViewGroup container, int position) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            // Inflated with no parent and added to the container by hand below.
            View view = inflater.inflate(R.layout.page_project_space, null, false);

            Space space = project.spaces.get(position);

            RoundedLayout colorLayout = view.findViewById(R.id.layColor);
            TextView spaceLabel = view.findViewById(R.id.lblSpace);
            TextView areaLabel = view.findViewById(R.id.lblArea);

            View noColorView = view.findViewById(R.id.noColorView);

            spaceLabel.setText(space.getDisplayName(getContext()));
            areaLabel.setText(TextFormatter.formatArea(space.getVolume()));

            // Without a swatch, the page uses black, and the label color is derived from that
            // background.
            int swatchColor = space.swatch != null ? space.swatch.sRgb() : Color.BLACK;

            int text2Color = ColorResolver.getText2Color(getContext(), swatchColor);
            colorLayout.setColor(swatchColor);
            spaceLabel.setTextColor(text2Color);
            areaLabel.setTextColor(text2Color);

            noColorView.setVisibility(space.swatch == null ? VISIBLE : GONE);

            view.setOnClickListener((v) -> { if (pageClickListener != null) pageClickListener.onPageClick(); });

            view.setOnLongClickListener((v) -> {
                if (pageLongClickListener != null) pageLongClickListener.onPageLongClick();

                // Returning true consumes the long press, so a click is not also delivered.
                return true;
            });

            pageViews[position] = view;
            container.addView(view);

            return view;
        }

        /**
         * Returning POSITION_NONE makes every notifyDataSetChanged rebuild all pages, so edited
         * spaces are redrawn.
         */
        @Override public final int getItemPosition(@NonNull Object object) { return POSITION_NONE; }
    }
}
