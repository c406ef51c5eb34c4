/*
 * Shows up to three selectable lists of cars (unfinished inquiries, posted favorites and
 * recommendations) to be added to an inquiry, with at most 10 cars in total. Loading starts once
 * the binding exists. The favorite list and then the recommend list load one after the other. In
 * parallel, cars for the locally stored unfinished-inquiry codes load. Each of the two branches
 * sets a bit in loadFlags and calls updateSections, which builds every section only after both
 * bits are set. Checkbox callbacks then limit further ticks to the free slots, and the public
 * getters report the checked cars and counts to the host.
 */
package net.obleza.cssroid.fragment.inquiry

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import cart.animation.CartAnimatorFactory
import app.api.request.ApiRequestFactory
import app.api.request.FavoriteListLoader
import app.binding.InquiryConfirmRecommendBinding
import favorites.inquiry.FavoriteMerger
import app.inquiry4.FavoriteListAdapter
import app.inquiry4.InquiryItemHolder
import app.inquiry4.InquiryUncompleteListAdapter
import app.inquiry4.RecommendListAdapter
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import net.obleza.cssroid.dto.FavoriteDto
import net.obleza.cssroid.dto.FavoriteListDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.fragment.BaseBindingFragment
import net.obleza.cssroid.managers.ApiResult
import net.obleza.cssroid.managers.InquiryConfirmRecommendManager
import net.obleza.cssroid.managers.InquiryUnCompleteManager
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.ApiErrorHelper
import net.obleza.cssroid.util.ViewUtils
import app.api.core.SingleRequestTask

class InquiryConfirmRecommendFragment :
    BaseBindingFragment<InquiryConfirmRecommendBinding>() {

    /**
     * Each adapter stays null unless its section had at least one car to list.
     */
    private var incompleteSection: InquiryUncompleteListAdapter? = null
    private var favoriteSection: FavoriteListAdapter? = null
    private var sameRecSection: RecommendListAdapter? = null

    /**
     * Null means not loaded or failed, while empty means loaded with nothing; updateSections
     * relies on this difference to decide whether to send tracking.
     */
    private var postedFavorites: List<FavoriteDto>? = null
    private var usedcarCandidates: List<Usedcar4ListDto>? = null
    private var recommendCandidates: List<Usedcar4ListDto>? = null
    private var cartFavoriteList: FavoriteListDto? = null

    /**
     * Bitmask of finished load branches, compared against ALL_LOADED.
     */
    private var loadFlags = 0
    /**
     * Set on cancel, auth error, detached activity, pause or full slots, so that isLoading reports
     * false even though loadFlags never completes.
     */
    private var loadAborted = false
    private var favoriteLoader: FavoriteListLoader? = null
    private var recommendLoader: SingleRequestTask<UsedcarListDto>? = null
    /**
     * One-shot guards so each area-shown event in trackAreaShown is sent at most once.
     */
    private var inquiryUnCompleteAreaShown = false
    private var favoriteAreaShown = false
    private var recommendAreaShown = false
    private var originalInquiryBukkenCds: List<String> = emptyList()
    /**
     * Appended to by each section built in updateSections, in display order; later sections use it
     * to skip cars already listed.
     */
    private val _shownBukkenCds = mutableListOf<String>()
    private var cartInquiryBukkenCds: List<String> = emptyList()

    companion object {
        private const val BUNDLE_ORIGINAL_INQUIRY_BUKKEN_CD_LIST = "original_inquiry_bukken_cd_list"
        private const val BUNDLE_CART_INQUIRY_BUKKEN_CD_LIST = "cart_inquiry_bukken_cd_list"
        private const val BUNDLE_CART_FAVORITE_LIST_DTO = "cart_favorite_list_dto"
        private const val LOAD_FLAG_INQUIRY_UNCOMPLETE = 0x01
        private const val LOAD_FLAG_RECOMMEND = 0x02
        // Equals 0x03, meaning both the unfinished-inquiry and recommend branches have finished.
        private const val ALL_LOADED = LOAD_FLAG_INQUIRY_UNCOMPLETE or LOAD_FLAG_RECOMMEND

        @JvmField
        val TAG: String = InquiryConfirmRecommendFragment::class.java.simpleName

        @JvmStatic
        fun newInstance(
            originalInquiryBukkenCdList: List<String>,
            cartInquiryBukkenCdList: List<String>,
            cartFavoriteListDto: FavoriteListDto
        ): InquiryConfirmRecommendFragment = InquiryConfirmRecommendFragment().apply {
            // Bundle.putStringArrayList needs an ArrayList, so the incoming lists are copied into
            // one.
            arguments = Bundle().apply {
                putStringArrayList(
                    BUNDLE_ORIGINAL_INQUIRY_BUKKEN_CD_LIST,
                    ArrayList(originalInquiryBukkenCdList)
                )
                putStringArrayList(
                    BUNDLE_CART_INQUIRY_BUKKEN_CD_LIST,
                    ArrayList(cartInquiryBukkenCdList)
                )
                putParcelable(BUNDLE_CART_FAVORITE_LIST_DTO, cartFavoriteListDto)
            }
        }
    }

    /**
     * A fun interface, so that startLoading can pass plain lambdas as completion steps.
     */
    private fun interface DoneCallback {
        fun onDone()
    }

    // ── Data loading ─────────────────────────────────────────────────

    private fun loadFavoriteList(onDone: DoneCallback) {
        // Kept in a field so that onPause can cancel the running task.
        favoriteLoader = FavoriteListLoader(requireActivity(), object : FavoriteListLoader.FavoriteListCallback {
            override fun onFavoritesLoaded(dto: FavoriteListDto, cachedDataShown: Boolean) {
                // The callback can arrive after the fragment is detached; it then stops without
                // signalling completion.
                if (!hasActivity()) return
                // Only favorites whose car is posted become candidates for the favorite section.
                val posted = dto.favoriteList.filterTo(mutableListOf()) { it.usedcar.isPosted }
                postedFavorites = posted
                onDone.onDone()
            }

            override fun onCancelled() {
                // Cancelling does not call onDone, so the recommend fetch never starts and
                // LOAD_FLAG_RECOMMEND is never set.
                loadAborted = true
            }

            override fun onError(errorCode: Int) {
                // An auth error ends the chain. Any other error still calls onDone, so
                // recommendations load with postedFavorites left null and the favorite section is
                // skipped.
                if (!hasActivity() || ApiErrorHelper.isAuthErrorCode(errorCode)) {
                    loadAborted = true
                    return
                }
                onDone.onDone()
            }
        })
        favoriteLoader!!.load(LoginManager.isLoggedIn(requireContext()))
    }

    private fun loadUsedcarList(onDone: DoneCallback) {
        val activity = requireContext()
        // These codes are both sent as the request ids and used again to narrow the response.
        val localBukkenCds = InquiryUnCompleteManager.getInstance().getUnCompleteCodes(activity)
        recommendLoader = ApiRequestFactory.fetchUsedcarListByBukkenIds(
            requireActivity(),
            object : SingleRequestTask.ResultListener<UsedcarListDto> {
                override fun onSuccess(result: UsedcarListDto) {
                    if (!hasActivity()) return
                    usedcarCandidates = FavoriteMerger.helper.filterUsedcarsByCodes(
                        result.usedcarList, localBukkenCds
                    )
                    onDone.onDone()
                }

                // Cancelling leaves LOAD_FLAG_INQUIRY_UNCOMPLETE unset, so sections are never
                // built for this load.
                override fun onCancelled() {}

                override fun onError(errorCode: Int) {
                    if (!hasActivity()) return
                    // An error still finishes the branch with usedcarCandidates null, so only the
                    // unfinished-inquiry section is dropped.
                    onDone.onDone()
                }
            },
            localBukkenCds,
            false
        )
    }

    private fun fetchRecommendList(onDone: DoneCallback) {
        // Cancels coroutines already running in the view scope before a new fetch starts.
        cancelViewScope()
        // Runs in the view lifecycle scope, so it is cancelled together with the view.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = InquiryConfirmRecommendManager().getRecommendList(
                requireActivity(), originalInquiryBukkenCds
            )
            when (result) {
                is ApiResult.Success -> {
                    if (hasActivity()) {
                        recommendCandidates = result.data
                        onDone.onDone()
                    }
                }

                is ApiResult.Error -> {
                    // Same rule as the favorite loader: an auth error or a detached activity
                    // aborts, and any other error lets the branch finish with no recommendations.
                    if (!hasActivity() || ApiErrorHelper.isAuthErrorCode(result.errorCode)) {
                        loadAborted = true
                        return@launch
                    }
                    onDone.onDone()
                }
            }
        }
    }

    private fun startLoading() {
        // With 10 original codes, remainingSlots would be 0. No API call is made, loadAborted
        // makes isLoading false, and no section is ever built.
        if (originalInquiryBukkenCds.size >= 10) {
            // Already at max slots — skip all API calls
            loadAborted = true
            return
        }
        // Recommendations load only after favorites finish, so the recommend bit also means the
        // favorite step is done.
        loadFavoriteList {
            fetchRecommendList { loadFlags = loadFlags or LOAD_FLAG_RECOMMEND; updateSections() }
        }

        // Runs alongside the favorite and recommend chain; whichever branch finishes second
        // triggers the build.
        loadUsedcarList { loadFlags = loadFlags or LOAD_FLAG_INQUIRY_UNCOMPLETE; updateSections() }
    }

    private fun cancelViewScope() {
        viewLifecycleOwner.lifecycleScope.coroutineContext.cancelChildren()
    }

    // ── Build + display sections ──────────────────────────────────────

    private fun updateSections() {
        // With loadFlags at 0x01, the first finished branch returns here and only the second call
        // builds. Without a context the build is skipped.
        if (loadFlags != ALL_LOADED || getContext() == null) return

        // Order matters: unfinished inquiries go first, and each later section excludes codes that
        // an earlier one has already listed.
        buildIncompleteSection()?.let { dtos ->
            incompleteSection = InquiryUncompleteListAdapter(binding, dtos, this).also { it.bindUncomplete() }
            _shownBukkenCds += dtos.map { it.bukkenCd }
        }

        // The favorite section's limit of 5 counts the cars already listed above it.
        buildFavoriteSection(_shownBukkenCds)?.let { dtos ->
            favoriteSection = FavoriteListAdapter(binding, dtos, this).also { it.bindFavorites() }
            _shownBukkenCds += dtos.map { it.bukkenCd }
        }

        buildSameRecSection(_shownBukkenCds)?.let { dtos ->
            sameRecSection = RecommendListAdapter(binding, dtos, this).also { it.bindRecommend() }
            _shownBukkenCds += dtos.map { it.bukkenCd }
        }

        // The root is made visible only when at least one car is listed in some section.
        if (_shownBukkenCds.isNotEmpty()) {
            ViewUtils.setVisibleOrGone(binding.root, true)
        }

        // Skip tracking if no data loaded.
        if (usedcarCandidates != null || postedFavorites != null || recommendCandidates != null) {
            // The cart codes go into the tracking event only when the cart animator reports that
            // it is enabled.
            if (CartAnimatorFactory.create(requireActivity()).isEnabled) {
                getTracker()?.sendInquiryConfirmRecommendApiSuccess(shownSectionCounts, cartInquiryBukkenCds)
            } else {
                getTracker()?.sendInquiryConfirmRecommendApiSuccess(shownSectionCounts, null)
            }
        }
    }

    private fun getTracker(): AnalyticsTracker? {
        val activity = getActivity()
        return if (activity != null) AnalyticsTracker.getInstance(activity.application) else null
    }

    // ── Public API ────────────────────────────────────────────────────

    /** All checked usedcars across the three sections, in display order. */
    val allSectionUsedcars: List<Usedcar4ListDto>
        get() = mutableListOf<Usedcar4ListDto>().apply {
            // The order of this list follows the order of the sections on screen.
            incompleteSection?.let { addAll(it.checkedDtos) }
            favoriteSection?.let { addAll(it.checkedDtos) }
            sameRecSection?.let { addAll(it.checkedDtos) }
        }

    /** Section counts in order: [cart, incomplete, favorite, sameRec]. Includes zero (unchecked) sections. */
    val sectionCounts: List<String>
        get() = listOf(
            cartInquiryBukkenCds.size.toString(),
            (incompleteSection?.checkedDtos?.size ?: 0).toString(),
            (favoriteSection?.checkedDtos?.size ?: 0).toString(),
            (sameRecSection?.checkedDtos?.size ?: 0).toString()
        )

    /**
     * Section type strings, indexed as [section][checkedItem].
     * Section 0 = incomplete, 1 = favorite, 2 = sameRec.
     */
    val sectionTypes: Array<Array<String>>
        get() = arrayOf(
            Array(incompleteSection?.checkedDtos?.size ?: 0) { "incomplete" },
            Array(favoriteSection?.checkedDtos?.size ?: 0) { "favorite" },
            Array(sameRecSection?.checkedDtos?.size ?: 0) { "sameRec" }
        )

    /** Bukken codes of all cars listed in the sections. */
    val shownBukkenCds: List<String>
        get() = _shownBukkenCds

    /**
     * True only while a branch is still pending and nothing has aborted loading.
     */
    val isLoading: Boolean
        get() = loadFlags != ALL_LOADED && !loadAborted

    // ── Lifecycle ─────────────────────────────────────────────────────

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): InquiryConfirmRecommendBinding =
        InquiryConfirmRecommendBinding.inflate(getLayoutInflater(), container, false)

    /**
     * Without arguments the lists stay empty and cartFavoriteList stays null, which the section
     * filters treat as no shop excluded.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = getArguments()
        if (args != null) {
            originalInquiryBukkenCds =
                args.getStringArrayList(BUNDLE_ORIGINAL_INQUIRY_BUKKEN_CD_LIST) ?: emptyList()
            cartInquiryBukkenCds =
                args.getStringArrayList(BUNDLE_CART_INQUIRY_BUKKEN_CD_LIST) ?: emptyList()
            cartFavoriteList =
                args.getParcelable<FavoriteListDto>(BUNDLE_CART_FAVORITE_LIST_DTO) ?: FavoriteListDto()
        }
    }

    override fun onBindingCreated(viewBinding: InquiryConfirmRecommendBinding) {
        super.onBindingCreated(viewBinding)
        // Loading starts here because updateSections and the adapters need the binding.
        startLoading()
    }

    /**
     * Pausing cancels all three loads and marks loading as aborted.
     */
    override fun onPause() {
        super.onPause()
        favoriteLoader?.cancelTask(true)
        recommendLoader?.cancel()
        cancelViewScope()
        loadAborted = true
    }

    // ── Section checkbox callbacks ────────────────────────────────────

    fun onFavoriteSelected(isChecked: Boolean, itemHolder: InquiryItemHolder) {
        // Any tick or untick re-evaluates whether unchecked boxes stay enabled.
        updateSectionsEnabled()
        if (isChecked) getTracker()?.sendInquiryConfirmFavoriteSelected(itemHolder.dto.bukkenCd)
    }

    fun onInquiryUnCompleteSelected(isChecked: Boolean, itemHolder: InquiryItemHolder) {
        updateSectionsEnabled()
        if (isChecked) getTracker()?.sendInquiryConfirmInquiryUnCompleteSelected(itemHolder.dto.bukkenCd)
    }

    fun onRecommendSelected(isChecked: Boolean, itemHolder: InquiryItemHolder) {
        updateSectionsEnabled()
        if (isChecked) getTracker()?.sendInquiryConfirmRecommendSelected(itemHolder.dto.bukkenCd)
    }

    /** Fires display tracking once each section becomes visible. */
    fun trackAreaShown() {
        // Visibility can only be judged after the sections are built.
        if (loadFlags != ALL_LOADED) return
        // The recommend area counts as shown when the first visible view is fully on screen,
        // checked in this order: recommend, favorite, unfinished-inquiry section, then the header
        // triangle.
        val visibleContentView = if (binding.recommendListSection.visibility == View.VISIBLE) {
            binding.recommendListSection
        } else {
            if (binding.favoriteListSection.visibility == View.VISIBLE) {
                binding.favoriteListSection
            } else {
                if (binding.inquiryUnCompleteListSection.visibility == View.VISIBLE) {
                    binding.inquiryUnCompleteListSection
                } else {
                    binding.recommendHeaderDownOrangeTriangle
                }
            }
        }
        // When a section is hidden, a view further up stands in for it, so the event still fires
        // and reports false for the hidden section.
        val inquiryUnCompleteListSectionView = if (binding.inquiryUnCompleteListSection.visibility == View.VISIBLE) {
            binding.inquiryUnCompleteListSection
        } else {
            binding.recommendHeaderDownOrangeTriangle
        }
        if (!inquiryUnCompleteAreaShown && ViewUtils.isFullyVisibleVertically(inquiryUnCompleteListSectionView)) {
            getTracker()?.sendInquiryConfirmInquiryUnCompleteAreaShown(binding.inquiryUnCompleteListSection.visibility == View.VISIBLE)
            inquiryUnCompleteAreaShown = true
        }
        // A hidden favorite section falls back to the view chosen for the unfinished-inquiry area.
        val favoriteListSectionView = if (binding.favoriteListSection.visibility == View.VISIBLE) {
            binding.favoriteListSection
        } else {
            inquiryUnCompleteListSectionView
        }
        if (!favoriteAreaShown && ViewUtils.isFullyVisibleVertically(favoriteListSectionView)) {
            getTracker()?.sendInquiryConfirmFavoriteAreaShown(binding.favoriteListSection.visibility == View.VISIBLE)
            favoriteAreaShown = true
        }
        if (!recommendAreaShown && ViewUtils.isFullyVisibleVertically(visibleContentView)) {
            getTracker()?.sendInquiryConfirmRecommendAreaShown(binding.recommendListSection.visibility == View.VISIBLE)
            recommendAreaShown = true
        }
    }

    // ── Private helpers ───────────────────────────────────────────────

    /** Number of items listed in each section: [incomplete, favorite, sameRec]. */
    private val shownSectionCounts: List<String>
        get() = listOf(
            (incompleteSection?.items?.size ?: 0).toString(),
            (favoriteSection?.items?.size ?: 0).toString(),
            (sameRecSection?.items?.size ?: 0).toString()
        )

    /**
     * For example, 7 original codes leave 3 slots.
     */
    private val remainingSlots: Int get() = 10 - originalInquiryBukkenCds.size


    private fun buildIncompleteSection(): List<Usedcar4ListDto>? {
        // Returns null when the load failed or was skipped, so no adapter is created.
        val candidates = usedcarCandidates ?: return null
        return candidates.filterTo(mutableListOf()) { dto ->
            !originalInquiryBukkenCds.contains(dto.bukkenCd)
                    && cartFavoriteList?.favoriteList?.none { it.usedcar.shop4List.shopCd == dto.shop4List.shopCd } != false
                    && dto.isInquiryType
        }.takeIf { it.isNotEmpty() }
    }

    private fun buildFavoriteSection(alreadyAddedCodes: List<String>): List<Usedcar4ListDto>? {
        val favorites = postedFavorites ?: return null
        val eligible = favorites.filterTo(mutableListOf()) { dto ->
            !originalInquiryBukkenCds.contains(dto.bukkenCd)
                    && cartFavoriteList?.favoriteList?.none { it.usedcar.shop4List.shopCd == dto.usedcar.shop4List.shopCd } != false
                    && dto.bukkenCd !in alreadyAddedCodes
                    && dto.qFlg != 2
                    && dto.usedcar.isInquiryType
        }
        // The limit of 5 includes cars already listed; for example, 2 unfinished-inquiry cars
        // allow at most 3 favorites.
        val taken = eligible.take(5 - alreadyAddedCodes.size)
        // The section lists the car DTOs of the favorites, not the favorite entries themselves.
        return taken.map { it.usedcar }.takeIf { it.isNotEmpty() }
    }

    private fun buildSameRecSection(alreadyAddedCodes: List<String>): List<Usedcar4ListDto>? {
        val candidates = recommendCandidates ?: return null
        val eligible = candidates.filterTo(mutableListOf()) { dto ->
            !originalInquiryBukkenCds.contains(dto.bukkenCd)
                    && dto.bukkenCd !in alreadyAddedCodes
                    && cartFavoriteList?.favoriteList?.none { it.usedcar.shop4List.shopCd == dto.shop4List.shopCd } != false
                    && dto.isInquiryType
        }
        // Recommendations are capped at 10, whatever the earlier sections hold.
        val rec = eligible.take(10)
        return rec.takeIf { it.isNotEmpty() }
    }

    private fun updateSectionsEnabled() {
        // Unchecked boxes stay enabled while checked cars are below the free slots; for example,
        // with 3 slots and 3 checked, 3 < 3 is false and they are disabled.
        val enabled = allSectionUsedcars.size < remainingSlots
        incompleteSection?.setUncheckedEnabled(enabled)
        favoriteSection?.setUncheckedEnabled(enabled)
        sameRecSection?.setUncheckedEnabled(enabled)
    }
}
