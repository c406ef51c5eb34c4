/*
 * RelativeLayout whose width is fixed by the system font scale. onMeasure ignores the parent's
 * width spec, looks up a width in dp for the current fontScale through the enum's lookup, converts
 * it to pixels and measures with it as an exact width. The height spec is passed through
 * unchanged.
 */
package net.obleza.cssroid.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import net.obleza.cssroid.util.ViewUtils;

public final class FontScaleCassetteRelativeLayout extends RelativeLayout {
    /**
     * Each level pairs a font scale with the width in dp used at that scale.
     */
    public enum FontScaleLevel {
        DEFAULT(1.0F, 144),
        LARGE(1.15F, 166),
        EXTRA_LARGE(1.3F, 188),
        TWO_EXTRA_LARGE(1.5F, 216);

        /**
         * Single shared lookup instance, reached from outside as FontScaleLevel.Companion.
         */
        public static final FontScaleLookup Companion = new FontScaleLookup();
        private final float fontScale;
        private final int widthDp;

        FontScaleLevel(float fontScale, int widthDp) {
            this.fontScale = fontScale;
            this.widthDp = widthDp;
        }

        public final int getWidthDp() { return widthDp; }

        public final float getFontScale() { return fontScale; }

        public static final class FontScaleLookup {
            private FontScaleLookup() { }

            /**
             * Values at or below 1.0 map to 144 and values at or above 1.5 map to 216; between
             * them, only an exact float match with 1.15 or 1.3 picks 166 or 188, and any other
             * value, such as 1.1 or 1.2, falls back to 144.
             */
            public final int widthForFontScale(float fontScale) {
                if (fontScale <= FontScaleLevel.DEFAULT.getFontScale()) {
                    return FontScaleLevel.DEFAULT.getWidthDp();
                } else if (fontScale >= FontScaleLevel.TWO_EXTRA_LARGE.getFontScale()) {
                    return FontScaleLevel.TWO_EXTRA_LARGE.getWidthDp();
                } else if (fontScale == FontScaleLevel.LARGE.getFontScale()) {
                    return FontScaleLevel.LARGE.getWidthDp();
                } else if (fontScale == FontScaleLevel.EXTRA_LARGE.getFontScale()) {
                    return FontScaleLevel.EXTRA_LARGE.getWidthDp();
                } else {
                    return FontScaleLevel.DEFAULT.getWidthDp();
                }
            }
        }
    }

    public FontScaleCassetteRelativeLayout(Context context) {
        this(context, null);
    }

    public FontScaleCassetteRelativeLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FontScaleCassetteRelativeLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, int heightMeasureSpec) {
        // 引数のwidthMeasureSpecは無視して、フォントスケールに応じた規定幅をEXACTLYで再構成
        float fontScale = getContext().getResources().getConfiguration().fontScale;
        int targetWidthDp = FontScaleLevel.Companion.widthForFontScale(fontScale);
        int targetWidthPx = ViewUtils.dpToPx(getContext(), targetWidthDp);

        // EXACTLY forces this layout's measured width to the computed pixels, whatever the parent
        // allowed; e.g. fontScale 1.3 gives 188dp.
        int newWidthSpec = MeasureSpec.makeMeasureSpec(targetWidthPx, MeasureSpec.EXACTLY);

        super.onMeasure(newWidthSpec, heightMeasureSpec);
    }
}
