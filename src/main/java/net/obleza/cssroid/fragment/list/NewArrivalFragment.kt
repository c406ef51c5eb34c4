/*
 * Shows one saved new-arrival search as a paged list of cars, with the search's header passed in
 * through the fragment arguments. On first creation the fragment reads that header, creates a
 * CarListAdapter2 and requests page 1 through ApiRequestFactory. Each result comes back to
 * onSuccess, which appends the cars and shows or hides a footer. Scrolling to that footer calls
 * loadNextPage, which requests the next page into the same adapter. The hosting activity is picked
 * up in onAttach as HeaderListener and CarSelectListener, and it hears about loads, deletions and
 * car taps. Deleting the search goes through a confirmation dialog and an unregister request
 * handled by DeleteCallback.
 */
package net.obleza.cssroid.fragment.list

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.ListFragment
import androidx.viewpager.widget.ViewPager

import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import app.carlist2.CarListAdapter2
import app.carlist2.CarListPagerAdapter
import router.ActivityRouter

import java.util.Locale

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.list.NewArrivalListActivity
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.dto.NewArrivalListHeaderDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.ui.CommonTextView
import net.obleza.cssroid.util.PreferenceUtils

/**
 * The fragment is its own listener for page results, clicks, item taps, scrolling and dialog
 * buttons, so every callback below shares the state held in its fields.
 */
class NewArrivalFragment : ListFragment(), SingleRequestTask.ResultListener<UsedcarListDto>, View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener, AlertDialogFragment.AlertDialogResultListener, CarListPagerAdapter.Validatable {

    /**
     * Holds the latest page request. onSuccess drops results while it is null, and it is cancelled
     * before a delete and in onDestroy.
     */
    private var listLoader: SingleRequestTask<UsedcarListDto>? = null
    /**
     * Holds the unregister request, which is cancelled in onDestroyView.
     */
    private var deleteLoader: SingleRequestTask<String>? = null

    /**
     * Kept in step by setUserVisibleHint. onSuccess reads it to decide whether to send the
     * tab-shown event on the first load.
     */
    private var isTabVisible = false

    private var tabIndex = 0
    private var viewPagerPosition = 0
    /**
     * Total hit count from the last successful page, or 0 when the result was null. It is sent
     * along with the analytics events.
     */
    private var resultsAvailable = 0
    /**
     * Makes onSuccess send the tab-shown event for the first result only. Later tab switches
     * report through setUserVisibleHint.
     */
    private var isFirstLoad = true

    private var adapter: CarListAdapter2? = null

    private lateinit var conditionCloseView: TextView
    private lateinit var conditionOpenView: TextView
    private lateinit var divider: View
    private var countInfoHeaderView: View? = null
    private var footerView: View? = null
    /**
     * Starts true because onActivityCreated adds the footer. onSuccess removes and re-adds the
     * footer and keeps this flag matching.
     */
    private var isFooterAttached: Boolean = true
    private lateinit var noDataView: View
    private var blankImageView: ImageView? = null
    private lateinit var retryView: View
    private lateinit var loadingView: View
    private var isLastPageReached: Boolean = false
    /**
     * Set by loadNextPage and cleared in onSuccess. While it is set, onScroll will not start
     * another page request.
     */
    private var isLoadingMore: Boolean = false

    private val deleteCallback: SingleRequestTask.ResultListener<String> = DeleteCallback(this)

    /**
     * Holds the fragment through a constructor parameter and handles the result of the unregister
     * request.
     */
    private class DeleteCallback(private val fragment: NewArrivalFragment?) : SingleRequestTask.ResultListener<String> {

        override fun onSuccess(result: String?) {
            // The result is dropped once the fragment is detached, so the views and
            // requireActivity below are only touched while it is added.
            if (fragment == null || !fragment.isAdded) return

            fragment.hideConditionViews()
            if (fragment.headerListener != null) {
                // The host is notified while headerDto still holds the deleted search, because
                // headerDto is only set to null a few lines further down.
                fragment.headerListener!!.onHeaderChanged(fragment.headerDto)
            }
            // A fresh, empty adapter replaces the old one, which drops every car already loaded.
            fragment.adapter = CarListAdapter2(fragment.requireActivity(), fragment)
            fragment.listView.adapter = fragment.adapter
            fragment.headerDto = null
            fragment.showEmptyState(fragment.blankImageView)
            ActivityRouter.getInstance().onNewArrivalDeleted(fragment.activity)
        }

        override fun onError(errorCode: Int) {
            if (!fragment!!.isAdded) return

            // The dialog uses the tag "err_network". onDialogButtonClicked only acts on "del", so
            // this dialog has no further effect.
            AlertDialogFragment.AlertDialogFragmentBuilder()
                    .setMessageId(R.string.msg_err_network)
                    .setTargetFragment(fragment, 0)
                    .setPositiveId(R.string.ok)
                    .build()
                    .show(fragment.parentFragmentManager, "err_network")
        }

        override fun onCancelled() {}
    }

    private var headerListener: HeaderListener? = null
    private var carSelectListener: CarSelectListener? = null

    private var isReloadRequired: Boolean = false

    /**
     * Read from the arguments on first creation. It is null when create had no entry for the tab
     * index, and it is set to null again after a successful delete.
     */
    private var headerDto: NewArrivalListHeaderDto? = null

    /**
     * Current page number for pagination
     */
    private var pageNumber: Int = 1

    /**
     * Callback for fragment initialisation
     * @param savedInstanceState Bundle
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        conditionCloseView.setOnClickListener(this)
        conditionOpenView.setOnClickListener(this)
        retryView.setOnClickListener(this)
        listView.onItemClickListener = this
        listView.setOnScrollListener(this)

        // The footer is inflated and added once per fragment instance. It stays hidden until a
        // page shows that more results exist.
        if (footerView == null) {
            footerView = layoutInflater.inflate(R.layout.new_list_carlist_more, listView, false)
            listView.addFooterView(footerView)
            footerView!!.visibility = View.GONE
        }
        // The adapter is null only on first creation, so the arguments are read and page 1 is
        // requested once. A recreated view reuses the rows already loaded.
        if (adapter == null) {
            headerDto = requireArguments().getParcelable("NewArrivalListHeaderDto")
            adapter = CarListAdapter2(requireActivity(), this)
            loadCars(loadingView)
        }
        // With a header, the collapsed condition title is shown and the count header may be added.
        // Without one, only the blank image shows.
        if (headerDto != null) {
            conditionCloseView.text = headerDto!!.queryName
            conditionCloseView.visibility = View.VISIBLE
            conditionOpenView.text = headerDto!!.queryName
            conditionOpenView.visibility = View.GONE
            showCountInfoHeader(headerDto!!)
        } else {
            showEmptyState(blankImageView)
            conditionCloseView.visibility = View.GONE
            conditionOpenView.visibility = View.GONE
            divider.visibility = View.GONE
        }
        listView.adapter = adapter
    }

    /**
     * Requests the current page of results
     * @param progressView View
     */
    private fun loadCars(progressView: View?) {


        // The fields are copied to locals so the null checks hold. When any of them is null, no
        // request is made and listLoader keeps its old value.
        val record = headerDto
        val activity = activity

        if (record != null && record.query != null && activity != null) {
            listLoader = ApiRequestFactory.fetchNewUsedcarPage(activity, this, record.query, pageNumber, progressView)
        }
    }

    /**
     * Callback when the result has been loaded successfully
     * @param dto UsedcarListDto
     */
    override fun onSuccess(dto: UsedcarListDto?) {
        // Results that arrive while there is no view are dropped.
        if (view == null) return

        // The host hears about every result, even one dropped by the next check.
        headerListener?.onHeaderLoaded(headerDto)
        if (listLoader == null) return
        resultsAvailable = dto?.resultsAvailable ?: 0

        // Once the tab is visible, the tab-shown event needs the ViewPager's current item as its
        // position.
        if (isTabVisible && activity != null && isFirstLoad) {
            val viewPager = requireActivity().findViewById<ViewPager>(R.id.viewpager)
            viewPagerPosition = viewPager.currentItem
            AnalyticsTracker.getInstance(requireActivity().application).sendNewArrivalTabShown(viewPagerPosition, resultsAvailable)
        }
        isFirstLoad = false
        // Only the first page can switch to the no-data view. A total of 0 there leaves the list
        // empty. The inner if belongs to this outer if, because it has no braces.
        if (pageNumber <= 1)
            if (dto!!.resultsAvailable == 0) {
                showEmptyState(noDataView)
                return
            }

        // Adding new items to the list
        for (i in dto!!.usedcarList.indices) {
            val carDto = dto.usedcarList[i]
            adapter!!.add(carDto)
        }

        // Hiding or showing "load more" button depending if there are more pages can be loaded
        if (dto.resultsAvailable!! > 0 && dto.resultsAvailable!! >= dto.resultsStarts + dto.resultsReturned!!) {
            if (!isFooterAttached) {
                isFooterAttached = true
                listView.addFooterView(footerView)
            }
            footerView!!.visibility = View.VISIBLE
        } else {
            isFooterAttached = false
            footerView!!.visibility = View.GONE
            listView.removeFooterView(footerView)
        }

        // Clearing the flag lets the next scroll to the footer fetch again.
        isLoadingMore = false
        isLastPageReached = true
    }

    /**
     * Callback when the result has been cancelled
     */
    override fun onCancelled() {
        // A failed first page shows the retry view. A failed later page turns the footer into a
        // load-again button, so the loaded rows stay.
        if (pageNumber <= 1) {
            showEmptyState(retryView)
        } else {
            setupLoadAgain(footerView)
        }
    }

    /**
     * Callback when the result has not been loaded because error(s) occurred
     * @param errorCode Int
     */
    override fun onError(errorCode: Int) {
        // The host is notified just as on success, and then the same recovery as for a cancel
        // runs.
        headerListener?.onHeaderLoaded(headerDto)
        onCancelled()
    }

    /**
     * Setting up "Load again" mode
     * @param footerView View
     */
    private fun setupLoadAgain(footerView: View?) {
        // Also returns when the fragment is no longer attached, because the colour lookup below
        // needs the activity.
        if (footerView == null || activity == null) return

        val progressBar = footerView.findViewById<ProgressBar>(R.id.list_carlist_more_loading_progressbar)
        progressBar.visibility = View.GONE
        val textView = footerView.findViewById<TextView>(R.id.list_carlist_mode_loading_textview)
        textView.setText(R.string.label_list_loadagain)
        textView.setTextColor(ContextCompat.getColor(requireActivity(), R.color.middle_grey))
        val more = footerView.findViewById<LinearLayout>(R.id.list_carlist_more_loading_linearlayout)
        // Taps are ignored while the progress bar shows. pageNumber is lowered first because
        // loadNextPage raises it again: a failed page 3 goes to 2 and back to 3, so the same page
        // is asked for again.
        more.setOnClickListener { v ->
            if (progressBar.visibility == View.VISIBLE) return@setOnClickListener
            progressBar.visibility = View.VISIBLE
            textView.text = getString(R.string.now_loading)
            pageNumber--
            // load again method
            loadNextPage()
        }
    }

    /**
     * Whether the current query is registered for new arrival notifications
     * @return Boolean
     */
    private val isRegisteredWithNewArrival: Boolean
        get() {
            // Looks for the query id in a string list stored in preferences, so it needs headerDto
            // to be set. A missing list counts as not registered.
            val recordId = PreferenceUtils.getStringList(context, "prefKeyNewArrivalIdListRegisteredWithNewArrival")
            return if (recordId != null) recordId.contains(headerDto!!.queryId) else false
        }

    /**
     * Asks for confirmation before deleting the registered condition
     */
    fun confirmDelete() {
        // Both condition views are hidden when there is no header or after a delete, and then
        // there is nothing to confirm.
        if (conditionCloseView.visibility == View.GONE && conditionOpenView.visibility == View.GONE) return

        if (isAdded == false) return

        // The tag "del" and this target fragment route the OK button to onDialogButtonClicked.
        val dialogFragment = AlertDialogFragment.AlertDialogFragmentBuilder()
                .setMessageId(R.string.msg_list_newarrival_del)
                .setTargetFragment(this, 0)
                .setNegativeId(R.string.cancel)
                .setPositiveId(R.string.ok)
                .build()
        dialogFragment.show(parentFragmentManager, "del")
    }

    /**
     * Remove note new arrival information at the header list
     */
    fun removeCountInfoHeader() {
        if (countInfoHeaderView == null) return
        listView.removeHeaderView(countInfoHeaderView)
    }

    private fun showCountInfoHeader(headerDto: NewArrivalListHeaderDto) {
        // Added as a non-selectable header view, so it shifts the list positions. onItemClick
        // subtracts it.
        if (headerDto.bukkenCount > 0 && !headerDto.isAlreadyRead) {
            countInfoHeaderView = layoutInflater.inflate(R.layout.new_arrival_count_info_header, listView, false)
            listView.addHeaderView(countInfoHeaderView, null, false)
            
            val holder = CountHeaderHolder(countInfoHeaderView)
            // Formats the count with grouping separators, so 1234 shows as "1,234".
            holder.countText.text = String.format(Locale.JAPAN, "%,d", headerDto.bukkenCount)

        }
    }

    /**
     * Hides the empty state views and shows only the given one
     * @param visibleView View
     */
    private fun showEmptyState(visibleView: View?) {
        // All three empty-state views are hidden first, so at most one shows. A null argument
        // leaves them all hidden.
        noDataView.visibility = View.GONE
        blankImageView!!.visibility = View.GONE
        retryView.visibility = View.GONE
        visibleView?.visibility = View.VISIBLE
    }

    /**
     * Loads the next page
     */
    private fun loadNextPage() {
        // The loading footer passes null as the progress view, so no full-screen spinner appears
        // for later pages.
        isLoadingMore = true
        pageNumber++
        loadCars(null)
    }

    /**
     * Callback of user clicked a button to confirm response dialog
     * @param tag String
     * @param args Bundle
     * @param which int
     */
    override fun onDialogButtonClicked(tag: String?, args: Bundle?, which: Int) {
        if ("del" == tag && which == DialogInterface.BUTTON_POSITIVE) {
            // A tab whose condition was deleted before has no id and nothing to delete.
            if (headerDto?.queryId != null && activity != null) {
                // A page request still running is cancelled before the unregister request starts.
                listLoader?.cancel()

                deleteLoader = ApiRequestFactory.unregisterNewArrivalNotification(activity!!, deleteCallback, headerDto!!.queryId)
            }
        }
    }

    /**
     * Callback once page view starts to display
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return view View?
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Binds the lateinit views, which onActivityCreated and the callbacks use later.
        val view = inflater.inflate(R.layout.new_arrival_fragment, container, false)
        conditionCloseView = view.findViewById(R.id.list_carlist_newarrival_condition_close_textview)
        conditionOpenView = view.findViewById(R.id.list_carlist_newarrival_condition_open_textview)
        divider = view.findViewById(R.id.condition_divider)
        noDataView = view.findViewById(R.id.list_carlist_newarrival_no_data_view)
        blankImageView = view.findViewById(R.id.list_carlist_newarrival_blank_view)
        retryView = view.findViewById(R.id.retry_textview)
        loadingView = view.findViewById(R.id.loading_progressbar_layout)
        return view
    }

    /**
     * Callback once the user closes a dialog
     * @param tag String
     * @param bundle Bundle
     */
    override fun onDialogCancelled(tag: String?, bundle: Bundle?) {}

    private fun hideConditionViews() {
        conditionCloseView.visibility = View.GONE
        conditionOpenView.visibility = View.GONE
        divider.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the blank image's drawable. The delete request is cancelled here, but the page
        // request runs until onDestroy.
        blankImageView?.setImageDrawable(null)

        if (carSelectListener != null) {
            carSelectListener = null
        }

        if (deleteLoader != null) {
            deleteLoader!!.cancel()
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        if (listLoader != null) {
            listLoader!!.cancel()
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        isTabVisible = isVisibleToUser

        // Needs headerDto, so an empty tab sends no tab-shown event. resultsAvailable stays 0
        // until a page has arrived.
        if (activity != null && isVisibleToUser && headerDto != null) {
            val viewPager = requireActivity().findViewById<ViewPager>(R.id.viewpager)
            viewPagerPosition = viewPager.currentItem
            AnalyticsTracker.getInstance(requireActivity().application).sendNewArrivalTabShown(viewPagerPosition, resultsAvailable)
        }
    }

    override fun isValid(): Boolean {
        return isReloadRequired
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each listener is set only when the host implements it. Otherwise it stays null and that
        // callback is skipped.
        if (context is HeaderListener) {
            headerListener = context
        }

        if (context is CarSelectListener) {
            carSelectListener = context
        }
    }

    fun isLoadPending(): Boolean {
        // Returns true when a page request exists but is not running, or once any page has
        // succeeded, because onSuccess sets isLastPageReached.
        if (listLoader != null) {
            if (!listLoader!!.isRunning()) {
                return true
            }
        }

        if (isLastPageReached) {
            return true
        }

        return false
    }

    /**
     * Callback of user clicked one button on the page
     * @param view View
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.list_carlist_newarrival_condition_close_textview -> {
                // Expand condition title
                if (conditionCloseView.lineCount > 1) {
                    conditionCloseView.visibility = View.GONE
                    conditionOpenView.visibility = View.VISIBLE
                }
                return
            }
            R.id.list_carlist_newarrival_condition_open_textview -> {
                // Collapse condition title
                conditionCloseView.visibility = View.VISIBLE
                conditionOpenView.visibility = View.GONE
                return
            }
            R.id.list_carlist_item_tel_button -> {
                // Tel button of a list item
                if (activity != null) {
                    (activity as NewArrivalListActivity).sendUsedcar4ListToState(view.tag as Usedcar4ListDto, 3)
                    AnalyticsTracker.getInstance(requireActivity().application).sendNewArrivalCarListTelButtonClicked(isRegisteredWithNewArrival)
                }
            }
            R.id.retry_textview -> {
                // Retry to load car list
                retryView.visibility = View.GONE
                // Retries the current pageNumber, with the full-screen loading view as progress.
                loadCars(loadingView)
            }
        }
    }

    /**
     * Callback when user clicked one vehicle
     * @param adapterView AdapterView<*>?
     * @param view View
     * @param position int
     * @param id Long
     */
    override fun onItemClick(adapterView: AdapterView<*>?, view: View, position: Int, id: Long) {
        // List positions count header views, so subtracting them gives the adapter index. With one
        // count header, position 1 maps to item 0. The footer's position is at or past count, so
        // it is ignored.
        val itemPosition = position - listView.headerViewsCount
        if (itemPosition >= adapter!!.count) {
            return
        }
        val dto = adapter!!.getItem(itemPosition)

        // Rows whose bukkenCd is empty are not selectable. The analytics event additionally needs
        // a header.
        if (dto != null && !TextUtils.isEmpty((dto as Usedcar4ListDto).bukkenCd) && carSelectListener != null) {
            carSelectListener!!.onCarSelected(dto)
            if (activity != null && headerDto != null) {
                AnalyticsTracker.getInstance(requireActivity().application).sendNewArrivalCarListClicked(viewPagerPosition, resultsAvailable, isRegisteredWithNewArrival)
            }
        }
    }

    override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {}

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        if (footerView != null) {
            if (footerView!!.visibility == View.VISIBLE && isLoadingMore == false) {
                // Loads when the last row is on screen and the footer is showing. For example,
                // total 22 with first 15 and 7 visible gives 22, so the next page is fetched.
                if (totalItemCount > 1 && totalItemCount == firstVisibleItem + visibleItemCount) {
                    loadNextPage()
                }
            }
        }
    }

    interface CarSelectListener {
        fun onCarSelected(dto: Usedcar4ListDto)
    }

    interface HeaderListener {
        fun onHeaderChanged(headerDto: NewArrivalListHeaderDto?)

        fun onHeaderLoaded(headerDto: NewArrivalListHeaderDto?)
    }

    private class CountHeaderHolder(view: View?) {
        val countText: CommonTextView = view!!.findViewById(R.id.new_arrival_header_count_text)
    }

    companion object factory {

        /**
         * An index past the end of the list leaves the arguments without a header, and such a tab
         * opens in the empty state.
         */
        fun create(tabIndex: Int, headerDtoList: List<NewArrivalListHeaderDto>): NewArrivalFragment {
            val fragment = NewArrivalFragment()
            val args = Bundle()
            if (tabIndex < headerDtoList.size) {
                args.putParcelable("NewArrivalListHeaderDto", headerDtoList[tabIndex])
            }
            fragment.arguments = args
            fragment.tabIndex = tabIndex
            return fragment
        }
    }
}
