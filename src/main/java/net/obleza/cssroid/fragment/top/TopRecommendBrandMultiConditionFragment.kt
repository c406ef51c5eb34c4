/*
 * Edits a multi-condition car search (maker, area, body type, price range and warranty flag) held
 * in one FilterConditionDto, then passes it either to the car list or to the filter screen. Maker,
 * area and body type are picked in separate activities started through resultLauncher. Each
 * activity gets the current condition under "criteria", and any condition it returns replaces the
 * field; onResume then redraws the summary rows. The price spinners and the warranty controls
 * write straight into the same object. Both exit paths swap an inverted price range on the
 * dtoClone result before sending it.
 */
package net.obleza.cssroid.fragment.top

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.CompoundButton
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.SpinnerUtils

class TopRecommendBrandMultiConditionFragment : BaseBindingFragment<TopRecommendBrandConditionMultipleBinding>() {
    /**
     * Page value sent to analytics and to the launched activities. It is set in onViewCreated from
     * the host activity type and stays null for any other host.
     */
    private var fromPage: FromPageDto? = null
    /**
     * Working search condition shared by every listener and summary row. Arguments, activity
     * results and commits replace it as a whole, so never keep a reference to an older instance.
     */
    private var filterCondition: FilterConditionDto = FilterConditionDto()
    /**
     * Registered in a property initializer, which runs before the fragment is created, as the
     * Activity Result API requires; every result goes to handleActivityResult.
     */
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        this.onResultReceived(
            result
        )
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): TopRecommendBrandConditionMultipleBinding {
        return TopRecommendBrandConditionMultipleBinding.inflate(
            inflater
        )
    }

    /**
     * Reads the initial condition from the "criteria" argument and falls back to an empty
     * condition when the bundle or the entry is missing. It then builds both price spinners from
     * the same price array, with the condition's current minimum and maximum preselected, and
     * fills the summary rows.
     */
    override fun onBindingCreated(binding: TopRecommendBrandConditionMultipleBinding) {
        super.onBindingCreated(binding)

        // 引数から検索条件を受け取る
        val args: Bundle? = this.arguments
        if (args != null) {
            filterCondition =
                BundleCompat.getParcelable(args, "criteria", FilterConditionDto::class.java)
                    ?: FilterConditionDto()
        }

        binding.brandsHashuItem.title.setText(R.string.menu_title_maker)
        binding.areaItem.title.setText(R.string.menu_title_area)
        binding.bodyItem.title.setText(R.string.label_filter_type)

        // The two spinners differ only in their view id, their empty-label string and their
        // preselected value.
        SpinnerUtils.createSpinnerInView(
            requireActivity(),
            binding.minSpinner.id,
            R.string.no_min,
            R.array.price,
            filterCondition.priceMin,
            false,
            "",
            binding.root
        )
        SpinnerUtils.createSpinnerInView(
            requireActivity(),
            binding.maxSpinner.id,
            R.string.no_max,
            R.array.price,
            filterCondition.priceMax,
            false,
            "",
            binding.root
        )

        updateSummaryViews()
    }

    /**
     * Redraws after returning from a sub-activity or the car list. The result callback only
     * replaces filterCondition and never touches views, so without this the rows would show stale
     * values.
     */
    override fun onResume() {
        super.onResume()

        updateSummaryViews()
    }

    /**
     * Listeners are attached here and only read fromPage when they fire, so assigning it
     * afterwards is fine. The host type checks run in order, and the first match wins.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupListeners()

        val activity = this.activity
        if (activity is TopActivity) {
            fromPage = FromPageDto.fromTopComplexSearch()
        } else if (activity is TopRecommendActivity) {
            fromPage = FromPageDto.fromTopRecommendBrandComplexSearchTab()
        } else if (activity is MultiConditionActivity) {
            fromPage = FromPageDto.fromTopRecommendComplexSearch()
        } else if (activity is SearchTopActivity) {
            fromPage = FromPageDto.fromSearchTopComplexSearchTab()
        } else {
            fromPage = null
        }
    }

    /**
     * Pushes every field of filterCondition into its control, so any replacement of the condition
     * needs this call to become visible.
     */
    private fun updateSummaryViews() {
        val none = getString(R.string.none_select)

        binding.brandsHashuItem.value.text = formatMakerName(filterCondition, none)
        binding.areaItem.value.text = formatAreaNames(filterCondition, none)
        binding.bodyItem.value.text = formatCarTypeName(filterCondition, none)

        SpinnerUtils.selectItem(binding.minSpinner, filterCondition.priceMin)
        SpinnerUtils.selectItem(binding.maxSpinner, filterCondition.priceMax)

        // The row and the checkbox are both set from the one flag, so they cannot disagree after a
        // refresh.
        binding.csaWarrantyLine.isChecked = filterCondition.isCsAfterWarranty
        binding.csaWarrantyCheckbox.isChecked = filterCondition.isCsAfterWarranty
    }

    private fun setupListeners() {
        binding.brandsHashuItem.root.setOnClickListener { onMakerClicked(it) }
        binding.areaItem.root.setOnClickListener { onAreaClicked(it) }
        binding.bodyItem.root.setOnClickListener { onBodyTypeClicked(it) }

        // When the spinner is focusable, a selection copies the item's code and name into the
        // minimum price, or clears both if the item is not a SpinnerItem or has no code. It then
        // reports the tap: sendSearchTopPriceTap(false) on the search-top host, otherwise
        // sendPriceSelectInfo with fromPage, where false marks the minimum spinner. When the
        // spinner is not focusable, the event only makes it focusable, so that one event changes
        // neither the condition nor analytics.
        binding.minSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (parent != null && parent.isFocusable) {
                    val item = parent.getSelectedItem()
                    if (item is SpinnerItem && item.code != null) {
                        filterCondition.priceMin = item.code
                        filterCondition.priceMinName = item.name
                    } else {
                        filterCondition.priceMin = null
                        filterCondition.priceMinName = null
                    }

                    val activity = this@TopRecommendBrandMultiConditionFragment.activity
                    if (activity != null) {
                        val application = activity.getApplication()
                        if (application != null) {
                            val tracker = AnalyticsTracker.getInstance(application)
                            if (getActivity() is SearchTopActivity) {
                                tracker.sendSearchTopPriceTap(false)
                            } else {
                                tracker.sendPriceSelectInfo(
                                    fromPage,
                                    false
                                )
                            }
                        }
                    }
                } else if (parent != null) {
                    parent.setFocusable(true)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Same rules as the minimum spinner, but it writes priceMax and priceMaxName and passes
        // true to the analytics calls.
        binding.maxSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (parent != null && parent.isFocusable) {
                    val item = parent.getSelectedItem()
                    if (item is SpinnerItem && item.code != null) {
                        filterCondition.priceMax = item.code
                        filterCondition.priceMaxName = item.name
                    } else {
                        filterCondition.priceMax = null
                        filterCondition.priceMaxName = null
                    }

                    val activity = this@TopRecommendBrandMultiConditionFragment.activity
                    if (activity != null) {
                        val application = activity.getApplication()
                        if (application != null) {
                            val tracker = AnalyticsTracker.getInstance(application)
                            if (getActivity() is SearchTopActivity) {
                                tracker.sendSearchTopPriceTap(true)
                            } else {
                                tracker.sendPriceSelectInfo(
                                    fromPage,
                                    true
                                )
                            }
                        }
                    }
                } else if (parent != null) {
                    parent.setFocusable(true)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }

        // The checkbox listener is the only code that writes the warranty flag; a click on the row
        // reaches it by toggling the checkbox.
        binding.csaWarrantyCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            onWarrantyChecked(
                buttonView,
                isChecked
            )
        }
        binding.csaWarrantyLine.setOnClickListener { v -> onWarrantyRowClicked(v) }

        // filterButton commits and opens the car list, while searchButton opens the filter screen.
        binding.filterButton.setOnClickListener { v -> onCommitClicked(v) }
        binding.searchButton.setOnClickListener { v -> onFilterClicked(v) }
    }

    /**
     * Shows only the first maker's dispName, however many makers the list holds; a null or empty
     * list gives the none text.
     */
    private fun formatMakerName(dto: FilterConditionDto, none: String): String {
        val makerConditionDtoList = dto.makerConditionDtoList

        if (makerConditionDtoList != null && !makerConditionDtoList.isEmpty()) {
            return dto.makerConditionDtoList[0]!!.dispName
        } else {
            return none
        }
    }

    /**
     * Joins area names with "、", so ["A", "B"] gives "A、B"; a null or empty list gives the none
     * text.
     */
    private fun formatAreaNames(dto: FilterConditionDto, none: String): String {
        val names = dto.areaName

        if (names != null && !names.isEmpty()) {
            return names.joinToString(separator = "、")
        } else {
            return none
        }
    }

    /**
     * Category flags are checked in a fixed priority: light, hybrid, welfare, commercial, compact,
     * then camping. The first true flag names the result, so isHybrid and isCompactCar both true
     * shows the hybrid label. With no flag set, bodyTypeName is shown, or the none text if it is
     * null.
     */
    private fun formatCarTypeName(dto: FilterConditionDto, none: String): String {
        // -1 marks that no category flag matched.
        var resultId = -1
        if (dto.isLightCar) {
            resultId = R.string.label_filter_cartype_kei
        } else if (dto.isHybrid) {
            resultId = R.string.label_filter_cartype_hybrid
        } else if (dto.isWelfare) {
            resultId = R.string.label_filter_cartype_fukushi
        } else if (dto.isCommercial) {
            resultId = R.string.label_filter_cartype_business
        } else if (dto.isCompactCar) {
            resultId = R.string.label_filter_cartype_compact
        } else if (dto.isCampingCar) {
            resultId = R.string.label_filter_cartype_camping
        }

        if (resultId == -1) {
            val bodyTypeName = dto.bodyTypeName
            return if (bodyTypeName != null) bodyTypeName else none
        } else {
            return getString(resultId)
        }
    }

    private fun onMakerClicked(view: View?) {
        this.openMakerActivity()
    }

    private fun onAreaClicked(view: View?) {
        this.openAreaActivity()
    }

    private fun onBodyTypeClicked(view: View?) {
        this.openBodyTypeActivity()
    }

    private fun onWarrantyChecked(buttonView: CompoundButton?, isChecked: Boolean) {
        filterCondition.isCsAfterWarranty = isChecked
    }

    /**
     * Flips both controls. The checkbox flip fires its change listener, which stores the new state
     * in filterCondition.
     */
    private fun onWarrantyRowClicked(v: View?) {
        binding.csaWarrantyCheckbox.setChecked(!binding.csaWarrantyCheckbox.isChecked())
        binding.csaWarrantyLine.setChecked(!binding.csaWarrantyLine.isChecked())
    }

    private fun onCommitClicked(view: View?) {
        this.commitConditions()
    }

    private fun onFilterClicked(view: View?) {
        this.openFilterActivity()
    }

    /**
     * The three pickers share one pattern. Each sets action "request", puts the live condition
     * under "criteria" and a FromPageDto keyed by that class's canonical name, and launches
     * through resultLauncher so the chosen condition comes back. A search-top host also sends its
     * own tap event and gets the WithoutSuffix page value instead of fromPage.
     */
    private fun openAreaActivity() {
        val intent = Intent(getActivity(), NewAreaActivity::class.java)
        intent.setAction("request")
        intent.putExtra("criteria", filterCondition)
        if (getActivity() is SearchTopActivity) {
            val tracker =
                AnalyticsTracker.getInstance(requireActivity().application)
            tracker.sendSearchTopAreaTap()

            intent.putExtra(
                FromPageDto::class.java.getCanonicalName(),
                FromPageDto.fromSearchTopComplexSearchTabWithoutSuffix()
            )
        } else {
            intent.putExtra(
                FromPageDto::class.java.getCanonicalName(),
                fromPage
            )
        }
        resultLauncher.launch(intent)
    }

    private fun openBodyTypeActivity() {
        val intent = Intent(getActivity(), BodyTypeActivity::class.java)
        intent.setAction("request")
        intent.putExtra("criteria", filterCondition)
        // Tells the body type screen it was opened in TOP mode.
        intent.putExtra(
            "filterCallingMode",
            BodyTypeActivity.FilterCallingMode.TOP.value
        )
        if (getActivity() is SearchTopActivity) {
            val tracker =
                AnalyticsTracker.getInstance(requireActivity().application)
            tracker.sendSearchTopCarTypeTap()

            intent.putExtra(
                FromPageDto::class.java.getCanonicalName(),
                FromPageDto.fromSearchTopComplexSearchTabWithoutSuffix()
            )
        } else {
            intent.putExtra(
                FromPageDto::class.java.getCanonicalName(),
                fromPage
            )
        }
        resultLauncher.launch(intent)
    }

    /**
     * Same flow as openAreaActivity, with the maker tap event.
     */
    private fun openMakerActivity() {
        val intent = Intent(getActivity(), MakerActivity::class.java)
        intent.setAction("request")
        intent.putExtra("criteria", filterCondition)
        if (getActivity() is SearchTopActivity) {
            val tracker =
                AnalyticsTracker.getInstance(requireActivity().application)
            tracker.sendSearchTopMakerTap()

            intent.putExtra(
                FromPageDto::class.java.getCanonicalName(),
                FromPageDto.fromSearchTopComplexSearchTabWithoutSuffix()
            )
        } else {
            intent.putExtra(
                FromPageDto::class.java.getCanonicalName(),
                fromPage
            )
        }
        resultLauncher.launch(intent)
    }

    /**
     * Sends the dtoClone result to the car list with its price range normalized. On
     * BaseTopActivity or SearchTopActivity hosts, the working condition is then replaced by an
     * empty one, and onResume shows the form with nothing selected when the user comes back. Other
     * hosts keep their selections.
     */
    private fun commitConditions() {
        val newCriteria = filterCondition.dtoClone() as FilterConditionDto
        normalizePriceRange(newCriteria)

        if (getActivity() is BaseTopActivity
            || getActivity() is SearchTopActivity
        ) {
            filterCondition = FilterConditionDto()
        }

        val activity = this.activity
        if (activity != null) {
            val app = activity.getApplication()
            if (app != null) {
                val tracker =
                    AnalyticsTracker.getInstance(app)
                // Analytics are sent only while the fragment has an activity with an application.
                tracker.sendConditionCommitButtonTap(fromPage)
            }
        }

        NavigationIntents.openCarList(getActivity(), newCriteria)
    }

    /**
     * Unlike the pickers, this uses startActivity, so nothing the filter screen does is returned
     * here and filterCondition stays unchanged.
     */
    private fun openFilterActivity() {
        val newCriteria = filterCondition.dtoClone() as FilterConditionDto
        normalizePriceRange(newCriteria)

        val intent = Intent(getActivity(), FilterActivity::class.java)
        intent.setAction("search")
        intent.putExtra("criteria", newCriteria)
        intent.putExtra(
            FromPageDto::class.java.getCanonicalName(),
            fromPage
        )
        startActivity(intent)
    }

    /**
     * Accepts the result when the code is RESULT_OK or data is present. It replaces
     * filterCondition only if the data carries a "criteria" parcel; otherwise the current
     * condition stays.
     */
    private fun handleActivityResult(result: ActivityResult) {
        if (result.getResultCode() == Activity.RESULT_OK || result.getData() != null) {
            val intent = result.getData()!!

            val newCond =
                IntentCompat.getParcelableExtra(
                    intent,
                    "criteria",
                    FilterConditionDto::class.java
                )
            if (newCond != null) {
                filterCondition = newCond
            }
        }
    }

    // 下限価格が上限価格を上回る場合は入れ替える
    private fun normalizePriceRange(dto: FilterConditionDto) {
        if (!TextUtils.isEmpty(dto.priceMin) && !TextUtils.isEmpty(dto.priceMax)) {
            val min = dto.priceMin
            val max = dto.priceMax

            // Both codes must parse as integers. Example: min "300" and max "100" become min "100"
            // and max "300", and their names are swapped too. Ordered or equal values, or an empty
            // side, are left unchanged.
            if (Integer.parseInt(min!!) > Integer.parseInt(max!!)) {
                val minName = dto.priceMinName
                val maxName = dto.priceMaxName

                dto.priceMin = max
                dto.priceMinName = maxName
                dto.priceMax = min
                dto.priceMaxName = minName
            }
        }
    }

    private fun onResultReceived(result: ActivityResult) {
        this.handleActivityResult(result)
    }

    companion object {
        @JvmField
        val TAG: String = TopRecommendBrandMultiConditionFragment::class.java.getSimpleName()

        /**
         * Always sets an arguments bundle but puts "criteria" only when dto is non-null, so
         * newInstance() gives a fragment that starts from an empty condition.
         */
        fun newInstance(dto: FilterConditionDto? = null): TopRecommendBrandMultiConditionFragment {
            val f = TopRecommendBrandMultiConditionFragment()

            // 引数の準備
            val args = Bundle()
            if (dto != null) {
                args.putParcelable("criteria", dto)
            }

            // 引数セット
            f.setArguments(args)

            return f
        }
    }
}
