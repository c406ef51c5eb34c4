/*
 * Shows a grid of body-type icons and turns a tap into a fresh filter for the next search step.
 * onCreate inflates the binding, sets up the toolbar and attaches one click handler to each of the
 * fifteen icon views. onResume reports the screen to analytics each time it comes to the front. A
 * tap reaches onCarTypeSelected, which reads the icon's tag, fills a new FilterConditionDto and
 * hands it to NavigationIntents.openNewArea with the action "search".
 */
package net.obleza.cssroid.activity.condition

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import app.binding.BodyTypeIconBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.CarTypeImageView
import net.obleza.cssroid.util.NavigationIntents

class BodyTypeIconActivity : BaseFragmentActivity() {

    lateinit var binding: BodyTypeIconBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BodyTypeIconBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar()
        bindClickListeners()
    }

    override fun onResume() {
        super.onResume()
        val ana = AnalyticsTracker.getInstance(application)
        ana.sendCarTypeSelectInfo(FromPageDto.fromTopRecommend())
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        setSupportActionBar(toolbar)
        enableHomeAsUp()
    }

    private fun bindClickListeners() {
        listOf(
            binding.bodyTypeKei,
            binding.bodyTypeCompact,
            binding.bodyTypeSuv,
            binding.bodyTypeMinivan,
            binding.bodyTypeHatchback,
            binding.bodyTypeSedan,
            binding.bodyTypeStationWagon,
            binding.bodyTypeCoupe,
            binding.bodyTypeHybrid,
            binding.bodyTypeBusiness,
            binding.bodyTypeOpenCar,
            binding.bodyTypeTrack,
            binding.bodyTypePickUpTrack,
            binding.bodyTypeCamp,
            binding.bodyTypeWelfare,
        ).forEachIndexed { index, view ->
            view.setOnClickListener {
                onCarTypeSelected(it)
            }
        }
    }

    private fun onCarTypeSelected(v: View) {
        val criteria = FilterConditionDto()
        // Listeners are only registered on the views listed in bindClickListeners, so the cast
        // assumes each of them is a CarTypeImageView; any other view type would throw
        // ClassCastException.
        val type = v as CarTypeImageView
        val tag = type.tag
        // Branches are checked in order and the first match wins. Six tags each set a single
        // boolean flag. Every other tag, including a null one, falls to else and filters by the
        // icon's own code and name. For example, a tag equal to the kei key string sets only
        // isLightCar and leaves bodyTypeCd null.
        when {
            tag == getString(R.string.label_filter_cartype_key_kei) -> criteria.isLightCar = java.lang.Boolean.TRUE
            tag == getString(R.string.label_filter_cartype_key_compact) -> criteria.isCompactCar = java.lang.Boolean.TRUE
            tag == getString(R.string.label_filter_cartype_key_hybrid) -> criteria.isHybrid = java.lang.Boolean.TRUE
            tag == getString(R.string.label_filter_cartype_key_business) -> criteria.isCommercial = java.lang.Boolean.TRUE
            tag == getString(R.string.label_filter_cartype_key_camp) -> criteria.isCampingCar = java.lang.Boolean.TRUE
            tag == getString(R.string.label_filter_cartype_key_fukushi) -> criteria.isWelfare = java.lang.Boolean.TRUE
            else -> {
                criteria.bodyTypeCd = type.code
                criteria.bodyTypeName = type.carTypeName
            }
        }
        val fromPage = FromPageDto.fromTopRecommendCarType()
        NavigationIntents.openNewArea(this, criteria, "search", fromPage)
    }
}
