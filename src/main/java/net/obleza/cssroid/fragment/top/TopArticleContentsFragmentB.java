package net.obleza.cssroid.fragment.top;

import android.view.View;

import net.obleza.cssroid.R;

import databinding.TopArticleBinding;

/**
 * Lanes use "0" and "3". The buttons open the "market" and "newmodel" paths through the adapter.
 */
public final class TopArticleContentsFragmentB extends BaseTopArticleContentsFragment {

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
    public void setupLists(TopArticleBinding binding) {
        // The base setup runs first, and the titles and listeners set here apply after it.
        super.setupLists(binding);

        binding.lane1Title.setText(getString(R.string.label_top_article_selected_car_section));
        binding.lane2Title.setText(getString(R.string.label_top_article_new_model_car_section));

        binding.lane1Button.setOnClickListener(it -> onMarketClick(this, it));
        binding.lane2Button.setOnClickListener(it -> onNewModelClick(this, it));
    }

    /**
     * Static handler with an explicit this$0 receiver, bound by the lambda above.
     */
    private static final void onMarketClick(TopArticleContentsFragmentB this$0, View it) {
        this$0.getAdapter().open("market");
    }

    private static final void onNewModelClick(TopArticleContentsFragmentB this$0, View it) {
        this$0.getAdapter().open("newmodel");
    }

    static {
        // Companion holds no state. Its private constructor makes this the only instance.
        Companion = new Companion();
    }

    public static final class Companion {
        private Companion() {}
    }
}
