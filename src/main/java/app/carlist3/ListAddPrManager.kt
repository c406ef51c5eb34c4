/*
 * Runs the car-list search for CarListFragment and mixes recommended listings into the coupon-list
 * results. Search launches a coroutine in the fragment's view lifecycle scope. Later pages and
 * free-word searches fetch only the coupon list. The first page fetches recently viewed bukken
 * codes, then requests the coupon list and the recommendation chain in parallel, waiting at most 3
 * seconds more for recommendations. The fields loadedCount, recommendCount and recommendedList
 * persist across pages until refresh(), so each appended page reports cumulative sizes and is
 * merged with the cached recommendations.
 */
package app.carlist3

import androidx.lifecycle.lifecycleScope
import com.google.gson.annotations.SerializedName
import app.api.core.LoadingDialogHelper
import app.api.core.SingleRequestTask.ResultListener
import app.api.dsu.ApiServiceFactory
import app.api.dsu.DsuApi
import app.api.dsu.RecommendRequest
import app.api.params.DeviceId
import app.api.request.ApiRequestFactory
import app.api.request.FetchResult
import app.api.request.LoadResult
import app.api.request.RequestParams
import app.api.request.SuspendApi
import app.carlist.CarListDisplayInfo
import app.carlist.UsedcarListMerger
import feature.FeatureFlag
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import net.obleza.cssroid.R
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.Usedcar4CouponListDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarCouponListDto
import net.obleza.cssroid.fragment.list.CarListFragment
import net.obleza.cssroid.util.ListSorter

/**
 * Its property initializers call getString and requireContext, so it must be constructed while the
 * fragment is attached.
 */
class ListAddPrManager(val fragment: CarListFragment) : CarListSearchController {

    companion object

    private val apiUrl = fragment.getString(R.string.recommend_pr_dsu_api_url_b)
    private val apiFactory = ApiServiceFactory(fragment.requireContext(), apiUrl)
    private val headers = mapOf(
        "x-api-key" to fragment.getString(R.string.recommend_pr_dsu_api_key),
        "origin" to fragment.getString(R.string.dsu_api_origin),
        "referer" to fragment.getString(R.string.dsu_api_referer),
    )

    /**
     * Every request made through this api instance carries the three headers above.
     */
    private val api = apiFactory.create(DsuApi::class.java, headers)

    override fun getSearchJob(): Job? {
        // Returns the job of the most recent search, or null before the first search.
        return job
    }

    /**
     * Coupon-list rows appended since the last refresh(), excluding recommendations; it is passed
     * to UsedcarListMerger.merge as its last argument.
     */
    private var loadedCount = 0

    /**
     * Overwritten by each merge with the count the merger returns; added to loadedCount to give
     * usedcarListSize.
     */
    private var recommendCount = 0

    /**
     * Set only when the first-page recommendation chain succeeds within the timeout; later pages
     * keep merging with it until refresh().
     */
    private var recommendedList: List<Usedcar4ListDto>? = null

    private var loadingDialog: LoadingDialogHelper? = null

    /**
     * Clears only the paging state; a running job is not cancelled here.
     */
    override fun refresh() {
        loadedCount = 0
        recommendCount = 0
        recommendedList = null
    }

    private var job: Job? = null

    override fun search(
        criteria: FilterConditionDto,
        page: Int,
        sort: Int,
        callback: ResultListener<CarListDisplayInfo>
    ) {
        // Only one search runs at a time; the previous job is cancelled before the new one
        // replaces it.
        job?.cancel()
        job = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // A new dialog is created for every search, including later pages.
            showLoading(page)
            val activity = fragment.requireActivity()
            if (page > 1) {
                // 2ページ目以降はレコメンドAPIを通さず、通常リストの結果を返す
                handleCouponResult(
                    SuspendApi.fetchUsedcarCouponList(
                        activity,
                        criteria,
                        page,
                        sort,
                        false,
                    ),
                    callback,
                ) { CarListDisplayInfo.Loaded(it) }
                return@launch
            }
            if (!criteria.freeword.isNullOrEmpty()) {
                // フリーワード検索時はAPIを通さないため、通常リストの結果を返す
                handleCouponResult(
                    SuspendApi.fetchUsedcarCouponList(
                        activity,
                        criteria,
                        page,
                        sort,
                        false,
                    ),
                    callback,
                ) { CarListDisplayInfo.FreewordLoaded(it) }
                return@launch
            }
            // 直近閲覧物件を取得（レコメンドAPIのリクエストに使用）
            val bukkenCodes = when (val bukken =
                SuspendApi.getRecentBukkenCodeList(activity, false)) {
                is LoadResult.Success -> bukken.data
                is LoadResult.Error -> emptyList()
            }
            // Both async blocks are children of the launched job, so they start together and are
            // cancelled with it.
            val couponListDeferred = async {
                // クーポンリスト
                SuspendApi.fetchUsedcarCouponList(
                    fragment.requireActivity(),
                    criteria,
                    page,
                    sort,
                    false,
                )
            }
            val prListDeferred = async {
                // レコメンド(こだわり)中古車物件リスト
                fetchRecommendPrList(
                    bukkenCodes,
                    criteria,
                    page,
                    sort,
                )
            }
            // The coupon list is awaited first; it is the main result, and any failure here ends
            // the search without waiting for recommendations.
            val couponList = when (val couponListResult = couponListDeferred.await()) {
                is FetchResult.Success -> couponListResult.data
                is FetchResult.Error -> {
                    prListDeferred.cancel()
                    callback.onError(couponListResult.errorCode)
                    return@launch
                }
                is FetchResult.Loading,
                is FetchResult.Cancelled -> {
                    callback.onCancelled()
                    return@launch
                }
            }
            // A successful fetch with no body is reported as error code 0, the same as in
            // handleCouponResult.
            if (couponList == null) {
                prListDeferred.cancel()
                callback.onError(0)
                return@launch
            }
            // The 3000 ms budget starts only after the coupon list arrives. The recommendation
            // chain has been running since it was launched, so if the coupon list takes 1 s, the
            // chain gets about 4 s in total.
            val prListResult = withTimeoutOrNull(3000L) {
                prListDeferred.await().also {
                    if (it is PrListResult.Success) {
                        recommendedList = it.data
                    }
                }
            } ?: run {
                prListDeferred.cancel()
                PrListResult.TimeOut
            }
            // This must run after recommendedList is set above so that the merge sees this page's
            // recommendations.
            appendCouponList(couponList)
            if (FeatureFlag.LIST_ACTIVE_VIEWER_COUNT.isEnabled(activity)) {
                SuspendApi.fetchAndSetDisplayCount(activity, couponList)
            }
            // Every recommendation outcome still delivers the coupon list; only the variant tells
            // the UI what happened to the recommendations.
            val carListResult = when (prListResult) {
                is PrListResult.Success -> {
                    CarListDisplayInfo.LoadedWithRecommend(couponList)
                }
                is PrListResult.DsuError -> {
                    CarListDisplayInfo.DsuError(couponList)
                }
                is PrListResult.NoRecommendItem -> {
                    CarListDisplayInfo.NoRecommendItem(couponList)
                }
                is PrListResult.PropertyListError -> {
                    CarListDisplayInfo.PropertyListError(couponList)
                }
                is PrListResult.TimeOut -> {
                    CarListDisplayInfo.TimeOut(couponList)
                }
            }
            callback.onSuccess(carListResult)
        }
        // Captured so that the completion handler can tell whether a newer search has replaced
        // this job.
        val searchJob = job
        // An older job cancelled by a newer search completes after job has been reassigned, so it
        // leaves the new search's dialog showing.
        searchJob?.invokeOnCompletion { if (job === searchJob) dismissLoading() }
    }

    private fun showLoading(page: Int) {
        // Hides any dialog still shown by a previous search before its reference is replaced.
        loadingDialog?.hide()
        loadingDialog = LoadingDialogHelper(fragment.requireActivity(), page == 1)
        loadingDialog!!.show()
    }

    private fun dismissLoading() {
        loadingDialog?.hide()
        loadingDialog = null
    }

    /**
     * The shared path for later pages and free-word searches. It repeats the first page's null
     * check, count bookkeeping and viewer-count step, and toDisplayInfo chooses the result
     * variant.
     */
    private suspend fun handleCouponResult(
        couponResult: FetchResult<UsedcarCouponListDto>,
        resultListener: ResultListener<CarListDisplayInfo>,
        toDisplayInfo: (UsedcarCouponListDto) -> CarListDisplayInfo,
    ) {
        when (couponResult) {
            is FetchResult.Success -> {
                val data = couponResult.data
                if (data == null) {
                    resultListener.onError(0)
                    return
                }
                appendCouponList(data)
                val activity = fragment.requireActivity()
                if (FeatureFlag.LIST_ACTIVE_VIEWER_COUNT.isEnabled(activity)) {
                    SuspendApi.fetchAndSetDisplayCount(activity, data)
                }
                resultListener.onSuccess(toDisplayInfo(data))
            }
            is FetchResult.Error -> {
                resultListener.onError(couponResult.errorCode)
            }
            is FetchResult.Loading,
            is FetchResult.Cancelled -> {
                resultListener.onCancelled()
            }
        }
    }

    /**
     * クーポンリストデータの取得件数を加算
     */
    private fun appendCouponList(data: UsedcarCouponListDto) {
        // For an empty page, the counters and the size fields of data are left unchanged.
        if (data.usedcarList.isEmpty()) {
            return
        }
        // The merge runs before loadedCount grows, so it receives the row count of earlier pages.
        // For example, if page 1 has 30 rows, the merge gets 0, then defaultListSize is 30 and
        // usedcarListSize is 30 plus the merger's count.
        val dtoList = mergeCouponList(data.usedcarList, recommendedList)
        loadedCount += data.usedcarList.size
        data.usedcarList = dtoList
        data.defaultListSize = loadedCount
        data.usedcarListSize = loadedCount + recommendCount
    }

    /**
     * クーポンリストとレコメンド物件リストをマージする
     *
     * @return マージしたリスト
     */
    fun mergeCouponList(
        defaultList: List<Usedcar4CouponListDto>,
        recommends: List<Usedcar4ListDto>?
    ): List<Usedcar4CouponListDto> {
        // This also overwrites recommendCount, so calling it outside appendCouponList changes the
        // sizes reported for later pages.
        val (list, addedCount) = UsedcarListMerger.merge(defaultList, recommends, recommendCount, loadedCount)
        recommendCount = addedCount
        return list
    }

    /**
     * こだわり物件リストの取得クエリを作成する
     */
    private fun buildQuery(
        filterConditionDto: FilterConditionDto,
        page: Int,
        sort: Int,
    ): String? {
        // These calls act on the DTO itself, which is the criteria object that search also passes
        // to the coupon-list request.
        filterConditionDto.setReversePrice()
        filterConditionDto.checkMinYearValue()
        filterConditionDto.setReverseYear()
        filterConditionDto.setReverseOdd()
        filterConditionDto.setReverseDisplacement()
        filterConditionDto.setReverseLoanMonthlyAmount()

        val queryList = mutableListOf<String>()
        // Only fields annotated with SerializedName become parameters. Their getter is found by name,
        // so field "price" needs getPrice(). Null values are skipped.
        filterConditionDto::class.java.declaredFields.forEach { field ->
            val annotation: SerializedName = field.getAnnotation(SerializedName::class.java) ?: return@forEach
            try {
                val fieldName = field.name
                val capitalizedFieldName = if (fieldName.isNotEmpty()) {
                    // For example, field price becomes Price, so the method looked up is getPrice.
                    fieldName[0].uppercaseChar() + fieldName.substring(1)
                } else {
                    fieldName
                }
                val getMethod = filterConditionDto::class.java.getMethod("get$capitalizedFieldName")
                val value = getMethod(filterConditionDto) ?: return@forEach
                // An array value keeps only its String elements and joins them with "*". For
                // example, ["a","b"] gives key=a*b, and an empty array adds nothing.
                if (value is Array<*>) {
                    // valueが空の配列の場合は無視する
                    if (value.isNotEmpty()) {
                        val valueStr = value
                            .filterIsInstance<String>()
                            .joinToString("*")
                        queryList.add("${annotation.value}=${valueStr}")
                    }
                } else {
                    // Any other value is added using its toString form.
                    queryList.add("${annotation.value}=${value}")
                }
            } catch (e: Exception) {
                // A missing getter or any other exception abandons the whole query, and
                // fetchRecommendPrList maps the null result to DsuError.
                return null
            }
        }

        // The common parameter and page are always appended, and order only when sort is nonzero.
        // For example, this can give k=v&common&page=1&order=3.
        val commonParam = RequestParams.COMMON_PARAM
        queryList.add("${commonParam.first}=${commonParam.second}")
        queryList.add("page=" + page)
        if (sort != 0) {
            queryList.add("order=$sort")
        }

        return queryList.joinToString("&")
    }

    suspend fun fetchRecommendPrList(
        bukkenCodes: List<String>,
        filterConditionDto: FilterConditionDto,
        page: Int,
        sort: Int,
    ): PrListResult {

        val deviceId = DeviceId.getDeviceId(fragment.requireContext())
        val query = buildQuery(filterConditionDto, page, sort)
        if (query == null) {
            return PrListResult.DsuError
        }
        // Asks for up to 50 recommendations; the final list is cut to 32 below.
        val requestBody = RecommendRequest(
            query,
            bukkenCodes,
            limit = 50
        )
        val recommendResult = SuspendApi.getPrBukkenCdList(
            api,
            deviceId!!,
            requestBody,
        )

        return when (recommendResult) {
            is LoadResult.Error -> {
                PrListResult.DsuError
            }
            is LoadResult.Success -> {
                // レコメンド結果から物件番号リストを抽出する
                val bukkenCdList =
                    recommendResult.data.recommends.map { it.bukkenCd }

                when (val usedcarListRes = SuspendApi.fetchUsedcarList(fragment.requireContext(), bukkenCdList)) {
                    is LoadResult.Error -> {
                        PrListResult.PropertyListError
                    }
                    is LoadResult.Success -> {
                        val usedcarList = usedcarListRes.data
                        // Codes were returned, but no listings were loaded for them.
                        if (usedcarList.isEmpty()) {
                            return PrListResult.NoRecommendItem
                        }

                        // The listings are reordered against the recommended code list, and the
                        // first 32 are kept.
                        val prList = ListSorter.sortByOrderList(usedcarList, bukkenCdList)
                            .take(32)

                        prList.forEach {
                            // Marks each kept listing as a recommendation before it is returned.
                            it.setRecommendPrFlg()
                        }
                        PrListResult.Success(prList)
                    }
                }
            }
        }
    }

    /**
     * Outcomes of the recommendation chain. fetchRecommendPrList never returns TimeOut; search
     * produces it when its wait expires.
     */
    sealed interface PrListResult {
        /** DSUのエラー */
        data object DsuError : PrListResult
        /** 検索結果が1以上あるが、物件マスタがない物件のみが1つ以上含まれている */
        data object NoRecommendItem : PrListResult
        /** 物件マスタからデータが取れなかった */
        data object PropertyListError : PrListResult
        /** タイムアウト */
        data object TimeOut : PrListResult
        /** 成功 */
        data class Success(val data: List<Usedcar4ListDto>): PrListResult
    }
}
