/*
 * Shows the tutorial screen: an image block, a text image and a start button, sized to the screen
 * after the first layout. The image block's height is its width times 1.2965117. When that height
 * does not fit in the space left after the status bar, button area and tutorial top margin, the
 * side margins are widened so the block narrows to fit. A start click is passed to the host if it
 * implements OnTutorialStartListener, and each resume sends a tutorial-welcome analytics event.
 */
package net.obleza.cssroid.fragment.top;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseFragment;
import net.obleza.cssroid.analytics.AnalyticsTracker;
import net.obleza.cssroid.util.ScreenSize;
import net.obleza.cssroid.util.TutorialUtils;

/**
 * トップで操作方法を表示するクラス
 */
public class TutorialFragment extends BaseFragment implements View.OnClickListener {

    /**
     * These views are found in onViewCreated; every size helper below reads them.
     */
    private ImageView textImageView;
    private RelativeLayout imageContainer;
    private LinearLayout buttonContainer;
    private OnTutorialStartListener listener = null;

    /**
     * Screen width minus the container's start and end margins; for example, 1080 - 48 - 48 = 984.
     */
    private int computeImageWidth() {
        ViewGroup.MarginLayoutParams imageContainerParams =
                (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();

        return ScreenSize.getScreenWidth(getContext())
                - imageContainerParams.getMarginStart()
                - imageContainerParams.getMarginEnd();
    }

    private int computeAvailableHeight() {
        // The top of the visible display frame is taken as the status bar height; it stays 0
        // without an activity.
        int statusBarHeight = 0;
        if (getActivity() != null) {
            Rect rect = new Rect();
            getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            statusBarHeight = rect.top;
        }

        ViewGroup.LayoutParams buttonViewParams = buttonContainer.getLayoutParams();

        return ScreenSize.getScreenHeight(getActivity())
                - statusBarHeight
                - buttonViewParams.height
                - TutorialUtils.getTutorialMarginTop(getActivity());
    }

    private void updateImageHeight() {
        ViewGroup.LayoutParams imageContainerParams = imageContainer.getLayoutParams();
        // For example, a width of 984 gives (int)(984 × 1.2965117) = 1275.
        imageContainerParams.height = (int) (computeImageWidth() * 1.2965117F);
        imageContainer.setLayoutParams(imageContainerParams);
    }

    private void updateImageMargins() {
        int availableHeight = computeAvailableHeight();

        int imageViewNaturalHeight = (int) (computeImageWidth() * 1.2965117F);
        // Example: with 1100 available and 1275 needed, the width becomes (int)(1100 / 1.2965117)
        // = 848, and on a 1080 screen each side margin becomes (1080 - 848) / 2 = 116.
        if (imageViewNaturalHeight > availableHeight) {
            int naturalWidth = (int) (availableHeight / 1.2965117F);
            int margin = (ScreenSize.getScreenWidth(getContext()) - naturalWidth) / 2;

            ViewGroup.MarginLayoutParams imageContainerParams =
                    (ViewGroup.MarginLayoutParams) imageContainer.getLayoutParams();
            imageContainerParams.setMarginStart(margin);
            imageContainerParams.setMarginEnd(margin);

            imageContainer.setLayoutParams(imageContainerParams);
        }
    }

    private void updateButtonMargin() {
        ViewGroup.MarginLayoutParams buttonContainerParams =
                (ViewGroup.MarginLayoutParams) buttonContainer.getLayoutParams();
        // The bottom margin under the buttons uses the same value as the tutorial top margin.
        buttonContainerParams.bottomMargin = TutorialUtils.getTutorialMarginTop(getActivity());
        buttonContainer.setLayoutParams(buttonContainerParams);
    }

    private void updateTextImageWidth() {
        ViewGroup.LayoutParams imageViewParams = textImageView.getLayoutParams();
        // The text image is set slightly narrower than the image block, at 0.99418604 of its
        // width.
        imageViewParams.width = (int) (computeImageWidth() * 0.99418604F);
        textImageView.setLayoutParams(imageViewParams);
    }

    public TutorialFragment() {
    }

    public static TutorialFragment newInstance() {
        return new TutorialFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host implements the interface; onClick relies on it.
        if (context instanceof OnTutorialStartListener) {
            this.listener = (OnTutorialStartListener) context;
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tutorial_fragment, container, false);
    }

    @Override
    public void onClick(View v) {
        this.listener.onStartClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null && getActivity().getApplication() != null) {
            // Sent on every resume, not just the first.
            AnalyticsTracker.getInstance(getActivity().getApplication()).sendTutorialWelcome();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageContainer = view.findViewById(R.id.tutorial_image_container_view);
        textImageView = view.findViewById(R.id.tutorial_text_image_view);

        buttonContainer = view.findViewById(R.id.tutorial_button_container_view);
        view.findViewById(R.id.tutorial_start_button).setOnClickListener(this);

        // レイアウト完了後に各サイズを調整する
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once, so the sizes are adjusted only after the first layout, although
                // the layout changes below trigger further passes.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Margins go first, because computeImageWidth reads them, and the height and text
                // width then follow the narrowed block.
                updateImageMargins();
                updateImageHeight();
                updateTextImageWidth();
                updateButtonMargin();
            }
        });
    }

    public interface OnTutorialStartListener {
        void onStartClick();
    }
}
