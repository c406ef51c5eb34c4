/*
 * Shows a shop's rating summary and a paged list of its reviews inside the car detail screen,
 * fetching 20 reviews per page once the list's last row is fully on screen. onCreateView reads the
 * ShopDetailDto argument and builds the adapter, with a header row for the ratings and a footer
 * row for the loading and retry state. onViewCreated then requests the shop and the first page.
 * Later pages start from the host CarDetailActivity's layout-complete callback, guarded by the
 * loading and hasMore flags. onDestroyView cancels and nulls both requests so that late callbacks
 * return early.
 */
package net.obleza.cssroid.fragment.detail

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.ReviewAdapter
import api.ApiRequests
import request.ApiRequest
import request.LoadingIndicator
import listener.CarDetailShopReviewLogListener
import app.binding.CarDetailShopReviewBindings.FooterBinding
import app.binding.CarDetailShopReviewBindings.FragmentBinding
import app.binding.CarDetailShopReviewBindings.LoadMoreHeaderBinding as HeaderBinding
import kotlin.math.roundToInt
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.detail.CarDetailActivity
import net.obleza.cssroid.activity.shopnavi.ShopReviewDetailActivity
import net.obleza.cssroid.dto.ShopDetailDto
import net.obleza.cssroid.dto.shopnavi.ReviewDto
import net.obleza.cssroid.dto.shopnavi.ReviewListDto
import net.obleza.cssroid.dto.shopnavi.ShopDto
import net.obleza.cssroid.fragment.BaseFragment

class CarDetailShopReviewLoadMoreFragment : BaseFragment(), ReviewAdapter.OnReviewClickListener {

    private var binding: FragmentBinding? = null
    val requireBinding get() = binding!!

    private var headerBinding: HeaderBinding? = null
    private val requireHeaderBinding get() = headerBinding!!

    private lateinit var adapter: ReviewAdapter

    private var footerBinding: FooterBinding? = null
    private val requireFooterBinding get() = footerBinding!!

    private lateinit var shopDetailDto: ShopDetailDto
    private var shop: ShopDto? = null
    /**
     * Set to null in onDestroyView; the shop callback checks for null to drop responses that
     * arrive after the view is gone.
     */
    private var shopRequest: ApiRequest<ShopDto>? = null
    private var reviewListDto: ReviewListDto? = null
    private var reviewRequest: ApiRequest<ReviewListDto>? = null
    /**
     * Collects every review from every loaded page, in arrival order; onReviewClicked takes its
     * first entries from here.
     */
    private val reviewItems = mutableListOf<ReviewDto>()

    /**
     * Display height in pixels, read in onCreateView; a last row only counts as on screen if its
     * bottom is above this value.
     */
    private var screenHeight: Int = 0
    /**
     * True while a page request is in flight; onError and onCancelled leave it true, so scrolling
     * cannot start another load until the retry button runs loadNextPage.
     */
    private var loading: Boolean = false
    /**
     * Starts true; it turns false once the last page is reached and the footer is removed, and
     * turns true again if a later response reports more results.
     */
    private var hasMore = true

    private lateinit var carDetailShopReviewLogListener: CarDetailShopReviewLogListener
    /**
     * Number of the last page requested, starting at 1; loadNextPage raises it before each request
     * and the retry button lowers it first so the same page is fetched again.
     */
    private var page: Int = 1

    /**
     * Maps a rating string to an icon: the form_to_sign string counts as 0, and other strings are
     * parsed and rounded, so "3.5" gives 4 and icon_evaluation_4; values at or below 0 and at or
     * above 5 clamp to the end icons.
     */
    private fun evaluationIconResource(value: String): Int {
        val intValue: Int =
            when (TextUtils.equals(value, resources.getString(R.string.form_to_sign))) {
                true -> 0
                else -> value.toFloat().roundToInt()
            }

        return when {
            intValue <= 0 -> R.drawable.icon_evaluation_0
            intValue == 1 -> R.drawable.icon_evaluation_1
            intValue == 2 -> R.drawable.icon_evaluation_2
            intValue == 3 -> R.drawable.icon_evaluation_3
            intValue == 4 -> R.drawable.icon_evaluation_4
            else -> R.drawable.icon_evaluation_5
        }
    }

    /**
     * Hides the fragment's entire root view, not only the footer row, and does nothing once the
     * binding has been released.
     */
    private fun hideFooter() {
        if (binding != null) {
            requireBinding.root.visibility = View.GONE
        }
    }

    /**
     * The row is looked up by adapter position childCount - 1 and counts as visible only if it is
     * shown, fully uncut and above the screen bottom.
     */
    private fun isLastItemVisible(): Boolean {
        val layoutManager = requireBinding.recyclerView.layoutManager
        val lastView = layoutManager?.findViewByPosition((layoutManager.childCount - 1))
            ?: return false

        if (!lastView.isShown) {
            return false
        }

        val lastViewRect = Rect()
        lastView.getGlobalVisibleRect(lastViewRect)
        // For example, a 120 px row whose visible rect runs from 900 to 1020 is fully visible,
        // while a visible rect ending at 980 is only 80 px tall and fails the check.
        val isReachedEnd = lastView.height == lastViewRect.bottom - lastViewRect.top
        val isOnScreen: Boolean = lastViewRect.bottom < screenHeight
        return isReachedEnd && isOnScreen
    }

    /**
     * The page parameter shadows the field, so the more-results check below uses the page this
     * request was made for.
     */
    private fun loadReviews(shopCode: String, page: Int, showLoading: Boolean) {
        val indicator = if (showLoading) LoadingIndicator(activity) else null
        showLoadingState()

        reviewRequest = ApiRequests.reviewList(
                activity,
                object : ApiRequest.ApiCallback<ReviewListDto> {
                    override fun onSuccess(responseDto: ReviewListDto?) {
                        // A null request means onDestroyView has already run, so the bindings and
                        // adapter must not be touched.
                        if (reviewRequest == null) {
                            return
                        }

                        responseDto?.apply {
                            // When the shop has no reviews, or the count is 0, the whole section
                            // is hidden and loading stays true, so no further pages are ever
                            // requested.
                            if (isNeverReview) {
                                hideFooter()
                                return
                            }

                            val resultsAvailable = resultsAvailable

                            if (resultsAvailable != null && resultsAvailable == 0) {
                                hideFooter()
                                return
                            }

                            reviewListDto = this
                            // New reviews go into both reviewItems and the adapter, so the click
                            // handler and the list stay in the same order.
                            reviewItems.addAll(reviewList)

                            reviewList.forEach {
                                adapter.addItem(it)
                            }

                            // With 45 results, page 2 gives 40 < 45 and keeps the footer; page 3
                            // gives 60 >= 45, so hasMore turns false and the footer is removed.
                            if (resultsAvailable != null && page * ITEM_PER_PAGE < resultsAvailable) {
                                val footerBinding = footerBinding
                                if (footerBinding != null) {
                                    // The footer is re-added only after an earlier response
                                    // removed it; otherwise it would be added to the adapter
                                    // twice.
                                    if (!hasMore) {
                                        hasMore = true
                                        adapter.addFooter(footerBinding.root)
                                    }
                                    footerBinding.root.visibility = View.VISIBLE
                                }
                            } else {
                                hasMore = false
                                adapter.removeFooter()
                            }
                        }

                        loading = false
                    }

                    // Errors and cancellations are handled the same way: a retry prompt for later
                    // pages, or a hidden section for the first.
                    override fun onError(errorCode: Int) {
                        showRetryOrHideFooter()
                    }

                    override fun onCancelled() {
                        showRetryOrHideFooter()
                    }
                },
                shopCode,
                page,
                ITEM_PER_PAGE,
                indicator)
    }

    /**
     * Fills the header row once the shop arrives; if the header binding is already gone the
     * response is stored in shop but nothing is drawn.
     */
    private fun loadShop(shopCode: String) {
        shopRequest = ApiRequests.shop(
                activity,
                object : ApiRequest.ApiCallback<ShopDto> {
                    override fun onSuccess(responseDto: ShopDto?) {
                        if (shopRequest == null) {
                            return
                        }

                        shop = responseDto
                        shop?.apply {
                            headerBinding?.run {
                                generalEvaluation.text = this@apply.generalEvaluation
                                @Suppress("DEPRECATION")
                                generalEvaluation.setTextColor(when (this@apply.generalEvaluation.equals(resources.getString(R.string.form_to_sign))) {
                                    true -> resources.getColor(R.color.text_inactive, context?.theme)
                                    else -> resources.getColor(R.color.text_emphasized, context?.theme)
                                })
                                evaluationIcon.setImageResource(evaluationIconResource(this@apply.generalEvaluation))
                                reviewCount.text = getString(R.string.label_detail_review_count, this@apply.reviewCount)
                                serviceEvaluation.text = this@apply.serviceEvaluation
                                atmosphereEvaluation.text = this@apply.atmosphereEvaluation
                                afterEvaluation.text = this@apply.afterEvaluation
                                qualityEvaluation.text = this@apply.qualityEvaluation
                            }
                        }
                    }

                    override fun onError(errorCode: Int) {
                        hideFooter()
                    }

                    override fun onCancelled() {
                        hideFooter()
                    }
                },
                shopCode)
    }

    /**
     * For page 2 and later, the footer switches from spinner to a retry message and button; a
     * failure on page 1 hides the whole section instead.
     */
    private fun showRetryOrHideFooter() {
        if (1 < page) {
            footerBinding ?: return
            requireFooterBinding.progressBar.visibility = View.GONE
            requireFooterBinding.loadingText.setText(R.string.label_list_loadagain)
            requireFooterBinding.loadingText.setTextColor(ContextCompat.getColor(requireContext(), R.color.middle_grey))
            requireFooterBinding.retryButton.setOnClickListener {
                // The listener clears itself so that repeated taps cannot start several requests;
                // page-- followed by the increment in loadNextPage requests the failed page again.
                it.setOnClickListener(null)
                page--
                loadNextPage()
            }
        } else {
            hideFooter()
        }
    }

    /**
     * The loading flag keeps repeated layout callbacks from starting several requests for the same
     * page.
     */
    private fun loadMoreIfAtBottom() {
        if (isLastItemVisible() && !loading && hasMore) {
            loadNextPage()
        }
    }

    /**
     * This restores the spinner and loading text after a retry prompt had hidden them, and it
     * needs the footer binding created in onCreateView.
     */
    private fun showLoadingState() {
        if (requireFooterBinding.root.visibility == View.GONE) {
            requireFooterBinding.root.visibility = View.VISIBLE
        }
        if (requireFooterBinding.progressBar.visibility == View.GONE) {
            requireFooterBinding.progressBar.visibility = View.VISIBLE
            requireFooterBinding.loadingText.text = requireContext().getString(R.string.now_loading)
        }
    }

    private fun loadNextPage() {
        loading = true
        page++
        loadReviews(shopDetailDto.shopCd, page, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The shop and first-page requests run in parallel; only the first page shows a
        // LoadingIndicator.
        loadShop(shopDetailDto.shopCd)
        loading = true
        loadReviews(shopDetailDto.shopCd, 1, true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is CarDetailShopReviewLogListener) {
            carDetailShopReviewLogListener = context
        }
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBinding.inflate(layoutInflater, container, false)

        // The key matches the one written by newInstance; with no argument, shopDetailDto stays
        // uninitialized and onViewCreated cannot read it.
        arguments?.getParcelable<ShopDetailDto>(ShopDetailDto::class.java.name)?.let {
            shopDetailDto = it
        }

        screenHeight = requireContext().resources.displayMetrics.heightPixels
        adapter = ReviewAdapter(this)

        with(requireBinding.recyclerView) {
            layoutManager = LinearLayoutManager(requireContext())
            // With nested scrolling off, the list does not scroll by itself, so more pages are
            // loaded from the activity's layout callback instead.
            isNestedScrollingEnabled = false
        }

        val activity = activity
        if (activity is CarDetailActivity) {
            activity.setOnLayoutCompleteListener { loadMoreIfAtBottom() }
        }

        // The header is added before the footer, so the ratings come first and the loading row
        // comes last around the reviews.
        headerBinding = HeaderBinding.inflate(layoutInflater, requireBinding.recyclerView, false)
        footerBinding = FooterBinding.inflate(layoutInflater, requireBinding.recyclerView, false)

        adapter.addHeader(requireHeaderBinding.root)
        adapter.addFooter(requireFooterBinding.root)

        requireBinding.recyclerView.adapter = adapter

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val activity = activity
        if (activity is CarDetailActivity) {
            // This swaps in an empty listener so that the activity stops calling
            // loadMoreIfAtBottom after the bindings are released.
            activity.setOnLayoutCompleteListener { }
        }
        shopRequest?.cancel()
        shopRequest = null
        reviewRequest?.cancel()
        reviewRequest = null
        binding = null
        headerBinding = null
        footerBinding = null
    }

    /**
     * タップされた口コミの詳細画面を、読み込み済みの先頭の口コミと共に開く
     */
    override fun onReviewClicked(reviewDto: ReviewDto) {
        // With 3 reviews loaded the list holds all 3; with 47 loaded it holds the first
        // MAX_REVIEW_COUNT (5).
        val reviewListDto = ReviewListDto()
        val list: MutableList<ReviewDto> = mutableListOf()
        for (i in 0 until MAX_REVIEW_COUNT) {
            if (i == reviewItems.size) {
                break
            }
            list.add(reviewItems[i])
        }
        reviewListDto.reviewList = list
        // Nothing opens until the shop request has succeeded, because the detail screen also
        // receives the ShopDto.
        shop?.also {
            val intent = Intent(context, ShopReviewDetailActivity::class.java)
            intent.putExtra(ReviewListDto::class.java.name, reviewListDto)
            intent.putExtra(ReviewDto::class.java.name, reviewDto)
            intent.putExtra(ShopDto::class.java.name, it)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

            startActivity(intent)
            carDetailShopReviewLogListener.onReviewDetailOpened()
        }
    }

    companion object {
        /**
         * Page size sent with each request and used in the more-results check in loadReviews.
         */
        private const val ITEM_PER_PAGE = 20
        private const val MAX_REVIEW_COUNT = 5

        /**
         * Stores the DTO under its class name, the same key that onCreateView reads back.
         */
        @JvmStatic
        fun newInstance(shopDto: ShopDetailDto): CarDetailShopReviewLoadMoreFragment {
            val fragment = CarDetailShopReviewLoadMoreFragment()
            fragment.arguments = Bundle().apply {
                putParcelable(ShopDetailDto::class.java.name, shopDto)
            }
            return fragment
        }
    }
}
