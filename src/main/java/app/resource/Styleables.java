package app.resource;

import net.obleza.cssroid.R;

/**
 * The attribute sets of the calvizo.core views (res/values/attrs_core.xml); the views read each
 * attribute by its index in the set.
 */
public final class Styleables {
    public static final int[] ExtendableImageView = R.styleable.ExtendableImageView;
    public static final int[] SearchIndexListView = R.styleable.SearchIndexListView;
    public static final int[] ShadowImageView = R.styleable.ShadowImageView;
    public static final int[] SlideButton = R.styleable.SlideButton;
    public static final int[] StrikableTextView = R.styleable.StrikableTextView;

    private Styleables() {
    }
}
