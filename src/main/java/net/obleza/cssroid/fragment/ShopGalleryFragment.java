/*
 * Shows one gallery photo with an optional caption, and ties the caption's visibility to the
 * shared SyncStateNotifier state. Taps on the image toggle that state, and zoom changes can start
 * or stop it. The listener, registered from onResume to onPause, fades the caption in or out as
 * the state changes. Without arguments, the caption field stays null and the caption callbacks
 * return early.
 */
package net.obleza.cssroid.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.obleza.cssroid.R;
import net.obleza.cssroid.activity.detail.SyncStateNotifier;
import net.obleza.cssroid.dto.PhotoDto;
import net.obleza.cssroid.ui.GestureLoadingImageView;
import net.obleza.cssroid.util.ViewAnimations;

public class ShopGalleryFragment extends BaseFragment implements GestureLoadingImageView.GestureListener {

    private TextView captionView;
    private int animationDuration;
    /**
     * Last scale seen by onScaleChanged, kept only to tell zoom-in from zoom-out; it starts at
     * 1.0.
     */
    private float currentScale = 1.0f;

    /**
     * Both callbacks skip a missing or empty caption, so a caption with no text is never faded in.
     */
    private final SyncStateNotifier.SyncStateListener overlayListener = new SyncStateNotifier.SyncStateListener() {
        @Override
        public void onSyncStarted() {
            if (captionView == null || TextUtils.isEmpty(captionView.getText())) return;
            ViewAnimations.fadeIn(captionView, animationDuration);
        }

        @Override
        public void onSyncStopped() {
            if (captionView == null || TextUtils.isEmpty(captionView.getText())) return;
            ViewAnimations.fadeOut(captionView, animationDuration);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.detail_gallary_item, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            captionView = root.findViewById(R.id.gallery_text);
            PhotoDto photo = bundle.getParcelable("photoDto");
            GestureLoadingImageView galleryImage = root.findViewById(R.id.gallery_image);
            // The minimum height is set before the photo check, so it applies even when the early
            // return below leaves the image, listener and caption unset.
            captionView.setMinHeight(getResources().getDimensionPixelSize(R.dimen.shop_gallery_caption_min_height));
            if (photo == null) return root;
            // A non-empty gallery URL wins; otherwise the plain photo URL is loaded.
            if (!TextUtils.isEmpty(photo.getGalleryUrl())) {
                galleryImage.setImageUrl(photo.getGalleryUrl());
            } else {
                galleryImage.setImageUrl(photo.getUrl());
            }
            galleryImage.setGestureLoadingImageViewListener(this);
            // After a missing photo this line is skipped, and animationDuration stays 0.
            animationDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
            bindCaption(photo);
        }

        return root;
    }

    private void bindCaption(PhotoDto photoDto) {
        String caption = photoDto.getCaption();

        // With an UNKNOWN plan, the raw caption is shown, or the view is removed when the caption
        // is empty; any other plan builds the text itself, even from an empty caption.
        if (photoDto.getCaptionPlan() == PhotoDto.PhotoCaptionPlan.UNKNOWN) {
            if (!TextUtils.isEmpty(caption)) {
                captionView.setText(caption);
            } else {
                captionView.setVisibility(View.GONE);
            }
        } else {
            captionView.setText(photoDto.getCaptionPlan().caption(caption));
        }
    }

    @Override
    public void onImageTapped(View mainView) {
        if (SyncStateNotifier.isSyncing()) {
            SyncStateNotifier.stopSync();
        } else {
            SyncStateNotifier.startSync();
        }
    }

    @Override
    public void onScaleChanged(float scale, float min, float fit) {
        if (scale == currentScale) return;

        // Example with fit 1.0: zooming from 1.0 to 1.1 goes past 1.07 and stops syncing, and
        // zooming back to 1.0 is at or below fit and starts it again. Scales between fit and 1.07
        // times fit change nothing, so slight zooms do not toggle.
        boolean scaleUp = scale - currentScale > 0;
        currentScale = scale;
        if (scaleUp) {
            if (scale > fit * 1.07f && SyncStateNotifier.isSyncing()) {
                SyncStateNotifier.stopSync();
            }
        } else {
            if (scale <= fit && !SyncStateNotifier.isSyncing()) {
                SyncStateNotifier.startSync();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the addListener in onResume(), so a stopped fragment gets no fade callbacks.
        SyncStateNotifier.getInstance().removeListener(overlayListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        SyncStateNotifier.getInstance().addListener(overlayListener);
        if (captionView == null) return;

        // Visibility is set directly, without animation, because the state may have changed while
        // the listener was removed.
        if (SyncStateNotifier.isSyncing() && !TextUtils.isEmpty(captionView.getText())) {
            captionView.setVisibility(View.VISIBLE);
        } else {
            captionView.setVisibility(View.GONE);
        }
    }
}
