/*
 * Previews a folder: user-owned folders get a rounded placeholder fill, and other folders get a
 * thumbnail built on a background task. setFolder clears any bitmap and redraws. onDraw then draws
 * the placeholder, or starts a thumbnail task sized to the canvas. onResult installs the bitmap
 * and resizes the view's height to match the bitmap's aspect ratio.
 */
package com.zalbevia.pico.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.zalbevia.pico.color.DisplayUtils;
import com.zalbevia.pico.color.SwatchThumbnails;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;

/**
 * Shows a preview thumbnail of a folder, or a rounded placeholder for user collections.
 */
public final class CollectionSummaryView extends ImageView implements
        BackgroundTask.ResultCallback<Bitmap> {

    private Bitmap bitmap;
    private Folder folder;
    private Paint paint = new Paint();
    private ThumbnailTask thumbnailTask;

    public CollectionSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);

        paint.setAntiAlias(true);
        paint.setColor(ContextCompat.getColor(context, R.color.background_user_collection));
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onResult(Bitmap bitmap, int error) {
        // When the task reports a nonzero error, the result is dropped and the view keeps its
        // current image.
        if (error != 0) {
            return;
        }

        this.bitmap = bitmap;
        setImageBitmap(bitmap);

        // Dynamically resize the view based on the thumbnail output's aspect ratio.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The height is the task's width scaled by the bitmap's aspect ratio: a 300 px wide task
        // with a 200 by 100 bitmap gives a height of 150.
        lp.height = (int) ((float) (thumbnailTask.width * this.bitmap.getHeight()) /
                this.bitmap.getWidth());
        setLayoutParams(lp);
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Once a bitmap is set, or when there is no folder, the base image drawing is all that
        // happens.
        if (bitmap != null || folder == null) {
            return;
        }

        if (folder.owner == Folder.Owner.User) {
            final RectF rect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            // The corners have a fixed 33 dp radius, whatever the view's size.
            final float radius = DisplayUtils.dpToPx(getContext(), 33f);

            canvas.drawRoundRect(rect, radius, radius, paint);
        } else {
            // Any earlier task is cancelled and replaced, so the view refers to only the newest
            // task.
            if (thumbnailTask != null) {
                thumbnailTask.cancel(false);
                thumbnailTask = null;
            }

            // The thumbnail is requested at the canvas size measured in this draw pass.
            thumbnailTask = new ThumbnailTask(canvas.getWidth(), canvas.getHeight());
            thumbnailTask.setCallback(this);
            thumbnailTask.execute();
        }
    }

    public final void setFolder(Folder folder) {
        this.folder = folder;
        // Clearing the bitmap makes the next onDraw choose between the placeholder and a new
        // thumbnail task.
        this.bitmap = null;

        setImageBitmap(null);
        invalidate();
    }

    private class ThumbnailTask extends BackgroundTask<Bitmap> {

        public final int width;
        public final int height;

        public ThumbnailTask(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override protected final Bitmap compute() throws Exception {
            // The folder field is read when the task runs, not when the task is created.
            return SwatchThumbnails.getInstance(getContext()).getThumbnail(
                    folder, width, height);
        }
    }
}
