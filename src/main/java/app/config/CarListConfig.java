package app.config;

import android.content.Context;

import feature.FeatureFlag;

import net.obleza.cssroid.R;

/**
 * How the top screen's recommended car lists show a car: with the shop's call button, or, in the
 * A/B case that adds the inquiry button to the cassette (TOP_RECOMMEND_CASSETTE_ADD_CV_BUTTON),
 * with the inquiry button. Both use the car list cassette layout.
 */
public final class CarListConfig {
    private final boolean telMode;

    private CarListConfig(boolean telMode) {
        this.telMode = telMode;
    }

    public static CarListConfig get(Context context) {
        return new CarListConfig(!FeatureFlag.TOP_RECOMMEND_CASSETTE_ADD_CV_BUTTON.isEnabled(context));
    }

    public boolean isTelMode() {
        return telMode;
    }

    public int getLayoutRes() {
        return R.layout.list_carlist_item;
    }
}
