/*
 * Shows a comparison table of similar used cars on the car detail screen, lets the user check
 * cars, and sends the checked ones as one bulk inquiry. onCreateView inflates the binding and
 * reads the isChildTopTab argument, and onViewCreated then runs setupViews and
 * setupScrollListener. The view model pushes ComparisonUiState values into
 * onComparisonStateChanged, which switches between the loading, loaded, error and empty layouts
 * and passes the list to ComparisonAdapter. The adapter calls back into onCheckedChanged and
 * onDetailClick. The isChildTopTab flag selects between a hidden embedded mode and the full tab,
 * which differ in layout, visible states and analytics events.
 */
package net.obleza.cssroid.fragment.detail

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.Spanned
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView
import app.binding.CarDetailComparisonBinding
import app.binding.CarDetailComparisonTabBinding
import app.detail.comparison.ComparisonAdapter
import app.inquiry.log.ComparisonUiState
import favorites.inquiry.FavoriteMerger
import ralvenor.CompareFlagsProvider
import net.obleza.cssroid.R
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.dto.FavoriteListDto
import net.obleza.cssroid.dto.Usedcar4DetailDto
import net.obleza.cssroid.dto.Usedcar4ListWithComparisonDto
import net.obleza.cssroid.dto.Usedcar4ListWithComparisonList
import net.obleza.cssroid.util.CarTextSpans
import net.obleza.cssroid.util.ViewAnimations
import net.obleza.cssroid.util.ViewUtils
import viewmode.ViewFlagFactory

/**
 * Implements ComparisonAdapter.ComparisonListener so that the adapter created in setupRecyclerView
 * can report row checks, row taps and refreshes back to this fragment.
 */
class CarDetailComparisonTabFragment :
    BaseCarDetailTabFragment(),
    ComparisonAdapter.ComparisonListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is only non-null while the fragment
     * has a view.
     */
    private var binding: CarDetailComparisonTabBinding? = null
    /**
     * Flipped only by expandTable and collapseTable, after their isAdded and isFinishing guards
     * pass, so a rejected call leaves the previous state.
     */
    private var isExpanded = false
    /**
     * Makes the first Loaded state show the bottom button. Later Loaded states leave its
     * visibility to updateBottomInquiryVisibility.
     */
    private var hasShownContent = false
    private var comparisonAdapter: ComparisonAdapter? = null
    /**
     * Filled in onAttach only when the host context implements ComparisonActionListener. Otherwise
     * it stays null and tapping the reload layout does nothing.
     */
    private var actionListener: ComparisonActionListener? = null
    /**
     * May be null if the layout has no view with that id. It is passed to trackAreaShown on every
     * scroll.
     */
    private var comparisonFieldView: View? = null

    /**
     * The !! throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val viewBinding: CarDetailComparisonTabBinding
        get() = binding!!

    private val detailBinding: CarDetailComparisonBinding
        get() = viewBinding.comparison

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews must run first, because setupScrollListener attaches click listeners to views
        // in the binding.
        setupViews(view)
        setupScrollListener()
    }

    override fun setupViews(view: View) {
        super.setupViews(view)
        // Hands the root view to the base class as its scrollView.
        scrollView = viewBinding.root
        comparisonFieldView = view.findViewById<View>(R.id.detail_inquiry_comparison_field)
        setupRecyclerView()
        // The cast requires the string resource to carry styling spans, since getText returns a
        // plain String for unstyled text. The annotations are then turned into colors.
        detailBinding.appealText.text = CarTextSpans.applyColorAnnotations(
            requireContext(),
            resources.getText(R.string.label_detail_comparison_appeal_title) as Spanned
        )

        val compareFlags = CompareFlagsProvider.create(requireContext())
        val detailMargin = detailBinding.root.layoutParams as ViewGroup.MarginLayoutParams

        // For example, an embedded tab with the detail-add flag off loses its bottom margin, while
        // every other combination loses its top margin instead.
        if (isChildTopTab && !compareFlags.isDetailAddEnabled) {
            detailMargin.bottomMargin = 0
        } else {
            detailMargin.topMargin = 0
        }

        // Assigning the params back makes the view take the changed margins on the next layout.
        detailBinding.root.layoutParams = detailMargin

        // In embedded mode the whole root starts GONE. Only showLoadedState makes it visible
        // again.
        if (isChildTopTab) {
            viewBinding.root.visibility = View.GONE
        } else {
            viewBinding.root.visibility = View.VISIBLE
            // The full tab starts with zero selected cars, no bottom button, the loading layout
            // and an expanded table. Hiding the toggle keeps the table expanded for good.
            updateInquiryButtons(0)
            setBottomButtonVisible(false)
            showLoadingState()
            // animate = false only sets the state, text and visibilities, because the table has
            // not been measured yet.
            expandTable(animate = false)
            detailBinding.toggleButton.visibility = View.GONE
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The view returned by super.onCreateView is discarded, and the binding's root is the
        // fragment's view.
        binding = CarDetailComparisonTabBinding.inflate(inflater, container, false)
        arguments?.let {
            // The flag defaults to false without arguments and must be set here, before setupViews
            // reads it.
            isChildTopTab = it.getBoolean("isChildTopTab", false)
        }
        return viewBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this point viewBinding and detailBinding throw if read.
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        actionListener = context as? ComparisonActionListener
    }

    override fun onCarDetailLoaded(newDetailDto: Usedcar4DetailDto) {
        // Only the first detail load adds the inquiry field and sets the banner. Later loads just
        // replace detailDto. The new DTO is passed in directly because detailDto is assigned
        // afterward.
        if (detailDto == null) {
            showInquiryField(newDetailDto, true)
            updateCampaignBanner()
        }
        detailDto = newDetailDto
    }

    override fun setupScrollListener() {
        super.setupScrollListener()
        detailBinding.toggleButton.setOnClickListener { toggleTable() }
        // The inline button passes false, so its tap is logged as inline in the full tab.
        // onDataRefreshed passes true instead.
        detailBinding.inquiryButton.setOnClickListener { submitBulkInquiry(false) }
        detailBinding.viewMoreHistoryButton.setOnClickListener { host?.onRefresh() }
        detailBinding.reloadLayout
            .root
            .setOnClickListener { actionListener?.onInquiryRequested() }

        viewBinding.shareLayout.lineButton.setOnClickListener { startLineInquiry() }
        viewBinding.shareLayout.mailButton.setOnClickListener { startMailInquiry() }

        viewBinding.campaignBanner.setOnClickListener { onNovaBannerClick(true) }

        // Each completed inquiry re-adds the inquiry field with the current detailDto and
        // isFirstLoad false. It does nothing while detailDto is null or in embedded mode.
        viewModel
            .inquiryCompleteManager
            .addCallback { showInquiryField(detailDto, false) }
    }

    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        super.onScrollChange(view, scrollX, scrollY, oldScrollX, oldScrollY)
        // Every scroll event re-evaluates the sticky bottom button and reports when the inquiry
        // field and the banner come into view.
        updateBottomInquiryVisibility()
        trackAreaShown(comparisonFieldView) { it.sendCarDetailComparisonTabActionAreaShown() }
        trackAreaShown(viewBinding.campaignBanner) { it.sendDetailBottomBannerShown() }
    }

    override fun onCheckedChanged(item: Usedcar4ListWithComparisonDto, isChecked: Boolean) {
        // Rows whose inquiry is already completed ignore checkbox changes, so neither the view
        // model nor the analytics event is touched.
        if (item.isInquiryCompleted) {
            return
        }
        val bukkenCd = item.usedcar4ListDto.bukkenCd
        // The check state is keyed by bukkenCd in the view model. The adapter's new state is
        // expected to come back through a later Loaded state.
        viewModel.updateChecked(bukkenCd, isChecked)
        sendItemTapLog()
    }

    override fun onDetailClick(item: Usedcar4ListWithComparisonDto) {
        // Tapping the car currently being viewed does nothing. Any other row asks the host to open
        // that car.
        if (!item.isViewing) {
            host?.onSimilarCarSelected(item.usedcar4ListDto)
        }
    }

    override fun onDataRefreshed() {
        submitBulkInquiry(true)
    }

    override fun onComparisonStateChanged(state: ComparisonUiState) {
        when (state) {
            is ComparisonUiState.Hidden -> showHiddenState()
            is ComparisonUiState.Loading -> showLoadingState()
            is ComparisonUiState.Loaded -> {
                showLoadedState()
                applyComparisonList(state.list)
                // Only the first Loaded state forces the bottom button visible.
                if (!hasShownContent) {
                    hasShownContent = true
                    setBottomButtonVisible(true)
                }
            }
            is ComparisonUiState.Error -> showErrorState()
        }
    }

    /**
     * Compares window y coordinates. For example, with the inline button at y=2000 and the bottom
     * button at y=1800, the result is false. If bottomButton is null, its location stays 0.
     */
    private fun isTableBelowInquiry(): Boolean {
        val inquiryLocation = IntArray(2)
        detailBinding.inquiryButton.getLocationInWindow(inquiryLocation)

        val bottomLocation = IntArray(2)
        bottomButton?.getLocationInWindow(bottomLocation)

        return bottomLocation[1] > inquiryLocation[1]
    }

    private fun updateBottomInquiryVisibility() {
        if (isChildTopTab) {
            return
        }
        val isTableVisible = detailBinding.tableLayout.visibility == View.VISIBLE
        // The sticky button appears only while the table is visible and the inline inquiry button
        // is not above it on screen. Loading, error and empty states hide it.
        val shouldShow = isTableVisible && !isTableBelowInquiry()
        setBottomButtonVisible(shouldShow)
    }

    /**
     * Converts every checked bukken into a favorite and hands the list to the host. The list can
     * be empty, for example when onDataRefreshed fires with nothing checked, and the logged count
     * is then 0.
     */
    private fun submitBulkInquiry(isFromVisibilityTracking: Boolean) {
        val favoriteListDto = FavoriteListDto()
        val selectedBukkenList = viewModel.getCheckedBukkenList()
        val favoriteList = selectedBukkenList.map { bukkenDto ->
            FavoriteMerger.helper.toFavorite(bukkenDto)
        }
        favoriteListDto.favoriteList = favoriteList
        host?.onFavoriteSelected(favoriteListDto)
        sendInquiryTapLog(favoriteListDto.favoriteList.size, isFromVisibilityTracking)
    }

    private fun sendInquiryTapLog(selectedCount: Int, isFromVisibilityTracking: Boolean) {
        val application = applicationOrNull ?: return
        val analyticsTracker = AnalyticsTracker.getInstance(application)
        val detailAddEnabled =
            CompareFlagsProvider.create(application).isDetailAddEnabled

        // The embedded-mode branches come first, so isFromVisibilityTracking only chooses between
        // sticky and inline in the full tab.
        when {
            isChildTopTab && detailAddEnabled ->
                analyticsTracker.sendCarDetailComparisonInquiryTapBelowSpec(selectedCount)
            isChildTopTab ->
                analyticsTracker.sendCarDetailComparisonInquiryTapBelowDealer(selectedCount)
            isFromVisibilityTracking ->
                analyticsTracker.sendCarDetailComparisonTabInquiryTapSticky(selectedCount)
            else ->
                analyticsTracker.sendCarDetailComparisonTabInquiryTapInline(selectedCount)
        }
    }

    private fun sendItemTapLog() {
        val application = applicationOrNull ?: return
        val analyticsTracker = AnalyticsTracker.getInstance(application)
        val detailAddEnabled =
            CompareFlagsProvider.create(application).isDetailAddEnabled

        // In the full tab a single event is sent. In embedded mode the detail-add flag picks the
        // below-spec or below-dealer event.
        when {
            !isChildTopTab -> analyticsTracker.sendCarDetailComparisonTabItemTap()
            detailAddEnabled -> analyticsTracker.sendCarDetailComparisonItemTapBelowSpec()
            else -> analyticsTracker.sendCarDetailComparisonItemTapBelowDealer()
        }
    }

    private fun updateCampaignBanner() {
        val context = context ?: return
        // The banner needs the campaign flag and the full tab. Embedded mode always hides it.
        val showBanner = ViewFlagFactory.getDetailFlags(context).isCampaignBannerEnabled && !isChildTopTab
        viewBinding.campaignBanner.visibility =
            if (showBanner) View.VISIBLE else View.GONE
    }

    private fun showInquiryField(detailDto: Usedcar4DetailDto?, isFirstLoad: Boolean) {
        // Only the full tab with a loaded DTO gets an inquiry field. The id matches the one looked
        // up into comparisonFieldView in setupViews.
        if (!isChildTopTab && detailDto != null) {
            addInquiryField(
                detailDto,
                isFirstLoad,
                R.id.detail_inquiry_comparison_field,
                "InquiryPlacementTypeComparison",
                "inquiryComparisonField"
            )
        }
    }

    private fun setupRecyclerView() {
        // Calls ViewUtils.requestDisallowInterceptForViewPager on every intercepted touch.
        // Returning false means this listener never consumes the event itself.
        detailBinding.recyclerView.addOnItemTouchListener(object : RecyclerView.SimpleOnItemTouchListener() {
            override fun onInterceptTouchEvent(rv: RecyclerView, event: MotionEvent): Boolean {
                ViewUtils.requestDisallowInterceptForViewPager(rv)
                return false
            }
        })

        comparisonAdapter = ComparisonAdapter(this)
        detailBinding.recyclerView.adapter = comparisonAdapter

        detailBinding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Only the row at the last adapter position gets an 8dp right inset. All other
                // rows keep the default offsets.
                val lastIndex = state.itemCount - 1
                if (parent.getChildAdapterPosition(view) == lastIndex) {
                    outRect.right = ViewUtils.dpToPx(requireContext(), 8)
                }
            }
        })
    }

    /**
     * Each state method sets the same five views together, so any transition fully replaces the
     * previous layout. Loading, error and empty do nothing in embedded mode.
     */
    private fun showLoadingState() {
        if (isChildTopTab) {
            return
        }
        detailBinding.tableLayout.visibility = View.GONE
        detailBinding.inquiryButton.visibility = View.GONE
        detailBinding.loadingLayout.root.visibility = View.VISIBLE
        detailBinding.reloadLayout.root.visibility = View.GONE
        detailBinding.emptyLayout.root.visibility = View.GONE
    }

    private fun showLoadedState() {
        // Unlike the other state methods, this one has no embedded-mode guard and also shows the
        // root, which reveals the embedded table once data arrives.
        viewBinding.root.visibility = View.VISIBLE
        detailBinding.tableLayout.visibility = View.VISIBLE
        detailBinding.inquiryButton.visibility = View.VISIBLE
        detailBinding.loadingLayout.root.visibility = View.GONE
        detailBinding.reloadLayout.root.visibility = View.GONE
        detailBinding.emptyLayout.root.visibility = View.GONE
    }

    private fun showErrorState() {
        if (isChildTopTab) {
            return
        }

        // 非表示優先
        detailBinding.tableLayout.visibility = View.GONE
        detailBinding.inquiryButton.visibility = View.GONE

        // ローディングを非表示
        detailBinding.loadingLayout.root.visibility = View.GONE

        // リロード表示
        detailBinding.reloadLayout.root.visibility = View.VISIBLE

        // 0車のempty非表示
        detailBinding.emptyLayout.root.visibility = View.GONE
    }

    private fun showHiddenState() {
        if (isChildTopTab) {
            return
        }

        // 非表示
        detailBinding.tableLayout.visibility = View.GONE
        detailBinding.inquiryButton.visibility = View.GONE

        // ローディングを非表示
        detailBinding.loadingLayout.root.visibility = View.GONE

        // リロード非表示
        detailBinding.reloadLayout.root.visibility = View.GONE

        // 0車のempty表示
        detailBinding.emptyLayout.root.visibility = View.VISIBLE
    }

    private fun toggleTable() {
        if (isExpanded) {
            collapseTable()
        } else {
            expandTable(true)
        }
    }

    /**
     * Receives the same two flags that applyComparisonList gives the adapter, so the fixed price
     * titles switch to their taller "with change" heights whenever any listed car has a change.
     */
    private fun updateMinHeights(hasTotalPriceChange: Boolean, hasPriceChange: Boolean) {
        val res = detailBinding.root.resources
        detailBinding.totalPriceTitle.minHeight = if (hasTotalPriceChange) {
            res.getDimensionPixelSize(R.dimen.detail_comparison_total_price_height_with_change)
        } else {
            res.getDimensionPixelSize(R.dimen.detail_comparison_total_price_height)
        }
        detailBinding.priceTitle.minHeight = if (hasPriceChange) {
            res.getDimensionPixelSize(R.dimen.detail_comparison_price_height_with_change)
        } else {
            res.getDimensionPixelSize(R.dimen.detail_comparison_price_height)
        }
    }

    /**
     * Animates the table down by the height of the expanded section. For example, a 900px table
     * with a 400px expanded layout animates from 900 to 500 over a duration of 300.
     */
    private fun collapseTable() {
        if (!isAdded) return
        val activity = this.activity
        if (activity == null || activity.isFinishing) return

        isExpanded = false
        detailBinding.toggleButtonIcon.text = getString(R.string.label_detail_comparison_open_diagram)
        detailBinding.toggleButtonText.text = getString(R.string.label_detail_comparison_open_text)

        detailBinding.tableBottomSpace.visibility = View.GONE

        val tableView = detailBinding.tableLayout
        val recyclerView = detailBinding.recyclerView
        val currentHeight = tableView.height
        val targetHeight = currentHeight - detailBinding.expandedLayout.height
        val expandedLayout = detailBinding.expandedLayout
        val gradientView = detailBinding.gradientView
        ViewAnimations.animateHeight(tableView, currentHeight, targetHeight, 300) {
            // The adapter is collapsed and the expanded layout hidden only when the animation
            // ends, so the content stays in place while the height shrinks.
            comparisonAdapter?.setExpanded(false)
            expandedLayout.visibility = View.GONE
            gradientView.visibility = View.VISIBLE

            // Restoring WRAP_CONTENT lets the table size itself again after the animation's fixed
            // heights.
            var lp = tableView.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            tableView.layoutParams = lp
            lp = recyclerView.layoutParams
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            recyclerView.layoutParams = lp
        }
    }

    private fun expandTable(animate: Boolean) {
        if (!isAdded) return
        val activity = this.activity
        if (activity == null || activity.isFinishing) return

        // State, adapter mode, visibilities and labels change at once. The height animation below
        // only runs when animate is true.
        isExpanded = true
        comparisonAdapter?.setExpanded(true)
        detailBinding.expandedLayout.visibility = View.VISIBLE
        detailBinding.gradientView.visibility = View.GONE

        detailBinding.toggleButtonIcon.text = getString(R.string.label_detail_comparison_close_diagram)
        detailBinding.toggleButtonText.text = getString(R.string.label_detail_comparison_close_text)

        detailBinding.tableBottomSpace.visibility = View.VISIBLE

        if (!animate) {
            return
        }

        val tableView = detailBinding.tableLayout
        val recyclerView = detailBinding.recyclerView

        val currentHeight = tableView.height
        var lp = tableView.layoutParams
        // Pins the table at its old height so it does not jump to the larger content before the
        // animation starts.
        lp.height = currentHeight
        tableView.layoutParams = lp

        // Measures the RecyclerView at the table's exact width with unbounded height, to get the
        // full height of the expanded rows.
        recyclerView.measure(
            View.MeasureSpec.makeMeasureSpec(tableView.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )

        // 次のレイアウト変更の後で高さのアニメーションを開始する
        lp = recyclerView.layoutParams
        lp.height = recyclerView.measuredHeight
        recyclerView.layoutParams = lp

        recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int,
            ) {
                // Removing the listener first makes it fire once, so later layouts do not restart
                // the animation.
                v.removeOnLayoutChangeListener(this)

                // Reads the height measured in the layout pass that followed the fixed-height
                // change, and animates the table from its pinned height to that height.
                val targetHeight = recyclerView.measuredHeight
                ViewAnimations.animateHeight(tableView, currentHeight, targetHeight, 300) {
                    var lp = tableView.layoutParams
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    tableView.layoutParams = lp
                    lp = recyclerView.layoutParams
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    recyclerView.layoutParams = lp
                }
            }
        })
    }

    private fun applyComparisonList(list: Usedcar4ListWithComparisonList) {
        val comparisonList = list.usedcar4ListWithComparisonDto
        val hasAnyTotalPriceChange = list.hasAnyTotalPriceChange
        val hasAnyPriceChange = list.hasAnyPriceChange

        // Counts the checked rows in the new list, so the button labels follow the view model's
        // state and not the adapter's.
        val selectedCount = comparisonList.count { it.isChecked }

        comparisonAdapter?.setItems(comparisonList, hasAnyTotalPriceChange, hasAnyPriceChange)
        updateMinHeights(hasAnyTotalPriceChange, hasAnyPriceChange)
        updateInquiryButtons(selectedCount)
    }

    private fun updateInquiryButtons(selectedCount: Int) {
        val context = context ?: return
        // With one or more cars checked, both buttons are enabled and show the count highlighted,
        // at text_size_l inline and text_size_m at the bottom. With zero, both are disabled and
        // show the unchecked label.
        if (selectedCount > 0) {
            detailBinding.inquiryButton.isEnabled = true
            val spannableText = CarTextSpans.buildNumberHighlight(
                context,
                R.string.label_detail_comparison_bulk_inquiry,
                selectedCount,
                R.dimen.text_size_l
            )
            detailBinding.inquiryButton.text = spannableText

            bottomButton?.let { button ->
                val bottomInquiryButton = button.findViewById<AppCompatButton>(
                    R.id.detail_carditail_bulk_inquiry_button
                ) ?: return
                bottomInquiryButton.isEnabled = true
                val spannableTextBottom = CarTextSpans.buildNumberHighlight(
                    context,
                    R.string.label_detail_comparison_bulk_inquiry,
                    selectedCount,
                    R.dimen.text_size_m
                )
                bottomInquiryButton.text = spannableTextBottom
            }
        } else {
            // 問い合わせボタンの状態更新
            detailBinding.inquiryButton.isEnabled = false
            detailBinding.inquiryButton.text = getString(R.string.label_detail_comparison_inquiry_unchecked)

            // 同じ状態をボトムにも設定
            bottomButton?.let { button ->
                val bottomInquiryButton = button.findViewById<AppCompatButton>(
                    R.id.detail_carditail_bulk_inquiry_button
                ) ?: return
                bottomInquiryButton.isEnabled = false
                bottomInquiryButton.text = getString(R.string.label_detail_comparison_inquiry_unchecked)
            }
        }
    }

    /**
     * Implemented by the host activity and picked up in onAttach. It is called when the reload
     * layout is tapped.
     */
    interface ComparisonActionListener {
        fun onInquiryRequested()
    }

    companion object {
        @JvmField
        val TAG: String = CarDetailComparisonTabFragment::class.java.simpleName

        /**
         * Stores the parameter under the "isChildTopTab" key, which is the key onCreateView reads.
         */
        @JvmStatic
        fun newInstance(isInnerTabIcon: Boolean): CarDetailComparisonTabFragment {
            val fragment = CarDetailComparisonTabFragment()
            val args = Bundle()
            args.putBoolean("isChildTopTab", isInnerTabIcon)
            fragment.arguments = args
            return fragment
        }
    }

}
