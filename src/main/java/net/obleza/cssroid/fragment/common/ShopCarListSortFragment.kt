/*
 * Shows a sort option panel with buttons over a half-transparent background, marks the button of
 * the current sort order, and passes the tapped order back to the target fragment. A companion map
 * from button id to sort code, filled once in its init block, tags each button with its code in
 * setupViews. onClick reads that tag back and delivers it through onActivityResult with RESULT_OK.
 */
package net.obleza.cssroid.fragment.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import net.obleza.cssroid.R
import net.obleza.cssroid.analytics.AnalyticsTracker

/**
 * ショップ・車リストのソート選択画面。
 */
class ShopCarListSortFragment : BaseListSortFragment() {

    override fun setupViews(rootView: View) {
        // Without arguments or a context no views are set up, so no button gets a listener.
        if (getArguments() != null && getContext() != null) {
            val toolbar = rootView.findViewById<View>(R.id.tool_bar)
            toolbar.visibility = View.GONE
            val bgColorAlphaHalf = ContextCompat.getColor(requireContext(), R.color.bg_alpha_half)
            rootView.findViewById<View>(R.id.sort_fragment).setBackgroundColor(bgColorAlphaHalf)
            val sortFragment = rootView.findViewById<View>(R.id.sort_fragment)
            sortFragment.setOnClickListener { view -> dismissOnClick(view) }
            // 8 is the clear button's code and the fallback when no order argument exists. For
            // that order no button is marked, while for example 21 marks the total price low
            // button.
            val defaultSort = 8
            val currentSortOrder = requireArguments().getInt("argsKeySortOrder", defaultSort)
            for ((key, value) in buttonSortOrders) {
                val buttonId = key
                val sortOrderCode = value
                val view = rootView.findViewById<Button>(buttonId)
                // Ids in the map that are missing from the layout are skipped.
                if (view != null) {
                    // Every button shares this fragment as listener and is told apart only by its
                    // tag.
                    view.setOnClickListener(this)
                    view.tag = sortOrderCode
                    if (currentSortOrder != defaultSort && currentSortOrder == sortOrderCode) {
                        view.isSelected = true
                    }
                }
            }
            if (hasActivity()) {
                AnalyticsTracker.getInstance(requireActivity().application).sendShopnaviBukkenSortInfo()
            }
        }
    }

    override fun onClick(v: View) {
        // Without a target fragment a tap does nothing, not even analytics. This method does not
        // close the panel itself.
        if (getTargetFragment() != null) {
            val intent = Intent()
            // The result extra "sortOrder" holds the tapped button's code from the map.
            intent.putExtra("sortOrder", v.tag as Int)
            val targetFragment = getTargetFragment()!!
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent)
            if (getActivity() != null) {
                AnalyticsTracker.getInstance(requireActivity().application).sendShopnaviBukkenSortTap(v.tag as Int)
            }
        }
    }

    /**
     * [ShopCarListSortFragment] の生成を担うファクトリ。
     */
    companion object SortFragmentFactory {
        private val TAG = ShopCarListSortFragment::class.java.simpleName
        /**
         * Shared by every instance and filled once by the init block below, before any setupViews
         * reads it.
         */
        private val buttonSortOrders = HashMap<Int, Int>()

        val logTag: String
            get() = TAG

        fun newInstance(sortOrder: Int): BaseListSortFragment {
            // Uses the condition_sort layout, with the given order attached through
            // BaseListSortFragment.attachArguments.
            val fragment: BaseListSortFragment = BaseListSortFragment.attachArguments(R.layout.condition_sort, sortOrder, ShopCarListSortFragment())
            return fragment
        }

        init {
            buttonSortOrders[R.id.condition_sort_price_low_button] = 1
            buttonSortOrders[R.id.condition_sort_price_hi_button] = 2
            buttonSortOrders[R.id.condition_sort_total_price_low_button] = 21
            buttonSortOrders[R.id.condition_sort_total_price_hi_button] = 22
            buttonSortOrders[R.id.condition_sort_year_type_old_button] = 4
            buttonSortOrders[R.id.condition_sort_year_type_new_button] = 5
            buttonSortOrders[R.id.condition_sort_run_distance_min_button] = 6
            buttonSortOrders[R.id.condition_sort_run_distance_max_button] = 9
            buttonSortOrders[R.id.condition_sort_shaken_yes_button] = 11
            buttonSortOrders[R.id.condition_sort_shaken_no_button] = 12
            buttonSortOrders[R.id.condition_sort_haiki_s_button] = 23
            buttonSortOrders[R.id.condition_sort_haiki_b_button] = 24
            buttonSortOrders[R.id.condition_sort_repair_no_button] = 13
            buttonSortOrders[R.id.condition_sort_repair_yes_button] = 14
            buttonSortOrders[R.id.condition_sort_new_bukken_button] = 7
            buttonSortOrders[R.id.condition_sort_old_bukken_button] = 10
            buttonSortOrders[R.id.condition_sort_clear_button] = 8
        }
    }

    /**
     * 背面へのタップを消費するための空のクリック処理。
     */
    private fun dismissOnClick(view: View) {}
}
