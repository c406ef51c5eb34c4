/*
 * Shows one shop's used-car inventory as a paged ListView, with a header for the hit count and the
 * filter/sort summary, and a footer that shows either loading or retry. requestPage starts at most
 * one API request at a time and keeps it in pendingRequest. onSuccess and onError clear that
 * field: onSuccess appends rows to CarListAdapter, and FooterManager drops the footer once every
 * result is loaded. Reaching the list end calls loadMore, which moves to the next page. A sort
 * change arrives from the child sort panel under code 8001 and a filter change from FilterActivity
 * under 5001. Both reset the list and fetch page 1. Page, order, filter, rows and count are saved
 * in onSaveInstanceState and restored in onViewStateRestored, which also starts the first fetch
 * when no state was saved.
 */
package net.obleza.cssroid.fragment.shopnavi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import app.carlist4.NotificationHub
import adapters.CarListAdapter
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.condition.FilterActivity
import net.obleza.cssroid.activity.shopnavi.ShopActivity
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.Usedcar4CouponListDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.dto.shopnavi.ShopDto
import net.obleza.cssroid.fragment.common.ShopCarListSortFragment
import net.obleza.cssroid.ui.ScrollDisabledListView
import net.obleza.cssroid.util.DateUtils
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.SortLabelBuilder
import java.util.Locale

/**
 * ShopNaviの在庫一覧画面。ソートやフィルタ条件の変更に対応。
 */
class ShopCarListFragment : BaseShopFragment(), AdapterView.OnItemClickListener, View.OnClickListener, SingleRequestTask.ResultListener<UsedcarListDto>, AbsListView.OnScrollListener {

    companion object

    /**
     * Holds only the car rows; the non-selectable header takes list position 0, so list positions
     * are one ahead of adapter positions.
     */
    private lateinit var adapter: CarListAdapter
    private lateinit var headerViewHolder: HeaderViewHolder
    private lateinit var footerManager: FooterManager
    private lateinit var listView: ScrollDisabledListView
    private lateinit var sortButton: LinearLayout
    private lateinit var sortIcon: ImageView

    /**
     * Page number of the newest request. loadMore raises it before fetching, and onPause lowers it
     * again when a later-page request is cancelled.
     */
    private var page = 1
    /**
     * Sort code sent with every request and handed to the sort panel. The same default 8 is also
     * the fallback when reading the intent extra and the saved bundle.
     */
    private var sortOrder = 8
    private var filterCondition: FilterConditionDto = FilterConditionDto()
    private var inventoryBannerListener: InventoryBannerListener? = null

    /**
     * Divider visibility last chosen by updateResultCount. openSortPanel hides the divider and
     * closeSortPanel puts it back to this value. The initial 0 equals View.VISIBLE.
     */
    private var headerCountVisibility: Int = 0
    /**
     * -1 means no response has arrived yet, which keeps "never loaded" apart from zero hits in
     * onPause and onViewStateRestored.
     */
    private var resultsAvailable: Int = -1

    /**
     * Non-null while a request is outstanding. requestPage refuses to start another, and onSuccess
     * drops any response that arrives after this was cleared.
     */
    private var pendingRequest: SingleRequestTask<*>? = null

    private lateinit var reloadLayout: View
    /**
     * Whether the last response time fell within business hours. It drives the adapter's phone
     * buttons and is saved across recreation.
     */
    private var isBisHours = false
    /**
     * Set when the filter screen opens or when refreshListener fires, so the next onResume closes
     * the sort panel and re-evaluates the banner. openSortPanel and removeSortFragment clear it.
     */
    private var reloadPending: Boolean = false

    /**
     * 在庫一覧の先頭車両が問い合わせ種別かどうかを画面に伝えるリスナー。
     */
    interface InventoryBannerListener {
        /**
         * Called after each successful load with whether the first car of that response is an
         * inquiry type.
         */
        fun setInquiryBanner(showBuyButton: Boolean)
    }

    override fun sendSiteCatalystInfo(siteCatalyst: AnalyticsTracker) {
        siteCatalyst.sendShopnaviBukkenListInfo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, retData: Intent?) {
        super.onActivityResult(requestCode, resultCode, retData)
        // A cancelled or data-less result leaves the current list and any in-flight request
        // untouched.
        if (resultCode != Activity.RESULT_OK || retData == null) {
            return
        }

        // The field must be cleared here, or the requestPage call below would return at once while
        // the old request is still recorded.
        pendingRequest?.cancel()
        pendingRequest = null

        when (requestCode) {
            // Same code the sort panel is targeted with in openSortPanel. The panel is closed
            // first, then page 1 is fetched with the returned order and the current filter.
            8001 -> {
                restoreSortFragment()
                resetList()
                sortOrder = retData.getIntExtra("sortOrder", 8)
                updateConditionText(filterCondition, sortOrder)
                requestPage()
            }
            // Matches the startActivityForResult call from the filter button. A missing "criteria"
            // extra resets to an empty condition, and the sort order is kept.
            5001 -> {
                resetList()
                val hasCriteria = retData.getParcelableExtra<FilterConditionDto>("criteria")
                filterCondition = hasCriteria ?: FilterConditionDto()
                updateConditionText(filterCondition, sortOrder)
                requestPage()
            }
        }
    }

    /**
     * Both text views hold the same summary set by updateConditionText. This swaps which one is
     * shown, so exactly one of the two is ever visible.
     */
    private fun toggleFilterArea() {
        if (headerViewHolder.filterText.visibility == View.VISIBLE) {
            headerViewHolder.filterText.visibility = View.GONE
            headerViewHolder.filterTextExpand.visibility = View.VISIBLE
        } else {
            headerViewHolder.filterText.visibility = View.VISIBLE
            headerViewHolder.filterTextExpand.visibility = View.GONE
        }
    }

    /**
     * Back to the first page in the never-loaded state. The footer is re-attached because
     * FooterManager removes it once all results are loaded.
     */
    private fun resetList() {
        adapter.clear()
        page = 1
        resultsAvailable = -1
        footerManager.ensureFooterAttached()
    }

    private fun notifyShopActivity() {
        // The cast assumes the host is ShopActivity whenever an activity is present.
        if (hasActivity()) {
            (activity as ShopActivity).hideBanner()
        }
    }

    private fun restoreSortFragment() {
        // A detached fragment cannot use its childFragmentManager, so the lookup is skipped.
        if (!isAdded) {
            return
        }
        val sortFragment = childFragmentManager.findFragmentByTag(ShopCarListSortFragment.logTag)
        closeSortPanel(sortFragment)
    }

    /**
     * 並び替えパネルを閉じ、画面の操作状態を元に戻す。
     */
    private fun closeSortPanel(sortFragment: Fragment?) {
        // No panel is showing, so there is nothing to undo.
        if (sortFragment == null) {
            return
        }

        if (hasActivity()) {
            (activity as ShopActivity).setLocked(false)
            sortButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_gray)
        }

        // Reverses each change made by openSortPanel: plus icon, gray button, scrolling back on,
        // bottom line shown, divider back to its remembered visibility.
        sortIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_plus_orange, null))
        sortButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_gray)
        listView.setScrollingEnabled(true)
        headerViewHolder.bottomLine.visibility = View.VISIBLE
        headerViewHolder.divider.visibility = headerCountVisibility
        removeSortFragment(sortFragment)
    }

    private fun hasPendingRequest(): Boolean {
        return pendingRequest != null
    }

    private fun createBackCallback(): OnBackPressedCallback {
        // Starts enabled and forwards back presses while the sort panel is not shown.
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val sortFragment = childFragmentManager.findFragmentByTag(ShopCarListSortFragment.logTag)
                if (sortFragment != null) {
                    closeSortPanel(sortFragment)
                    restoreHomeScreen()
                } else {
                    // Disabling first lets the re-dispatched press reach the next enabled callback
                    // or the activity default instead of this one again. Re-enabling afterwards
                    // keeps the next press handled here.
                    isEnabled = false
                    activity?.onBackPressedDispatcher?.onBackPressed()
                    isEnabled = true
                }
            }
        }
    }

    private fun isRequestInFlight(): Boolean {
        return pendingRequest != null
    }

    private fun requestPage() {
        // Single-flight guard. loadMore, the footer retry and the reload view all land here.
        if (pendingRequest != null) {
            return
        }
        // Page 1 hides the shop banner, while later pages let restoreHomeScreen decide whether it
        // shows.
        if (page <= 1) {
            notifyShopActivity()
        } else {
            restoreHomeScreen()
        }

        // The footer is switched to the loading state before the view check, so it can show
        // loading even when no request is started.
        if (footerManager.isNotLoading()) {
            footerManager.showLoading()
        }

        if (view == null || !hasActivity()) {
            return
        }

        val progressBarLayout = requireView().findViewById<FrameLayout>(R.id.loading_progressbar_layout)
        // This fragment receives the result through the ResultListener callbacks. The returned
        // task marks the request as outstanding until a callback or a cancel clears it.
        pendingRequest = ApiRequestFactory.fetchUsedcarListKeisai(activity, this, filterCondition, page, sortOrder, progressBarLayout)
    }

    /**
     * 並び替えパネルを表示し、背景リストの操作を無効化する。
     */
    private fun openSortPanel(view: View) {
        // Opening the panel locks the host, stops list scrolling and hides the banner, so only the
        // panel reacts to input.
        reloadPending = false
        listView.isVerticalScrollBarEnabled = false
        notifyShopActivity()

        if (hasActivity()) {
            (activity as ShopActivity).setLocked(true)
            sortButton.background = ContextCompat.getDrawable(requireContext(), R.drawable.selector_btn_condition_white)
        }

        sortIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_minus_orange, null))
        // Jumps to the header at the top so the panel's margin, measured from the header, lines up
        // with it on screen.
        listView.setSelection(0)
        listView.setScrollingEnabled(false)
        headerViewHolder.bottomLine.visibility = View.INVISIBLE
        headerViewHolder.divider.visibility = View.GONE

        val sortFragment = ShopCarListSortFragment.newInstance(sortOrder)
        // Lets the sort panel report its choice back through onActivityResult under code 8001.
        sortFragment.setTargetFragment(this, 8001)
        // Margin is the header height minus any visible filter area and zero-hit block. Example: a
        // 300px header with an 80px filter area shown and zero-hit gone gives a topMargin of
        // 220px.
        var margin = headerViewHolder.headerLayout.height

        if (headerViewHolder.filterArea.visibility == View.VISIBLE) {
            margin -= headerViewHolder.filterArea.height
        }
        if (headerViewHolder.zeroHitLayout.visibility == View.VISIBLE) {
            margin -= headerViewHolder.zeroHitLayout.height
        }

        // Added under logTag, the tag that every lookup here uses to tell whether the panel is
        // open.
        childFragmentManager.beginTransaction().setCustomAnimations(R.anim.sort_order_slide_in_top, 0).add(R.id.sort_fragment_container, sortFragment, ShopCarListSortFragment.logTag).commit()

        // The container is found from the root view, not from this fragment's own view.
        val sortContainer = view.rootView.findViewById<RelativeLayout>(R.id.sort_fragment_container)
        val layoutParams = sortContainer.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.topMargin = margin
        sortContainer.layoutParams = layoutParams
    }

    private fun removeSortFragment(sortFragment: Fragment) {
        // The scrollbar is restored even when the fragment is detached and the removal itself is
        // skipped.
        listView.isVerticalScrollBarEnabled = true

        if (!isAdded) {
            return
        }

        val transaction = childFragmentManager.beginTransaction()
        transaction.remove(sortFragment).commit()
        reloadPending = false
    }

    private fun updateResultCount(resultCount: Int) {
        // Zero hits shows the zero-hit block and hides the divider. Any other value, including -1,
        // shows the divider, and closeSortPanel later restores that choice.
        if (resultCount == 0) {
            headerViewHolder.zeroHitLayout.visibility = View.VISIBLE
            headerViewHolder.divider.visibility = View.GONE
            headerCountVisibility = View.GONE
        } else {
            headerViewHolder.zeroHitLayout.visibility = View.GONE
            headerViewHolder.divider.visibility = View.VISIBLE
            headerCountVisibility = View.VISIBLE
        }

        // A negative (not yet loaded) count leaves the existing text alone. Example: 1234 is
        // formatted with grouping as "1,234" and then placed into the three_digit_comma string.
        if (resultCount >= 0) {
            headerViewHolder.resultCount.text = getString(R.string.three_digit_comma, String.format(Locale.JAPANESE, "%,d", resultCount))
            headerViewHolder.resultCountUnit.text = getString(R.string.car_unit)
        }
    }

    private fun updateConditionText(companyCarCondition: FilterConditionDto, sortOrder: Int) {
        val context = requireContext()
        val strbuf = StringBuilder()

        // The filter words are left out when they equal the "not care all" label, so only the sort
        // label shows in that case. The area is hidden only if both parts are empty.
        val conditionWord = companyCarCondition.toWord(context)
        if (!TextUtils.equals(getString(R.string.label_filter_not_care_all), conditionWord)) {
            strbuf.append(conditionWord)
            strbuf.append(" ")
        }
        strbuf.append(SortLabelBuilder.getSortLabel(context, sortOrder))

        val isVisible = strbuf.isNotEmpty()
        if (isVisible) {
            headerViewHolder.filterText.text = strbuf.toString()
            headerViewHolder.filterText.visibility = View.VISIBLE
            headerViewHolder.filterTextExpand.text = strbuf.toString()
            headerViewHolder.filterTextExpand.visibility = View.GONE
            headerViewHolder.filterArea.visibility = View.VISIBLE
        } else {
            headerViewHolder.filterArea.visibility = View.GONE
        }
    }

    private fun restoreHomeScreen() {
        // While the reload view is up, the banner stays hidden. Otherwise the activity decides
        // whether to show it.
        if (isReloadVisible()) {
            notifyShopActivity()
        } else if (hasActivity()) {
            (activity as ShopActivity).maybeShowBanner()
        }
    }

    fun isReloadVisible(): Boolean {
        // The isInitialized check lets callers use this before onCreateView without an exception.
        return this::reloadLayout.isInitialized && reloadLayout.visibility == View.VISIBLE
    }

    private fun loadMore() {
        // The page is raised only when a request will actually start. Otherwise a skipped request
        // would still advance the page.
        if (!hasPendingRequest()) {
            page++
            requestPage()
        }
    }

    fun hasInquiryType(dto: UsedcarListDto): Boolean {
        // Only the first car decides. A null or empty list gives false, and the cast assumes
        // Usedcar4ListDto elements.
        if (dto.usedcarList?.isNotEmpty() == true) {
            val carList = dto.usedcarList!![0] as Usedcar4ListDto
            return carList.isInquiryType
        }
        return false
    }

    override fun onSuccess(result: UsedcarListDto?) {
        // Responses for a shop that is no longer current, or arriving while not resumed, are
        // dropped and the request counts as finished.
        if (!isCurrentShopValid() || !isResumed) {
            // リクエスト終了とする
            pendingRequest = null
            return
        }

        // A null field means the request was cancelled or the view destroyed after it started, so
        // the result is ignored.
        if (pendingRequest == null) {
            // リクエスト終了とする
            return
        }

        resultsAvailable = result!!.resultsAvailable
        // Page 1 replaces the list. A total of zero or less also clears any stale rows.
        if (page <= 1 || resultsAvailable <= 0) {
            adapter.clear()
        }

        updateResultCount(resultsAvailable)

        context?.also {
            // Without a context the previous business-hours value is kept for the phone buttons.
            isBisHours = DateUtils.isBusinessHours(it, result.responseTime)
        }

        adapter.setTelVisible(isBisHours)

        // Rows are appended only when this response returned some.
        if (result.resultsReturned > 0 && context != null) {
            adapter.addListings(result.usedcarList)
            adapter.notifyDataSetChanged()
        }

        inventoryBannerListener?.setInquiryBanner(hasInquiryType(result))

        // 全件読み込み済みの場合はフッターを外す
        footerManager.updateFooterForResults(result)

        // リクエスト終了とする
        pendingRequest = null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The header is added as non-selectable and the footer before the adapter is set. Both
        // count in the list's positions and totals.
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.shopnavi_carlist_fragment, container, false)
        view.isFocusableInTouchMode = true
        view.requestFocus()

        listView = view.findViewById(android.R.id.list)

        val header = inflater.inflate(R.layout.shopnavi_carlist_header, listView, false)
        headerViewHolder = HeaderViewHolder(header)
        listView.addHeaderView(header, null, false)

        sortButton = header.findViewById(R.id.list_carlist_sort_button)
        sortIcon = header.findViewById(R.id.list_carlist_sort_icon)

        val footer = inflater.inflate(R.layout.new_list_carlist_more, listView, false)
        listView.addFooterView(footer)
        footerManager = FooterManager(listView, footer)

        listView.onItemClickListener = this
        sortButton.setOnClickListener(this)

        view.findViewById<View>(R.id.retry_textview).setOnClickListener(this)
        reloadLayout = view.findViewById(R.id.retry_textview)
        reloadLayout.setOnClickListener(this)

        header.findViewById<View>(R.id.list_carlist_filter_button).setOnClickListener(this)
        header.findViewById<View>(R.id.list_carlist_filter_area).setOnClickListener(this)
        footer.findViewById<View>(R.id.list_carlist_more_loading_linearlayout).setOnClickListener(this)

        adapter = CarListAdapter(view.context, this)

        // Only the phone-button state is restored here. The rest of the saved state is applied in
        // onViewStateRestored, which runs after this method.
        if (savedInstanceState != null) {
            isBisHours = savedInstanceState.getBoolean("isBisHours")
            adapter.setTelVisible(isBisHours)
        }

        listView.adapter = adapter

        val shopDto = requireArguments().getParcelable<ShopDto>("shop")

        // The shop code restricts every request to this shop. Without a "shop" argument the
        // condition carries no shop code.
        if (shopDto != null) {
            filterCondition.shopCd = shopDto.shopCd

            if (!shopDto.isCsAfterWarrantyMember) {
                headerViewHolder.afterWarrantyIcon.visibility = View.GONE
            }
        }

        val backCallback = createBackCallback()
        // Bound to the view lifecycle, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback)

        // A host activity that implements InventoryBannerListener gets the inquiry-banner updates
        // from onSuccess.
        if (context is InventoryBannerListener) {
            inventoryBannerListener = context as InventoryBannerListener
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With the field cleared, a response arriving after this point makes onSuccess return
        // early.
        pendingRequest = null
        listView.adapter = null
    }

    override fun onPause() {
        super.onPause()

        // Cancelling while paused has two outcomes. A first page that never loaded switches to the
        // reload view. A later page steps back, so the next loadMore asks for it again. Example:
        // page 3 in flight becomes 2, and reaching the list end requests 3 again.
        pendingRequest?.let {
            it.cancel()
            pendingRequest = null

            if (page <= 1 && resultsAvailable < 0) {
                listView.visibility = View.GONE
                reloadLayout.visibility = View.VISIBLE
            } else if (page > 1) {
                page--
            }
        }

        // refreshListener is registered only between onResume and onPause.
        NotificationHub.getInstance().removeListener(refreshListener)
    }

    override fun onCancelled() {}

    override fun onClick(view: View) {
        when (view.id) {
            R.id.list_carlist_filter_button -> {
                // Marks that onResume, after returning from the filter screen, should close the
                // sort panel and re-check the banner.
                reloadPending = true
                notifyShopActivity()

                if (hasActivity()) {
                    val intent = Intent(requireContext(), FilterActivity::class.java)
                    intent.putExtra("criteria", filterCondition)
                    intent.putExtra("keisai_all", true)
                    startActivityForResult(intent, 5001)
                }
            }
            R.id.list_carlist_sort_button -> {
                if (!isAdded) {
                    return
                }

                val sortFragment = childFragmentManager.findFragmentByTag(ShopCarListSortFragment.logTag)
                // The same button opens the panel when none is found under logTag and closes it
                // otherwise.
                if (sortFragment == null) {
                    openSortPanel(view)
                } else {
                    closeSortPanel(sortFragment)
                    restoreHomeScreen()
                }
            }
            R.id.list_carlist_filter_area -> toggleFilterArea()
            // The footer layout is clickable only in the retry state set by
            // FooterManager.showRetry.
            R.id.list_carlist_more_loading_linearlayout -> requestPage()
            R.id.retry_textview -> {
                // Brings the list back and fetches the current page again.
                listView.visibility = View.VISIBLE
                reloadLayout.visibility = View.GONE
                requestPage()
            }
            R.id.list_carlist_item_action_button -> {
                // Expects the tapped button's tag to hold its row's Usedcar4ListDto.
                val usedcar4ListDto = view.tag as Usedcar4ListDto
                NavigationIntents.openInquiryInputFromFragment(this, usedcar4ListDto)
            }
            R.id.list_carlist_item_tel_button -> {
                if (hasActivity()) {
                    val activity = activity as ShopActivity
                    val usedcar4ListDto = view.tag as Usedcar4ListDto
                    activity.sendUsedcar4ListToState(usedcar4ListDto, 9)
                }
            }
        }
    }

    override fun onError(errorCode: Int) {
        if (isCurrentShopValid() && view != null) {
            // A first-page failure replaces the list with the reload view. A later page shows
            // retry in the footer. page is not lowered, so a retry asks for the same page.
            if (page <= 1) {
                listView.visibility = View.GONE
                reloadLayout.visibility = View.VISIBLE
                notifyShopActivity()
            } else {
                footerManager.showRetry()
                restoreHomeScreen()
            }
        }
        // リクエスト終了とする
        pendingRequest = null
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Position 0 is the header, and positions past the adapter count are the footer. Example:
        // with 20 cars, positions 1 to 20 map to items 0 to 19, and 21 is ignored.
        if (position <= 0) {
            return
        }

        if (position > adapter.count) {
            return
        }

        val dto = adapter.getItem(position - 1)
        val convert = dto?.convertUsedcar4ListDto()

        if (convert != null && hasActivity()) {
            NavigationIntents.openCarDetail(activity, convert)
        }
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // Fires when the last row is visible and the list holds more than the header and footer.
        // Example: 1 header, 20 cars and 1 footer make 22; firstVisible 15 plus 7 visible equals
        // 22, so the next page loads if the footer shows progress.
        if ((listView.headerViewsCount + listView.footerViewsCount < totalItemCount) && totalItemCount == firstVisibleItem + visibleItemCount) {
            if (footerManager.isLoadingVisible()) {
                loadMore()
            }
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    override fun onResume() {
        super.onResume()

        NotificationHub.getInstance().addListener(refreshListener)

        // Handles a reload flagged while away: the sort panel is closed, and the banner is
        // restored only when no request is outstanding.
        if (reloadPending) {
            restoreSortFragment()

            if (!isRequestInFlight()) {
                restoreHomeScreen()
            }
        }

        if (isCurrentShopValid() && isVisible) {
            showMessage("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u5728\u5eab\u4e00\u89a7)")
        }
    }

    /**
     * When page is above 1 and the saved rows divided by 20 fall below it, the previous page is
     * saved instead. Example: page 3 with 45 rows gives 45/20 = 2 < 3, so 2 is saved; with 60
     * rows, 3 is saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        val settings = adapter.dtoList
        val list = page

        if (list != 1 && settings.size / 20 < list) {
            outState.putInt("page", list - 1)
        } else {
            outState.putInt("page", list)
        }

        outState.putInt("order", sortOrder)
        outState.putParcelable("criteria", filterCondition)
        outState.putParcelableArrayList("ItemList", settings)
        outState.putInt("resultsAvailable", resultsAvailable)
        // Saved true when the footer is not showing progress, which makes the restored footer show
        // retry.
        outState.putBoolean("isReLoad", footerManager.isNotLoading())
        outState.putBoolean("isBisHours", isBisHours)

        // The saved rows are what has been loaded so far, and the outstanding request is
        // cancelled.
        pendingRequest?.let {
            it.cancel()
            pendingRequest = null
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (isCurrentShopValid()) {
                showMessage("\u8ca9\u58f2\u5e97\u30ca\u30d3(\u5728\u5eab\u4e00\u89a7)")
            }
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Without saved state this is the first fetch for the screen. Otherwise the list, reload
        // view and footer are rebuilt from the bundle.
        if (savedInstanceState == null) {
            requestPage()
        } else {
            page = savedInstanceState.getInt("page", 1)
            sortOrder = savedInstanceState.getInt("order", 8)
            val par = savedInstanceState.getParcelable<FilterConditionDto>("criteria")
            filterCondition = par ?: FilterConditionDto()
            val item = savedInstanceState.getParcelableArrayList<Usedcar4ListDto>("ItemList")
            resultsAvailable = savedInstanceState.getInt("resultsAvailable", -1)

            adapter.clear()

            // Rows are restored only when a positive total was saved.
            if (resultsAvailable > 0) {
                adapter.addListings(item)
            }

            if (page <= 1 && resultsAvailable < 0) {
                listView.visibility = View.GONE
                reloadLayout.visibility = View.VISIBLE
            }

            // Removes the footer when the restored rows already cover the total, or when the total
            // is zero.
            footerManager.updateFooterForCount(resultsAvailable)

            if (savedInstanceState.getBoolean("isReLoad", false)) {
                footerManager.showRetry()
            }
        }

        updateResultCount(resultsAvailable)
        updateConditionText(filterCondition, sortOrder)
        // The scroll listener is attached only after the list and footer have been rebuilt.
        listView.setOnScrollListener(this)
    }

    /**
     * A hub event only flags a reload, and onResume acts on the flag.
     */
    private val refreshListener = NotificationHub.Listener { reloadPending = true }

    /**
     * ShopNaviの在庫一覧ヘッダーに配置されたUI参照を保持する。
     */
    private class HeaderViewHolder(root: View) {
        val afterWarrantyIcon: ImageView = root.findViewById(R.id.shopnavi_afterwarranty_parts_text)
        val headerLayout: LinearLayout = root.findViewById(R.id.carListHeaderLayout)

        val resultCount: TextView = root.findViewById(R.id.list_carlist_resultcount_textview)
        val resultCountUnit: TextView = root.findViewById(R.id.result_count_unit)
        val filterArea: LinearLayout = root.findViewById(R.id.list_carlist_filter_area)
        val filterText: TextView = root.findViewById(R.id.list_carlist_filter_textview)
        val filterTextExpand: TextView = root.findViewById(R.id.list_carlist_filter_textview_expand)

        val sortIcon: ImageView = root.findViewById(R.id.list_carlist_sort_icon)
        val divider: View = root.findViewById(R.id.ui_divider)
        val zeroHitLayout: LinearLayout = root.findViewById(R.id.list_carlist_zerohit)
        val bottomLine: View = root.findViewById(R.id.sort_button_bottom_line)
    }

    /**
     * 一覧末尾に表示する読み込み中表示を制御する。
     */
    private class FooterManager(listview: ListView, footerView: View) {

        private val views: FooterViews = FooterViews(listview, footerView,
                footerView.findViewById(R.id.list_carlist_more_loading_progressbar),
                footerView.findViewById(R.id.list_carlist_mode_loading_textview),
                footerView.findViewById(R.id.list_carlist_more_loading_linearlayout))

        init {
            // Starts unclickable so taps while loading cannot start another request.
            views.layout.isClickable = false
        }

        fun ensureFooterAttached() {
            // Zero footers adds one, and one footer is removed and re-added. Any other count is
            // left as it is.
            when (views.listView.footerViewsCount) {
                0 -> views.listView.addFooterView(views.footerView)
                1 -> {
                    views.listView.removeFooterView(views.footerView)
                    views.listView.addFooterView(views.footerView)
                }
            }
        }

        fun isLoadingVisible(): Boolean {
            // True only when the footer is attached and shows progress, so onScroll does not page
            // past a retry or a completed list.
            return views.listView.footerViewsCount == 1 && views.progressBar.visibility == View.VISIBLE
        }

        fun isNotLoading(): Boolean {
            return views.progressBar.visibility != View.VISIBLE
        }

        fun updateFooterForCount(resultsAvailable: Int) {
            // The list's adapter count includes the header and footer, so both are subtracted.
            // Example: 22 entries with 1 header and 1 footer leave 20 cars; a total of 20 removes
            // the footer, while 35 keeps it.
            val count = (views.listView.adapter.count - views.listView.headerViewsCount) - views.listView.footerViewsCount
            if (count > 0 && resultsAvailable <= count || resultsAvailable == 0) {
                views.listView.removeFooterView(views.footerView)
            }
        }

        fun updateFooterForResults(result: UsedcarListDto) {
            // Example: resultsStarts 21 with 15 returned out of 35 available gives 21 - 1 + 15 =
            // 35 ≥ 35, so the footer is removed.
            if (result.resultsAvailable <= 0 || result.resultsStarts - 1 + result.resultsReturned >= result.resultsAvailable) {
                views.listView.removeFooterView(views.footerView)
            }
        }

        fun showLoading() {
            views.progressBar.visibility = View.VISIBLE
            views.textView.setText(R.string.now_loading)
            views.layout.isClickable = false
        }

        fun showRetry() {
            // Hides progress and makes the footer clickable, so a tap calls requestPage again.
            views.progressBar.visibility = View.GONE
            views.textView.setText(R.string.label_list_loadagain)
            views.layout.isClickable = true
        }

        /**
         * Views the manager reads and changes to switch the footer's state.
         */
        private class FooterViews(
                val listView: ListView,
                val footerView: View,
                val progressBar: ProgressBar,
                val textView: TextView,
                val layout: LinearLayout
        )
    }
}
