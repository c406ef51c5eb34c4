/*
 * Helpers for sizing custom views: they scale heights, and read dimension, colour and drawable
 * attributes from a TypedArray. They also extract bitmaps and work out measured sizes from
 * MeasureSpec values.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.obleza.cssroid.R;

public class ViewSizeUtils {
    // 半分にしてさらに0.3倍したサイズ
    public static float scaleSmall(float height) {
        // For a height of 100, the result is 100 / 2 * 0.3 = 15.
        return height * 1 / 2 * 0.3f;
    }

    public static float scaleHalf(float height) {
        return height * 1 / 2;
    }

    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable != null) {
            // Any drawable that is not a BitmapDrawable makes this cast throw ClassCastException.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public static float getDimensionAttr(TypedArray attr, int width) {
        return attr.getDimension(width, 0f);
    }

    public static int resolveSize(int size, float def) {
        int measuredSize = (int) def;
        // EXACTLY and AT_MOST both take the spec size. Only UNSPECIFIED falls back to def,
        // truncated to int.
        if (View.MeasureSpec.getMode(size) != View.MeasureSpec.UNSPECIFIED) {
            measuredSize = View.MeasureSpec.getSize(size);
        }
        return measuredSize;
    }

    public static int resolveWidthWithPadding(Context context, int size, int measuredSize) {
        // The int cast applies to the padding before it is doubled. For measuredSize 500 and a
        // padding of 20.7, the default is 500 - 20 * 2 = 460. An AT_MOST or EXACTLY spec of 400
        // then lowers it to 400.
        int def = measuredSize - (int) context.getResources().getDimension(R.dimen.seekbar_width_padding) * 2;
        int measuredWidth = def;
        if (View.MeasureSpec.getMode(size) != View.MeasureSpec.UNSPECIFIED) {
            measuredWidth = Math.min(def, View.MeasureSpec.getSize(size));
        }
        return measuredWidth;
    }

    public static Drawable getDrawableAttr(TypedArray attrs, int thumb) {
        return attrs.getDrawable(thumb);
    }

    public static float getBitmapHeight(Bitmap mProgressBarBitmap, float def) {
        return mProgressBarBitmap != null ? mProgressBarBitmap.getHeight() : def;
    }

    public static float getBitmapWidth(Bitmap mProgressBarBitmap, float def) {
        return mProgressBarBitmap != null ? mProgressBarBitmap.getWidth() : def;
    }

    public static int getColorAttr(TypedArray attrs, int color, int def) {
        return attrs.getColor(color, def);
    }
}
