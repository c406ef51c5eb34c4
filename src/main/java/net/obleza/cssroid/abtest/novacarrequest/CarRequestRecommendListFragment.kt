/*
 * Shows a logged-in user's car-request recommendation screen: a header with the user's own car,
 * tabs for the recommended models and the selected model's details, and a list of that model's
 * used cars. Control runs from onCreateView through loadRecommendList and handleResponse,
 * optionally through fetchData, then bindMyCarInfo, layoutRecommendTabs and bindRecommendData;
 * selecting a tab runs bindRecommendData again. The last response, the loaded used-car list, the
 * 1-based selected tab index and the refresh flag are kept in fields that these steps share. Token
 * errors log the user out and show a dialog, and onResume later either reloads or closes the
 * screen. Favorite adds and removals go through FavoriteActions and the AlertDialogFragment result
 * callback, and most steps also send an analytics event.
 */
package net.obleza.cssroid.abtest.novacarrequest

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope

import com.google.android.material.tabs.TabLayout

import api.ApiRequester
import app.api.core.LoadingDialogHelper
import app.api.core.SingleRequestTask
import app.api.request.LoadResult
import device.DeviceUtil
import telephone.CallHelper

import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

import net.obleza.cssroid.R
import net.obleza.cssroid.State
import net.obleza.cssroid.dto.CarRequestRecommendResponse
import net.obleza.cssroid.dto.FavoriteUsedcar
import net.obleza.cssroid.dto.MatchCriteria
import net.obleza.cssroid.dto.RecommendData
import net.obleza.cssroid.dto.ReviewStar
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarItem
import net.obleza.cssroid.fragment.BaseFragment
import net.obleza.cssroid.fragment.dialog.AlertDialogFragment
import net.obleza.cssroid.managers.HiddenShopMessageManager
import net.obleza.cssroid.managers.LoginManager
import net.obleza.cssroid.analytics.AnalyticsTracker
import net.obleza.cssroid.ui.LoadingImageView
import net.obleza.cssroid.ui.ScrollDisabledListView
import net.obleza.cssroid.util.ApiErrorHelper
import net.obleza.cssroid.util.DateUtils
import net.obleza.cssroid.util.NavigationIntents
import net.obleza.cssroid.util.NewArrivalPrefs
import net.obleza.cssroid.util.ViewUtils

/**
 * おすすめリスト画面 Fragment
 */
@Suppress("SwallowedException")
class CarRequestRecommendListFragment :
    BaseFragment(),
    TabLayout.OnTabSelectedListener,
    View.OnClickListener,
    CarRequestRecommendListActivity.ItemClickListener,
    AlertDialogFragment.AlertDialogResultListener {

    /**
     * Holds the fragment tag and the dialog tag that are shared by showing, finding and handling
     * the favorite-delete dialog.
     */
    companion object {
        @JvmField
        val TAG: String = CarRequestRecommendListFragment::class.java.simpleName

        /**
         * The same string is used to show the dialog, to find it in dismissFavoriteDeleteDialog
         * and to match its result in onDialogButtonClicked, so all three must stay equal.
         */
        private const val FAVORITE_DELETE_DIALOG = "favoriteDeleteDialog"

        /**
         * Takes no arguments; all data is loaded after the view is created.
         */
        fun create(): CarRequestRecommendListFragment {
            return CarRequestRecommendListFragment()
        }
    }

    /**
     * Last recommendation response, stored by handleResponse before any branch runs; the tab,
     * binding and onResume code all read it, and bindMyCarInfo requires it to be non-null.
     */
    private var response: CarRequestRecommendResponse? = null
    /**
     * Filled by fetchData on success and handed to the adapter only when bindRecommendData first
     * creates it.
     */
    private var usedcarList: List<Usedcar4ListDto>? = null
    /**
     * Kept so that onDestroyView can cancel the in-flight recommendation request.
     */
    private var asyncLoader: SingleRequestTask<CarRequestRecommendResponse>? = null

    private lateinit var rootView: View
    private lateinit var listView: ScrollDisabledListView
    private lateinit var headerViewHolder: HeaderViewHolder
    private lateinit var headerView: View
    /**
     * Created lazily by the first bindRecommendData call, then reused and refilled for each tab.
     */
    private var listAdapter: CarRequestRecommendListAdapter? = null
    private lateinit var networkError: LinearLayout

    /**
     * Set by handleErrorCode on token errors; onResume reads it to reload after a new login or to
     * close the screen, and clears it only on reload.
     */
    private var isRefresh = false

    // 電話機能ヘルパー
    private val telephoneHelper = CallHelper()

    // 料金表示制御
    private var showPrice = true

    // お気に入り追加のユーティリティ
    private val favoriteActions = FavoriteActions()

    /**
     * 1-based index of the selected tab (1 to 3), sent with analytics events; onTabSelected
     * updates it and onResume subtracts one to look up the matching recommendation.
     */
    private var selectedRecommendIndex = 1

    /**
     * 呼び出し元Fragmentへ結果を返すためのフラグを引数に設定する
     */
    private fun <T : DialogFragment> T.withReferParent(): T {
        // Creates the argument bundle if there is none, so arguments already set by the builder
        // are kept and only the flag is added.
        if (arguments == null) {
            arguments = Bundle()
        }
        // Must be applied before show(), because the dialog reads its arguments after it is
        // attached.
        requireArguments().putBoolean("key_refer_parent_fragment", true)
        return this
    }

    /**
     * Wraps the footer's answer-again button, whose click is handled in onClick under
     * car_request_answer_again.
     */
    private inner class AnswerAgainHolder(root: View) {
        val answerAgainButton: TextView = root.findViewById(R.id.car_request_answer_again)
    }

    /**
     * Cancels only the children of the view lifecycle scope, so later launches in the same scope
     * still run; fetchData and onDestroyView both use it.
     */
    private fun cancelViewLifecycleJobs() {
        viewLifecycleOwner.lifecycleScope.coroutineContext.cancelChildren()
    }

    // region UI belows
    private inner class HeaderViewHolder(root: View) {

        /**
         * Each header view is looked up once from the inflated header layout; the bind methods
         * write into these views, and the binder for each model overwrites them whenever the tab
         * changes.
         */
        val shashGrade: TextView = root.findViewById(R.id.car_request_recommend_my_car_shash_grade)
        val nenshiki: TextView = root.findViewById(R.id.car_request_recommend_my_car_nenshiki)
        val mileage: TextView = root.findViewById(R.id.car_request_recommend_my_car_mileage)
        /**
         * Shows "-" until bindMyCarInfo writes the price from the response.
         */
        val myCarPrice = root.findViewById<TextView>(R.id.car_request_recommend_my_car_price)
            .apply { text = "-" }
        val myCarImage: LoadingImageView = root.findViewById(R.id.car_request_my_car_image)
        val tab: TabLayout = root.findViewById(R.id.car_request_recommend_tab)
        val makerShashu: TextView = root.findViewById(R.id.car_request_recommend_car_maker_shashu)
        val fmcPrice: TextView = root.findViewById(R.id.car_request_recommend_fmc_price)
        val priceAvg: TextView = root.findViewById(R.id.car_request_recommend_price_avg)
        val review: TextView = root.findViewById(R.id.car_request_recommend_review)
        val reviewStar1: ImageView = root.findViewById(R.id.car_request_recommend_review_star_1)
        val reviewStar2: ImageView = root.findViewById(R.id.car_request_recommend_review_star_2)
        val reviewStar3: ImageView = root.findViewById(R.id.car_request_recommend_review_star_3)
        val reviewStar4: ImageView = root.findViewById(R.id.car_request_recommend_review_star_4)
        val reviewStar5: ImageView = root.findViewById(R.id.car_request_recommend_review_star_5)
        val recommendCarImage: LoadingImageView = root.findViewById(R.id.car_request_recommend_car_image)
        val tabCarText1: TextView = root.findViewById(R.id.car_request_recommend_tab_car_text_1)
        val tabCarText2: TextView = root.findViewById(R.id.car_request_recommend_tab_car_text_2)
        val tabCarText3: TextView = root.findViewById(R.id.car_request_recommend_tab_car_text_3)
        val matchDegrees: TextView = root.findViewById(R.id.car_request_recommend_match_degrees)
        /**
         * The eleven tag views from here to capacity are filled by position in bindMatchCriteria,
         * so their order there decides which criterion lands in which view.
         */
        val purchaseBudget: TextView = root.findViewById(R.id.purchase_budget) // 購入予算タグ
        val carSize: TextView = root.findViewById(R.id.car_size) // クルマのサイズタグ
        val scene: TextView = root.findViewById(R.id.scene) // シーンタグ
        val appearance: TextView = root.findViewById(R.id.appearance) // 外観タグ
        val nempi: TextView = root.findViewById(R.id.nempi) // 燃費タグ
        val tax: TextView = root.findViewById(R.id.tax) // 税金タグ
        val maintenanceCost: TextView = root.findViewById(R.id.maintenance_cost) // メンテナンス費用タグ
        val newType: TextView = root.findViewById(R.id.new_type) // 新型タグ
        val smallTurning: TextView = root.findViewById(R.id.small_turning) // 小回りタグ
        val space: TextView = root.findViewById(R.id.space) // 空間タグ
        val capacity: TextView = root.findViewById(R.id.capacity) // 定員数タグ
    }

    /**
     * レスポンス時間から価格表示の可否を更新する
     */
    private fun updateShowPrice() {
        // With no response the previous value, initially true, is kept; the value only reaches the
        // adapter when it is first created.
        response?.let {
            showPrice = DateUtils.isWithinResponseTime(context, it.responseTime)
        }
    }

    private fun dismissFavoriteDeleteDialog() {
        // Finds the delete dialog by tag; it may be absent if it was never shown or is already
        // gone.
        val dialog = childFragmentManager.findFragmentByTag(FAVORITE_DELETE_DIALOG) as AlertDialogFragment?
        if (dialog != null && dialog.dialog != null) {
            // Calls onDismiss directly only when the dialog's underlying Dialog exists, because
            // onDismiss needs a non-null DialogInterface.
            dialog.onDismiss(dialog.dialog!!)
        }
    }
    // endregion

    private fun fetchData() {
        // Cancels any earlier fetch first, so only one loader runs; the cancelled job's completion
        // still hides its own overlay.
        cancelViewLifecycleJobs()

        val overlay = LoadingDialogHelper(activity, true, true)
        overlay.show()

        viewLifecycleOwner.lifecycleScope.launch {
            // With no stored response the coroutine ends at once, and the completion handler still
            // hides the overlay.
            val emptyResponse = response ?: return@launch

            // Success stores the loaded cars and starts the header binding; any other result only
            // shows the network error view.
            val result = RecommendLoader().load(requireContext(), emptyResponse)
            // The overlay is hidden when this job completes, so success, error and cancellation all hide it.

            when (result) {
                is LoadResult.Success -> {
                    usedcarList = result.data
                    bindMyCarInfo()
                }
                else -> {
                    showNetworkError()
                }
            }
        }.invokeOnCompletion { overlay.hide() }
    }

    private fun loadRecommendList() {
        // Without a login no request is made; onStart closes the screen in that state.
        if (!LoginManager.isLoggedIn(requireContext())) {
            return
        }

        // The returned task is kept in asyncLoader so that onDestroyView can cancel it.
        asyncLoader = ApiRequester.requestCarRequestRecommend(requireContext(),
            object : SingleRequestTask.ResultListener<CarRequestRecommendResponse> {
                // A null result is ignored, which leaves the screen as it was.
                override fun onSuccess(result: CarRequestRecommendResponse?) {
                    result?.let {
                        handleResponse(it)
                    }
                }

                override fun onError(code: Int) {
                    showNetworkError()
                }

                // Cancellation, which comes from onDestroyView, needs no screen update.
                override fun onCancelled() {
                }
            },
            "list", "")
    }

    /**
     * Trims and lays out the three tabs from the layout to match the number of recommendations,
     * then writes maker and model text into each remaining tab and binds the first recommendation.
     */
    @Suppress("ComplexMethod", "LongMethod", "MagicNumber")
    private fun layoutRecommendTabs() {
        // Without recommendations, the tabs stay as inflated and nothing is bound.
        val dataList = response?.recommendDataList?.takeIf { it.isNotEmpty() } ?: return

        // The tabs and their overlay text views come from the header holder; the tab order follows
        // recommendDataList order.
        val tab = headerViewHolder.tab
        val tabCarText1 = headerViewHolder.tabCarText1
        val tabCarText2 = headerViewHolder.tabCarText2
        val tabCarText3 = headerViewHolder.tabCarText3
        val size = dataList.size

        // The layout is expected to hold three tabs, and they are trimmed to the number of
        // recommendations.
        when (size) {
            // With one recommendation, only the first tab remains. Tabs are removed from the
            // highest index down, because removing index 1 first would move the third tab to index
            // 1.
            1 -> {
                tab.removeTabAt(2)
                tab.removeTabAt(1)
                // Fresh ConstraintLayout params replace the tab's layout constraints; a 0dp width
                // means match-constraints, so the tab spans from the parent start to the
                // guideline, 44dp high and 40dp below the price block.
                val tabParams = ConstraintLayout.LayoutParams(tab.width, tab.height)
                tabParams.width = ViewUtils.dpToPx(requireContext(), 0)
                tabParams.height = ViewUtils.dpToPx(requireContext(), 44)
                tabParams.endToEnd = R.id.guideline
                tabParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                tabParams.topToBottom = R.id.car_request_recommend_my_car_price_information
                tabParams.topMargin = ViewUtils.dpToPx(requireContext(), 40)
                tab.setLayoutParams(tabParams)
                // The first text view is centred over the tab's area, from the tab start to the
                // guideline and vertically on the tab, and is then made visible.
                val textParams = ConstraintLayout.LayoutParams(
                    tabCarText1.width, tabCarText1.height,
                )
                textParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                textParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                textParams.topToTop = R.id.car_request_recommend_tab
                textParams.endToEnd = R.id.guideline
                textParams.startToStart = R.id.car_request_recommend_tab
                textParams.bottomToBottom = R.id.car_request_recommend_tab
                tabCarText1.setLayoutParams(textParams)
                tabCarText1.setVisibility(View.VISIBLE)
            }
            // With two recommendations, the third tab is removed; the first text is placed between
            // the tab start and the guideline and the second between the guideline and the tab
            // end.
            2 -> {
                tab.removeTabAt(2)
                val params = ConstraintLayout.LayoutParams(
                    tabCarText1.width, tabCarText1.height,
                )
                params.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                params.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                params.topToTop = R.id.car_request_recommend_tab
                params.endToEnd = R.id.guideline
                params.startToStart = R.id.car_request_recommend_tab
                params.bottomToBottom = R.id.car_request_recommend_tab
                tabCarText1.setLayoutParams(params)
                tabCarText1.setVisibility(View.VISIBLE)
                val secondTextParams = ConstraintLayout.LayoutParams(
                    tabCarText2.width, tabCarText2.height,
                )
                secondTextParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
                secondTextParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT
                secondTextParams.topToTop = R.id.car_request_recommend_tab
                secondTextParams.endToEnd = R.id.car_request_recommend_tab
                secondTextParams.startToStart = R.id.guideline
                secondTextParams.bottomToBottom = R.id.car_request_recommend_tab
                tabCarText2.setLayoutParams(secondTextParams)
                tabCarText2.setVisibility(View.VISIBLE)
            }
            else -> {
                // With three or more recommendations all three texts are shown with their layout
                // positions; entries past the third get no tab, because getTabAt returns null for
                // them.
                tabCarText1.setVisibility(View.VISIBLE)
                tabCarText2.setVisibility(View.VISIBLE)
                tabCarText3.setVisibility(View.VISIBLE)
            }
        }
        // タブが取得できた場合のみ次のタブへ進む
        var index = 0
        // Walks the recommendations in order, pairing each with the tab at the same index.
        dataList.forEach { recommendData ->
            val tabAt = tab.getTabAt(index)
            tabAt?.let {
                var maker = recommendData.maker
                // Makers longer than seven characters are cut to seven plus an ellipsis; for
                // example, a nine-character maker becomes eight characters, and makerLen below
                // uses this shortened length.
                maker = if (maker.length <= 7) {
                    maker
                } else {
                    maker.substring(0, 7) + "…"
                }
                val shashu = recommendData.shashu

                // The spans below treat the first makerLen characters of the formatted string as
                // the maker, so this assumes the format string starts with the maker.
                val spannable = SpannableStringBuilder(
                    getString(
                        R.string.label_car_request_recommend_tab_text,
                        maker,
                        shashu,
                    ),
                )
                val makerLen = maker.length
                val spanLen = spannable.length

                // メーカー名のフォントサイズ
                spannable.setSpan(
                    AbsoluteSizeSpan(11, true),
                    0,
                    makerLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )
                // 車種（太字）
                spannable.setSpan(
                    StyleSpan(Typeface.BOLD),
                    makerLen,
                    spanLen,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
                )

                it.setText(spannable)
                index++
            }
        }
        // After the tabs are filled, the header and the list show the first recommendation's
        // details.
        bindRecommendData(dataList[0])
    }

    private fun bindMyCarInfo() {
        // Updated before the adapter can be created in bindRecommendData, so the list gets the
        // current price flag.
        updateShowPrice()

        // Both callers run only after handleResponse has stored the response, which this non-null
        // assertion relies on.
        val myCar = response!!.myCar
        // With no own-car data nothing in the header is bound and the tabs are not laid out.
        myCar?.let { safeMycar ->
            val shashGrade = "${safeMycar.shashu} ${safeMycar.grade}"
            headerViewHolder.shashGrade.text = shashGrade
            headerViewHolder.nenshiki.text = safeMycar.nenshiki
            headerViewHolder.mileage.text = safeMycar.mileage
            headerViewHolder.myCarPrice.text = safeMycar.priceDisp

            // 計測送信
            if (safeMycar.mycarPriceApiStatus != 200) {
                AnalyticsTracker.getInstance(
                    requireActivity().application,
                ).sendCarRequestRecommendListMyCarPriceApiError(
                    safeMycar.mycarPriceApiStatus.toString(),
                )
            } else {
                AnalyticsTracker.getInstance(
                    requireActivity().application,
                ).sendCarRequestRecommendListMyCarPrice(
                    safeMycar.minPrice,
                    safeMycar.maxPrice,
                )
            }

            headerViewHolder.myCarImage.imageView.adjustViewBounds = true
            headerViewHolder.myCarImage.loadImage(
                safeMycar.gazouFileName,
            )

            // Runs only after the own-car fields are bound, and goes on to bind the first
            // recommendation.
            layoutRecommendTabs()
        }
    }

    @Suppress("MagicNumber")
    private fun handleResponse(response: CarRequestRecommendResponse) {
        // The error codes are compared as strings because the response carries errorCode as a
        // String.
        val error_code = 204
        val error_code_401 = 401

        // Stored before branching, so error paths still leave the response available to onResume
        // and the tab handlers.
        this.response = response
        when (response.errorCode) {
            // Only 204 and 401 are passed on to handleErrorCode; because the string matched, toInt
            // cannot fail here.
            error_code.toString(), error_code_401.toString() -> {
                handleErrorCode(response.errorCode.toInt())
            }
            "" -> {
                // Collects the ids of every used car across all recommendations, only to decide
                // whether fetchData is needed; for example, recommendations with 0 and 3 cars give
                // 3 ids, so the cars are fetched.
                val rideCodeList: MutableList<String?> = ArrayList()
                networkError.visibility = View.GONE

                // APIステータスが200以外の場合はエラーを送信
                if (response.brecApiStatus != 200) {
                    // 計測送信
                    val vParam = response.brecApiStatus.toString()
                    AnalyticsTracker.getInstance(
                        requireActivity().application,
                    ).sendCarRequestRecommendListApiError(
                        vParam,
                    )
                    // When the recommendation status is not 200, the error is sent and the network
                    // error view is shown, and nothing is bound.
                    showNetworkError()
                    return
                }
                val dataList = response.recommendDataList
                dataList?.forEach {
                    it.usedcar?.forEach { usedcarItem: UsedcarItem ->
                        rideCodeList.add(usedcarItem.id)
                    }
                }
                // With cars present, fetchData loads them and then binds; with none, the header is
                // bound directly and usedcarList keeps its previous value, which is null on first
                // load.
                if (rideCodeList.isNotEmpty()) {
                    networkError.visibility = View.GONE
                    fetchData()
                } else {
                    bindMyCarInfo()
                }
            }
            else -> {
                // Any other non-empty error code shows the network error view.
                showNetworkError()
            }
        }
    }

    @Suppress("MagicNumber")
    fun handleErrorCode(errorCode: Int) {
        val error_code = 204
        val error_code_401 = 401
        val error_code_403 = 403
        val error_code_411 = 411
        when (errorCode) {
            // 204, 401 and 403 count as token errors: the user is logged out, isRefresh is set so
            // that onResume can reload or close, and the re-login dialog is shown. handleResponse
            // passes only 204 and 401.
            error_code, error_code_401, error_code_403 -> {
                isRefresh = true
                LoginManager.getInstance().logout(context)
                showTokenErrorDialog()
            }
            // 411 shows the API error message with the add-favorite error string; other codes are
            // ignored.
            error_code_411 -> ApiErrorHelper.showApiError(
                activity,
                error_code_411,
                R.string.add_favorite_erroe,
            )
            else -> {}
        }
    }

    private fun bindMakerShashu(data: RecommendData) {
        val spannable = SpannableStringBuilder(
            data.maker + " " + data.shashu,
        )
        val makerLen = data.maker.length
        val spanLen = spannable.length
        // Bold starts at makerLen + 1 to skip the single space; for example, maker "ABC" and model
        // "XY" give "ABC XY" with bold over [4, 6).
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            makerLen + 1,
            spanLen,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        headerViewHolder.makerShashu.text = spannable
    }

    @Suppress("MagicNumber")
    private fun bindFmcPrice(data: RecommendData) {
        var text = data.fmcPriceSearchMin + "〜"
        val maxPrice: String = data.fmcPriceSearchMax
        // A line break is added after the wave dash when the minimum with the dash plus the
        // maximum is longer than 16 characters; for example, 10 + 8 = 18 breaks, while 6 + 5 = 11
        // stays on one line.
        val expectedLines = text.length + maxPrice.length > 16

        var txtMakerLen = text.length
        if (expectedLines) {
            text += "\n"
            txtMakerLen++
        }
        text += maxPrice
        val txtLen = text.length
        val spannable = SpannableStringBuilder(text)
        // Greys and shrinks the last two characters of the minimum plus the dash, and the newline
        // when present; for example, a 10-character minimum gives txtMakerLen 11, or 12 with a
        // break, so the span is [8, 11) or [8, 12).
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.gray_40, requireContext().theme)),
            if (expectedLines) txtMakerLen - 4 else txtMakerLen - 3,
            txtMakerLen,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            AbsoluteSizeSpan(11, true),
            if (expectedLines) txtMakerLen - 4 else txtMakerLen - 3,
            txtMakerLen,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        // The last two characters of the maximum get the same grey and small size.
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.gray_40, requireContext().theme)),
            txtLen - 2,
            txtLen,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            AbsoluteSizeSpan(11, true),
            txtLen - 2,
            txtLen,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        headerViewHolder.fmcPrice.text = spannable
    }

    @Suppress("MagicNumber")
    private fun bindPriceAvg(data: RecommendData) {
        // "-" is shown unstyled; any other value is expected to end in a two-character unit.
        if (data.priceAvg == "-") {
            headerViewHolder.priceAvg.text = data.priceAvg
        } else {
            val spannable = SpannableStringBuilder(data.priceAvg)
            // The value minus its last two characters is bold and the suffix is grey and 11dp; for
            // example, a 5-character value gives bold [0, 3) and grey [3, 5).
            val avgMakerLen = data.priceAvg.length - 2
            val avgSpanLen = data.priceAvg.length
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                avgMakerLen,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannable.setSpan(ForegroundColorSpan(resources.getColor(R.color.gray_40, requireContext().theme)),
                avgMakerLen, avgSpanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            spannable.setSpan(AbsoluteSizeSpan(11, true),
                avgMakerLen, avgSpanLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
            headerViewHolder.priceAvg.text = spannable
        }
    }

    @Suppress("MagicNumber")
    private fun bindRecommendCarImage(data: RecommendData) {
        headerViewHolder.recommendCarImage.imageView.adjustViewBounds = true
        headerViewHolder.recommendCarImage.loadImage(
            data.mcGazouFileName,
        )

        // Phones get a fixed 96x72dp image, while tablets keep the size from the layout.
        if (!DeviceUtil.isTablet(context)) {
            val imgParams = headerViewHolder.recommendCarImage.layoutParams
            imgParams.width = ViewUtils.dpToPx(
                context,
                96,
            )
            imgParams.height = ViewUtils.dpToPx(
                context,
                72,
            )
            headerViewHolder.recommendCarImage.layoutParams = imgParams
        }
    }

    @Suppress("MagicNumber")
    private fun bindHyouka(data: RecommendData) {
        val spBoldMin = 0

        // "点" is appended, the score before it is bold and the last character is grey and small;
        // for example, "4.5" becomes "4.5点" with bold [0, 3) and grey [3, 4).
        var hyouka = data.hyouka + "点"

        val spannable = SpannableStringBuilder(hyouka)
        val spNormalMax = hyouka.length - 1
        val spBoldMax = hyouka.length

        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            spBoldMin,
            spNormalMax,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.gray_40, requireContext().theme)),
            spNormalMax,
            spBoldMax,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            AbsoluteSizeSpan(11, true),
            spNormalMax,
            spBoldMax,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        headerViewHolder.review.text = spannable
    }

    private fun bindStar(reviewStar: ReviewStar, imageView: ImageView) {
        val star: String = reviewStar.star
        // "on" and "half" choose those drawables, and every other value shows the off star.
        when (star) {
            "on" -> {
                val on = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_rating_star_on,
                    null,
                )
                imageView.setImageDrawable(on)
            }
            "half" -> {
                val half = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_rating_star_half,
                    null,
                )
                imageView.setImageDrawable(half)
            }
            else -> {
                val off = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ic_rating_star_off,
                    null,
                )
                imageView.setImageDrawable(off)
            }
        }
    }

    private fun bindHyokaStars(list: List<ReviewStar>?) {
        // Entry N goes to the Nth of the five star views; entries past five are skipped, and stars
        // with no entry keep their previous drawable.
        list?.forEachIndexed {
                index: Int,
                reviewStar: ReviewStar,
            ->
            val starList: MutableList<ImageView> = ArrayList()
            // The five-view list is rebuilt for each entry, always in the order star 1 to star 5.
            starList.add(headerViewHolder.reviewStar1)
            starList.add(headerViewHolder.reviewStar2)
            starList.add(headerViewHolder.reviewStar3)
            starList.add(headerViewHolder.reviewStar4)
            starList.add(headerViewHolder.reviewStar5)

            if (index < starList.size) {
                bindStar(reviewStar, starList[index])
            }
        }
    }

    private fun bindMatchCriteria(list: List<MatchCriteria>?) {
        // Criterion N goes to the Nth of the eleven tag views listed below; extra criteria are
        // dropped, and views with no criterion keep their previous state.
        list?.forEachIndexed {
                index: Int,
                matchCriteria: MatchCriteria,
            ->
            val textList: MutableList<TextView> = ArrayList()
            textList.add(headerViewHolder.purchaseBudget)
            textList.add(headerViewHolder.carSize)
            textList.add(headerViewHolder.scene)
            textList.add(headerViewHolder.appearance)
            textList.add(headerViewHolder.nempi)
            textList.add(headerViewHolder.tax)
            textList.add(headerViewHolder.maintenanceCost)
            textList.add(headerViewHolder.newType)
            textList.add(headerViewHolder.smallTurning)
            textList.add(headerViewHolder.space)
            textList.add(headerViewHolder.capacity)
            if (index < textList.size) {
                bindTag(matchCriteria, textList[index])
            }
        }
    }

    private fun bindTag(matchCriteria: MatchCriteria, view: TextView) {
        var typeface: Typeface?
        var textColor: Int
        var backgroundRes: Int
        // Only the exact string "0" gets the plain grey style, and any other tagKbn value gets the
        // emphasized style.
        if ("0" == matchCriteria.tagKbn) { // 薄グレー：要素なし
            typeface = Typeface.DEFAULT
            backgroundRes = R.drawable.shape_round_6_gray
            textColor = R.color.gray_light_50
        } else { // オレンジ：要素あり
            typeface = Typeface.DEFAULT_BOLD
            textColor = R.color.emphasized_orange
            backgroundRes = R.drawable.shape_round_6_bg_emphasized
        }
        view.setTypeface(typeface)
        view.setTextColor(
            ResourcesCompat.getColor(
                resources,
                textColor,
                null,
            ),
        )
        view.setBackground(
            ResourcesCompat.getDrawable(
                resources,
                backgroundRes,
                null,
            ),
        )
        // Visibility is set here, so a tag is shown once a criterion has been bound to it.
        view.text = matchCriteria.tagDisp
        view.setVisibility(View.VISIBLE)
    }
    // endregion

    /**
     * お気に入り登録の要求レスポンス成功時
     * @param view お気に入りボタンアイコン
     * @param favoriteUsedcar レコメンドリストアイテムのDTO
     */
    private fun onFavoriteRegistered(
        view: View,
        favoriteUsedcar: FavoriteUsedcar,
        fragment: CarRequestRecommendListFragment,
    ) {
        // hasMessage is true when the car has a non-empty favorite message and is passed to the
        // hidden-shop manager below.
        val id = favoriteUsedcar.carRequestUsedcar.id
        val usedcar4ListDto = favoriteUsedcar.usedcar4ListDto
        val hasMessage = favoriteUsedcar.carRequestUsedcar.favoriteMessage.isNotEmpty()

        // アイコンをオンにする
        view.setSelected(true)

        // お気に入り登録済みフラグ
        favoriteUsedcar.carRequestUsedcar.favEndFlg = "1"

        // Activityから切り離されていれば何もしない
        if (fragment.activity == null) {
            // The toast, saved state and analytics below need an attached activity.
            return
        }

        FavoriteActions.onFavoriteAdded(fragment.requireActivity())

        // Toast
        Toast.makeText(
            fragment.requireContext(), R.string.label_list_register_favorite,
            Toast.LENGTH_SHORT,
        ).show()

        // お気に入り状態を保存
        NewArrivalPrefs.instance.addUsedcar(usedcar4ListDto)
        // Records the car as a favorite and marks the new-arrival data as updated.
        NewArrivalPrefs.setUpdated(fragment.requireContext(), true)
        HiddenShopMessageManager.getInstance().addHiddenShopIfEnabled(fragment.requireContext(), id, hasMessage)

        // 計測送信
        AnalyticsTracker.getInstance(fragment.requireActivity().application)
            .sendCarRequestRecommendListAddFavoriteTap(usedcar4ListDto.bukkenCd)
    }

    /**
     * お気に入り削除ダイアログの表示
     * @param dto リストアイテムのDTO
     * @param listener お気に入り削除完了リスナ
     */
    private fun showFavoriteDeleteDialog(
        dto: Usedcar4ListDto,
        listener: FavoriteActions.FavoriteDeleteListener,
    ) {
        // The dialog gets these parameters as its args, and they come back in
        // onDialogButtonClicked.
        val bundle = Bundle()
        // These keys are read back from the dialog's args in onDialogButtonClicked and passed to
        // deleteFavorite. The listener must be Serializable to go into the Bundle.
        bundle.putParcelable("item", dto)
        bundle.putSerializable("favoriteDeleteEndListener", listener)

        val builder = AlertDialogFragment.AlertDialogFragmentBuilder()
        builder.setMessageName(getString(R.string.label_list_favorite_remove))
        builder.setNegativeName(getString(R.string.cancel))
        builder.setPositiveName(getString(R.string.remove))
        builder.setParams(bundle)
        // withReferParent sends the button result back to this fragment, and the tag is what
        // onDialogButtonClicked matches on.
        builder.build().withReferParent()
            .show(childFragmentManager, FAVORITE_DELETE_DIALOG)

        // 計測送信
        AnalyticsTracker.getInstance(requireActivity().application)
            .sendCarRequestRecommendListFavoriteDeleteDialog(dto.bukkenCd)
    }

    /**
     * ネットワークエラー画面表示
     */
    private fun showNetworkError() {
        // Shown on request errors, on a non-200 recommendation status and on a failed car load;
        // tapping it hides it and retries the request (see onCreateView).
        networkError.visibility = View.VISIBLE
    }

    private fun showTokenErrorDialog() {
        // No parameters are needed; OK opens the login screen and cancel closes the activity, both
        // in onDialogButtonClicked.
        val bundle = Bundle()
        val builder = AlertDialogFragment.AlertDialogFragmentBuilder()
        builder.setMessageName(getString(R.string.msg_err_token_full_msg))
        builder.setNegativeName(getString(R.string.cancel))
        builder.setPositiveName(getString(R.string.ok))
        builder.setParams(bundle)
        // The tag must equal tokenErrorTag in onDialogButtonClicked, or the button result is ignored.
        builder.build().withReferParent()
            .show(childFragmentManager, "err_token")
    }

    private fun bindRecommendData(data: RecommendData?) {
        // A null recommendation, which comes from a missing or empty list in onTabSelected, leaves
        // the header and list unchanged.
        if (data == null) {
            return
        }
        bindMakerShashu(data) // メーカー・車種
        bindFmcPrice(data) // 価格帯
        bindPriceAvg(data) // 相場
        bindHyouka(data) // 評価
        bindHyokaStars(data.hyokaStarList) // 評価星
        bindRecommendCarImage(data) // 自動車画像
        // The match degree is shown with "%" appended.
        val matchPer = data.matchDegrees + "%"
        headerViewHolder.matchDegrees.text = matchPer // マッチ度
        bindMatchCriteria(data.matchCriteria)
        // The adapter is created once, with usedcarList and showPrice as they are at that moment;
        // later calls only refill it.
        if (listAdapter == null) {
            listAdapter = CarRequestRecommendListAdapter(
                requireContext(),
                this,
                usedcarList,
                showPrice,
                this,
            )
            listView.setAdapter(listAdapter)
        }
        val adapter = listAdapter!!
        // The list is cleared and refilled with the selected recommendation's cars, so switching
        // tabs replaces the rows instead of adding to them.
        adapter.clear()
        data.usedcar?.forEach {
            adapter.add(it)
        }
        adapter.notifyDataSetChanged()

        // 計測送信
        val recommendId = response?.recommendId ?: ""
        AnalyticsTracker.getInstance(requireActivity().application)
            .sendCarRequestRecommendListRecommendId(selectedRecommendIndex.toString(), recommendId)
        AnalyticsTracker.getInstance(requireActivity().application)
            .sendCarRequestRecommendListBukkenCd(selectedRecommendIndex.toString(), data.unfoundBkn)
    }

    override fun onDialogButtonClicked(tag: String?, args: Bundle?, which: Int) {
        val tokenErrorTag = "err_token"
        when (tag) {
            // OK on the delete dialog passes the dialog's args, which hold the item and listener
            // from showFavoriteDeleteDialog, to deleteFavorite.
            FAVORITE_DELETE_DIALOG -> if (which == Activity.RESULT_OK && args != null) {
                favoriteActions.deleteFavorite(requireActivity(), args)
            }
            tokenErrorTag -> // トークンエラー再ログイン
                if (which == Activity.RESULT_OK) {
                    // OK on the token-error dialog opens login for a result; onResume then reloads
                    // or closes based on isRefresh.
                    NavigationIntents.openLoginForResult(this)
                }
        }
        // The negative button is checked outside the when, so a cancel on the token-error dialog
        // always closes the activity.
        if (which == DialogInterface.BUTTON_NEGATIVE && tag == tokenErrorTag) {
            // アプリ終了
            requireActivity().finish()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The header and footer are inflated with the list view as the layout parent but are not
        // attached to it, and are then added as non-selectable header and footer rows.
        rootView = inflater.inflate(R.layout.car_request_layout, container, false)
        listView = rootView.findViewById(R.id.recommend_list)
        headerView = inflater.inflate(
            R.layout.car_request_recommend_list_layout,
            listView,
            false,
        )
        headerViewHolder = HeaderViewHolder(headerView)

        // The tab listener is registered before layoutRecommendTabs can remove tabs or fill their
        // text.
        headerViewHolder.tab.addOnTabSelectedListener(this)
        listView.addHeaderView(
            headerView,
            null,
            false,
        )

        val footerView = inflater.inflate(
            R.layout.car_request_recommend_list_footer,
            listView,
            false,
        )
        AnswerAgainHolder(footerView).answerAgainButton.setOnClickListener(this)
        listView.addFooterView(
            footerView,
            null,
            false,
        )

        networkError = rootView.findViewById(R.id.car_request_network_error)
        // Tapping the network error view hides it and sends the recommendation request again.
        networkError.setOnClickListener { _: View? ->
            networkError.setVisibility(View.GONE)
            loadRecommendList()
        }

        // The first load starts here, once all views and listeners are ready.
        loadRecommendList()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels the pending request and the coroutine jobs, so that no response is bound after
        // the view is gone, then releases the favorite helper.
        asyncLoader?.cancel()
        asyncLoader = null
        cancelViewLifecycleJobs()
        favoriteActions.release()
    }

    /**
     * Only selection changes re-bind the header, so unselect and reselect need no work.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {}

    override fun onTabReselected(tab: TabLayout.Tab?) {}

    // region クリックリスナ belows
    /**
     * "お気に入り" ハートアイコンタップ時の処理ハンドラ
     * @param favoriteUsedcar リストアイテムDTO
     * @param favoriteButton ハートアイコン
     */
    override fun onItemClick(favoriteUsedcar: FavoriteUsedcar, favoriteButton: View) {
        // お気に入り登録済みの場合は削除、未登録の場合は登録
        if (favoriteButton.isSelected) {
            // 登録済み：削除処理へ
            showFavoriteDeleteDialog(
                favoriteUsedcar.usedcar4ListDto,
                FavoriteActions.FavoriteDeleteListener(favoriteButton, requireActivity(), favoriteUsedcar),
            )
        } else {
            // 未登録：新規登録処理へ
            favoriteActions.addFavorite(
                requireActivity(),
                favoriteUsedcar.usedcar4ListDto,
            ) { onFavoriteRegistered(favoriteButton, favoriteUsedcar, this) }
        }
    }

    /**
     * A cancelled dialog needs no handling for either tag.
     */
    override fun onDialogCancelled(tag: String?, args: Bundle?) {
    }

    override fun onResume() {
        super.onResume()
        // After a token error, a login makes the screen reload and clears the flag; if the user is
        // still logged out, the screen is closed.
        if (isRefresh && LoginManager.isLoggedIn(context)) {
            loadRecommendList()
            isRefresh = false
        } else if (isRefresh) {
            // トークンリフレッシュ失敗終了
            requireActivity().finish()
        }
        // 計測送信
        AnalyticsTracker.getInstance(requireActivity().application).sendCarRequestRecommendListInfo()
        // Once a response exists, the recommendation id and the selected recommendation's bukkenCd
        // are sent again; getOrNull skips the second event when the index is past the list.
        if (response != null) {
            AnalyticsTracker.getInstance(requireActivity().application)
                .sendCarRequestRecommendListRecommendId(selectedRecommendIndex.toString(), response?.recommendId ?: "")
            // 計測送信
            response?.recommendDataList?.getOrNull(selectedRecommendIndex - 1)?.let {
                AnalyticsTracker.getInstance(requireActivity().application)
                    .sendCarRequestRecommendListBukkenCd(selectedRecommendIndex.toString(), it.unfoundBkn)
            }
        }
    }

    /**
     * タブタップ
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A missing or empty list makes data null, so bindRecommendData does nothing.
        val dataList = response?.recommendDataList?.takeIf { it.isNotEmpty() }
        // Positions other than 0 to 2 fall back to the first recommendation and keep the previous
        // index.
        var data = dataList?.get(0)
        when (tab?.position) {
            0 -> {
                data = dataList?.get(0)
                selectedRecommendIndex = 1
            }
            1 -> {
                // Position 1 exists only when there are at least two recommendations, because
                // layoutRecommendTabs removes the other tabs; get(1) relies on this.
                data = dataList?.get(1)
                selectedRecommendIndex = 2
            }
            2 -> {
                data = dataList?.get(2)
                selectedRecommendIndex = 3
            }
        }
        bindRecommendData(data)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so a session that ends while the screen is in the background closes
        // it.
        if (!LoginManager.isLoggedIn(context)) {
            // セッションが切れていれば画面を閉じる
            requireActivity().finish()
        }
    }

    override fun onStop() {
        super.onStop()

        // 電話ヘルパー破棄
        telephoneHelper.release()
        // Closes the favorite-delete dialog when the fragment stops.
        dismissFavoriteDeleteDialog()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // State Fragmentを追加
        val state = State()
        val ft = childFragmentManager.beginTransaction()
        ft.add(state, "State")
        ft.commit()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.inquiry_button -> {
                // The tapped view's tag must hold a Usedcar4ListDto, or this cast throws.
                val dto = v.tag as Usedcar4ListDto
                NavigationIntents.openInquiryInput(requireActivity(), dto) // Web問い合わせ遷移
                // 計測送信
                AnalyticsTracker.getInstance(requireActivity().application)
                    .sendCarRequestRecommendListInquiryTap(dto.bukkenCd)
            }
            R.id.tel_button -> {
                val dto = v.tag as Usedcar4ListDto
                // Calls through the phone helper with the car and the value 25; the helper is
                // released in onStop.
                telephoneHelper.call(childFragmentManager, dto, 25)
                // 計測送信
                AnalyticsTracker.getInstance(requireActivity().application)
                    .sendCarRequestRecommendListTelTap(dto.bukkenCd)
            }
            R.id.item_layout -> {
                // Rows carry their adapter ViewHolder as the tag, and a holder with no item does
                // nothing.
                val holder = v.tag as CarRequestRecommendListAdapter.ViewHolder
                val dto = holder.item
                if (dto != null) {
                    NavigationIntents.openCarDetail(requireActivity(), dto)
                    // 計測送信
                    AnalyticsTracker.getInstance(requireActivity().application)
                        .sendCarRequestRecommendListDetailTap(dto.bukkenCd)
                }
            }
            R.id.car_request_answer_again -> {
                AnalyticsTracker.getInstance(requireActivity().application).sendCarRequestRecommendListRestartTap()
                // Opens the web view activity with the planned-buy-time URL from resources in the
                // "web_load_url" extra.
                val intent = Intent(requireContext(), CarRequestWebViewActivity::class.java)
                intent.putExtra(
                    "web_load_url",
                    getString(R.string.url_car_request_planned_buy_time),
                )
                startActivity(intent)
            }
            else -> {}
        }
    }
    // endregion
}
