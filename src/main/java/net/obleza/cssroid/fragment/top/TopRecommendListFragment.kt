/*
 * Shows a list of recommended used cars for one area and manages its loading, error and favorite
 * states. The area arrives through the arguments bundle or through setArea. setArea starts
 * fetchRecommendList, which cancels any earlier fetch, clears the list, records a start time and
 * loads through TopRecommendCarListManager in the view's lifecycle scope. A success is handed to
 * the RecommendListManager adapter, and a failure goes through handleError to one of three
 * empty-view states. Favorite toggles go through FavoriteController, and a scroll callback
 * registered on TopRecommendActivity reports list blocks as they become fully visible.
 */
package net.obleza.cssroid.fragment.top

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.lifecycle.lifecycleScope
import carlist.FavoriteController
import app.binding.TopRecommendListBinding
import favorite.FavoriteListHelper
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import app.carlist6.CarListAdapter
import managers.top.ManagerResult
import managers.top.TopRecommendCarListManager
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.activity.top.TopRecommendActivity
import net.obleza.cssroid.dto.AreaDto
import net.obleza.cssroid.dto.FavoriteDto
import net.obleza.cssroid.dto.ListSourceType
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.fragment.common.BaseFavoriteController
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.ListUtils
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.ViewUtils
import app.recommend.RecommendStateFactory

/**
 * Receives item, favorite and list events from RecommendListManager, and forwards area-button
 * taps, load success and fetch completion to the host through RecommendListListener.
 */
class TopRecommendListFragment :
    BaseBindingFragment<TopRecommendListBinding>(),
    RecommendListManager.RecommendListListener {

    /**
     * Host callbacks; onAttach keeps them only when the attaching context implements this
     * interface, otherwise none are delivered.
     */
    interface RecommendListListener {
        fun onFetchFinished()
        fun onDataLoaded()
        fun onAreaButtonTap()
    }

    private var area: AreaDto? = null
    private var listener: RecommendListListener? = null
    private var adapter: RecommendListManager? = null
    private var favoriteController: FavoriteController? = null
    /**
     * Set just before each fetch is launched; reportCassettePublish subtracts it from the current
     * time, so it must be set before any list is bound.
     */
    private var fetchStartMillis: Long? = null
    /**
     * Local favorites passed to the adapter on each bind; replaced by updateFavorites and by each
     * successful add or remove.
     */
    private var favoriteList: List<FavoriteDto> = ArrayList()
    /**
     * Start positions (0, 10, 20, ...) of blocks already reported as shown for the current list;
     * cleared on each bind and reset, so every block is reported at most once per loaded list.
     */
    private val shownPositions = ArrayList<Int>()
    private var showAreaButton = false
    /**
     * Kept so that the same Runnable instance registered in setupViews can be unregistered in
     * onDestroyView.
     */
    private var refreshCallback: Runnable? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TopRecommendListBinding {
        return TopRecommendListBinding.inflate(layoutInflater, container, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        arguments?.let {
            // The key is the AreaDto class name, matching newInstance; without arguments, area
            // stays null until setArea is called.
            area = BundleCompat.getParcelable(it, AreaDto::class.java.name, AreaDto::class.java)
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onBindingCreated(binding: TopRecommendListBinding) {
        binding.topRecommendListAreaButton.text = area?.name
        setupViews()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindListeners()

        // Read once per view; decides whether the area button reappears after a successful bind or
        // in showList.
        showAreaButton = RecommendStateFactory.selectState(requireContext()).isAddBrandShown
    }

    override fun onDestroyView() {
        super.onDestroyView()

        (activity as? TopRecommendActivity)?.removeScrollListener(refreshCallback)
        refreshCallback = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? RecommendListListener
    }

    // region RecommendListManager.RecommendListListener

    override fun onItemClick(position: Int, usedcar4ListDto: Usedcar4ListDto, favoriteButton: View) {
        // A selected button means the car is already a favorite, so a tap asks for confirmation
        // and then removes it; an unselected button adds it without asking. favoriteController is
        // set in setupViews, so this needs the view to be set up.
        if (favoriteButton.isSelected) {
            favoriteController!!.confirmDelete(object : BaseFavoriteController.ConfirmListener { override fun onConfirmed() = removeFavorite(usedcar4ListDto, favoriteButton) })
        } else {
            addFavorite(position, usedcar4ListDto, favoriteButton)
        }
    }

    override fun onFavoriteAdd(position: Int, item: Usedcar4ListDto) {
        startActivity(NavigationIntents.createInquiryDetailIntent(requireActivity(), item, ListSourceType.RECOMMEND_TOP, false))

        // Analytics positions are one-based: the item at position 0 is reported as 1, and the
        // other callbacks do the same.
        analyticsSender?.sendTopRecommendCarListInquiryButtonTap(position + 1, item)
    }

    override fun onFavoriteRemove(position: Int, item: Usedcar4ListDto) {
        (activity as TopRecommendActivity).sendUsedcar4ListToState(item, 42)

        analyticsSender?.sendTopRecommendCarListCallInfo(item.shop4List.isPpcComsqFlg, item.bukkenCd, position + 1)
    }

    override fun onItemAction(view: View?, position: Int, dto: Usedcar4ListDto?) {
        NavigationIntents.openCarDetail(requireActivity(), dto)

        analyticsSender?.sendTopRecommendCassetteTap(position + 1, dto)
    }

    override fun onListUpdated() {
        analyticsSender?.sendTopRecommendCassetteMoreVisibleTap()
    }

    // endregion

    private val analyticsSender: AnalyticsTracker?
        get() = activity?.let { AnalyticsTracker.getInstance(it.application) }

    private fun bindListeners() {
        binding.topRecommendListAreaButton.setOnClickListener { listener?.onAreaButtonTap() }
    }

    private fun setupViews() {
        val carList = binding.topRecommendCarlistRecyclerview
        adapter = RecommendListManager(requireContext(), carList, this)

        favoriteController = FavoriteController(requireActivity() as BaseFragmentActivity)

        refreshCallback = Runnable { this.reportVisibleViews() }
        (activity as? TopRecommendActivity)?.addScrollListener(refreshCallback)
    }

    private fun fetchRecommendList() {
        showLoading()

        // Stops an earlier fetch that is still running, so its result cannot be bound over the
        // list for the new area.
        cancelLifecycleJobs()

        resetAdapter()

        fetchStartMillis = System.currentTimeMillis()

        // Launched in the view's lifecycle scope so the work ends with the view; the hasActivity
        // checks after the suspending call skip all view updates if the fragment has lost its
        // activity in the meantime.
        viewLifecycleOwner.lifecycleScope.launch {
            val manager = TopRecommendCarListManager()
            when (val result = manager.getRecommendList(requireActivity(), area?.cd)) {
                is ManagerResult.Success -> {
                    if (!hasActivity()) {
                        return@launch
                    }
                    bindRecommendList(result.data)
                    listener?.onDataLoaded()
                }
                is ManagerResult.Failure -> {
                    if (!hasActivity()) {
                        return@launch
                    }
                    // Takes the code from the error DTO, and falls back to fallbackCode when no
                    // DTO came back.
                    val code = result.dto?.code ?: result.fallbackCode
                    handleError(code, result.dto?.status, result.kind, false)
                }
            }
        }
    }

    private fun bindRecommendList(dto: UsedcarListDto?) {
        val carListAdapter = adapter
        if (dto == null || carListAdapter == null) {
            return
        }

        binding.loadingView.root.visibility = View.GONE
        binding.topRecommendListAreaButton.visibility = if (showAreaButton) View.VISIBLE else View.GONE

        // The adapter decides when this lambda runs; reportCassettePublish relies on
        // fetchStartMillis having been set by the same fetch.
        carListAdapter.setUsedcarList(dto, favoriteList) { reportCassettePublish() }
        shownPositions.clear()
    }

    fun updateFavorites(favoriteList: List<FavoriteDto>) {
        this.favoriteList = favoriteList
        // Requires setupViews to have run, because adapter is dereferenced with !!.
        adapter!!.updateFavorites(favoriteList)
    }

    private fun addFavorite(position: Int, usedcar: Usedcar4ListDto, favoriteButton: View) {
        favoriteController?.addFavorite(usedcar, object : BaseFavoriteController.FavoriteCallback {
            override fun onSuccess() {
                // The callback may arrive after the fragment has detached; this check avoids
                // touching views and state in that case.
                if (activity != null) {
                    favoriteButton.isSelected = true
                    favoriteList = FavoriteListHelper.add(favoriteList, usedcar)

                    analyticsSender?.sendTopRecommendCarListFavoriteAddButtonTap(position + 1, usedcar)
                }
            }

            override fun onFailure() {
                // ignore
            }
        })
    }

    private fun removeFavorite(usedcar: Usedcar4ListDto, favoriteButton: View) {
        favoriteController?.removeFavorite(usedcar, object : BaseFavoriteController.CompletionListener {
            override fun onComplete() {
                if (activity == null) {
                    return
                }
                favoriteButton.isSelected = false
                favoriteList = FavoriteListHelper.remove(favoriteList, usedcar.bukkenCd)
            }
        })
    }

    private fun handleError(code: Int, status: String?, kind: Int, keepExisting: Boolean) {
        binding.loadingView.root.visibility = View.GONE

        // A non-zero kind and the codes -101/-105 are shown as network errors.
        if (kind == 0 && code != -101 && code != -105) {
            if (code == 404) {
                // Example: code 404 with status "E404002" and kind 0 leads to showNotFound(true,
                // false), which shows text 1 with zero top margin, hides the area button and sends
                // a no-history event. Any other 404 status shows text 2 with the area button. Any
                // other code with kind 0 shows the server error.
                showNotFound(status == "E404002", keepExisting)
            } else {
                showServerError(keepExisting)
            }
        } else {
            showNetworkErrorState(keepExisting)
        }

        // The only caller passes false, so the host's onFetchFinished fires after each failed
        // fetch.
        if (!keepExisting) {
            listener?.onFetchFinished()
        }
    }

    private fun showList() {
        binding.loadingView.root.visibility = View.GONE
        binding.topRecommendListAreaButton.visibility = if (showAreaButton) View.VISIBLE else View.GONE
        binding.topRecommendCarlistRecyclerview.visibility = View.VISIBLE
    }

    private fun showLoading() {
        // Returns when the view is gone, when there is no activity (the comparison is true for
        // null), or when the activity is destroyed.
        if (view == null || activity?.isDestroyed != false) {
            return
        }

        binding.loadingView.root.visibility = View.VISIBLE
        binding.topRecommendCarlistRecyclerview.visibility = View.GONE
        binding.emptyView.root.visibility = View.GONE
        binding.topRecommendListAreaButton.visibility = View.GONE
    }

    fun showNetworkErrorState(keepExisting: Boolean) {
        if (view == null || activity?.isDestroyed != false) {
            return
        }

        // With keepExisting and a non-empty list, the current items stay visible and only the
        // analytics event is sent; otherwise the empty view replaces the list.
        if (keepExisting && hasItems()) {
            showList()
        } else {
            binding.loadingView.root.visibility = View.GONE
            binding.topRecommendCarlistRecyclerview.visibility = View.GONE
            binding.topRecommendListAreaButton.visibility = View.GONE

            binding.emptyView.root.visibility = View.VISIBLE
            val layoutParams = binding.emptyView.root.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
            binding.emptyView.root.layoutParams = layoutParams
            binding.emptyView.errorTitle.visibility = View.VISIBLE
            binding.emptyView.errorText.setText(R.string.label_top_recommend_network_error_text)
        }

        analyticsSender?.sendTopRecommendCassetteNetworkError(area?.cd)
    }

    private fun showServerError(keepExisting: Boolean) {
        if (keepExisting && hasItems()) {
            showList()
        } else {
            binding.loadingView.root.visibility = View.GONE
            binding.topRecommendCarlistRecyclerview.visibility = View.GONE
            binding.topRecommendListAreaButton.visibility = View.GONE

            binding.emptyView.root.visibility = View.VISIBLE
            val layoutParams = binding.emptyView.root.layoutParams as ViewGroup.MarginLayoutParams
            layoutParams.topMargin = 0
            binding.emptyView.root.layoutParams = layoutParams
            // Unlike the network error state, the error title stays hidden here, while the same
            // error text is shown.
            binding.emptyView.errorTitle.visibility = View.GONE
            binding.emptyView.errorText.setText(R.string.label_top_recommend_network_error_text)
        }

        analyticsSender?.sendTopRecommendCassetteDsuApiError(area?.cd)
    }

    private fun showNotFound(isNoHistory: Boolean, keepExisting: Boolean) {
        if (keepExisting && hasItems()) {
            showList()
        } else {
            binding.loadingView.root.visibility = View.GONE
            binding.topRecommendCarlistRecyclerview.visibility = View.GONE
            binding.topRecommendListAreaButton.visibility = if (isNoHistory) View.GONE else View.VISIBLE

            binding.emptyView.root.visibility = View.VISIBLE
            binding.emptyView.errorTitle.visibility = View.GONE
            val layoutParams = binding.emptyView.root.layoutParams as ViewGroup.MarginLayoutParams
            if (isNoHistory) {
                binding.emptyView.errorText.text = getString(R.string.label_top_recommend_not_found_text_1)
                layoutParams.topMargin = 0
            } else {
                binding.emptyView.errorText.text = getString(R.string.label_top_recommend_not_found_text_2)
                // In the no-bukken case the area button stays visible, and the empty view is
                // pushed 8dp further down.
                layoutParams.topMargin = ViewUtils.dpToPx(context, 8)
            }
            binding.emptyView.root.layoutParams = layoutParams
        }

        if (isNoHistory) {
            analyticsSender?.sendTopRecommendCassetteNoHistoryError(area?.cd)
        } else {
            analyticsSender?.sendTopRecommendCassetteNoBukkenError(area?.cd)
        }
    }

    /**
     * Updates the button label only when a view exists, but always refetches; fetchRecommendList
     * reads viewLifecycleOwner, so callers need a created view.
     */
    fun setArea(area: AreaDto?) {
        this.area = area

        if (view != null) {
            binding.topRecommendListAreaButton.text = area?.name
        }

        fetchRecommendList()
    }

    private fun reportVisibleViews() {
        // Skips reporting while loading or in an error state, because those states hide the list.
        if (binding.topRecommendCarlistRecyclerview.visibility == View.GONE) {
            return
        }

        reportVisibleCassettes()
    }

    private fun reportVisibleCassettes() {
        val carList = binding.topRecommendCarlistRecyclerview
        val adapter = carList.adapter as? CarListAdapter
        adapter ?: return

        // Walks block starts 0, 10, 20, ...; with 25 items it checks positions 0, 10 and 20. A
        // block is reported only when its first row is laid out, is not the footer, has not been
        // reported yet, and is fully visible.
        for (i in 0..<adapter.itemCount step 10) {
            var holder = carList.findViewHolderForAdapterPosition(i)
            var view: View? = null
            if (holder != null) {
                view = holder.itemView
            }
            if (view != null && !adapter.isFooterPosition(i) && !shownPositions.contains(i)) {
                if (ViewUtils.isFullyVisibleNotCovered(view, null)) {
                    // Collects the bukkenCds of the items from i up to i+9 as
                    // ListUtils.safeSubList returns them; the block starting at index 10 is sent
                    // as position 11.
                    val bukkenCds = ListUtils.safeSubList(
                        adapter.getItems(),
                        i,
                        i + 10
                    ).map { it.bukkenCd }

                    analyticsSender?.sendTopRecommendCassetteShown(i + 1, bukkenCds)
                    shownPositions.add(i)
                }
            }
        }
    }

    private fun reportCassettePublish() {
        // Example: a start of 1000 ms and a current time of 1450 ms gives 450 ms.
        val elapsed = System.currentTimeMillis() - fetchStartMillis!!

        analyticsSender?.sendTopRecommendCassettePublish(area?.cd, elapsed)
    }

    /** True when the list has at least one item. */
    private fun hasItems(): Boolean {
        // Returns false when the view is gone or the RecyclerView has no adapter.
        return view != null && binding.topRecommendCarlistRecyclerview.adapter?.itemCount?.let { it > 0 } == true
    }

    private fun resetAdapter() {
        adapter?.clear()
        shownPositions.clear()
    }

    private fun cancelLifecycleJobs() {
        // cancelChildren cancels the jobs in the scope but keeps the scope itself usable for the
        // next launch.
        viewLifecycleOwner.lifecycleScope.coroutineContext.cancelChildren()
    }

    companion object {
        @JvmField
        val TAG: String = TopRecommendListFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(area: AreaDto?): TopRecommendListFragment {
            val args = Bundle()
            // Stored under the same class-name key that onCreateView reads; a null area is stored
            // as well.
            args.putParcelable(AreaDto::class.java.name, area)

            val fragment = TopRecommendListFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
