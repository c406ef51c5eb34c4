/*
 * Opens a new-area search for the body type image the user taps. Every image's click goes to
 * openCarTypeSearch. That method builds a fresh FilterConditionDto and compares the image's tag
 * with six key strings from resources. A match sets one boolean flag; otherwise the image's own
 * body type code and name are copied. It then picks a FromPageDto by host activity type and passes
 * everything to NavigationIntents.openNewArea with the action "search".
 */
package net.obleza.cssroid.fragment.top

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RecommendBrandCarTypeBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.search.SearchTopActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.ui.CarTypeImageView
import net.obleza.cssroid.util.NavigationIntents

class TopRecommendBrandCarTypeFragment : BaseBindingFragment<RecommendBrandCarTypeBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): RecommendBrandCarTypeBinding {
        return RecommendBrandCarTypeBinding.inflate(inflater)
    }

    private fun bindClickListeners() {
        // All fifteen images share one handler, which tells them apart only by each view's tag,
        // code and carTypeName.
        binding.bodyTypeKei.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeCompact.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeSuv.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeMinivan.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeHatchback.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeSedan.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeStationWagon.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeCoupe.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeHybrid.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeBusiness.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeOpenCar.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeTrack.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypePickUpTrack.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeCamp.setOnClickListener { openCarTypeSearch(it) }
        binding.bodyTypeWelfare.setOnClickListener { openCarTypeSearch(it) }
   }

    // The view's tag selects a special category flag; any other tag searches by body type.
    private fun openCarTypeSearch(view: View) {
        val criteria = FilterConditionDto()
        // Every view wired here must be a CarTypeImageView, or the cast throws.
        val carTypeImageView = view as CarTypeImageView
        // tag is an untyped Any?, so == only matches when the tag is a String equal to the
        // resource text. A null or non-String tag falls through to the body-type branch.
        val keyName = carTypeImageView.tag
        // The first matching key wins and only that one flag is set. For example, a tag equal to
        // the hybrid key calls setHybrid(true) and sets no body type code.
        if (keyName == getString(R.string.label_filter_cartype_key_kei)) {
            criteria.setLightCar(true)
        } else if (keyName == getString(R.string.label_filter_cartype_key_compact)) {
            criteria.setCompactCar(true)
        } else if (keyName == getString(R.string.label_filter_cartype_key_hybrid)) {
            criteria.setHybrid(true)
        } else if (keyName == getString(R.string.label_filter_cartype_key_business)) {
            criteria.setCommercial(true)
        } else if (keyName == getString(R.string.label_filter_cartype_key_camp)) {
            criteria.setCampingCar(true)
        } else if (keyName == getString(R.string.label_filter_cartype_key_fukushi)) {
            criteria.setWelfare(true)
        } else {
            // Tags matching none of the six keys search by the view's own body type code and name
            // instead of a flag.
            criteria.setBodyTypeCd(carTypeImageView.code)
            criteria.setBodyTypeName(carTypeImageView.carTypeName)
        }
        val activity = getActivity()
        // Hosts other than the two named activities yield null, which is passed on to openNewArea
        // unchanged.
        val fromPage = when (activity) {
            is TopRecommendActivity -> FromPageDto.fromTopRecommendBrandCarTypeTab()
            is SearchTopActivity -> FromPageDto.fromSearchTopCarTypeTab()
            else -> null
        }
        // getActivity() is read again here and passed as-is, so it is null if the fragment is not
        // attached at tap time.
        NavigationIntents.openNewArea(getActivity(), criteria, "search", fromPage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
    }

    companion object {
        fun createFragment(): TopRecommendBrandCarTypeFragment = TopRecommendBrandCarTypeFragment()
    }
}
