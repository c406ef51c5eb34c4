/*
 * Shows a paged list of the shops affiliated with the shop passed in the "shop" argument, with a
 * header holding the total count and a footer that loads more rows. onCreateView reads the
 * argument and attaches the header. onViewCreated attaches the footer and adapter, and requests
 * page 1 only when the adapter is new, so a recreated view keeps the rows already loaded. Each
 * response lands in onSuccess or onError, which append rows, update the count and decide whether
 * the footer stays or turns into a retry button. onScroll asks for the next page once the last row
 * shows, and page, hasMore and isLoading are shared between the scroll, retry and response
 * callbacks.
 */
package net.obleza.cssroid.fragment.shopnavi

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat

import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import adapters.ShopAffiliationsAdapter

import java.util.Locale

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.shopnavi.ShopActivity
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.dto.shopnavi.Shop4ListDto
import net.obleza.cssroid.dto.shopnavi.ShopSearchResultDto

/**
 * Affiliated shops list screen.
 */
class ShopAffiliationsFragment : BaseShopFragment(),
        AdapterView.OnItemClickListener,
        View.OnClickListener,
        SingleRequestTask.ResultListener<ShopSearchResultDto>,
        AbsListView.OnScrollListener {

    private lateinit var listView: ListView
    /**
     * Outlives the view, because onViewCreated only creates it when it is null, so loaded rows
     * survive view recreation.
     */
    private var adapter: ArrayAdapter<Shop4ListDto>? = null

    /**
     * 1-based page number of the last request. It is raised before each load-more request, and
     * onError uses a value above 1 to tell a load-more failure from a first-page failure.
     */
    private var page = 1
    private var headerView: View? = null
    private var footerView2: View? = null
    /**
     * True while the footer is attached to the list; onSuccess clears it and removes the footer
     * once every result is loaded.
     */
    private var hasMore = true
    /**
     * Set when a next-page request starts and cleared in onSuccess, so onScroll does not send a
     * second request for a page already in flight.
     */
    private var isLoading = false

    private lateinit var retryView: View
    private lateinit var loadingView: View
    /**
     * Kept so onDestroy can cancel it; onSuccess ignores any response that arrives after it is
     * cleared.
     */
    private var request: SingleRequestTask<ShopSearchResultDto>? = null

    /**
     * Affiliated shops list view creation.
     */
    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        val content = inflater.inflate(R.layout.shopnavi_affiliations_fragment, container, false)
        loadingView = content.findViewById(R.id.loading_progressbar_layout)
        retryView = content.findViewById(R.id.retry_textview)
        retryView.setOnClickListener { onRetryClicked(it) }
        listView = content.findViewById(android.R.id.list)
        arguments?.let {
            shopDto = it.getParcelable("shop")

            listView.setOnItemClickListener(this)
            listView.setOnScrollListener(this)

            // The header is inflated once and kept across view recreation, so the same view is
            // reused.
            if (headerView == null) {
                headerView = inflater.inflate(
                        R.layout.shopnavi_affiliations_header, listView, false)

            }
            // The after-warranty parts text is shown only for shops that are after-warranty
            // members.
            if (!shopDto.isCsAfterWarrantyMember) {
                headerView!!.findViewById<View>(R.id.shopnavi_afterwarranty_parts_text).visibility = View.GONE
            }
            if (listView.headerViewsCount == 0) {
                // Passing false makes the header unselectable; it still takes list position 0,
                // which onItemClick skips.
                listView.addHeaderView(headerView, null, false)
            }
        }

        return content
    }

    private fun onRetryClicked(view: View) {
        retryView.visibility = View.GONE
        loadPage(loadingView)
    }

    /**
     * progressLayout is the full-screen loading view for first and retry loads, and null for
     * load-more, where the footer shows its own progress.
     */
    private fun loadPage(progressLayout: View?) {
        shopDto?.let {
            request = ApiRequestFactory.fetchShopList(activity, this, it.shopCd, page, progressLayout)
        }
    }

    /**
     * Adds the hidden load-more footer, sets up the adapter and loads the first page.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On the first creation the footer starts hidden; onSuccess shows it only when more pages
        // remain.
        if (footerView2 == null) {
            val footer = layoutInflater.inflate(R.layout.new_list_carlist_more, listView, false)
            footerView2 = footer
            listView.addFooterView(footer)
            footer.visibility = View.GONE
        } else if (hasMore) {
            // A recreated view has a new list, so the kept footer is added to it again.
            listView.addFooterView(footerView2)
        }
        if (adapter == null) {
            adapter = ShopAffiliationsAdapter(requireActivity(), this)
            loadPage(loadingView)
        }
        listView.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the kept header and footer from the old list, so a recreated view can add them.
        listView.adapter = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling the field makes a late onSuccess return early.
        request?.cancel()
        request = null
    }

    override fun onCancelled() {

    }

    /**
     * 在庫検索ボタンによる画面遷移。
     */
    override fun onClick(view: View) {
        when (view.id) {
            // The stock-list view's tag holds the shop code, and the new screen opens on its stock
            // tab.
            R.id.shopnavi_affiliations_item_stocklist_text -> {
                val shopIntent = Intent(requireActivity().applicationContext, ShopActivity::class.java)
                shopIntent.putExtra(
                        "shop_code",
                        view.getTag(R.string.shop_affiliations_tag_key).toString())
                shopIntent.putExtra("current", "stock")
                startActivity(shopIntent)
            }
            R.id.shopnavi_affiliations_item_tel_button -> {
                // The phone button's tag holds the whole Shop4ListDto, which is handed to the host
                // ShopActivity.
                if (hasActivity()) {
                    (activity as ShopActivity).sendShop4ListToState(view.tag as Shop4ListDto, 1)
                }
            }
            else -> {
            }
        }
    }

    /**
     * Analytics log send method.
     */
    override fun sendSiteCatalystInfo(siteCatalyst: AnalyticsTracker) {
        siteCatalyst.sendShopnaviAffiliationListInfo()
    }

    private fun loadNextPage() {
        isLoading = true
        // The page is raised before the request, so page always names the page being loaded.
        ++page
        loadPage(null)
    }

    private fun onLoadMoreRetryClicked(linearLayout: LinearLayout,
                                       loadingProgressbar: ProgressBar,
                                       loadingText: TextView,
                                       view: View) {
        // The listener is removed so the retry cannot be tapped twice, and the footer goes back to
        // its loading look.
        linearLayout.setOnClickListener(null)
        loadingProgressbar.visibility = View.VISIBLE
        loadingText.text = getString(R.string.now_loading)

        // Stepping back one page undoes the increment in loadNextPage, so the failed page is asked
        // for again: if page 3 fails, the retry moves to 2 and loadNextPage requests 3.
        --page
        loadNextPage()
    }

    override fun onSuccess(shopSearchResult: ShopSearchResultDto?) {
        // Drops responses once the shop is no longer valid or the request was cancelled in
        // onDestroy.
        if (!isCurrentShopValid() || request == null) {
            return
        }

        retryView.visibility = View.GONE
        listView.visibility = View.VISIBLE

        // The total is grouped with commas, so 1234 shows as "1,234".
        headerView!!.findViewById<TextView>(R.id.list_shoplist_affiliations_count).text =
                getString(
                        R.string.three_digit_comma,
                        String.format(Locale.JAPANESE, "%,d", shopSearchResult!!.resultsAvailable))
        headerView!!.findViewById<TextView>(R.id.result_count_unit).text = "件"

        // Rows are appended, so each page adds to the ones already shown.
        for (curShopDto in shopSearchResult.shopList) {
            adapter!!.add(curShopDto)
        }

        // Pages hold 20 rows. With 45 results, page 2 gives 40 < 45 and the footer stays; page 3
        // gives 60 ≥ 45, so the footer is removed and loading stops.
        if (page * 20 < shopSearchResult.resultsAvailable) {
            if (!hasMore) {
                hasMore = true
                // Puts the footer back if an earlier response had removed it.
                listView.addFooterView(footerView2)
            }
            footerView2!!.visibility = View.VISIBLE
        } else {
            hasMore = false
            footerView2!!.visibility = View.GONE
            listView.removeFooterView(footerView2)
        }

        isLoading = false
    }

    override fun onError(errorCode: Int) {

        if (!isCurrentShopValid()) {
            return
        }

        if (1 < page) {
            // loadmore処理時のエラーとき

            val progressBar = footerView2!!.findViewById<ProgressBar>(R.id.list_carlist_more_loading_progressbar)
            progressBar.visibility = View.GONE

            val loadingTextView = footerView2!!.findViewById<TextView>(R.id.list_carlist_mode_loading_textview)
            loadingTextView.setText(R.string.label_list_loadagain)
            loadingTextView.setTextColor(ContextCompat.getColor(requireContext(), R.color.middle_grey))

            val linearLayout = footerView2!!.findViewById<LinearLayout>(R.id.list_carlist_more_loading_linearlayout)
            // The footer becomes a retry button that asks for the failed page again.
            linearLayout.setOnClickListener { onLoadMoreRetryClicked(linearLayout, progressBar, loadingTextView, it) }

        } else {
            // 初期のページの読み込みエラーの場合

            retryView.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Position 0 is the header, so rows sit one position higher than in the adapter; positions
        // past the adapter count belong to the footer.
        if (position <= 0 || position > adapter!!.count) {
            return
        }

        val shopIntent = Intent(requireActivity().applicationContext, ShopActivity::class.java)
        shopIntent.putExtra("shop_code", adapter!!.getItem(position - 1)!!.shopCd)
        shopIntent.putExtra("current", "0")
        startActivity(shopIntent)
    }

    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        val currentFooterView = footerView2 ?: return

        // Loads only when more pages remain (footer visible), no request is running, the list has
        // more than the header alone, and the last item is visible. For example, with 22 items
        // (header, 20 rows, footer), a first visible item of 15 and 7 visible items add up to 22,
        // which triggers the load.
        if (currentFooterView.visibility == View.VISIBLE &&
                !isLoading &&
                1 < totalItemCount &&
                totalItemCount == firstVisibleItem + visibleItemCount) {
            loadNextPage()
        }
    }

    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

    }
}
