package net.obleza.cssroid.util;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the app's code tables. Each table is a typed array resource whose item 0 is the string
 * array of codes and item 1 the array of labels (a string array) or of images (a drawable array,
 * for rating tables); further items, such as icons, are ignored here.
 */
public final class ArrayResolver {

    private ArrayResolver() {
    }

    /** Code to label, in the table's order. */
    public static Map<String, String> resolve(Context context, int arrayId) {
        Resources resources = context.getResources();
        TypedArray table = resources.obtainTypedArray(arrayId);
        String[] codes = resources.getStringArray(table.getResourceId(0, 0));
        String[] labels = resources.getStringArray(table.getResourceId(1, 0));
        table.recycle();
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0, n = Math.min(codes.length, labels.length); i < n; i++) {
            if (!map.containsKey(codes[i])) map.put(codes[i], labels[i]);
        }
        return map;
    }

    /** The label of the code, or null for an empty or unknown code. */
    public static String resolve(Context context, String code, int arrayId) {
        if (TextUtils.isEmpty(code)) return null;
        return resolve(context, arrayId).get(code);
    }

    public static String getLabel(Context context, String code, int arrayId) {
        return resolve(context, code, arrayId);
    }

    public static String getArrayValue(Context context, String code, int arrayId) {
        return resolve(context, code, arrayId);
    }

    public static String getArrayString(Context context, String code, int arrayId) {
        return resolve(context, code, arrayId);
    }

    public static String resolveArrayItem(Context context, String code, int arrayId) {
        return resolve(context, code, arrayId);
    }

    /** Code to image, for a table whose item 1 is an array of drawables. */
    public static Map<String, Drawable> buildRatingMap(Context context, int arrayId) {
        Resources resources = context.getResources();
        TypedArray table = resources.obtainTypedArray(arrayId);
        String[] codes = resources.getStringArray(table.getResourceId(0, 0));
        TypedArray images = resources.obtainTypedArray(table.getResourceId(1, 0));
        Map<String, Drawable> map = new LinkedHashMap<>();
        for (int i = 0, n = Math.min(codes.length, images.length()); i < n; i++) {
            map.put(codes[i], images.getDrawable(i));
        }
        images.recycle();
        table.recycle();
        return map;
    }
}
