/*
 * Shows the shop review sort choices as a half-transparent overlay without a toolbar. Each
 * button's tag holds a numeric sort code from a map that all instances share. A tap sends that
 * code back to the target fragment as an OK result with a "sortOrder" extra. setupViews wires the
 * buttons only when arguments exist, and it marks the button whose code matches
 * "argsKeySortOrder".
 */
package net.obleza.cssroid.fragment.common

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import net.obleza.cssroid.R

class ShopReviewSortFragment : BaseListSortFragment() {

    override fun setupViews(rootView: View) {
        rootView.findViewById<View>(R.id.tool_bar).visibility = View.GONE
        val bgColor = ContextCompat.getColor(rootView.context, R.color.bg_alpha_half)
        rootView.findViewById<View>(R.id.shop_review_sort_fragment).setBackgroundColor(bgColor)
        // Swallow taps on the background so they do not reach the views below
        rootView.findViewById<View>(R.id.shop_review_sort_fragment).setOnClickListener { }

        // Without arguments no button gets a listener or a tag, so no tap reports a sort order.
        if (arguments != null) {
            val sortOrder = requireArguments().getInt("argsKeySortOrder", 0)
            for (resId in buttonSortOrders.keys) {
                val button = rootView.findViewById<Button>(resId)
                button.setOnClickListener(this)
                button.tag = buttonSortOrders[resId]
                // Code 0 belongs to the clear button, and 0 is also the default when the key is
                // absent, so that value selects nothing; a stored 13 selects
                // purchasedate_desc_button.
                if (sortOrder != 0 && sortOrder == buttonSortOrders[resId]) {
                    button.isSelected = true
                }
            }
        }
    }

    override fun onClick(v: View) {
        // With no result target the tap is simply dropped.
        if (targetFragment == null) {
            return
        }
        val intent = Intent()
        // The tag was set in setupViews; tapping general_asc_button yields 2.
        val sortOrder = v.tag as Int
        intent.putExtra("sortOrder", sortOrder)
        // Calls the target's onActivityResult directly with the stored request code; this fragment
        // does not remove itself here.
        targetFragment!!.onActivityResult(targetRequestCode, android.app.Activity.RESULT_OK, intent)
    }

    companion object {

        val TAG = ShopReviewSortFragment::class.java.simpleName

        /**
         * Maps a button view id to its sort code, from 0 (clear) to 14; the map is filled once in
         * init and shared by every instance.
         */
        private val buttonSortOrders = HashMap<Int, Int>()

        init {
            buttonSortOrders[R.id.clear_button] = 0
            buttonSortOrders[R.id.contributedate_desc_button] = 11
            buttonSortOrders[R.id.contributedate_asc_button] = 12
            buttonSortOrders[R.id.purchasedate_desc_button] = 13
            buttonSortOrders[R.id.purchasedate_asc_button] = 14
            buttonSortOrders[R.id.general_desc_button] = 1
            buttonSortOrders[R.id.general_asc_button] = 2
            buttonSortOrders[R.id.service_desc_button] = 5
            buttonSortOrders[R.id.service_asc_button] = 6
            buttonSortOrders[R.id.atmosphere_desc_button] = 9
            buttonSortOrders[R.id.atmosphere_asc_button] = 10
            buttonSortOrders[R.id.afterservice_desc_button] = 3
            buttonSortOrders[R.id.afterservice_asc_button] = 4
            buttonSortOrders[R.id.quality_desc_button] = 7
            buttonSortOrders[R.id.quality_asc_button] = 8
        }

        /**
         * Passes the layout and callPosition to the base class's attachArguments.
         */
        fun newInstance(callPosition: Int): BaseListSortFragment {
            return BaseListSortFragment.attachArguments(R.layout.shopnavi_review_sort, callPosition, ShopReviewSortFragment())
        }

        fun getTag(): String {
            return TAG
        }
    }

}
