/*
 * Tints the masked part of a bundled scene image with a color on a pool thread and shows the
 * result in an ImageView. compute reads the scene and its mask from assets and darkens each scene
 * pixel toward the tint in proportion to the mask's alpha. It returns a new opaque bitmap, and the
 * callback set in the constructor puts it into the view if the view still exists.
 */
package com.zalbevia.pico.task;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

public final class TintSceneTask extends BackgroundTask<Bitmap> {

	private final Context context;
	/**
	 * Weak so that a pending task does not keep the view alive.
	 */
	private final WeakReference<ImageView> viewRef;
	private final String sceneName;
	private final int tintColor;

	public TintSceneTask(Context context, ImageView view, String sceneName, int tintColor) {
		this.context = context;
		this.viewRef = new WeakReference<>(view);
		this.sceneName = sceneName;
		this.tintColor = tintColor;
		setCallback((result, resultCode) -> {
			// A failure or a null bitmap leaves the view's current image in place.
			if (resultCode != 0) return;
			if (viewRef == null || result == null) return;
			ImageView imageView = viewRef.get();
			if (imageView != null) {
				imageView.setImageBitmap(result);
			}
		});
	}

	private Bitmap readAsset(String filename) throws IOException {
		InputStream stream = null;
		try {
			AssetManager assetManager = context.getAssets();
			stream = assetManager.open(filename);
			return BitmapFactory.decodeStream(stream);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				}
				catch (IOException e) {
					// Ignored.
				}
			}
		}
	}

	@Override
	protected final Bitmap compute() throws IOException {
		Bitmap sceneBitmap = readAsset("scenes/" + sceneName + ".png");
		Bitmap maskBitmap = readAsset("scenes/" + sceneName + "_mask.png");

		Bitmap tintedBitmap = Bitmap.createBitmap(
				sceneBitmap.getWidth(), sceneBitmap.getHeight(), Bitmap.Config.ARGB_8888);

		int[] pixels = new int[sceneBitmap.getWidth() * sceneBitmap.getHeight()];
		// The mask is indexed below with the scene's width, so it must have the scene's
		// dimensions.
		int[] maskPixels = new int[maskBitmap.getWidth() * maskBitmap.getHeight()];

		sceneBitmap.getPixels(
				pixels, 0, sceneBitmap.getWidth(),
				0, 0, sceneBitmap.getWidth(), sceneBitmap.getHeight());
		maskBitmap.getPixels(
				maskPixels, 0, maskBitmap.getWidth(),
				0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());

		// Each offset is the channel minus 255 and so is never positive, which means tinting can
		// only darken; white under a fully opaque mask becomes exactly the tint color.
		final int redTint = Color.red(tintColor) - 0xFF;
		final int greenTint = Color.green(tintColor) - 0xFF;
		final int blueTint = Color.blue(tintColor) - 0xFF;

		for (int y = 0; y < sceneBitmap.getHeight(); y++) {
			for (int x = 0; x < sceneBitmap.getWidth(); x++) {
				int i = y * sceneBitmap.getWidth() + x;
				// For example, tint (200,100,50) gives offsets -55,-155,-205; a white pixel under
				// mask alpha 128 (factor about 0.502) becomes 228,178,153 after the int casts
				// truncate.
				double factor = Color.alpha(maskPixels[i]) / 255.0;
				int r = Color.red(pixels[i]) + (int)(redTint * factor);
				int g = Color.green(pixels[i]) + (int)(greenTint * factor);
				int b = Color.blue(pixels[i]) + (int)(blueTint * factor);
				pixels[i] = Color.rgb(
						Math.min(Math.max(r, 0), 0xFF),
						Math.min(Math.max(g, 0), 0xFF),
						Math.min(Math.max(b, 0), 0xFF));
			}
		}

		tintedBitmap.setPixels(
				pixels, 0, sceneBitmap.getWidth(),
				0, 0, sceneBitmap.getWidth(), sceneBitmap.getHeight());

		// The source bitmaps are no longer needed once their pixels have been copied into the
		// arrays.
		sceneBitmap.recycle();
		maskBitmap.recycle();

		return tintedBitmap;
	}
}
