/*
 * Turns a numeric sort type into a label of the form "category(direction)", with both parts taken
 * from string resources. The first chain picks the category and the second picks the direction.
 * Both chains cover the same types, so the result is either a full label or an empty string. Types
 * that are not listed, such as 3 or 8, return "".
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.content.res.Resources;

import net.obleza.cssroid.R;

public class SortLabelBuilder {
    /**
     * Strings are read from the application context's resources.
     */
    public static String getSortLabel(Context context, int sortType) {
        Context applicationContext = context.getApplicationContext();
        Resources resources = applicationContext.getResources();

        StringBuilder sortText = new StringBuilder();
        // Some categories are shared by types with opposite directions: 6 and 9 are run distance
        // with min and max, and 7 and 10 are new arrivals with new and old.
        if (sortType == 1 || sortType == 2) {
            sortText.append(resources.getString(R.string.label_sort_price));
        } else if (sortType == 4 || sortType == 5) {
            sortText.append(resources.getString(R.string.label_sort_year_type));
        } else if (sortType == 6) {
            sortText.append(resources.getString(R.string.label_sort_run_distance));
        } else if (sortType == 7) {
            sortText.append(resources.getString(R.string.label_sort_new_bukken));
        } else if (sortType == 11 || sortType == 12) {
            sortText.append(resources.getString(R.string.label_sort_shaken));
        } else if (sortType == 13 || sortType == 14) {
            sortText.append(resources.getString(R.string.label_sort_repair));
        } else if (sortType == 23 || sortType == 24) {
            sortText.append(resources.getString(R.string.label_sort_haiki));
        } else if (sortType == 21 || sortType == 22) {
            sortText.append(resources.getString(R.string.label_sort_total_price));
        } else if (sortType == 9) {
            sortText.append(resources.getString(R.string.label_sort_run_distance));
        } else if (sortType == 10) {
            sortText.append(resources.getString(R.string.label_sort_new_bukken));
        }

        // The opening bracket is added only when a category was found.
        if (sortText.length() > 0) {
            sortText.append("(");
        }

        if (sortType == 1) {
            sortText.append(resources.getString(R.string.label_sort_price_low));
        } else if (sortType == 2) {
            sortText.append(resources.getString(R.string.label_sort_price_hi));
        } else if (sortType == 4) {
            sortText.append(resources.getString(R.string.label_sort_old));
        } else if (sortType == 5) {
            sortText.append(resources.getString(R.string.label_sort_new));
        } else if (sortType == 6) {
            sortText.append(resources.getString(R.string.label_sort_min));
        } else if (sortType == 7) {
            sortText.append(resources.getString(R.string.label_sort_new));
        } else if (sortType == 9) {
            sortText.append(resources.getString(R.string.label_sort_max));
        } else if (sortType == 10) {
            sortText.append(resources.getString(R.string.label_sort_old));
        } else if (sortType == 11 || sortType == 14) {
            sortText.append(resources.getString(R.string.label_sort_yes_new));
        } else if (sortType == 12 || sortType == 13) {
            sortText.append(resources.getString(R.string.label_sort_no_new));
        } else if (sortType == 21) {
            sortText.append(resources.getString(R.string.label_sort_price_low));
        } else if (sortType == 22) {
            sortText.append(resources.getString(R.string.label_sort_price_hi));
        } else if (sortType == 23) {
            sortText.append(resources.getString(R.string.label_sort_s));
        } else if (sortType == 24) {
            sortText.append(resources.getString(R.string.label_sort_b));
        }

        if (sortText.length() > 0) {
            sortText.append(")");
        }

        // Example: type 2 gives the price label, "(", the price_hi label and ")". Type 3 gives "".
        return sortText.toString();
    }
}
