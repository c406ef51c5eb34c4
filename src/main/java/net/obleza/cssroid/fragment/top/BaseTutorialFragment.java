/*
 * Sizes the tutorial picture once the first layout has measured it. The image container's height
 * is set from its width, and the text image's width is set to the given fraction of that width.
 * Subclasses pass their inflated root view.
 */
package net.obleza.cssroid.fragment.top;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import net.obleza.cssroid.R;
import net.obleza.cssroid.fragment.BaseFragment;

/**
 * チュートリアル画面の基底クラス。Like TutorialFragment, the picture keeps its aspect ratio
 * (height 1.2965117 of its width), and its text image takes the given share of that width.
 */
public abstract class BaseTutorialFragment extends BaseFragment {

    protected void setBackgroundImage(final View view, final float textWidthRatio) {
        final View imageContainer = view.findViewById(R.id.tutorial_image_container_view);
        final View textImageView = view.findViewById(R.id.tutorial_text_image_view);
        // Widths are still zero before layout, so the sizing waits for the first global layout
        // pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the sizing runs once, because the setLayoutParams calls below
                // request another layout that would call it again.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int imageWidth = imageContainer.getWidth();
                ViewGroup.LayoutParams containerParams = imageContainer.getLayoutParams();
                // For example, a width of 344 gives a height of (int)(344 × 1.2965117) = 446, and
                // a ratio of 0.5 gives the text image a width of 172.
                containerParams.height = (int) (imageWidth * 1.2965117F);
                imageContainer.setLayoutParams(containerParams);
                ViewGroup.LayoutParams textParams = textImageView.getLayoutParams();
                textParams.width = (int) (imageWidth * textWidthRatio);
                textImageView.setLayoutParams(textParams);
            }
        });
    }
}
