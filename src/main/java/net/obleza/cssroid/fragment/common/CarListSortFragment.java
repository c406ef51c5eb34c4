/*
 * Sets up the car-list sort panel. Each button in the layout that appears in a fixed button-id
 * table gets the base class click handler and a tag holding its sort order, and the button whose
 * order matches the current one is shown selected. Order 8 belongs to the clear button and doubles
 * as "no order", so it is never shown selected.
 */
package net.obleza.cssroid.fragment.common;

import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

import net.obleza.cssroid.R;

public class CarListSortFragment extends BaseListSortFragment {

    public static final String TAG = CarListSortFragment.class.getSimpleName();

    public static BaseListSortFragment newInstance(int sortOrder) {
        return BaseListSortFragment.attachArguments(R.layout.condition_sort, sortOrder, new CarListSortFragment());
    }

    /**
     * Keyed by button id; each value is the order reported on click, with two buttons per
     * criterion, one for each direction.
     */
    public static final Map<Integer, Integer> sortOrderByButtonId = new HashMap<>();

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

        sortOrderByButtonId.put(R.id.condition_sort_new_bukken_button, 7);
        sortOrderByButtonId.put(R.id.condition_sort_old_bukken_button, 10);

        sortOrderByButtonId.put(R.id.condition_sort_clear_button, 8);
    }

    @Override
    protected void setupViews(View root) {
        root.findViewById(R.id.tool_bar).setVisibility(View.GONE);

        int color = androidx.core.content.ContextCompat.getColor(getContext(), R.color.bg_alpha_half);
        root.findViewById(R.id.sort_fragment).setBackgroundColor(color);
        // The empty listener consumes clicks on the backdrop so they do not reach the views
        // underneath.
        root.findViewById(R.id.sort_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Do nothing.
            }
        });

        // 8 is the default when no order was stored, which leaves every button unselected.
        int sortOrder = getArguments().getInt("argsKeySortOrder", 8);

        for (Map.Entry<Integer, Integer> entry : sortOrderByButtonId.entrySet()) {
            Button b = root.findViewById(entry.getKey());
            // Ids not found in this layout are skipped, so the table can hold more buttons than a
            // layout shows.
            if (b != null) {
                b.setOnClickListener(this);
                int id = entry.getValue();
                b.setTag(id);

                // For sortOrder 21, only the total-price-low button is selected; for 8, none is.
                if (sortOrder != 8 && sortOrder == id) {
                    b.setSelected(true);
                }
            }
        }


        // The listener from onAttach takes priority. getParentFragment() is used only when no listener was found
        // and it implements the interface.
        if (sortListener == null && getParentFragment() instanceof OnSortSelectedListener) {
            // This runs from onCreateView, after onAttach, so an activity listener found there is
            // already in place.
            sortListener = (BaseListSortFragment.OnSortSelectedListener) getParentFragment();
        }
    }

}
