/*
 * Shows a paged list of shops that match a filter condition, fetching 20 at a time through a
 * single request task and adding each page as the user scrolls to a "load more" footer. The
 * condition comes from the launching intent, can be replaced by a filter screen launched for a
 * result, and is kept across recreation in the saved state bundle. A sort panel fragment changes
 * the order. A filter or sort change cancels the in-flight request, calls resetResults to clear
 * paging and views, then calls loadShopList for page 1. onSuccess accumulates rows in shopParent
 * and rebuilds the adapter, while onError turns the footer into a retry button or shows a reload
 * layout.
 */
package net.obleza.cssroid.activity.shopnavi

import adapters.ShopListAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import net.obleza.cssroid.R
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.shopnavi.search.ShopParentDto
import net.obleza.cssroid.fragment.common.BaseListSortFragment
import net.obleza.cssroid.fragment.common.ShopListSortFragment
import net.obleza.cssroid.fragment.common.TabButtonFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.util.AlertDialogHelper
import net.obleza.cssroid.util.ReviewTextFormatter
import app.api.request.ApiRequestFactory
import app.api.core.SingleRequestTask
import java.util.Locale

/**
 * Implements the request result callbacks itself, so loadShopList passes this as the listener and
 * each response arrives in onSuccess or onError.
 */
class ShopListActivity :
    BaseFragmentActivity(),
    SingleRequestTask.ResultListener<ShopParentDto>,
    AbsListView.OnScrollListener,
    View.OnClickListener,
    AdapterView.OnItemClickListener,
    TabButtonFragment.TabClickListener,
    BaseListSortFragment.OnSortSelectedListener {
    /** 販売店一覧表示用ListView */
    private var listView: ListView? = null

    /**
     * Current request; it is set to null on cancel so that a late onSuccess can tell the request
     * was abandoned and return without touching views.
     */
    private var request: SingleRequestTask<ShopParentDto>? = null

    /** 再読み込み用レイアウト */
    private lateinit var reloadLayout: View

    private var adapter: ShopListAdapter? = null
    /**
     * One-based page number sent to the API; loadNextPage increments it and resetResults sets it
     * back to 1.
     */
    private var page = 1
    /**
     * Sort order is kept as a string for the API and the saved state; the sort panel receives it
     * as an Int, so "0" becomes 0.
     */
    private var sortOrder: String? = "0"
    /**
     * -1 means no response has arrived since the last reset; onSuccess stores resultsAvailable
     * here, and onResume tracks only when the value is above -1.
     */
    private var totalCount = -1

    /** もっと見るのView  */
    private var loadMoreView: View? = null

    /** 並び替えボタン  */
    private lateinit var sortButton: View
    private lateinit var sortIcon: ImageView
    /**
     * Line under the condition area, shown and hidden together with currentConditionView.
     */
    private lateinit var divider: View

    /** もっと見るのViewを表示しているかフラグ  */
    private var hasFooter = true

    /** 追加ロード中はtrue それ以外はfalse  */
    private var isLoading = false

    /** 取得済みの販売店一覧  */
    private var shopParent: ShopParentDto? = ShopParentDto()

    /** 絞り込み条件を表示 */
    private lateinit var currentConditionView: View

    /**　絞り込みボタンをタッチ時フィルタ再検索を行ったか  */
    private var refreshByFilter = false

    /** 絞り込み条件  */
    private var filterCondition: FilterConditionDto? = null

    /**
     * Set when the filter screen opens or a tab is clicked; onResume then collapses the sort
     * panel, and collapseSortPanel clears the flag.
     */
    private var sortRequested = false

    /** 並び替えボタンの下線部分の色変更処理で対象の View を格納 */
    private lateinit var sortButtonBottomLineView: View

    /**
     * Runs when the filter screen returns. Only RESULT_OK replaces the condition: the old request
     * is cancelled and nulled so its answer is dropped, the footer is reattached if the last page
     * removed it, and the list restarts from page 1 with the returned "criteria" extra.
     */
    private val filterLauncher = registerForActivityResult<Intent, ActivityResult>(ActivityResultContracts.StartActivityForResult()) { result ->
        refreshByFilter = false
        val resultCode = result.resultCode
        val data = result.data
        if (resultCode == RESULT_OK) {
            if (request != null) {
                request!!.cancel()
                request = null
            }
            loadMoreView!!.visibility = View.GONE
            if (!hasFooter) {
                hasFooter = true
                listView!!.addFooterView(loadMoreView)
            }
            resetResults()
            filterCondition = data!!.getParcelableExtra<FilterConditionDto?>(
                "criteria",
            )
            loadShopList()
        }
    }

    /**
     * Wires the views and starts the first load only on a fresh launch that has extras; after
     * recreation, onRestoreInstanceState loads instead. A missing condition shows the network
     * error dialog instead of loading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.shopnavi_shoplist)
        val toolbar = findViewById<Toolbar>(R.id.tool_bar)
        toolbar.title = title
        setSupportActionBar(toolbar)

        enableHomeAsUp()

        if (adapter == null) {
            adapter = ShopListAdapter(applicationContext)
        }

        currentConditionView = findViewById(R.id.shopnavi_shoplist_filter_area)
        currentConditionView.setOnClickListener(this)
        currentConditionView.visibility = View.GONE
        divider = findViewById(R.id.ui_divider)
        divider.visibility = View.GONE

        listView = findViewById(R.id.shopnavi_shoplist_listview)
        loadMoreView = layoutInflater.inflate(R.layout.new_list_carlist_more, listView, false)
        // The footer is attached now but stays hidden until onSuccess finds more pages; onScroll
        // ignores it while it is hidden.
        listView?.addFooterView(loadMoreView)
        loadMoreView?.visibility = View.GONE
        reloadLayout = findViewById(R.id.list_shoplist_reload_layout)
        reloadLayout.setOnClickListener(this)
        listView?.adapter = adapter
        listView?.onItemClickListener = this
        listView?.setOnScrollListener(this)
        findViewById<View>(R.id.shopnavi_shoplist_filter_button).setOnClickListener(this)
        sortButton = findViewById(R.id.shopnavi_shoplist_sort_button)
        sortButton.setOnClickListener(this)
        sortIcon = findViewById(R.id.list_shoplist_sort_icon)

        findViewById<View>(R.id.shopnavi_shoplist_zerohit_linearlayout).visibility = View.GONE
        // Stays INVISIBLE until a successful response makes it visible.
        listView?.visibility = View.INVISIBLE
        sortButtonBottomLineView = findViewById(R.id.sort_button_bottom_line)

        val intent = intent
        val intentExtras = intent.extras
        if (intentExtras != null && savedInstanceState == null) {
            filterCondition = intentExtras.getParcelable<FilterConditionDto?>(
                "criteria",
            )
            val filter = filterCondition
            if (filter != null) {
                loadShopList()
            } else {
                AlertDialogHelper.createNetworkErrorDialog().show(getSupportFragmentManager(), "err_network")
            }
        }
    }

    /**
     * もっと見るを表示しているときに、そのViewが最下部に表示されたタイミングで呼ばれる
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
        // もっと見るのあるレイアウトのみ
        if (loadMoreView != null && loadMoreView!!.visibility == View.VISIBLE) {
            // ローディング中ではないとき、
            // かつ、このListViewにアイテムが2つ以上あるとき、
            // かつ、最下部にスクロールされていた場合、次ページを取得する
            if (!isLoading && totalItemCount > 1 && firstVisibleItem + visibleItemCount == totalItemCount) {
                // Example: 20 rows plus the footer give totalItemCount 21; with firstVisibleItem
                // 12 and 9 rows visible, 12 + 9 = 21, so page 2 is requested. isLoading stays true
                // until onSuccess clears it, so further scroll events do not request again.
                loadNextPage()
            }
        }
    }

    /**
     * Required by OnScrollListener; paging depends only on onScroll.
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    /**
     * Cancels and nulls the request so that an answer arriving later returns early in onSuccess,
     * then drops the view and data references.
     */
    override fun onDestroy() {
        if (request != null) {
            request!!.cancel()
            request = null
        }
        adapter = null
        listView?.adapter = null
        listView = null
        loadMoreView = null
        shopParent = null
        filterCondition = null
        super.onDestroy()
    }

    /**
     * APIアクセスの実行
     * 最初は必ずpage=1のパラメータでAPIを実行する
     */
    private fun loadShopList() {
        filterCondition?.savePrevShopNaviArea(applicationContext)
        // もっと見るの更新
        val loadingView = loadMoreView!!.findViewById<ProgressBar>(R.id.list_carlist_more_loading_progressbar)
        // After a paging error the progress bar is gone and the footer shows the load-again text,
        // so this restores the loading look before the retry.
        if (loadingView.visibility == View.GONE) {
            loadingView.visibility = View.VISIBLE
            val loadingTextView = loadMoreView!!.findViewById<TextView>(R.id.list_carlist_mode_loading_textview)
            loadingTextView.text = getString(R.string.now_loading)
        }
        // API実行
        val savedCondition = filterCondition
        if (savedCondition != null) {
            // Requests 20 shops for the current page; the last argument is true only for page 1.
            // When no condition is set, nothing is sent and request is left unchanged.
            request = ApiRequestFactory.fetchShopSearchList(
                this,
                this,
                page,
                20,
                sortOrder,
                savedCondition,
                page == 1,
            )
        }
    }

    private fun trackShopList() {
        // Sends the condition, sort order, total count and current page to analytics; without a
        // condition, nothing is sent.
        val saveCondition: FilterConditionDto = filterCondition ?: return
        AnalyticsTracker.getInstance(application).sendShopListInfo(saveCondition, sortOrder, totalCount, page)
    }

    /**
     * 次ページを読み込み
     */
    private fun loadNextPage() {
        // Loading is marked before the increment so that onScroll cannot request another page
        // while this one is pending.
        isLoading = true
        page++
        loadShopList()
    }

    /**
     * Appends the page to shopParent, then clears the adapter and re-adds every accumulated row,
     * so the adapter always mirrors shopParent in full. It then updates the count, condition text
     * and empty state, decides whether the footer stays, ends loading and records the total for
     * tracking.
     */
    override fun onSuccess(result: ShopParentDto) {
        // リクエストをキャンセルしている場合
        if (request == null) {
            return
        }

        shopParent!!.listDto.addAll(result.listDto)

        adapter!!.clear()

        // 検索結果件数のテキストを設定（4,000店舗などの表記にする）
        val resultCountTextView = findViewById<TextView>(R.id.shopnavi_shoplist_resultcount_textview)
        // Example: a resultsAvailable of 4000 is formatted as "4,000" before it goes into the
        // three_digit_comma string.
        resultCountTextView.text = getString(
            R.string.three_digit_comma,
            String.format(Locale.JAPANESE, "%,d", result.resultsAvailable),
        )
        // 検索結果ユニット（販売店）のテキストを設定
        findViewById<TextView>(R.id.result_count_unit).text = getString(R.string.shop_store)

        // 絞り込み条件のテキストを設定
        val currentConditionBuilder = StringBuilder()

        // Condition words come first, followed by a space and then the sort label, giving a single
        // line of text for the condition area.
        if (filterCondition!!.isExistCondition()) {
            currentConditionBuilder.append(filterCondition!!.toWordAtShopList(applicationContext))
            currentConditionBuilder.append(" ")
        }

        sortOrder?.let { currentConditionBuilder.append(ReviewTextFormatter.INSTANCE.getSortLabel(applicationContext, it)) }

        // 2ページ目以降は絞り込み条件を追加しない
        if (result.resultsStarts <= 1) {
            if (currentConditionBuilder.isNotEmpty()) {
                val filterTextView = findViewById<TextView>(R.id.shopnavi_shoplist_filter_textview)
                filterTextView.text = currentConditionBuilder.toString()
                filterTextView.visibility = View.VISIBLE
                val filterTextExpandView = findViewById<TextView>(R.id.shopnavi_shoplist_filter_textview_expand)
                filterTextExpandView.text = currentConditionBuilder.toString()
                filterTextExpandView.visibility = View.GONE
                currentConditionView.visibility = View.VISIBLE

                divider.visibility = View.VISIBLE
            } else {
                currentConditionView.visibility = View.GONE
                divider.visibility = View.GONE
            }
        }

        listView!!.visibility = View.VISIBLE
        reloadLayout.visibility = View.GONE
        val emptyResultLayout = findViewById<View>(R.id.shopnavi_shoplist_zerohit_linearlayout)

        // 0件メッセージの表示切替
        if (result.resultsAvailable > 0) {
            emptyResultLayout.visibility = View.GONE
            listView!!.visibility = View.VISIBLE
        } else {
            emptyResultLayout.visibility = View.VISIBLE
            listView!!.visibility = View.INVISIBLE
        }
        if (shopParent != null) {
            for (dto in shopParent!!.listDto) {
                adapter?.add(dto)
            }
        }

        // 次のページがある場合はfooterを表示
        if (result.resultsAvailable > 0 && result.resultsAvailable >= result.resultsStarts + result.resultsReturned.toInt()) {
            if (!hasFooter) {
                hasFooter = true
                listView!!.addFooterView(loadMoreView)
            }
            loadMoreView!!.visibility = View.VISIBLE
            isLoading = false
        } else {
            // hasFooter records the removal so that a later filter result knows to add the footer
            // back.
            hasFooter = false
            loadMoreView!!.visibility = View.GONE
            listView!!.removeFooterView(loadMoreView)
            isLoading = false
        }

        totalCount = result.resultsAvailable
        trackShopList()
    }

    /**
     * A page above 1 means a next-page load failed: the footer becomes a tappable retry, and
     * isLoading stays true, so scrolling does not retry by itself. Otherwise the list is hidden
     * and the reload layout is shown, and its click reloads the current page.
     */
    override fun onError(errorCode: Int) {
        if (page > 1 && loadMoreView != null) {
            val loadingProgressBar = loadMoreView!!.findViewById<View>(R.id.list_carlist_more_loading_progressbar)
            loadingProgressBar.visibility = View.GONE

            val loadingText = loadMoreView!!.findViewById<TextView>(R.id.list_carlist_mode_loading_textview)
            loadingText.setText(R.string.label_list_loadagain)
            loadingText.setTextColor(ContextCompat.getColor(this, R.color.middle_grey))

            val loadingLayout = loadMoreView!!.findViewById<View>(R.id.list_carlist_more_loading_linearlayout)
            loadingLayout.setOnClickListener(View.OnClickListener { _: View? ->
                loadingLayout.setOnClickListener(null)
                // Undoes the increment that loadNextPage then repeats: after page 3 fails, a tap
                // sets 2 and loadNextPage requests 3 again.
                page--
                loadNextPage()
            })
        } else {
            listView!!.visibility = View.GONE
            reloadLayout.visibility = View.VISIBLE
        }
    }

    override fun onCancelled() {
        // 必要ないので処理を定義しない
    }

    /**
     * A position below the list size excludes the footer row, whose position equals the number of
     * shops; with 20 shops the footer is at 20 and is ignored. The shop id goes to ShopActivity as
     * "shop_code".
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        if (position < shopParent!!.listDto.size) {
            val dto = shopParent!!.listDto.get(position)
            val intent = Intent(applicationContext, ShopActivity::class.java)
            intent.putExtra("shop_code", dto.shopId)
            startActivity(intent)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens the filter screen with the current condition under "criteria", the same key
            // the result is read back with; sortRequested makes onResume collapse the sort panel
            // on return.
            R.id.shopnavi_shoplist_filter_button -> {
                refreshByFilter = true
                sortRequested = true
                val intent = Intent(applicationContext, ShopFilterActivity::class.java)
                intent.putExtra("criteria", filterCondition)
                filterLauncher.launch(intent)
            }

            // Retries after a first-page error, with page unchanged.
            R.id.list_shoplist_reload_layout -> {
                listView!!.visibility = View.INVISIBLE
                reloadLayout.visibility = View.GONE
                // 一覧を読み込み
                loadShopList()
            }

            R.id.shopnavi_shoplist_filter_area -> {
                val condition = findViewById<View?>(
                    R.id.shopnavi_shoplist_filter_textview,
                ) as TextView
                val conditionExpand = findViewById<View?>(
                    R.id.shopnavi_shoplist_filter_textview_expand,
                ) as TextView
                val location = IntArray(2)
                conditionExpand.getLocationOnScreen(location)
                val locationTabFragment = IntArray(2)
                findViewById<View>(R.id.fragment_tab).getLocationOnScreen(locationTabFragment)
                // Caps the expanded text so it ends one pixel above the tab fragment: with the
                // text top at y 300 and the tab top at y 1500, the maximum height is 1199. The
                // code then switches between the collapsed and expanded copies.
                conditionExpand.setMaxHeight(locationTabFragment[1] - location[1] - 1)
                if (condition.visibility == View.VISIBLE) {
                    condition.visibility = View.GONE
                    conditionExpand.visibility = View.VISIBLE
                } else {
                    condition.visibility = View.VISIBLE
                    conditionExpand.visibility = View.GONE
                }
            }

            R.id.shopnavi_shoplist_sort_button -> {
                // The fragment tag decides whether the panel is open: if it is absent the panel
                // opens, and if it is present collapseSortPanel closes it.
                val sortFragment = findFragmentByTag(ShopListSortFragment.Companion.getTag())
                if (sortFragment == null) {
                    // Opening style is a minus icon, a white background and a hidden bottom line;
                    // collapseSortPanel and onSortSelected restore the plus icon, gray background
                    // and visible line.
                    sortIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(resources, R.drawable.ic_minus_orange, null),
                    )
                    sortButton.setBackground(
                        ContextCompat.getDrawable(
                            applicationContext,
                            R.drawable.selector_btn_condition_white,
                        ),
                    )
                    sortButtonBottomLineView.setVisibility(View.INVISIBLE)
                    val newSortFragment = ShopListSortFragment.Companion.newInstance(
                        sortOrder!!.toInt(),
                    )
                    getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.sort_order_slide_in_top, 0)
                        .add(R.id.sort_fragment_container, newSortFragment, ShopListSortFragment.Companion.getTag())
                        .commit()
                    AnalyticsTracker.getInstance(application).sendShopnaviSearchSortInfo()
                } else {
                    collapseSortPanel(sortFragment)
                }
            }
        }
    }

    /**
     * Cancels a running request, restores the closed-button look, stores the new order and
     * restarts from page 1. The order is stored as its decimal string, so 2 becomes "2".
     */
    override fun onSortSelected(sortOrder: Int) {
        val runningRequest = request
        if (runningRequest != null && runningRequest.isRunning()) {
            runningRequest.cancel()
        }
        sortIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_plus_orange, null))
        sortButton.setBackground(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.selector_btn_condition_gray,
            ),
        )
        sortButtonBottomLineView.visibility = View.VISIBLE
        refreshByFilter = false
        this.sortOrder = sortOrder.toString()
        resetResults()
        loadShopList()
    }

    /**
     * Returns paging and views to their state before a search; it runs before loadShopList so the
     * new request asks for page 1. shopParent gets a fresh ShopParentDto and totalCount goes back
     * to -1, so onResume skips tracking until the next response.
     */
    private fun resetResults() {
        isLoading = false
        page = 1
        // カーソルの位置を変更する
        if (shopParent!!.listDto.isNotEmpty()) {
            // Scrolls to the top only when rows exist.
            listView!!.setSelection(0)
        }
        adapter!!.clear()
        listView!!.visibility = View.INVISIBLE
        findViewById<TextView>(R.id.shopnavi_shoplist_resultcount_textview).text = ""
        findViewById<TextView>(R.id.result_count_unit).text = ""
        currentConditionView.visibility = View.GONE
        divider.visibility = View.GONE
        findViewById<View>(R.id.shopnavi_shoplist_zerohit_linearlayout).visibility = View.GONE
        shopParent = ShopParentDto()
        totalCount = -1
    }

    /**
     * Saves the condition, the order and the flag under the keys that onRestoreInstanceState reads
     * back.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        super.onSaveInstanceState(savedInstanceState)
        savedInstanceState.putParcelable("criteria", filterCondition)
        savedInstanceState.putString("order", sortOrder)
        savedInstanceState.putBoolean("refreshByFilter", refreshByFilter)
    }

    /**
     * Runs only on recreation from saved state, the case in which onCreate skipped loading, so the
     * restored condition and order drive the next request.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        refreshByFilter = savedInstanceState.getBoolean("refreshByFilter")
        filterCondition = savedInstanceState.getParcelable<FilterConditionDto?>(
            "criteria",
        )
        sortOrder = savedInstanceState.getString("order")
        // BaseFragmentActivity saves no framework state, so a filter screen that was open comes
        // back to no launcher here; the list is loaded with the restored condition.
        loadShopList()
    }

    override fun onResume() {
        super.onResume()
        // トラッキング処理
        if (totalCount > -1) {
            trackShopList()
            showMessageDialog("販売店一覧")
        }
        if (sortRequested) {
            collapseSortPanelByTag(ShopListSortFragment.Companion.getTag())
        }
    }

    private fun collapseSortPanelByTag(tag: String?) {
        collapseSortPanel(findFragmentByTag(tag))
    }

    /**
     * Closes the panel if it is present and always restores the closed-button look, so it also
     * acts as a reset when no fragment is found.
     */
    private fun collapseSortPanel(sortFragment: Fragment?) {
        if (sortFragment != null) {
            replaceFragmentWithAnimation(sortFragment, 0)
        }
        sortIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_plus_orange, null))
        sortButton.setBackground(
            ContextCompat.getDrawable(
                applicationContext,
                R.drawable.selector_btn_condition_gray,
            ),
        )
        sortButtonBottomLineView.visibility = View.VISIBLE
        sortRequested = false
    }

    /**
     * Marks that the sort panel should be collapsed on the next onResume.
     */
    override fun onTabClicked(view: View) {
        sortRequested = true
    }

    /**
     * While the sort panel is open, back only closes the panel.
     */
    override fun createBackPressedCallback(): OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            val sortFragment = findFragmentByTag(ShopListSortFragment.Companion.getTag())
            if (sortFragment != null) {
                collapseSortPanel(sortFragment)
                return
            }

            // 自身を無効にして既定の戻る処理に委ねる
            try {
                // Disabling this callback before re-dispatching lets the dispatcher pass the press
                // to the next handler or to the default action instead of coming back here;
                // finally re-enables it for the next press.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            } finally {
                isEnabled = true
            }
        }
    }

    companion object
}
