/*
 * Shows a grid of car-type image views and turns a tap on any of them into a new single-condition
 * search that continues on the new-area screen. Every click handler leads to openCarTypeSearch.
 * That method reads the tapped view's tag to choose which field of a new FilterConditionDto to
 * set, picks a FromPageDto from the host activity type, and passes both on with action "search".
 * No condition is kept between taps.
 */
package net.obleza.cssroid.fragment.top

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RecommendCarTypeBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.search.SearchTopActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.ui.CarTypeImageView
import net.obleza.cssroid.util.NavigationIntents

class TopRecommendCarTypeFragment : BaseBindingFragment<RecommendCarTypeBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecommendCarTypeBinding {
        return RecommendCarTypeBinding.inflate(inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()
    }

    /**
     * All fifteen views follow one handler path. Which condition gets set depends only on each
     * view's tag, not on which listener fired.
     */
    private fun setupListeners() {
        binding.kei.setOnClickListener { v: View -> this.onKeiClicked(v) }
        binding.compact.setOnClickListener { v: View -> this.onCompactClicked(v) }
        binding.suv.setOnClickListener { v: View -> this.onSuvClicked(v) }
        binding.track.setOnClickListener { v: View -> this.onTrackClicked(v) }
        binding.hybrid.setOnClickListener { v: View -> this.onHybridClicked(v) }
        binding.minivan.setOnClickListener { v: View -> this.onMinivanClicked(v) }
        binding.openCar.setOnClickListener { v: View -> this.onOpenCarClicked(v) }
        binding.coupe.setOnClickListener { v: View -> this.onCoupeClicked(v) }
        binding.hatchback.setOnClickListener { v: View -> this.onHatchbackClicked(v) }
        binding.business.setOnClickListener { v: View -> this.onBusinessClicked(v) }
        binding.sedan.setOnClickListener { v: View -> this.onSedanClicked(v) }
        binding.welfare.setOnClickListener { v: View -> this.onWelfareClicked(v) }
        binding.pickUpTrack.setOnClickListener { v: View -> this.onPickUpTrackClicked(v) }
        binding.camp.setOnClickListener { v: View -> this.onCampClicked(v) }
        binding.stationWagon.setOnClickListener { v: View -> this.onStationWagonClicked(v) }
    }

    /**
     * Each per-view handler only delegates. A new car type needs its view wired in setupListeners
     * and, if it is a category rather than a body type, its tag added in openCarTypeSearch.
     */
    private fun onKeiClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onCompactClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onSedanClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onWelfareClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onPickUpTrackClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onCampClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onStationWagonClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onSuvClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onTrackClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onHybridClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onMinivanClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onOpenCarClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onCoupeClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onHatchbackClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    private fun onBusinessClicked(view: View?) {
        this.openCarTypeSearch(view)
    }

    /**
     * The view must be a CarTypeImageView, or the cast throws. Six tags map to category flags; for
     * example, a tag equal to the kei key string sets only isLightCar. Any other tag is treated as
     * a body type and copies the view's code and car-type name into bodyTypeCd and bodyTypeName.
     * Tags are compared by equality with the resource strings, so a tag of another type never
     * matches a flag and falls through to the body type branch.
     */
    private fun openCarTypeSearch(view: View?) {
        val dto: FilterConditionDto = FilterConditionDto()
        val carTypeImage: CarTypeImageView = view as CarTypeImageView

        val tag = carTypeImage.getTag()
        if (tag == getString(R.string.label_filter_cartype_key_kei)) {
            dto.isLightCar = true
        } else if (tag == getString(R.string.label_filter_cartype_key_compact)) {
            dto.isCompactCar = true
        } else if (tag == getString(R.string.label_filter_cartype_key_hybrid)) {
            dto.isHybrid = true
        } else if (tag == getString(R.string.label_filter_cartype_key_business)) {
            dto.isCommercial = true
        } else if (tag == getString(R.string.label_filter_cartype_key_camp)) {
            dto.isCampingCar = true
        } else if (tag == getString(R.string.label_filter_cartype_key_fukushi)) {
            dto.isWelfare = true
        } else {
            dto.bodyTypeCd = carTypeImage.getCode()
            dto.bodyTypeName = carTypeImage.getCarTypeName()
        }

        val activity = getActivity()
        // Hosts other than TopRecommendActivity and SearchTopActivity pass a null page value.
        var fromPageDto: FromPageDto? = null
        if (activity is TopRecommendActivity) {
            fromPageDto = FromPageDto.fromTopRecommendCarTypeTab()
        } else if (activity is SearchTopActivity) {
            fromPageDto = FromPageDto.fromSearchTopCarTypeTab()
        }

        NavigationIntents.openNewArea(
            getActivity(),
            dto,
            "search",
            fromPageDto
        )
    }

    companion object {
        fun newInstance(): TopRecommendCarTypeFragment {
            return TopRecommendCarTypeFragment()
        }
    }
}
