/*
 * Uploads one or more swatches, or a collection, to get a share link, and then offers the link
 * through the share sheet. Construction calls init, which wires the share button and starts the
 * upload. startUpload plays a looping loader and runs ShareTask on the background pool. On success
 * the loader plays out to its end, and then the link message and share button appear. Going
 * offline or a failed upload replaces the loader with a message.
 */
package com.zalbevia.pico.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.zalbevia.pico.data.swatch.Folder;
import com.zalbevia.pico.data.swatch.Swatch;
import com.zalbevia.pico.nippon.R;
import com.zalbevia.pico.task.BackgroundTask;
import com.zalbevia.pico.color.AnalyticsTracker;
import com.zalbevia.pico.color.Connectivity;
import com.zalbevia.pico.share.ShareIntents;
import com.zalbevia.pico.share.ShareManager;
import com.zalbevia.pico.share.SharePayload;

import java.util.Collections;
import java.util.List;

public final class CloudShareDialog extends Dialog {

	/**
	 * Frame bounds of the looping loader segment: the first pass plays from the start to
	 * shareEndFrame, and later passes loop between these two frames.
	 */
	private static int shareStartFrame = 112;
	private static int shareEndFrame = 165;

	/**
	 * Builds the share link on a worker thread; any exception, including the one for an unknown
	 * share type, makes BackgroundTask report result code 2.
	 */
	private final class ShareTask extends BackgroundTask<String> {
		@Override
		protected final String compute() throws Exception {
			switch (shareType) {
				case Collection: {
					return ShareManager.shareCollectionLink(getContext(), folder, colors);
				}
				case Colors: {
					return ShareManager.shareColorsLink(getContext(), colors);
				}
			}
			throw new Exception("Invalid type: " + shareType);
		}
	}

	private TextView messageView;
	private LottieAnimationView loader;
	private View shareButton;

	private List<Swatch> colors;
	private Folder folder;
	/**
	 * Set only on result code 0, before showLink runs, so the share button is revealed only once a
	 * link exists.
	 */
	private String link;
	private SharePayload.PayloadType shareType;

	/**
	 * Shared setup for the public constructors; each one then sets shareType and its data before
	 * init, which starts the upload at once.
	 */
	private CloudShareDialog(Context context) {
		super(context, R.style.AppTheme_Dialog);
		setContentView(R.layout.dialog_cloud_share);
	}

	public CloudShareDialog(Context context, Folder folder, List<Swatch> colors) {
		this(context);
		shareType = SharePayload.PayloadType.Collection;
		this.folder = folder;
		this.colors = colors;
		init();
	}

	public CloudShareDialog(Context context, Swatch color) {
		// A single swatch is shared as a one-element color list, not as a collection.
		this(context, Collections.singletonList(color));
	}

	public CloudShareDialog(Context context, List<Swatch> colors) {
		this(context);
		shareType = SharePayload.PayloadType.Colors;
		this.colors = colors;
		init();
	}

	private void init() {
		if (getWindow() != null) {
			getWindow().getAttributes().windowAnimations = R.style.AppTheme_SlideUpDialogAnimation;
			getWindow().setDimAmount(0.5f);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}

		messageView = findViewById(R.id.lblMessage);
		loader = findViewById(R.id.loader);
		shareButton = findViewById(R.id.btnShare);

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View view) {
				ShareIntents.shareText(getContext(), R.string.share, link);
				dismiss();
			}
		});

		// The upload starts during construction, before the dialog is shown.
		startUpload();
	}

	private void showLinkAnimation() {
		// The loop listener is removed first so that a first pass still in progress cannot restart
		// the loop after this animation.
		loader.removeAllAnimatorListeners();
		loader.cancelAnimation();
		loader.setRepeatCount(0);
		// Plays once from the current progress to the end, so the animation goes on from its
		// current point instead of jumping back.
		loader.setMinAndMaxProgress(loader.getProgress(), 1f);
		loader.addAnimatorListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationEnd(Animator animator) {
				// The link message and share button appear only after the closing part of the
				// animation ends.
				loader.removeAllAnimatorListeners();
				messageView.setText(R.string.cloud_share_link_info);
				shareButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		loader.playAnimation();
	}

	private void playLoopAnimation() {
		// The first pass stops at shareEndFrame, and the listener then narrows the range to the
		// loop segment.
		loader.setMaxFrame(shareEndFrame);
		loader.addAnimatorListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animator) {}

			@Override
			public void onAnimationEnd(Animator animator) {
				loader.removeAllAnimatorListeners();
				// Once the first pass ends, the animation repeats without limit between the
				// two frame bounds.
				loader.setRepeatCount(LottieDrawable.INFINITE);
				loader.setMinAndMaxFrame(shareStartFrame, shareEndFrame);
				loader.playAnimation();
			}

			@Override
			public void onAnimationCancel(Animator animator) {}

			@Override
			public void onAnimationRepeat(Animator animator) {}
		});
		loader.playAnimation();
	}

	private void showMessage(int messageResId) {
		messageView.setText(messageResId);
		// Hiding the loader lets the message replace the animation; this is used for both the
		// offline case and the failure case.
		loader.setVisibility(View.GONE);
	}

	private void showLink() {
		showLinkAnimation();
	}

	private void startUpload() {
		// The offline check comes before any animation or task is started.
		if (!Connectivity.isConnected(getContext())) {
			showMessage(R.string.no_internet_connection);
			return;
		}

		playLoopAnimation();

		BackgroundTask<String> task = new ShareTask();
		task.setCallback(new BackgroundTask.ResultCallback<String>() {

			@Override
			public final void onResult(String result, int resultCode) {
				// 0 is BackgroundTask's success code; a failure arrives as 2 with a null result.
				if (resultCode == 0) {
					AnalyticsTracker.getInstance(getContext()).logShareCloud(colors);
					link = result;
					showLink();
				}
				else {
					showMessage(R.string.cloud_share_failure_generic);
				}
			}
		});

		task.execute();
	}
}
