/*
 * Shows a horizontal carousel of recommended used cars and routes taps on it. bindCarRequestData
 * receives a recommend response from outside. It cancels any earlier load, picks the
 * recommendation with the highest matchDegrees and loads its cars through RecommendLoader in the
 * view lifecycle scope. On success it stores the cars, builds the adapter and sends analytics.
 * Views must be bound in onViewCreated before data arrives, because the code relies on
 * viewLifecycleOwner and on recyclerView being non-null.
 */
package net.obleza.cssroid.abtest.novacarrequest

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.api.request.LoadResult
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.CarRequestRecommendResponse
import net.obleza.cssroid.dto.RecommendData
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarItem
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.fragment.top.MarginItemDecoration
import net.obleza.cssroid.util.ListUtils
import net.obleza.cssroid.util.NavigationIntents

class TopCarRequestCarouselFragment : BaseFragment() {
    companion object {
        @JvmField
        val TAG: String = TopCarRequestCarouselFragment::class.java.simpleName
    }

    private var rootView: View? = null
    private var recyclerView: RecyclerView? = null
    /**
     * Flips to true the first time the adapter reports position 0 as shown, and is never reset.
     */
    private var autoScrolled = false
    private var viewMoreText: TextView? = null
    /**
     * Taken from the latest response's shashuSelectFlg; it decides where "view more" leads.
     */
    private var isShashuSelect = false
    /**
     * Cars from the last successful load, kept so that a tapped recommend item can be matched back
     * to its full dto by bukkenCd.
     */
    private var usedcars: List<Usedcar4ListDto>? = null

    private fun setupCarousel(usedCars: List<Usedcar4ListDto>, recommends: List<UsedcarItem>) {
        // Returning here leaves any previous adapter in place.
        if (getActivity() == null || usedCars.isEmpty()) {
            return
        }
        // At most 10 posted cars are shown
        val validCars = ListUtils.safeSubList(
                ListUtils.filter(usedCars) { car -> isPosted(car) }, 0, 10)
        // Filtering keeps the original order. For example, 15 cars of which 12 are posted show the
        // first 10 posted ones. The recommends list is passed through unfiltered.
        val adapter = CarRequestCarouselAdapter(
                requireActivity(),
                validCars,
                recommends,
                object : CarRequestCarouselAdapter.Listener {
                    override fun onItemShown(position: Int) {
                        if (getActivity() == null) return
                        if (!autoScrolled && position == 0) {
                            autoScrolled = true
                        }
                    }

                    override fun onRecommendClick(position: Int, carRequestUsedcar: UsedcarItem) {
                        onRecommendTapped(carRequestUsedcar)
                    }

                    // Taps on used car items do nothing; only recommend taps navigate.
                    override fun onUsedcarClick(position: Int, dto: Usedcar4ListDto) {}
                })
        recyclerView!!.adapter = adapter
    }

    private fun isPosted(dto: Usedcar4ListDto) = dto.isPosted()

    /**
     * Cancels only child jobs, so an earlier load cannot overwrite the carousel after a newer
     * response, while the scope stays usable.
     */
    private fun cancelViewScope() {
        viewLifecycleOwner.lifecycleScope
                .coroutineContext
                .cancelChildren()
    }

    private fun bindViews(root: View) {
        rootView = root
        recyclerView = root.findViewById(R.id.top_car_request_recycler_view)
        recyclerView!!.addItemDecoration(MarginItemDecoration.factory.create(requireContext()))
        viewMoreText = root.findViewById(R.id.view_more_car_request)
        viewMoreText!!.setOnClickListener { view -> onViewMoreClicked(view) }
    }

    private fun onViewMoreClicked(view: View) {
        AnalyticsTracker
                .getInstance(requireActivity().application)
                .sendCarRequestTopRecommendMoreVisibleTap()

        if (isShashuSelect) {
            val carRequestRecommendListIntent = Intent(requireActivity(), CarRequestRecommendListActivity::class.java)
            startActivity(carRequestRecommendListIntent)
            return
        }
        val intent = Intent(requireActivity(), CarRequestWebViewActivity::class.java)
        intent.putExtra("web_load_url", getString(R.string.url_car_request_shashu_recommend))
        startActivity(intent)
    }

    private fun onRecommendTapped(usedcar: UsedcarItem) {
        // If several cars share a bukkenCd the last one wins; with no match the tap does nothing.
        val targetUsedcar = usedcars?.lastOrNull {
            it.bukkenCd == usedcar.id
        }
        targetUsedcar?.run {
            AnalyticsTracker
                    .getInstance(requireActivity().application)
                    .sendCarRequestTopRecommendTap(this.bukkenCd)
            NavigationIntents.openCarDetail(requireActivity(), this)
        }
    }

    fun bindCarRequestData(carRequestDto: CarRequestRecommendResponse) {
        cancelViewScope()

        // Set before the empty check, so the "view more" target updates even when there are no
        // recommendations.
        isShashuSelect = carRequestDto.shashuSelectFlg == "1"
        // A null or empty list stops here, after earlier loads were cancelled, and leaves the
        // current carousel untouched.
        val recommendDataList = carRequestDto.recommendDataList?.takeIf { it.isNotEmpty() } ?: return

        // On ties maxBy keeps the first entry; matchDegrees of 3, 7, 7 selects the second entry.
        val recommendData = recommendDataList.maxBy { data: RecommendData ->
            data.matchDegrees
        }

        viewLifecycleOwner.lifecycleScope.launch {
            val carouselResult =  RecommendLoader(
            ).load(requireContext(), recommendData)

            // A failed load changes nothing and sends no analytics.
            if (carouselResult is LoadResult.Success) {
                usedcars = carouselResult.data
                // Without usedcar recommendations no carousel is built, but the analytics below
                // are still sent.
                recommendData.usedcar?.let {
                    setupCarousel(
                            carouselResult.data,
                            it
                    )
                }

                AnalyticsTracker
                        .getInstance(requireActivity().application)
                        .sendShowCarRequestTopRecommendId(carRequestDto.recommendId)

                AnalyticsTracker
                        .getInstance(requireActivity().application)
                        .sendShowCarRequestTopRecommendBukkenCd(recommendData.unfoundBkn)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.top_top_car_request_carousel, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binding here makes the views available before bindCarRequestData can run.
        bindViews(view)
    }
}
