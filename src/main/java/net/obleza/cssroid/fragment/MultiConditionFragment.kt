/*
 * Lets the user assemble a car search condition from maker, area, body type, a price range and an
 * after-warranty checkbox, all held in one mutable FilterConditionDto. The condition starts from
 * the "criteria" argument and is sent to the maker, area and body-type screens. When one of them
 * returns RESULT_OK with a "criteria" extra, that extra replaces the condition, and
 * refreshSummaries redraws the labels, spinners and checkbox from it on resume. The spinner and
 * checkbox listeners write directly into the condition. Committing or opening the filter screen
 * works on a clone whose inverted min/max prices are swapped, so the held selection itself is not
 * reordered.
 */
package net.obleza.cssroid.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.core.content.IntentCompat
import androidx.core.os.BundleCompat
import app.binding.TopRecommendBrandConditionMultipleBinding
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.BodyTypeActivity
import net.obleza.cssroid.activity.condition.FilterActivity
import net.obleza.cssroid.activity.condition.MakerActivity
import net.obleza.cssroid.activity.condition.MultiConditionActivity
import net.obleza.cssroid.activity.condition.NewAreaActivity
import net.obleza.cssroid.activity.search.SearchTopActivity
import net.obleza.cssroid.activity.top.BaseTopActivity
import net.obleza.cssroid.activity.top.TopActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.FromPageDto
import net.obleza.cssroid.dto.SpinnerItem
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.SpinnerUtils

class MultiConditionFragment : BaseBindingFragment<TopRecommendBrandConditionMultipleBinding>() {
    /**
     * The working condition. It is replaced wholesale from the arguments, from sub-screen results
     * and on commit under some hosts, and mutated in place by the listeners.
     */
    private var filterCondition = FilterConditionDto()
    /**
     * Set in onViewCreated from the host activity's type. It is null for any other host, and it is
     * passed as-is to the sub-screens and to analytics.
     */
    private var fromPage: FromPageDto? = null

    /**
     * A cancelled result, missing data or an absent "criteria" extra leaves the current condition
     * unchanged.
     */
    private val activityLauncher = registerForActivityResult(StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK && result.data != null) {
            val updatedCriteria = IntentCompat.getParcelableExtra(
                result.data!!, "criteria", FilterConditionDto::class.java
            )
            if (updatedCriteria != null) { filterCondition = updatedCriteria }
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TopRecommendBrandConditionMultipleBinding =
        TopRecommendBrandConditionMultipleBinding.inflate(inflater)

    override fun onBindingCreated(binding: TopRecommendBrandConditionMultipleBinding) {
        super.onBindingCreated(binding)
        // Each time this runs, the argument value replaces whatever condition was held. A bundle
        // without "criteria" yields an empty condition.
        arguments?.let { bundle ->
            filterCondition = BundleCompat.getParcelable(bundle, "criteria", FilterConditionDto::class.java)
                ?: FilterConditionDto()
        }

        with(binding) {
            brandsHashuItem.title.setText(R.string.menu_title_maker)
            areaItem.title.setText(R.string.menu_title_area)
            bodyItem.title.setText(R.string.label_filter_type)
        }

        // Both price spinners use the same price array, with the current min and max passed in as
        // their initial values.
        SpinnerUtils.createSpinnerInView(requireActivity(), binding.minSpinner.id, R.string.no_min, R.array.price,
            filterCondition.priceMin, false, "", binding.root)
        SpinnerUtils.createSpinnerInView(requireActivity(), binding.maxSpinner.id, R.string.no_max, R.array.price,
            filterCondition.priceMax, false, "", binding.root)

        // The spinners must already exist here, because refreshSummaries selects items on them.
        refreshSummaries()
    }

    override fun onResume() {
        super.onResume()
        // Redraws from the condition so that a value returned by a sub-screen is shown.
        refreshSummaries()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpListeners()

        // Picks the origin reported to sub-screens and analytics. The checks run top to bottom,
        // and the first matching host type wins.
        fromPage = when (activity) {
            is TopActivity -> FromPageDto.fromTopComplexSearch()
            is TopRecommendActivity -> FromPageDto.fromTopRecommendComplexSearchTab()
            is MultiConditionActivity -> FromPageDto.fromTopRecommendComplexSearch()
            is SearchTopActivity -> FromPageDto.fromSearchTopComplexSearchTab()
            else -> null
        }
    }

    private fun refreshSummaries() = with(binding) {
        val defaultLabel = getString(R.string.none_select)
        brandsHashuItem.value.text = buildMakerText(filterCondition, defaultLabel)
        areaItem.value.text = buildAreaText(filterCondition, defaultLabel)
        bodyItem.value.text = buildCarTypeText(filterCondition, defaultLabel)
        SpinnerUtils.selectItem(minSpinner, filterCondition.priceMin)
        SpinnerUtils.selectItem(maxSpinner, filterCondition.priceMax)
        // The row and the checkbox both mirror the same flag. Setting the checkbox fires its
        // listener, which writes the identical value back.
        csaWarrantyLine.isChecked = filterCondition.isCsAfterWarranty
        csaWarrantyCheckbox.isChecked = filterCondition.isCsAfterWarranty
    }

    private fun buildMakerText(dto: FilterConditionDto, emptyLabel: String): String {
        val selectedMakers = dto.makerConditionDtoList
        // Only the first maker is shown; for example, makers [A, B] display as "A". A null
        // dispName on that first entry throws.
        return if (selectedMakers.isNullOrEmpty()) emptyLabel else selectedMakers[0].dispName!!
    }

    private fun buildAreaText(dto: FilterConditionDto, emptyLabel: String): String {
        val selectedAreas = dto.areaName
        // For example, areas ["X", "Y"] display as "X、Y".
        return if (selectedAreas.isNullOrEmpty()) emptyLabel else selectedAreas.joinToString("、")
    }

    private fun buildCarTypeText(dto: FilterConditionDto, emptyLabel: String): String {
        // The first true flag wins; for example, isLightCar and isHybrid both true shows only the
        // kei label. -1 marks that no flag is set.
        val typeLabelResId = when {
            dto.isLightCar -> R.string.label_filter_cartype_kei
            dto.isHybrid -> R.string.label_filter_cartype_hybrid
            dto.isWelfare -> R.string.label_filter_cartype_fukushi
            dto.isCommercial -> R.string.label_filter_cartype_business
            dto.isCompactCar -> R.string.label_filter_cartype_compact
            dto.isCampingCar -> R.string.label_filter_cartype_camping
            else -> -1
        }
        // A type flag takes precedence over bodyTypeName, which in turn takes precedence over the
        // empty label.
        return when {
            typeLabelResId != -1 -> getString(typeLabelResId)
            dto.bodyTypeName != null -> dto.bodyTypeName
            else -> emptyLabel
        }
    }

    private fun setUpListeners() = with(binding) {
        brandsHashuItem.root.setOnClickListener { handleMakerClick(it) }
        areaItem.root.setOnClickListener { handleAreaClick(it) }
        bodyItem.root.setOnClickListener { handleBodyTypeClick(it) }

        minSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // While the spinner is not focusable, a selection is neither stored nor tracked;
                // it only makes the spinner focusable. Any later selection is recorded.
                if (parent?.isFocusable == true) {
                    val selection = parent.selectedItem as? SpinnerItem
                    // An entry with a null code clears both the price and its display name,
                    // leaving the minimum unbounded.
                    if (selection?.code != null) {
                        filterCondition.priceMin = selection.code
                        filterCondition.priceMinName = selection.name
                    } else {
                        filterCondition.priceMin = null
                        filterCondition.priceMinName = null
                    }
                    // A SearchTopActivity host sends its own event. In both branches, false marks
                    // the minimum spinner.
                    activity?.application?.let { app ->
                        if (this@MultiConditionFragment.activity is SearchTopActivity) {
                            AnalyticsTracker.getInstance(app).sendSearchTopPriceTap(false)
                        } else {
                            AnalyticsTracker.getInstance(app).sendPriceSelectInfo(fromPage, false)
                        }
                    }
                } else {
                    // A selection on a non-focusable spinner only makes it focusable
                    parent?.isFocusable = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // Mirrors the minimum listener, but writes priceMax and priceMaxName and passes true to
        // analytics.
        maxSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (parent?.isFocusable == true) {
                    val selection = parent.selectedItem as? SpinnerItem
                    if (selection?.code != null) {
                        filterCondition.priceMax = selection.code
                        filterCondition.priceMaxName = selection.name
                    } else {
                        filterCondition.priceMax = null
                        filterCondition.priceMaxName = null
                    }
                    activity?.application?.let { app ->
                        if (this@MultiConditionFragment.activity is SearchTopActivity) {
                            AnalyticsTracker.getInstance(app).sendSearchTopPriceTap(true)
                        } else {
                            AnalyticsTracker.getInstance(app).sendPriceSelectInfo(fromPage, true)
                        }
                    }
                } else {
                    // A selection on a non-focusable spinner only makes it focusable
                    parent?.isFocusable = true
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }

        // The checkbox is the only place the warranty flag is written from the UI.
        csaWarrantyCheckbox.setOnCheckedChangeListener { _, isChecked ->
            filterCondition.isCsAfterWarranty = isChecked
        }
        // Toggling the checkbox fires its listener, which updates the condition, while the row's
        // own checked state is flipped alongside so the two stay visually in step.
        csaWarrantyLine.setOnClickListener {
            csaWarrantyCheckbox.isChecked = !csaWarrantyCheckbox.isChecked
            csaWarrantyLine.isChecked = !csaWarrantyLine.isChecked
        }

        searchButton.setOnClickListener { handleCommitClick(it) }
        filterButton.setOnClickListener { handleFilterClick(it) }
    }

    /**
     * A SearchTopActivity host logs a tap and sends the suffix-less search-top origin instead of
     * fromPage. The returned result arrives in activityLauncher.
     */
    private fun openMakerScreen() {
        val intent = Intent(activity, MakerActivity::class.java).apply {
            action = "request"
            putExtra("criteria", filterCondition)
            if (activity is SearchTopActivity) {
                AnalyticsTracker.getInstance(requireActivity().application).sendSearchTopMakerTap()
                putExtra(FromPageDto::class.java.canonicalName, FromPageDto.fromSearchTopComplexSearchTabWithoutSuffix())
            } else {
                putExtra(FromPageDto::class.java.canonicalName, fromPage)
            }
        }
        activityLauncher.launch(intent)
    }

    private fun openAreaScreen() {
        val intent = Intent(activity, NewAreaActivity::class.java).apply {
            action = "request"
            putExtra("criteria", filterCondition)
            if (activity is SearchTopActivity) {
                AnalyticsTracker.getInstance(requireActivity().application).sendSearchTopAreaTap()
                putExtra(FromPageDto::class.java.canonicalName,
                    FromPageDto.fromSearchTopComplexSearchTabWithoutSuffix())
            } else {
                putExtra(FromPageDto::class.java.canonicalName, fromPage)
            }
        }
        activityLauncher.launch(intent)
    }

    /**
     * Same flow as the maker screen, with the TOP calling mode added as an extra.
     */
    private fun openBodyTypeScreen() {
        val intent = Intent(activity, BodyTypeActivity::class.java).apply {
            action = "request"
            putExtra("criteria", filterCondition)
            putExtra("filterCallingMode",
                BodyTypeActivity.FilterCallingMode.TOP.value)
            if (activity is SearchTopActivity) {
                AnalyticsTracker.getInstance(requireActivity().application).sendSearchTopCarTypeTap()
                putExtra(FromPageDto::class.java.canonicalName,
                    FromPageDto.fromSearchTopComplexSearchTabWithoutSuffix())
            } else {
                putExtra(FromPageDto::class.java.canonicalName, fromPage)
            }
        }
        activityLauncher.launch(intent)
    }

    /**
     * Started without a result callback and with action "search", so nothing chosen on the filter
     * screen comes back into filterCondition here.
     */
    private fun openFilterScreen() {
        val payload = filterCondition.dtoClone() as FilterConditionDto
        swapInvertedPrices(payload)
        val intent = Intent(activity, FilterActivity::class.java).apply {
            action = "search"
            putExtra("criteria", payload)
            putExtra(FromPageDto::class.java.canonicalName, fromPage)
        }
        startActivity(intent)
    }

    private fun commitConditions() {
        // The snapshot is taken before any reset below, so the reset never alters what is sent to
        // the car list.
        val criteriaSnapshot = filterCondition.dtoClone() as FilterConditionDto
        swapInvertedPrices(criteriaSnapshot)

        // On these hosts, the held condition is cleared after commit. The cleared state appears on
        // the next refreshSummaries.
        if (activity is BaseTopActivity || activity is SearchTopActivity) {
            filterCondition = FilterConditionDto()
        }

        activity?.application?.let { app ->
            AnalyticsTracker.getInstance(app).sendConditionCommitButtonTap(fromPage)
        }

        NavigationIntents.openCarList(activity, criteriaSnapshot)
    }

    private fun handleMakerClick(view: View) = openMakerScreen()

    private fun handleAreaClick(view: View) = openAreaScreen()

    private fun handleBodyTypeClick(view: View) = openBodyTypeScreen()

    private fun handleCommitClick(view: View) = commitConditions()

    private fun handleFilterClick(view: View) = openFilterScreen()

    /**
     * Swaps only when both prices are non-empty and min is numerically greater; for example, min
     * "300", max "100" becomes min "100", max "300", with the names swapped too. Equal values and
     * a missing bound are left unchanged.
     */
    private fun swapInvertedPrices(criteria: FilterConditionDto) {
        val min = criteria.priceMin
        val max = criteria.priceMax
        if (!min.isNullOrEmpty() && !max.isNullOrEmpty() &&
            min.toInt() > max.toInt()) {
            val minName = criteria.priceMinName
            val maxName = criteria.priceMaxName
            criteria.priceMin = max
            criteria.priceMinName = maxName
            criteria.priceMax = min
            criteria.priceMaxName = minName
        }
    }

    companion object {
        @JvmField
        val TAG: String = MultiConditionFragment::class.java.simpleName

        /**
         * A bundle is always attached, even with no criteria, so onBindingCreated then reads a
         * non-null bundle and falls back to an empty condition.
         */
        fun newInstance(criteria: FilterConditionDto? = null): MultiConditionFragment {
            val fragment = MultiConditionFragment()
            val bundle = Bundle()
            criteria?.let { bundle.putParcelable("criteria", it) }
            fragment.arguments = bundle
            return fragment
        }
    }
}
