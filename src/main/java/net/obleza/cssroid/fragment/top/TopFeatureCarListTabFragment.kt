/*
 * Shows one tab of the top screen's featured-car carousel. newInstance packs a tab position and a
 * car list into the arguments, and onCreate unpacks them. onViewCreated then builds the adapter,
 * sets the annotation text for the tab, and opens a car list filtered by the tapped car's brand
 * and model, with a price cap on tab 0. Two analytics events, carousel scrolled and scrolled to
 * the end, fire at most once each while this instance lives, because the flags sit in fields and
 * are not saved to state.
 */
package net.obleza.cssroid.fragment.top

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import databinding.TopFeatureCarListTabBinding
import adapter.FeatureCarAdapter
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.FeatureCarDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.MakerConditionDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import androidx.recyclerview.widget.DividerItemDecoration
import net.obleza.cssroid.util.NavigationIntents

class TopFeatureCarListTabFragment : BaseBindingFragment<TopFeatureCarListTabBinding>() {
    /**
     * This stays null until onCreate reads the arguments. onViewCreated dereferences it with !!,
     * so the fragment has to be created with arguments, as newInstance does.
     */
    private var tabPosition: Int? = null
    private var featureCarList: List<FeatureCarDto>? = null
    /**
     * This becomes true after the first scroll report at position 0 and stops further
     * carousel-scrolled events.
     */
    private var carouselScrolled = false
    /**
     * This becomes true once the last item is visible and stops repeat full-scroll events.
     */
    private var fullScrolled = false

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TopFeatureCarListTabBinding {
        return TopFeatureCarListTabBinding.inflate(
            layoutInflater,
            container,
            false
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            tabPosition = bundle.getInt(ARG_TAB_POSITION)
            // On API 33 and later the typed overload is used. Earlier versions use the untyped
            // call.
            featureCarList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelableArrayList<FeatureCarDto>(ARG_FEATURE_CAR_LIST, FeatureCarDto::class.java)
            } else {
                bundle.getParcelableArrayList(ARG_FEATURE_CAR_LIST)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tab 0 is the low-price tab. The flag is passed to the adapter.
        val isNotLowPriceTab = tabPosition!! != 0

        // おすすめ車(カルーセル)
        featureCarList?.let { featureCars ->
            binding.featureCarRecyclerView.adapter =
                FeatureCarAdapter(requireContext(), featureCars, object : FeatureCarAdapter.CarouselListener {
                    override fun onItemClick(featureCarItem: FeatureCarDto, position: Int) {
                        // A new filter is built for each tap. Only tab 0 adds a maximum price of
                        // 500000 together with its display label.
                        val dto = FilterConditionDto().apply {
                            // 50万円以下モードの場合
                            if (tabPosition == 0) {
                                priceMax = "500000"
                                priceMaxName = "50万円"
                            }
                        }
                        // The nested shashuConditionDto is changed in place before the maker
                        // condition is attached to the filter.
                        MakerConditionDto().apply {
                            cd = featureCarItem.brandCd
                            name = featureCarItem.brandName
                            shashuConditionDto.apply {
                                cd = featureCarItem.shashuCd
                                name = featureCarItem.shashuName
                            }
                        }.let {
                            dto.setMakerConditionDto(it)
                        }

                        // Navigation runs before the tap event is sent to analytics.
                        NavigationIntents.openCarList(requireActivity(), dto)

                        AnalyticsTracker.getInstance(activity?.application).sendTopFeatureCarListCarouselTapped(
                            tabPosition!!,
                            position
                        )
                    }

                    // Reports at other positions are ignored and leave the flag false, so the
                    // event is still sent on a later report at position 0.
                    override fun onScrolled(position: Int) {
                        if (carouselScrolled) {
                            return
                        }
                        if (position == 0) {
                            AnalyticsTracker.getInstance(requireActivity().application).sendTopFeatureCarListCarouselScrolled(tabPosition!!)
                            carouselScrolled = true
                        }

                    }
                }, isNotLowPriceTab)
        }
        binding.featureCarRecyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL))

        // 最後までスクロールしたか
        binding.featureCarRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (fullScrolled) {
                    return
                }
                // The cast throws ClassCastException if the list uses a layout manager other than
                // LinearLayoutManager.
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager

                // With 5 items the last index is 4, so the event fires once
                // findLastVisibleItemPosition returns 4.
                if (layoutManager.itemCount - 1 == layoutManager.findLastVisibleItemPosition()) {
                    AnalyticsTracker.getInstance(requireActivity().application).sendTopFeatureCarListCarouselFullScrolled(tabPosition!!)
                    fullScrolled = true
                }
            }
        })


        // 注釈文言
        when (tabPosition) {
            // Tab positions other than 0, 1 and 2 leave the annotation text as the layout sets it.
            0 -> binding.annotationText.text =
                getString(R.string.label_top_feature_low_price_annotation)
            1 -> binding.annotationText.text =
                getString(R.string.label_top_feature_family_annotation)
            2 -> binding.annotationText.text =
                getString(R.string.label_top_feature_commute_annotation)
        }
    }

    companion object FACTORY {
        /**
         * onCreate reads the arguments with these same keys.
         */
        private const val ARG_TAB_POSITION = "tabPosition"
        private const val ARG_FEATURE_CAR_LIST = "featureCarList"

        fun newInstance(tabPosition: Int, featureCarList: List<FeatureCarDto>): TopFeatureCarListTabFragment {
            return TopFeatureCarListTabFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TAB_POSITION, tabPosition)
                    // The list is copied into an ArrayList because putParcelableArrayList accepts
                    // only ArrayList. Each element is parcelled through
                    // FeatureCarDto.writeToParcel.
                    putParcelableArrayList(ARG_FEATURE_CAR_LIST, ArrayList(featureCarList))
                }
            }
        }
    }
}
