/*
 * Shows a swipeable row of scene images from the app's "scenes" asset folder and tints them with
 * one chosen color. The constructor lists the assets on a background task. Its callback splits
 * mask files from scenes, sizes the per-page arrays to the scene count, and only then installs the
 * adapter and moves to the stored default page. The adapter records each page's image view, so
 * setColor can re-tint pages already built and onPageScrolled can fade neighbouring pages.
 * setColor and setDefPageIndex may run before the listing finishes; their values are kept and used
 * once pages are built.
 */
package com.zalbevia.pico.ui.activity.colordata;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.task.TintSceneTask;
import com.zalbevia.pico.ui.view.ColorTransitionImageView;
import com.zalbevia.pico.ui.view.ViewPagerAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PreviewPager extends ViewPager {

	/**
	 * Filled once by the asset listing callback. The order of the scene names fixes page
	 * positions.
	 */
	private List<String> scenes = new ArrayList<>();
	private List<String> maskFiles = new ArrayList<>();

	/**
	 * Both arrays are indexed by page position and stay null until the listing completes. An entry
	 * of colorViews stays null until the adapter builds that page.
	 */
	private ColorTransitionImageView[] colorViews;
	private boolean[] maskApplied;

	/**
	 * The last color given to setColor. colorSet records that one was given, so pages built later
	 * know whether to tint.
	 */
	private int color;
	private boolean colorSet;

	private int defPageIndex;

	public PreviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The listing runs off the main thread, and the pager has no adapter until the callback
		// below runs.
		BackgroundTask<String[]> task = new BackgroundTask<String[]>() {

			@Override
			protected final String[] compute() throws IOException {
				return context.getAssets().list("scenes");
			}
		};

		task.setCallback((result, error) -> {
			// A name containing "_mask" anywhere, such as "kitchen_mask.png", counts as a mask;
			// every other name becomes a scene page.
			for (String fileName : result) {
				if (fileName.contains("_mask")) {
					maskFiles.add(fileName);
				}
				else {
					scenes.add(fileName);
				}
			}

			colorViews = new ColorTransitionImageView[scenes.size()];
			maskApplied = new boolean[scenes.size()];

			setAdapter(new PreviewPagerAdapter());
			// Applies a default page that was set before the listing finished.
			setCurrentItem(defPageIndex);
		});
		task.execute();
	}

	/**
	 * Cuts at the last dot, so "room.v2.jpg" becomes "room.v2". The result is matched against mask
	 * names of the form base + "_mask.png".
	 */
	private String stripExtension(String fileName) {
		int index = fileName.lastIndexOf('.');
		return fileName.substring(0, index);
	}

	// Maps a weight in [0, 1] to an alpha in [0.3, 1].
	public final float fadeCurve(float weight) {
		return 0.3f + (0.7f * weight);
	}

	public final void setColor(int color) {
		this.color = color;
		colorSet = true;

		if (colorViews == null) {
			return;
		}

		// Only pages already built and marked are re-tinted here. Pages built later pick up the
		// stored color in instantiateItem.
		for (int i = 0; i < colorViews.length; i++) {

			if (maskApplied[i]) {
				String fileName = stripExtension(scenes.get(i));
				// Plain scenes are also marked once their image has loaded, but they have no mask
				// file, so this check skips them.
				if (maskFiles.contains(fileName + "_mask.png")) {
					new TintSceneTask(getContext(), colorViews[i], fileName, this.color).execute();
				}
			}
		}
	}

	/**
	 * Kept so a listing that finishes later can restore it. The adapter also uses it to give that
	 * page full alpha while the others start at 0.3.
	 */
	public final void setDefPageIndex(int index) {
		defPageIndex = index;
		setCurrentItem(index);
	}

	// Cross-fades the current and the next page while scrolling.
	@Override
	protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);

		// The last page has no right neighbour, so no fade runs at the final position. Example:
		// position 2 with offset 0.25 gives page 2 alpha 0.3 + 0.7 × 0.75 = 0.825 and page 3 alpha
		// 0.475.
		final int nextPosition = position + 1;
		if (nextPosition < colorViews.length) {
			colorViews[position].setAlpha(fadeCurve(1 - positionOffset));
			colorViews[nextPosition].setAlpha(fadeCurve(positionOffset));
		}
	}

	private class PreviewPagerAdapter extends ViewPagerAdapter {

		@Override
		public final int getCount() {
			return scenes.size();
		}

		@Override
		public final Object instantiateItem(ViewGroup container, final int position) {

			View layout = LayoutInflater.from(container.getContext()).inflate(R.layout.page_preview, null, false);
			final ColorTransitionImageView imageView = layout.findViewById(R.id.imgPreview);
			// 0.3 equals fadeCurve(0), so unselected pages match how a page looks at the end of a
			// swipe.
			imageView.setAlpha(defPageIndex == position ? 1.0f : 0.3f);
			colorViews[position] = imageView;

			String fileName = stripExtension(scenes.get(position));
			// "kitchen.jpg" is tinted through "kitchen_mask.png" when that file is listed.
			// TintSceneTask does the work, and only after a color has been set.
			if (maskFiles.contains(fileName + "_mask.png")) {
				maskApplied[position] = true;

				if (colorSet) {
					new TintSceneTask(getContext(), imageView, fileName, color).execute();
				}
			}
			else {

				// Scenes without a mask load as plain images through Glide from the asset path.
				// Once the image is ready, startFill runs with the currently stored color.
				DrawableTypeRequest<String> request = Glide.with(container.getContext())
						.load("file:///android_asset/scenes/" + scenes.get(position));
				request.listener(new RequestListener<String, GlideDrawable>() {

							@Override
							public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
								// Returning false leaves Glide's default handling in place; in
								// onResourceReady this means Glide still sets the image into the
								// view.
								return false;
							}

							@Override
							public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
								maskApplied[position] = true;
								imageView.startFill(color, false);
								return false;
							}
						});
				request.into(imageView);
			}

			// The layout is inflated without a parent and attached here. The returned layout is
			// the page's key object for the pager.
			container.addView(layout);
			return layout;
		}
	}
}
