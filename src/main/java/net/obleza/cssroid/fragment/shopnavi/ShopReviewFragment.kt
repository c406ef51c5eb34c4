/*
 * Shows one shop's reviews as a paged ListView under header rows built from the shop object in the
 * arguments, and can overlay a sort panel fragment that sends back a new order. onCreateView
 * builds and binds the headers, and onViewCreated adds the footers and adapter and starts page 1.
 * getMoreResult sends each request, and its result returns to onSuccess or onError. Scrolling to
 * the end of the list while the load-more row shows raises nextPage and fetches the next page,
 * which onSuccess appends to reviewList before refilling the adapter. Opening the sort panel locks
 * the host ShopActivity and list scrolling, resetSortView undoes both, and a sort result restarts
 * paging from page 1.
 */
package net.obleza.cssroid.fragment.shopnavi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment

import adapters.ShopReviewAdapter

import app.api.core.SingleRequestTask
import app.api.request.ApiRequestFactory
import app.carlist4.NotificationHub

import java.util.Locale

import kotlin.math.roundToInt

import net.obleza.cssroid.R
import net.obleza.cssroid.activity.shopnavi.MottoActivity
import net.obleza.cssroid.activity.shopnavi.ShopActivity
import net.obleza.cssroid.activity.shopnavi.ShopReviewDetailActivity
import net.obleza.cssroid.dto.shopnavi.ReviewDto
import net.obleza.cssroid.dto.shopnavi.ReviewListDto
import net.obleza.cssroid.dto.shopnavi.ShopDto
import net.obleza.cssroid.fragment.common.ShopReviewSortFragment
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.LoadingImageView
import net.obleza.cssroid.ui.ScrollDisabledListView
import net.obleza.cssroid.ui.ScrollOffsetTracker

/**
 * ショップ情報のレビューのフラグメント。
 *
 * 親Activityは、[net.obleza.cssroid.activity.shopnavi.ShopActivity]です。
 */
class ShopReviewFragment : BaseShopFragment(),
        SingleRequestTask.ResultListener<ReviewListDto>,
        AbsListView.OnScrollListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener {

    private lateinit var contentView: View
    private lateinit var listView: ScrollDisabledListView
    /**
     * noDataView, headerView and headerViewLayout are inflated only while null, so every later
     * onCreateView reuses the same instances and attaches them to the new list.
     */
    private var noDataView: View? = null
    private var headerView: View? = null
    private var headerViewLayout: View? = null
    private lateinit var mottoLayout: View
    private lateinit var countTextView: TextView
    private lateinit var sortButton: View
    private lateinit var sortButtonIcon: ImageView
    private lateinit var sortButtonMargin: View
    private lateinit var retryTextView: View
    private lateinit var loadingView: View
    /**
     * footerView and moreResult are inflated once in onViewCreated; moreResult is the load-more
     * row, and onScroll reads its visibility to decide whether another page can be requested.
     */
    private var footerView: View? = null
    private var moreResult: View? = null
    /**
     * Tracks whether moreResult is currently a footer of listView; it starts true because the
     * first onViewCreated adds it, and onSuccess, onActivityResult and onViewCreated keep the two
     * in step.
     */
    private var footerAdded = true
    /**
     * The request in flight; onDestroyView cancels and clears it, and onSuccess ignores any result
     * that arrives while it is null.
     */
    private var reviewRequest: SingleRequestTask<ReviewListDto>? = null
    /**
     * Created once and kept across view recreation; while it is non-null, onViewCreated does not
     * fetch page 1 again.
     */
    private var adapter: ArrayAdapter<ReviewDto>? = null

    /**
     * レビュー一覧を保有するためのオブジェクト
     */
    private var reviewList: MutableList<ReviewDto> = mutableListOf()

    /**
     * One-based page number sent to the API; onSuccess counts 20 reviews per page, so with 45
     * results pages 1 and 2 keep the more row and page 3 (60 ≥ 45) removes it.
     */
    private var nextPage = 1
    /**
     * Set true by the hub listener while the fragment is resumed; the next onResume then closes
     * any open sort panel, and opening or removing the panel sets it back to false.
     */
    private var isSort = false
    /**
     * Sort order sent with each request; it starts at 0, is replaced by the sort panel's result
     * and is kept across recreation under the key order.
     */
    private var orderValue = 0
    /**
     * Guards against duplicate page requests: set when a next page is requested, and cleared only
     * when a page with data arrives or a new sort restarts paging.
     */
    private var isProcess = false
    /**
     * Running sum of the deltas that ScrollOffsetTracker reports on each scroll callback;
     * animateSortIn adds it to the sort panel's top margin.
     */
    private var scrollOffset: Int = 0
    /**
     * Set from the host activity in onAttach when it implements SortListener; it is told when the
     * panel opens and closes.
     */
    private var listener: SortListener? = null
    private lateinit var scrollOffsetTracker: ScrollOffsetTracker
    private val notificationListener = NotificationHub.Listener { isSort = true }

    /**
     * Builds the back handler. When a sort panel is shown, it closes the panel. Otherwise it
     * disables itself and dispatches back again, so the next enabled callback or the activity's
     * default handling runs. It then stays disabled for the rest of this view's life.
     */
    private fun createBackPressedCallback(): OnBackPressedCallback {
        return object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = parentFragmentManager.findFragmentByTag(ShopReviewSortFragment.TAG)
                if (fragment != null) {
                    resetSortView(fragment)
                } else {
                    isEnabled = false
                    activity?.onBackPressedDispatcher?.onBackPressed()
                }
            }
        }
    }

    /**
     * Implemented by a host activity that wants to know when the sort panel opens or closes.
     */
    interface SortListener {
        fun onSortOpened()
        fun onSortClosed()
    }

    /**
     * 結果の取得に成功した場合
     * @param dto 取得したレビュー一覧オブジェクト
     */
    override fun onSuccess(dto: ReviewListDto?) {

        // Drops results for a shop that is no longer current, and results arriving after
        // onDestroyView has cleared the request.
        if (!isCurrentShopValid() || reviewRequest == null) {
            return
        }

        retryTextView.visibility = View.GONE
        listView.visibility = View.VISIBLE

        // 通信でエラーが発生しなかったが、件数が0件の場合
        if (0 >= dto!!.resultsAvailable) {

            // Empty result: the no-data header replaces the count/sort header and the load-more
            // row is removed, so onScroll cannot request another page.
            adapter!!.clear()
            listView.removeHeaderView(headerViewLayout)
            listView.addHeaderView(noDataView)

            footerAdded = false
            moreResult!!.visibility = View.GONE
            listView.removeFooterView(moreResult)

            return
        }

        // 通信が成功し、データが存在した場合
        headerViewLayout!!.findViewById<View>(R.id.shopnavi_review_header_navigation_layout).visibility = View.VISIBLE
        // Formats the total with grouping separators before placing it in the string resource,
        // e.g. 1234 becomes 1,234.
        countTextView.text = getString(R.string.three_digit_comma, String.format(Locale.JAPANESE, "%,d", dto.resultsAvailable))
        // The adapter is cleared and refilled from the whole accumulated reviewList, so earlier
        // pages keep their order and the new page follows them.
        adapter!!.clear()

        reviewList.addAll(dto.reviewList)

        for (reviewDto in reviewList) {
            adapter!!.add(reviewDto)
        }

        // More pages exist while the page number times 20 is below the total; e.g. page 2 with 45
        // results gives 40 < 45, so the more row stays.
        if (nextPage * 20 < dto.resultsAvailable) {
            if (!footerAdded) {
                footerAdded = true
                listView.addFooterView(moreResult)
            }
            // A single footer here means footerView was removed, as onActivityResult does, so it
            // is added back after moreResult to stay last.
            if (listView.footerViewsCount == 1) {
                listView.addFooterView(footerView)
            }

            moreResult!!.visibility = View.VISIBLE
        } else {
            footerAdded = false
            moreResult!!.visibility = View.GONE
            listView.removeFooterView(moreResult)
            // With moreResult removed, a count of zero footers means footerView must be added back
            // as well.
            if (listView.footerViewsCount == 0) {
                listView.addFooterView(footerView)
            }
        }
        isProcess = false
    }

    override fun onCancelled() {
        // 処理なし
    }

    override fun onError(errorCode: Int) {
        if (!isCurrentShopValid()) {
            return
        }

        // On a later page, the load-more row turns into a load-again button; on page 1, the whole
        // list is swapped for the retry text that onClick handles.
        if (1 < nextPage) {
            moreResult!!.findViewById<ProgressBar>(R.id.list_carlist_more_loading_progressbar).visibility = View.GONE
            moreResult!!.findViewById<TextView>(R.id.list_carlist_mode_loading_textview).apply {
                setText(R.string.label_list_loadagain)
                setTextColor(ContextCompat.getColor(requireContext(), R.color.middle_grey))
            }
            val moreLoadingLayout = moreResult!!.findViewById<LinearLayout>(R.id.list_carlist_more_loading_linearlayout)
            val onClickListener = View.OnClickListener {
                // The listener removes itself first, so repeated taps cannot start several
                // requests; the decrement cancels the increment in requestNextPage, so the same
                // page is fetched again.
                moreLoadingLayout.setOnClickListener(null)
                nextPage--
                requestNextPage()
            }
            moreLoadingLayout.setOnClickListener(onClickListener)

        } else {
            retryTextView.visibility = View.VISIBLE
            listView.visibility = View.GONE
        }
    }

    /**
     * ItemClickのイベントHandler。
     * @param parent 親View
     * @param view クリックしたView
     * @param position クリックしたViewのIndex
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // ReviewDtoの場合のみ詳細画面へ遷移する
        if (parent.adapter.getItem(position) is ReviewDto) {

            // クリックされた項目切り出し
            val selectedDto = parent.adapter.getItem(position) as ReviewDto

            // 詳細画面に渡すレビュー一覧の作成
            val reviewListDto = ReviewListDto()
            // 新しい集合を生成
            val cutList = mutableListOf<ReviewDto>()
            // ５件分設定する
            for (index in 0..4) {
                // Copies at most the first five loaded reviews, not the ones around the tapped
                // row; with three loaded, indices 0 to 2 are copied and the loop stops at 3.
                if (index == reviewList.size)
                    break
                cutList.add(reviewList[index])
            }
            reviewListDto.reviewList = cutList

            // 詳細画面起動準備
            val intent = Intent(context, ShopReviewDetailActivity::class.java)
            // Each extra is keyed by the fully qualified class name of its DTO.
            intent.putExtra(ReviewListDto::class.java.name, reviewListDto)
            intent.putExtra(ReviewDto::class.java.name, selectedDto)
            intent.putExtra(ShopDto::class.java.name, shopDto)

            // 詳細画面へ遷移
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    /**
     * スクロールのイベントHandler。
     * @param view 親View
     * @param firstVisibleItem 先頭の表示Viewのindex
     * @param visibleItemCount 画面に表示されているViewの数
     * @param totalItemCount リスト内の全アイテム数
     */
    override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {

        if (moreResult != null) {
            // A page request starts only while the more row shows and none is in progress, and
            // only when the last visible position reaches the item count, which includes headers
            // and footers; e.g. first 18 plus 7 visible equals a total of 25.
            if (moreResult!!.visibility == View.VISIBLE && !isProcess) {

                // listViewのフッター部分に到達した場合
                if (1 < totalItemCount && totalItemCount == firstVisibleItem + visibleItemCount) {
                    // 次ページを取得する
                    isProcess = true
                    nextPage++
                    getMoreResult(null)
                }
            }
        }

        // Runs on every scroll callback, including one that has just started a request.
        scrollOffset += scrollOffsetTracker.computeScrollDelta(firstVisibleItem, visibleItemCount)
    }

    /**
     * スクロール状態変更のイベントHandler。
     * @param view 親View
     * @param scrollState スクロール状態
     */
    override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
        // 処理無し
    }

    /**
     * フラグメントの生成時に走るイベント。
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // 必要なViewの取得
        val view = inflater.inflate(R.layout.shopnavi_review_fragment, container, false)
        // Kept so that animateSortIn can find the sort container inside it.
        contentView = view

        loadingView = view.findViewById(R.id.loading_progressbar_layout)
        retryTextView = view.findViewById(R.id.retry_textview)
        listView = view.findViewById(android.R.id.list)
        // The tracker is built for this list and is replaced whenever the view is recreated.
        scrollOffsetTracker = ScrollOffsetTracker(listView)
        view.isFocusableInTouchMode = true
        view.requestFocus()
        retryTextView.setOnClickListener(this)
        listView.onItemClickListener = this
        listView.setOnScrollListener(this)
        val bundle = arguments
        // Without arguments, no shop is read and no headers are built, bound or added here.
        if (bundle != null) {
            // The shop is read from the argument key shop; the header bind helpers below then read
            // shopDto.
            shopDto = bundle.getParcelable("shop")
            if (headerView == null) {
                headerView = inflater.inflate(R.layout.shopnavi_review_header, listView, false)
            }

            if (headerViewLayout == null) {
                headerViewLayout = inflater.inflate(R.layout.shopnavi_review_header_lock, listView, false)
            }

            if (noDataView == null) {
                noDataView = inflater.inflate(R.layout.shopnavi_review_header_no_data, listView, false)
            }

            initMottoLayout(headerView!!, shopDto)
            // 口コミ件数/Sort
            initReviewHeaderLockLayout(headerViewLayout!!)
            initNoDataLayout(noDataView!!, shopDto)


            // Binding needs headerView inflated and mottoLayout set by initMottoLayout first,
            // because bindEffort may hide mottoLayout.
            bindViews()
            bindMotto()
            bindEffort()

            // Headers are added only to a list that has none, the shop header first and the
            // count/sort header after it; both are marked not selectable.
            if (listView.headerViewsCount == 0) {
                listView.addHeaderView(headerView, null, false)
                listView.addHeaderView(headerViewLayout, null, false)
            }
        }

        val backPressedCallback = createBackPressedCallback()
        val onBackPressedDispatcher = requireActivity().onBackPressedDispatcher
        // Tied to viewLifecycleOwner, so the callback is dropped when this view is destroyed and a
        // fresh one is added with the next view.
        onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)

        return view
    }

    /**
     * フラグメント破棄時に走るイベント。
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // 通信中の場合、処理を中断させる
        if (reviewRequest != null) {
            // Cancels an in-flight request; clearing the field afterwards also makes a late
            // onSuccess return early.
            reviewRequest!!.cancel()
        }

        reviewRequest = null
        // Detaches the kept headers and footers from the old list, so a recreated view can add them.
        listView.adapter = null
    }

    /**
     * クリックイベントのHandler。
     * @param view クリックしたview
     */
    override fun onClick(view: View) {
        val id = view.id

        // リトライ
        if (id == R.id.retry_textview) {
            // Retry reuses the current nextPage, which is 1 on this path because onError shows the
            // retry text only for the first page.
            retryTextView.visibility = View.GONE
            getMoreResult(loadingView)
            return
        }

        // MOTTO遷移
        if (id == R.id.shopnavi_review_header_motto_layout || id == R.id.shopnavi_review_no_data_effort_text) {
            // Reached from the motto header row or from the no-data header's link, and passes the
            // shop under the key shop.
            val intent = Intent(context, MottoActivity::class.java)
            intent.putExtra("shop", shopDto)
            startActivity(intent)

            return
        }

        // sort押下
        if (id == R.id.shopnavi_review_header_sort_button) {
            // The sort button toggles: it opens the panel when none is attached under the sort
            // tag, and closes the panel otherwise.
            if (isAdded) {
                val supportFragmentManager = parentFragmentManager

                // sortフラグメントが表示されている場合は、ソートを解除する
                val sort = supportFragmentManager.findFragmentByTag(ShopReviewSortFragment.TAG)
                if (sort == null) {
                    openSortFragment()
                } else {
                    resetSortView(sort)
                }
            }
        }
    }

    private fun openSortFragment() {
        isSort = false
        listView.isVerticalScrollBarEnabled = false

        // SORT項目表示中の状態をActivityに設定する
        if (hasActivity()) {
            // Locks the host activity while the panel is open; resetSortView unlocks it.
            val activity = activity as ShopActivity?
            activity!!.setLocked(true)
            sortButton.background = ContextCompat.getDrawable(requireActivity(), R.drawable.selector_btn_condition_white)
        }

        sortButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_minus_orange, null))
        // SORT項目表示時のヘッダの位置調整
        listView.setSelection(listView.getPositionForView(headerViewLayout))
        sortButtonMargin.visibility = View.INVISIBLE

        val sort = ShopReviewSortFragment.newInstance(orderValue)
        // Request code 1 routes the panel's result to onActivityResult, which reads the new order
        // from it.
        sort.setTargetFragment(this, 1)

        // メインスレッドでソートFragmentを表示する
        val handler = Handler(Looper.getMainLooper())
        // The posted task runs on a later pass of the main loop, after the current click handling
        // and the setSelection call.
        handler.post { animateSortIn(this@ShopReviewFragment, sort) }
        listener?.onSortOpened()
    }

    private fun animateSortIn(shopReviewFragment: ShopReviewFragment, sort: Fragment) {
        // Skips everything if the fragment was detached before the posted task ran.
        if (shopReviewFragment.isAdded) {
            // commitAllowingStateLoss lets the add go through even after state has been saved, in
            // which case the panel is not restored with that state.
            shopReviewFragment.parentFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.sort_order_slide_in_top, 0)
                .add(R.id.sort_container, sort, ShopReviewSortFragment.TAG)
                .commitAllowingStateLoss()

            // ソート項目の表示位置を調整する
            val sort_container = shopReviewFragment.contentView.findViewById<View>(R.id.sort_container)
            val params = sort_container.layoutParams as ViewGroup.MarginLayoutParams
            // Places the panel below both headers, shifted by the accumulated scroll offset; e.g.
            // heights 300 and 48 with an offset of 0 give a top margin of 348.
            params.topMargin = shopReviewFragment.headerView!!.height + shopReviewFragment.headerViewLayout!!.height + shopReviewFragment.scrollOffset
            sort_container.layoutParams = params

            // スクロールを殺す
            shopReviewFragment.listView.setScrollingEnabled(false)

            // The analytics event is sent only while an activity is attached.
            if (shopReviewFragment.activity != null) {
                // SiteCatalyst送信
                val tracker = AnalyticsTracker.getInstance(shopReviewFragment.requireActivity().application)
                tracker.sendShopnaviReviewSortInfo()
            }
        }
    }

    /**
     * フラグメントのアタッチ時に走るイベント
     * @param context アタッチ先のContext
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is SortListener) {
            listener =  context
        }
    }

    /**
     * ActivityResult
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // ソートから帰ってきたとき
                1 -> {
                    // Closes the panel first, which unlocks the activity and restores scrolling
                    // and the sort button.
                    restoreSortFragment(ShopReviewSortFragment.TAG)

                    // Paging restarts with page 1 and no request marked in progress; reviewList is
                    // then replaced so the new order's reviews are not appended to the old ones.
                    isProcess = false
                    nextPage = 1

                    // A result without sortOrder falls back to 11; data and its extras must be
                    // present here.
                    orderValue = data!!.extras!!.getInt("sortOrder", 11)

                    // 線形リストの再作成
                    reviewList = mutableListOf()

                    // フッター設定を初期化
                    if (footerAdded) {
                        footerAdded = false
                        // Both footers are removed; onSuccess adds back whichever ones the new
                        // total needs.
                        listView.removeFooterView(moreResult)
                    }

                    // フッターの色違い部分を取り除く
                    listView.removeFooterView(footerView)

                    // 内容を取得し直しにいく
                    getMoreResult(loadingView)

                    // リストの先端にフォーカスを合わせる
                    listView.setSelection(0)
                }
            }
        }
    }

    /**
     * 次ページのレビュー一覧を取得する。
     */
    private fun requestNextPage() {
        // Used by the load-again tap in onError; it marks a request as in progress and moves to
        // the next page before fetching.
        isProcess = true
        nextPage++
        getMoreResult(null)
    }

    /**
     * レビュー一覧を再取得＆セット。
     * @param progressView プログレスバーのView
     */
    private fun getMoreResult(progressView: View?) {
        // Does nothing without a shop. Callers pass loadingView for first loads and retries, and
        // null for further pages.
        if (shopDto != null) {
            // プログレスバーの設定
            if (nextPage == 1) {
                // A first page hides the list, keeping its layout space, until onSuccess shows it
                // or onError shows the retry text.
                listView.visibility = View.INVISIBLE
            }

            val moreProgress = moreResult!!.findViewById<ProgressBar>(R.id.list_carlist_more_loading_progressbar)
            // Undoes the load-again state that onError leaves on the more row by restoring its
            // progress bar and loading text.
            if (moreProgress.visibility == View.GONE) {
                moreProgress.visibility = View.VISIBLE
                moreResult!!.findViewById<TextView>(R.id.list_carlist_mode_loading_textview).text = getString(R.string.now_loading)
            }

            // 通信開始
            reviewRequest = ApiRequestFactory.fetchShopReviews(activity, this, shopDto.shopCd, orderValue, nextPage, progressView)
        }
    }

    /**
     * 画面状態の保存
     * @param outState 画面状態
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the sort order is saved; loaded reviews and paging state are not.
        outState.putInt("order", orderValue)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        /** ##################################
         * 画面状態の復元
         *  #################################  */
        if (savedInstanceState != null) {
            // The restored order defaults to 0 when the key is absent.
            orderValue = savedInstanceState.getInt("order", 0)
        }

        /** ##########################
         * フッター部分の設定
         *  ########################  */
        // フッターがnullであれば
        if (moreResult == null) {
            // フッター部分の設定

            // More 部分の View
            val inflater = layoutInflater
            // On the first view the load-more row is added before footerView, so footerView ends
            // up last; the more row stays hidden until onSuccess finds more pages.
            moreResult = inflater.inflate(R.layout.new_list_carlist_more, listView, false)
            listView.addFooterView(moreResult)
            moreResult!!.visibility = View.GONE

            // Loading部分の View
            val footerLayoutInflater = requireActivity().layoutInflater
            footerView = footerLayoutInflater.inflate(R.layout.shop_footer, listView, false)
            // footerView is added invisible, so it takes up space at the end of the list without
            // showing.
            footerView!!.visibility = View.INVISIBLE
            listView.addFooterView(footerView)
        } else {
            // A recreated view has a new list, so the kept footers are added to it again.
            if (footerAdded) {
                // moreResult is re-added only when footerAdded says it was attached, keeping the
                // order of more row first and footerView last.
                listView.addFooterView(moreResult)
            }
            listView.addFooterView(footerView)
        }

        /** ##########################
         * Adapterの作成
         *  ########################  */
        // Adapterはnullの場合
        if (adapter == null) {

            // Only the first view creates the adapter and fetches page 1; a recreated view
            // reattaches the kept adapter with the reviews it already holds.
            val context = requireContext()

            // ArrayAdapter生成
            adapter = ShopReviewAdapter(context)

            // Api 呼び出し
            getMoreResult(loadingView)
        }
        // Adapterを設定
        listView.adapter = adapter
    }


    /** =====
     *
     * Common Function
     *
     * ===== */
    private fun initMottoLayout(view: View, shopDto: ShopDto?) {
        // CS保証会員アイコンの設定
        if (shopDto != null) {
            val afterWarrantyPartsText = view.findViewById<View>(R.id.shopnavi_afterwarranty_parts_text)
            // The warranty label shows only for members; with no shop, it keeps its layout
            // default.
            afterWarrantyPartsText.visibility = if (shopDto.isCsAfterWarrantyMember) View.VISIBLE else View.GONE
        }

        // MOTTO遷移文言押下時の設定
        mottoLayout = view.findViewById(R.id.shopnavi_review_header_motto_layout)
        // Clicks on the motto row go to onClick, which opens MottoActivity.
        mottoLayout.setOnClickListener(this)
    }

    /**
     * Looks up the count text and the sort button parts in the count/sort header, and routes sort
     * button clicks to onClick.
     */
    private fun initReviewHeaderLockLayout(view: View) {
        countTextView = view.findViewById(R.id.shopnavi_review_header_resultcount_text)
        sortButton = view.findViewById(R.id.shopnavi_review_header_sort_button)
        sortButtonIcon = view.findViewById(R.id.shopnavi_review_header_sort_icon)

        sortButtonMargin = view.findViewById(R.id.sort_button_bottom_line)

        sortButton.setOnClickListener(this)
    }

    /**
     * With no motto entries, the no-data header hides its link area; otherwise its link text opens
     * MottoActivity through onClick.
     */
    private fun initNoDataLayout(view: View, shopDto: ShopDto) {
        // MOTTO遷移文言押下時の設定
        if (shopDto.mottoList.isEmpty()) {
            view.findViewById<View>(R.id.shopnavi_review_no_data_effort_layout).visibility = View.GONE
        } else {
            view.findViewById<View>(R.id.shopnavi_review_no_data_effort_text).setOnClickListener(this)
        }
    }

    /**
     * Fills the shop header's review count and five rating texts from shopDto, and leaves any
     * empty field at its layout default.
     */
    private fun bindViews() {

        // 口コミ件数
        if (!TextUtils.isEmpty(shopDto.reviewCount)) {
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_parts_count_text).text = getString(R.string.label_shopnavi_top_shop_review_count, shopDto.reviewCount)
        }

        // 総合評価
        if (!TextUtils.isEmpty(shopDto.generalEvaluation)) {
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_parts_general_text).let {
                it.text = shopDto.generalEvaluation

                // The R.string.form_to_sign text is shown in the inactive color, and any other
                // value in the emphasized color.
                if (TextUtils.equals(shopDto.generalEvaluation, resources.getString(R.string.form_to_sign))) {
                    it.setTextColor(ContextCompat.getColor(headerView!!.context, R.color.text_inactive))
                } else {
                    it.setTextColor(ContextCompat.getColor(headerView!!.context, R.color.text_emphasized))
                }

                // bindEvaluationIcon picks the icon from the same string.
                headerView!!.bindEvaluationIcon(shopDto.generalEvaluation)
            }
        }

        // サービス評価
        if (!TextUtils.isEmpty(shopDto.serviceEvaluation)) {
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_parts_service_text).text = shopDto.serviceEvaluation
        }

        // 雰囲気
        if (!TextUtils.isEmpty(shopDto.atmosphereEvaluation)) {
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_parts_atmosphere_text).text = shopDto.atmosphereEvaluation
        }

        // アフターサービス
        if (!TextUtils.isEmpty(shopDto.afterEvaluation)) {
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_parts_afterservice_text).text = shopDto.afterEvaluation
        }

        // 仕上がり満足度
        if (!TextUtils.isEmpty(shopDto.qualityEvaluation)) {
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_parts_quality_text).text = shopDto.qualityEvaluation
        }
    }

    /**
     * shopViewに総合評価の評価結果Viewを表示させる。
     * @param evaluationString 総合評価の評価文字列
     */
    private fun View.bindEvaluationIcon(evaluationString: String) {

        // 評価テキストの評価値
        val level: Int = if (TextUtils.equals(evaluationString, this@ShopReviewFragment.resources.getString(R.string.form_to_sign))) {
            0
        } else {
            // 評価値を四捨五入して段階値に変換
            evaluationString.toFloat().roundToInt()
        }

        // Rounds the rating to a whole level and picks one of six icons. The form_to_sign text, or
        // any level up to 0, gives icon 0, and any level above 4 gives icon 5; e.g. 3.4 rounds to
        // 3 and 3.5 to 4. Any other string must parse as a float, or toFloat throws
        // NumberFormatException.
        val drawableId = when {
            level <= 0 -> R.drawable.icon_evaluation_0
            1 == level -> R.drawable.icon_evaluation_1
            2 == level -> R.drawable.icon_evaluation_2
            3 == level -> R.drawable.icon_evaluation_3
            4 == level -> R.drawable.icon_evaluation_4
            else -> R.drawable.icon_evaluation_5
        }
        findViewById<ImageView>(R.id.shopnavi_review_parts_general_image).setImageResource(drawableId)
    }


    private fun bindMotto() {
        // Only the first motto entry is shown; with none, the whole motto container is hidden.
        if (shopDto.mottoList.isEmpty()) {
            headerView!!.findViewById<View>(R.id.shopnavi_review_header_motto_container).visibility = View.GONE
        } else {
            // 定型文を設定
            if (!TextUtils.isEmpty(shopDto.mottoList.get(0).text)) {
                headerView!!.findViewById<TextView>(R.id.shopnavi_review_header_motto_text).text = shopDto.mottoList.get(0).text
            }

            // 画像を設定
            headerView!!.findViewById<View>(R.id.shopnavi_review_header_motto_container).visibility = View.VISIBLE
            val imageView = headerView!!.findViewById<View>(R.id.shopnavi_review_header_image) as LoadingImageView
            // An empty photo path hides the image; otherwise LoadingImageView loads the URL and
            // stretches the image to fill its view with FIT_XY.
            if (TextUtils.isEmpty(shopDto.mottoPhotoPath)) {
                imageView.visibility = View.GONE
            } else {
                // ImageViewを取得して画像のダウンロードを開始する
                val headerImage = headerView!!.findViewById<LoadingImageView>(R.id.shopnavi_review_header_image)

                headerImage.imageView.scaleType = ImageView.ScaleType.FIT_XY
                headerImage.setImageUrl(shopDto.mottoPhotoPath)
            }

            // 署名と状態更新日時を設定
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_header_signature_text).text = shopDto.mottoSignature
            headerView!!.findViewById<TextView>(R.id.shopnavi_review_header_update_date).text = shopDto.mottoUpdateDate
        }
    }

    private fun bindEffort() {
        // Effortを設定
        headerView!!.findViewById<View>(R.id.shopnavi_review_header_effort_container).let {
            // The effort container shows only when the first effort entry has non-empty text.
            if (shopDto.effortList.isEmpty()) {
                it.visibility = View.GONE
            } else if (TextUtils.isEmpty(shopDto.effortList.get(0).text)) {
                it.visibility = View.GONE
            } else {
                headerView!!.findViewById<TextView>(R.id.shopnavi_review_header_effort_text).text = shopDto.effortList.get(0).text
                it.visibility = View.VISIBLE
            }
        }

        // Mottoラベルと遷移文言を消す
        if (shopDto.mottoList.isEmpty() && shopDto.effortList.isEmpty()) {
            // With neither motto nor effort entries, the motto label and the link row set up in
            // initMottoLayout are hidden as well.
            headerView!!.findViewById<View>(R.id.shopnavi_review_header_motto_label).visibility = View.GONE
            mottoLayout.visibility = View.GONE
        }
    }


    companion object

    private fun resetSortView(sortFragmentInstance: Fragment?) {
        // A null instance means no panel is shown, so nothing changes; otherwise the lock, icon,
        // background, scrolling and margin changes made by openSortFragment are reversed before
        // the panel is removed.
        if (sortFragmentInstance != null) {
            if (hasActivity()) {
                // SORT項目表示中の状態を解除する
                val activity = activity as ShopActivity?
                activity!!.setLocked(false)
            }

            // ボタンの色を元に戻す
            sortButtonIcon.setImageDrawable(ResourcesCompat.getDrawable(resources, R.drawable.ic_plus_orange, null))
            sortButton.background = ContextCompat.getDrawable(requireActivity(), R.drawable.selector_btn_condition_gray)

            // スクロールを許可
            listView.setScrollingEnabled(true)

            sortButtonMargin.visibility = View.VISIBLE

            removeSortFragment(sortFragmentInstance)

            // The host is told after the removal has been queued.
            listener?.onSortClosed()
        }
    }

    private fun restoreSortFragment(findFragmentByTag: String?) {
        // The fragment must be added to reach parentFragmentManager; a missing panel makes the
        // reset a no-op.
        if (!isAdded) return
        val sortFragmentInstance = parentFragmentManager.findFragmentByTag(findFragmentByTag)
        resetSortView(sortFragmentInstance)
    }

    private fun removeSortFragment(sortFragmentInstance: Fragment) {
        // The scrollbar is re-enabled before the isAdded check, so it returns even when the
        // removal transaction is skipped.
        listView.isVerticalScrollBarEnabled = true
        if (!isAdded) return
        val supportFragmentManager = parentFragmentManager
        supportFragmentManager.beginTransaction().remove(sortFragmentInstance).commitAllowingStateLoss()
        isSort = false
    }

    override fun sendSiteCatalystInfo(siteCatalyst: AnalyticsTracker) {
        // Sends the review list analytics event through the given tracker.
        siteCatalyst.sendShopnaviReviewListInfo()
    }

    override fun onResume() {
        super.onResume()
        NotificationHub.getInstance().addListener(notificationListener)
        // If a hub notification set isSort during an earlier resumed period, any open panel is
        // closed now.
        if (isSort) {
            restoreSortFragment(ShopReviewSortFragment.TAG)
        }
    }

    override fun onPause() {
        super.onPause()
        // Registered again in onResume, so the hub holds the fragment only while it is resumed.
        NotificationHub.getInstance().removeListener(notificationListener)
    }
}
