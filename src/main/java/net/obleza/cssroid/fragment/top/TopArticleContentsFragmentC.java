/*
 * Top article page variant that returns "5" and "6" as its two lane URL values. Once the base
 * binding is done, it sets the lane titles to the how-to-choose and how-to-purchase strings. Its
 * link clicks report fixed guide keys through the adapter's trackTap.
 */
package net.obleza.cssroid.fragment.top;

import android.view.View;

import net.obleza.cssroid.R;

import app.binding.TopArticleContentsBinding;

public final class TopArticleContentsFragmentC extends BaseTopArticleContentsFragment {

    /**
     * Stateless holder with a private constructor, created once in the static block.
     */
    public static final Companion Companion;

    @Override
    public String getLane1Url() {
        return "5";
    }

    @Override
    public String getLane2Url() {
        return "6";
    }

    @Override
    public void onBindingCreated(TopArticleContentsBinding binding) {
        super.onBindingCreated(binding);

        binding.lane1Title.setText(getString(R.string.label_top_article_how_to_choose));
        binding.lane2Title.setText(getString(R.string.label_top_article_how_to_purchase));

        // The clicked view is passed on but never read by either handler.
        binding.lane1LinkText.setOnClickListener(it -> onHowToChooseClick(this, it));
        binding.lane2LinkText.setOnClickListener(it -> onHowToPurchaseClick(this, it));
    }

    /**
     * Static handler that takes the fragment explicitly, bound by the lambda above.
     */
    private static final void onHowToChooseClick(TopArticleContentsFragmentC fragment, View view) {
        // Both handlers report keys under guide; lane 1 sends step1 and lane 2 sends step3.
        fragment.getAdapter().trackTap("guide/#step1");
    }

    private static final void onHowToPurchaseClick(TopArticleContentsFragmentC fragment, View view) {
        fragment.getAdapter().trackTap("guide/#step3");
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {}
    }
}
