/*
 * Wraps the creation of a BlendModeColorFilter from a color int and a BlendMode, a pair of classes
 * Android provides from API 29.
 */
package net.obleza.cssroid.util;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;

/**
 * Utility for creating BlendModeColorFilter
 */
public final class ColorFilters {

    public static BlendModeColorFilter createBlendModeFilter(int color, BlendMode blendMode) {
        return new BlendModeColorFilter(color, blendMode);
    }
}
