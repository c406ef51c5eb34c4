/*
 * Supplies the two pages of an inquiry modal to a ViewPager2: a step-1 fragment at position 0 and
 * a page-2 fragment at position 1, both built from the constructor's DTOs with the parent fragment
 * as listener. Constructing the adapter attaches it to the pager. Each created page is kept in a
 * position map that the two getters read. A scroll-state callback fits the pager's RecyclerView to
 * the current page's measured height when scrolling stops, then resets it to WRAP_CONTENT.
 */
package app.detail.comparison

import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import net.obleza.cssroid.dto.CityMstListDto
import net.obleza.cssroid.dto.InquiryRequestDto
import net.obleza.cssroid.dto.InquirySelectionStateDto
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.fragment.detail.CarDetailInquiryFullModalPage2Fragment
import net.obleza.cssroid.fragment.detail.CarDetailInquiryFullModalStep1Fragment
import net.obleza.cssroid.fragment.detail.InquiryDetailListener

import app.inquiry3.InquiryTemplate

class InquiryPagerAdapter(
    private val parentFragment: BaseFragment,
    private val viewPager: ViewPager2,
    private val inquiryRequest: InquiryRequestDto?,
    private val selectionState: InquirySelectionStateDto?,
    private val templateBtnSelectedMap: Map<InquiryTemplate, Boolean>,
    private val cityList: CityMstListDto?
) : FragmentStateAdapter(
    parentFragment.childFragmentManager, 
    parentFragment.lifecycle
) {
    /**
     * Filled only by createFragment, keyed by page position; a getter returns null for a page not
     * yet created here.
     */
    private val fragments = mutableMapOf<Int, Fragment>()
    
    init {
        // ViewPagerの設定
        viewPager.adapter = this
        // Swipes are ignored, so the page changes only when code sets currentItem.
        viewPager.isUserInputEnabled = false
        // With two pages, a limit of 2 keeps the page beside the current one, so neither is
        // dropped when moving between them.
        viewPager.offscreenPageLimit = PAGE_COUNT
        viewPager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
                
                // ViewPager2 hosts its pages in a RecyclerView as its first child; without one the
                // callback does nothing.
                val recyclerView = viewPager.getChildAt(0) as? RecyclerView ?: return
                
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Fit the pager height to the measured height of the page
                    val holder = recyclerView.findViewHolderForAdapterPosition(viewPager.currentItem) ?: return
                    val width = viewPager.width
                    // For a 1080-pixel-wide pager the page is measured at exactly 1080 wide with
                    // unbounded height, so content needing 1500 pixels yields 1500.
                    val height = measureChildHeight(holder.itemView, width)
                    
                    if (height > 0 && viewPager.height != height) {
                        recyclerView.layoutParams = recyclerView.layoutParams.apply {
                            this.height = height
                        }
                    }
                } else {
                    recyclerView.findViewHolderForAdapterPosition(viewPager.currentItem)
                        ?.itemView?.requestLayout()
                }
                
                // Queued to run after this callback, so the fixed height set above lasts only
                // until the RecyclerView returns to WRAP_CONTENT.
                recyclerView.post {
                    recyclerView.layoutParams = recyclerView.layoutParams.apply {
                        height = RecyclerView.LayoutParams.WRAP_CONTENT
                    }
                }
            }
        })
    }
    
    override fun getItemCount(): Int = PAGE_COUNT
    
    override fun createFragment(position: Int): Fragment {
        // The cast yields null when the parent does not implement InquiryDetailListener, and that
        // null reaches both pages.
        val listener = parentFragment as? InquiryDetailListener
        // getItemCount limits positions to 0 and 1, so the blank Fragment is not reached through
        // the pager.
        return when (position) {
            0 -> CarDetailInquiryFullModalStep1Fragment.newInstance(
                inquiryRequest, selectionState, templateBtnSelectedMap
            ).apply {
                setListener(listener)
            }
            1 -> CarDetailInquiryFullModalPage2Fragment.newInstance(
                inquiryRequest, cityList, listener
            )
            else -> Fragment()
        }.also { fragments[position] = it }
    }
    
    fun getPage2Fragment(): CarDetailInquiryFullModalPage2Fragment? {
        return fragments[1] as? CarDetailInquiryFullModalPage2Fragment
    }
    
    fun getStep1Fragment(): CarDetailInquiryFullModalStep1Fragment? {
        return fragments[0] as? CarDetailInquiryFullModalStep1Fragment
    }
    
    private fun measureChildHeight(view: View?, parentWidth: Int): Int {
        view?.measure(
            View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return view?.measuredHeight ?: 0
    }
    
    companion object {
        private const val PAGE_COUNT = 2
    }
}
