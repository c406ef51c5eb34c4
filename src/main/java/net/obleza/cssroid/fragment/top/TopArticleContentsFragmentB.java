/*
 * Top article page variant that returns "0" and "3" as its two lane URL values. When the binding
 * is created, it sets the two lane titles from string resources. It also makes each lane's link
 * text report a fixed key through the adapter's trackTap.
 */
package net.obleza.cssroid.fragment.top;

import android.view.View;

import net.obleza.cssroid.R;

import app.binding.TopArticleContentsBinding;

public final class TopArticleContentsFragmentB extends BaseTopArticleContentsFragment {

    /**
     * Holds no state; its one instance is created in the static block and its constructor is
     * private.
     */
    public static final Companion Companion;

    @Override
    public String getLane1Url() {
        return "0";
    }

    @Override
    public String getLane2Url() {
        return "3";
    }

    @Override
    public void onBindingCreated(TopArticleContentsBinding binding) {
        // The base class binding runs first; the titles and listeners are then set on the same
        // binding.
        super.onBindingCreated(binding);

        binding.lane1Title.setText(getString(R.string.label_top_article_selected_car_section));
        binding.lane2Title.setText(getString(R.string.label_top_article_new_model_car_section));

        // Each lambda passes this fragment to a static handler, and the clicked view goes unused.
        binding.lane1LinkText.setOnClickListener(it -> onMarketClick(this, it));
        binding.lane2LinkText.setOnClickListener(it -> onNewModelClick(this, it));
    }

    /**
     * Static handler that takes the fragment explicitly, bound by the lambda above.
     */
    private static final void onMarketClick(TopArticleContentsFragmentB fragment, View view) {
        // Reports the fixed key market; the lane 2 handler below reports newmodel.
        fragment.getAdapter().trackTap("market");
    }

    private static final void onNewModelClick(TopArticleContentsFragmentB fragment, View view) {
        fragment.getAdapter().trackTap("newmodel");
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {}
    }
}
