/*
 * Top article page variant that returns "1" and "4" as its two lane URL values. After the base
 * binding setup, it sets the lane titles to the seasonal and news strings. Each lane's link text
 * reports a fixed key through the adapter's trackTap.
 */
package net.obleza.cssroid.fragment.top;

import android.view.View;

import net.obleza.cssroid.R;

import app.binding.TopArticleContentsBinding;

public final class TopArticleContentsFragmentD extends BaseTopArticleContentsFragment {

    /**
     * Holds no state; its one instance comes from the static block.
     */
    public static final Companion Companion;

    @Override
    public String getLane1Url() {
        return "1";
    }

    @Override
    public String getLane2Url() {
        return "4";
    }

    @Override
    public void onBindingCreated(TopArticleContentsBinding binding) {
        super.onBindingCreated(binding);

        binding.lane1Title.setText(getString(R.string.label_top_article_seasonal));
        binding.lane2Title.setText(getString(R.string.label_top_article_news));

        // Lane 1 sends the key editor and lane 2 sends news; neither handler reads the clicked
        // view.
        binding.lane1LinkText.setOnClickListener(it -> onEditorClick(this, it));
        binding.lane2LinkText.setOnClickListener(it -> onNewsClick(this, it));
    }

    /**
     * Static handler that takes the fragment explicitly, bound by the lambda above.
     */
    private static final void onEditorClick(TopArticleContentsFragmentD fragment, View view) {
        fragment.getAdapter().trackTap("editor");
    }

    private static final void onNewsClick(TopArticleContentsFragmentD fragment, View view) {
        fragment.getAdapter().trackTap("news");
    }

    static {
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {}
    }
}
