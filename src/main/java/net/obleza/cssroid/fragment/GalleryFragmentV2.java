/*
 * Shows one gallery photo, loaded by Picasso into a zoomable PhotoView, with its caption in a
 * ScrollView. After each load, a one-shot layout listener places the caption either below the
 * scaled image or in a fixed 44dp box. Zoom changes and taps start or stop the static
 * SyncStateNotifier state. A listener registered in onResume and removed in onPause fades the
 * caption to match that state. A display event is sent for photos after the first, either on
 * resume while visible or when the page becomes visible while resumed.
 */
package net.obleza.cssroid.fragment;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.SyncStateNotifier;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.util.ViewUtils;
import net.obleza.cssroid.util.ViewAnimations;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * Shows one gallery photo with zoom and a caption. The caption's visibility follows
 * SyncStateNotifier's sync state.
 */
public class GalleryFragmentV2 extends BaseFragment implements
		PhotoViewAttacher.OnMatrixChangedListener, PhotoViewAttacher.OnPhotoTapListener {

	private View rootView;
	private ScrollView scrollView;
	private RelativeLayout rootLayout;
	private TextView captionText;
	private ProgressBar progressBar;
	private PhotoView photoView;
	/**
	 * Both stay 0 in the shown code, so loadImage never resizes.
	 */
	private int imageWidth = 0;
	private int imageHeight = 0;
	/**
	 * The last scale seen, used to tell zooming in from zooming out.
	 */
	private float currentScale = 1.0f;
	/**
	 * Set only when a photo is present; otherwise the fades use 0.
	 */
	private int animDuration;
	private int photoNumber;

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {

		rootView = layoutInflater.inflate(R.layout.detail_gallary_item_v2,
				viewGroup, false);
		final Bundle args = getArguments();

		// With no arguments the bare layout is returned and the views stay unset; onResume and the
		// sync listener check captionText for null first.
		if (args != null) {
			scrollView = (ScrollView) rootView.findViewById(R.id.gallary_item_scroll_view);
			// Hidden until the post-load layout pass decides where the caption goes and whether it
			// shows.
			scrollView.setVisibility(View.INVISIBLE);

			captionText = (TextView) rootView.findViewById(R.id.gallery_text);

			PhotoDto photoDto = args.getParcelable("photoDto");

			// The number is 1-based, so index 0 becomes 1, which the analytics checks skip.
			photoNumber = args.getInt("photoIndex") + 1;

			rootLayout = (RelativeLayout) rootView.findViewById(R.id.root_layout);

			progressBar = (ProgressBar) rootView.findViewById(R.id.progress);

			photoView = (PhotoView) rootView.findViewById(R.id.gallery_photo_view);
			photoView.setMinScale(1.0f);
			photoView.setMaxScale(10.0f);
			photoView.setOnPhotoTapListener(this);
			photoView.setOnMatrixChangeListener(this);

			if (photoDto == null) {
				return rootView;
			}

			// The gallery URL is preferred, and the plain URL is used when it is empty.
			if (!TextUtils.isEmpty(photoDto.getGalleryUrl())) {
				loadImage(photoDto.getGalleryUrl());
			} else {
				loadImage(photoDto.getUrl());
			}

			animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

			showCaption(photoDto);
		}

		return rootView;
	}

	private void showCaption(PhotoDto photoDto) {
		String caption = photoDto.getCaption();

		// With an UNKNOWN plan the raw caption is shown, or the box is hidden when the caption is
		// empty; any other plan formats the caption itself.
		if (PhotoDto.PhotoCaptionPlan.UNKNOWN == photoDto.getCaptionPlan()) {
			if (!TextUtils.isEmpty(caption)) {
				captionText.setText(caption);
			} else {
				scrollView.setVisibility(View.INVISIBLE);
			}
		} else {
			captionText.setText(photoDto.getCaptionPlan().caption(caption));
		}
	}

	/**
	 * Height of the image when fitted to the view width, using integer arithmetic. For example, a
	 * 600x400 drawable in a 1080px-wide view gives 400*1080/600 = 720.
	 */
	private int getScaledImageHeight() {
		return (photoView.getDrawable().getIntrinsicHeight() * photoView.getWidth())
				/ photoView.getDrawable().getIntrinsicWidth();
	}

	/**
	 * True when the root is no taller than 60dp and 124dp plus the scaled image plus the current
	 * caption height.
	 */
	private boolean hasRoomForCaption(int scaledHeight) {
		return rootLayout.getHeight() <=
				ViewUtils.dpToPx(rootView.getContext(), 60) + ViewUtils.dpToPx(rootView.getContext(), 124)
						+ scaledHeight + scrollView.getHeight();
	}

	/**
	 * True when the space left under the image, after the 60dp and 124dp bands, is 44dp or less.
	 */
	private boolean isCaptionOverflowing(int scaledHeight) {
		return ViewUtils.dpToPx(rootView.getContext(), 44)
				>= rootLayout.getHeight() - (ViewUtils.dpToPx(rootView.getContext(), 60) + ViewUtils.dpToPx(
				rootView.getContext(), 124) + scaledHeight);
	}

	private void adjustScrollLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) scrollView
				.getLayoutParams();

		// Runs once after the image load has set a drawable, then removes itself, so the sizes it
		// reads belong to the laid-out image.
		photoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// The caption shows only while syncing and non-empty.
				if (SyncStateNotifier.isSyncing() && !TextUtils.isEmpty(captionText.getText())) {
					scrollView.setVisibility(View.VISIBLE);
				} else {
					scrollView.setVisibility(View.INVISIBLE);
				}

				if (hasRoomForCaption(getScaledImageHeight()) && isCaptionOverflowing(
						getScaledImageHeight())) {
					// 予め設定されたエリアにキャプション表示
					layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
					// Pins a 44dp caption box 124dp above the bottom of the parent.
					layoutParams.bottomMargin = ViewUtils.dpToPx(rootView.getContext(), 124);
					layoutParams.height = ViewUtils.dpToPx(rootView.getContext(), 44);
				} else {

					// キャプションをイメージの下に表示
					layoutParams.topMargin =
							ViewUtils.dpToPx(rootView.getContext(), 60) + getScaledImageHeight();
					// For example, at density 3 with a 1800px root and a 720px image: top margin
					// 180+720 = 900 and height 1800-(180+372+720) = 528.
					layoutParams.height = rootLayout.getHeight() - (
							ViewUtils.dpToPx(rootView.getContext(), 60)
									+ ViewUtils.dpToPx(rootView.getContext(), 124)
									+ getScaledImageHeight()
					);

				}

				scrollView.setLayoutParams(layoutParams);
				photoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	private void onScaleChanged(float scaleFactor) {
		// A factor of exactly 1.0 shows the chrome again when coming back from a zoom, then returns.
		if (scaleFactor == 1.0f) {

			// Only a return from a zoomed state restarts the sync; the early return keeps scale 1
			// out of the direction check below.
			if (currentScale > 1.0f) {
				currentScale = scaleFactor;
				if (!SyncStateNotifier.isSyncing()) {
					SyncStateNotifier.startSync();
				}
			} else if (currentScale == 1.0f) {
			}
			return;
		}

		// For example, going from 1.0 to 1.05 keeps the chrome, while 1.10 stops the sync and
		// hides it.
		boolean scalingUpwards = (scaleFactor - currentScale) > 0;
		currentScale = scaleFactor;

		// Hide the chrome when zooming in past 1.07 and show it again at scale 1
		if (scalingUpwards) {
			if (scaleFactor > 1.07f && SyncStateNotifier.isSyncing()) {
				SyncStateNotifier.stopSync();
			}
		} else {
			// Reached only for a scale below 1, since exactly 1 returned earlier.
			if (scaleFactor <= 1.0f && !SyncStateNotifier.isSyncing()) {
				SyncStateNotifier.startSync();
			}
		}
	}

	private void toggleChrome() {
		// The state change alone drives the caption fade, through chromeListener.
		if (SyncStateNotifier.isSyncing()) {
			SyncStateNotifier.stopSync();
		} else {
			SyncStateNotifier.startSync();
		}
	}

	@Override
	public void onMatrixChanged(RectF rect) {
		onScaleChanged(photoView.getScale());
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		toggleChrome();
	}

	@Override
	public void onResume() {
		super.onResume();
		SyncStateNotifier.getInstance().addListener(this.chromeListener);
		// The listener added here is removed in onPause(). The caption stays hidden while the chrome is
		// hidden or the caption is empty.
		if (captionText != null && (!SyncStateNotifier.isSyncing() || TextUtils.isEmpty(captionText.getText()))) {
			// scrollView can be used here because captionText and scrollView are both assigned in
			// the same branch of onCreateView.
			scrollView.setVisibility(View.INVISIBLE);
		}

		// This covers a page that is already visible when it resumes; setUserVisibleHint covers a
		// page paged into view while resumed.
		if (getUserVisibleHint() && (getActivity() != null)) {
			if ((getActivity().getApplication() != null) && (photoNumber > 1)) {
				AnalyticsTracker.getInstance(getActivity().getApplication())
						.sendGalleryScreenImageDisplay(photoNumber);
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResumed()) {
			if (isVisibleToUser) {
				if ((getActivity() != null) && (getActivity().getApplication() != null) && (photoNumber > 1)) {
					AnalyticsTracker.getInstance(getActivity().getApplication())
							.sendGalleryScreenImageDisplay(photoNumber);
				}
			}
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		SyncStateNotifier.getInstance().removeListener(this.chromeListener);
	}

	private void loadImage(String url) {
		showProgress();
		RequestCreator req = Picasso.with(getContext()).load(url);
		// A resize is applied only when a target size has been set.
		if (imageHeight != 0 || imageWidth != 0) {
			req.resize(imageWidth, imageHeight);
		}

		req.error(R.drawable.img_no_image)
				.into(photoView, new Callback() {
					@Override
					public void onError() {
						hideProgress();
						adjustScrollLayout();
					}

					@Override
					public void onSuccess() {
						hideProgress();
						adjustScrollLayout();
					}
				});
	}

	private void showProgress() {
		progressBar.setVisibility(View.VISIBLE);
	}

	private void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * Fades the caption to follow the shared sync state, and only when it has text.
	 */
	private final SyncStateNotifier.SyncStateListener chromeListener = new SyncStateNotifier.SyncStateListener() {
		@Override
		public void onSyncStarted() {
			if (captionText != null && !TextUtils.isEmpty(captionText.getText())) {
				ViewAnimations.fadeIn(scrollView, animDuration);
			}
		}

		@Override
		public void onSyncStopped() {
			if (captionText != null && !TextUtils.isEmpty(captionText.getText())) {
				ViewAnimations.fadeOut(scrollView, animDuration);
			}
		}
	};

}
