/*
 * Sets up the shop-list sort panel. Static state holds the tag and a button-to-order table, and
 * the nested Companion class exposes the tag and the factory. Here order 0 belongs to the clear
 * button and is also the default, so it is never shown selected.
 */
package net.obleza.cssroid.fragment.common;

import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import net.obleza.cssroid.R;

public final class ShopListSortFragment extends BaseListSortFragment {

    public static final ShopListSortFragment.Companion Companion = new ShopListSortFragment.Companion();
    private static final String TAG;
    private static final Map<Integer, Integer> sortOrderByButtonId;

    // Consumes clicks on the background so they do not reach the views below.
    private static final void ignoreClick(View view) {
    }

    static {
        String simpleName = ShopListSortFragment.class.getSimpleName();
        TAG = simpleName;
        sortOrderByButtonId = new HashMap<>();
        // Unlike the car and favorite panels, clearing is order 0 here.
        ShopListSortFragment.sortOrderByButtonId.put(R.id.clear_button, 0);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.review_total_button, 1);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.service_button, 3);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.atmosphere_button, 5);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.afterservice_button, 7);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.quality_button, 9);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.review_count_button, 11);
        ShopListSortFragment.sortOrderByButtonId.put(R.id.posted_button, 12);
    }

    @Override
    protected void setupViews(final View rootView) {
        int color = ContextCompat.getColor(rootView.getContext(), R.color.bg_alpha_half);
        View sortView = rootView.findViewById(R.id.sort_fragment);
        sortView.setBackgroundColor(color);
        // The second lookup returns the same view as the first.
        sortView = rootView.findViewById(R.id.sort_fragment);
        sortView.setOnClickListener(view -> ignoreClick(view));
        // Each table id is looked up without a null check, so the layout must contain all eight
        // buttons.
        if (this.getArguments() != null) {
            // With no stored order the default 0 applies, and no button is selected.
            int sortOrder = this.requireArguments().getInt("argsKeySortOrder", 0);
            final Iterator<Map.Entry<Integer, Integer>> iterator = ShopListSortFragment.sortOrderByButtonId.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> entry = iterator.next();
                int buttonId = ((Number) entry.getKey()).intValue();
                int btnSortOrder = ((Number) entry.getValue()).intValue();
                Button button = (Button) rootView.findViewById(buttonId);
                button.setOnClickListener(this);
                button.setTag(btnSortOrder);
                // For sortOrder 5, only the atmosphere button is selected.
                if (sortOrder != 0 && sortOrder == btnSortOrder) {
                    button.setSelected(true);
                }
            }
        }

    }


    /**
     * Holds the static accessors; its only instance is the Companion field, since the constructor
     * is private.
     */
    public static final class Companion {
        public static String getTag() {
            return ShopListSortFragment.TAG;
        }

        public static BaseListSortFragment newInstance(int sortOrder) {
            // Uses the shopnavi layout, which setupViews expects to hold every button in the
            // table.
            return BaseListSortFragment.attachArguments(R.layout.shopnavi_condition_sort, sortOrder, new ShopListSortFragment());
        }

        private Companion() {
        }
    }
}
