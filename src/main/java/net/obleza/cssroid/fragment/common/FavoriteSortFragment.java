/*
 * Sets up the sort panel for favorites with its own layout and a table that omits the orders 7 and
 * 10. Each button found in the layout is tagged with its order and wired to the base class click
 * handler, and the button matching the current order is shown selected. No parent-fragment
 * listener is looked up here, so only an activity found in onAttach receives the choice.
 */
package net.obleza.cssroid.fragment.common;

import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import net.obleza.cssroid.R;

public class FavoriteSortFragment extends BaseListSortFragment {

    public static final String TAG = FavoriteSortFragment.class.getSimpleName();
    /**
     * Keyed by button id; each value is the order reported on click, and 8 is the clear button.
     */
    private static final Map<Integer, Integer> sortOrderByButtonId = new HashMap<>();

    static {
        sortOrderByButtonId.put(R.id.condition_sort_price_low_button, 1);
        sortOrderByButtonId.put(R.id.condition_sort_price_hi_button, 2);

        sortOrderByButtonId.put(R.id.condition_sort_total_price_low_button, 21);
        sortOrderByButtonId.put(R.id.condition_sort_total_price_hi_button, 22);

        sortOrderByButtonId.put(R.id.condition_sort_year_type_old_button, 4);
        sortOrderByButtonId.put(R.id.condition_sort_year_type_new_button, 5);

        sortOrderByButtonId.put(R.id.condition_sort_run_distance_min_button, 6);
        sortOrderByButtonId.put(R.id.condition_sort_run_distance_max_button, 9);

        sortOrderByButtonId.put(R.id.condition_sort_shaken_yes_button, 11);
        sortOrderByButtonId.put(R.id.condition_sort_shaken_no_button, 12);

        sortOrderByButtonId.put(R.id.condition_sort_haiki_s_button, 23);
        sortOrderByButtonId.put(R.id.condition_sort_haiki_b_button, 24);

        sortOrderByButtonId.put(R.id.condition_sort_repair_no_button, 13);
        sortOrderByButtonId.put(R.id.condition_sort_repair_yes_button, 14);

        sortOrderByButtonId.put(R.id.condition_sort_clear_button, 8);
    }

    public static BaseListSortFragment newInstance(int sortOrder) {
        return BaseListSortFragment.attachArguments(R.layout.favorite_condition_sort, sortOrder, new FavoriteSortFragment());
    }

    @Override
    protected void setupViews(View root) {
        root.findViewById(R.id.tool_bar).setVisibility(View.GONE);

        // The color is read through the root view's context.
        int color = androidx.core.content.ContextCompat.getColor(root.getContext(), R.color.bg_alpha_half);
        root.findViewById(R.id.sort_fragment).setBackgroundColor(color);
        // The empty listener keeps clicks on the backdrop from passing to views underneath.
        root.findViewById(R.id.sort_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing.
            }
        });

        // Without arguments, no button gets a listener or a tag, so clicks on them report nothing.
        if (getArguments() != null) {
            int sortOrder = getArguments().getInt("argsKeySortOrder", 8);

            for (Map.Entry<Integer, Integer> entry : sortOrderByButtonId.entrySet()) {
                Button b = root.findViewById(entry.getKey());
                // Buttons missing from the layout are skipped.
                if (b != null) {
                    b.setOnClickListener(this);
                    int id = entry.getValue();
                    b.setTag(id);
                    // For sortOrder 4, only the year-old button is selected; the default 8 selects
                    // none.
                    if (sortOrder != 8 && sortOrder == id) {
                        b.setSelected(true);
                    }
                }
            }
        }
    }

}
