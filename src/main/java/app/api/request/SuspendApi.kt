/*
 * Turns callback-style requests from ApiRequestFactory, one Retrofit call and two on-device DAO
 * queries into suspend functions that return LoadResult, FetchResult or DataResult. Most wrappers
 * suspend in suspendCancellableCoroutine and hand the factory a SingleRequestTask listener whose
 * callbacks resume the continuation with a mapped result. Where the factory returns a task,
 * invokeOnCancellation ties coroutine cancellation to task.cancel(). The history lookups pick the
 * local DB or the API depending on ApiErrorHelper.isFirstSyncPending. All members live in the
 * companion object, so callers use them without an instance, from inside a coroutine.
 */
package app.api.request

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.api.core.SingleRequestTask
import app.api.dsu.DsuApi
import app.api.dsu.RecommendRequest
import app.api.params.DeviceId
import app.storage.HistoryDetailDao
import app.storage.HistorySearchDao
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import net.obleza.cssroid.activity.BaseFragmentActivity
import net.obleza.cssroid.dto.AfterViewingRecommendDto
import net.obleza.cssroid.dto.CarDetailRealTimeDisplayCountDto
import net.obleza.cssroid.dto.FilterConditionDto
import net.obleza.cssroid.dto.HistoryDetailDto
import net.obleza.cssroid.dto.InquiryCompleteRecommendDto
import net.obleza.cssroid.dto.InquiryConfirmRecommendDto
import net.obleza.cssroid.dto.RecommendDto
import net.obleza.cssroid.dto.RecommendPrListDto
import net.obleza.cssroid.dto.TopRecommendDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.UsedcarCouponListDto
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.dto.top.TopCarListRecommendDto
import net.obleza.cssroid.util.ApiErrorHelper
import net.obleza.cssroid.util.FilterConditionUtil
import retrofit2.HttpException

/**
 * ApiRequestFactory のコールバック付きAPI呼び出しを
 * コルーチンサスペンドファンクションとしてラップするクラス。
 *
 * コルーチンスコープから直接 suspend 呼び出し可能にし、
 * リクエストキャンセルはコルーチンキャンセルと連動する。
 */
class SuspendApi {

    companion object {

        /** 結果が得られなかった場合に LoadResult.Error / DataResult.Error に渡される汎用エラーコード */
        private const val ERROR_CODE = 0

        // --- DSU API ---

        /**
         * PR 車両の車両コード一覧を取得する。
         */
        suspend fun getPrBukkenCdList(
            dsuApi: DsuApi,
            authKey: String,
            request: RecommendRequest
        ): LoadResult<RecommendPrListDto> = try {
            // Retrofit suspend call; a non-2xx response throws HttpException instead of returning
            // a body.
            LoadResult.Success(dsuApi.getPrBukkenCdList(authKey, request))
        } catch (e: HttpException) {
            // The HTTP status becomes the error code, e.g. a 404 response yields
            // LoadResult.Error(404).
            LoadResult.Error(e.code())
        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so this catch must come before the
            // generic one; otherwise a cancelled coroutine would be turned into Error(ERROR_CODE)
            // and keep running.
            throw e
        } catch (e: Exception) {
            // Any other failure, such as an I/O or parsing exception, collapses to ERROR_CODE.
            LoadResult.Error(ERROR_CODE)
        }

        // --- クーポン API ---

        /**
         * クーポン車両リストの各車両について、リアルタイム表示件数を取得してDTOに設定する。
         *
         * 件数の値が無い車両は0として処理する。
         * 件数の取得に失敗した場合は何も設定しない。
         *
         * @param context Context
         * @param listDto 表示件数を設定するクーポン車両リストDTO
         */
        suspend fun fetchAndSetDisplayCount(
            context: Context,
            listDto: UsedcarCouponListDto
        ) {
            // Codes are collected in list order; an empty list returns before any request is made,
            // leaving every displayCount untouched.
            val bukkenCdList = ArrayList(listDto.usedcarList.map { it.bukkenCd })
            if (bukkenCdList.isEmpty()) return

            // The catch below swallows every failure, including the CancellationException raised
            // when the listener cancels the continuation, but ensureActive rethrows when the
            // calling coroutine itself has been cancelled.
            try {
                // Resolves to the DTO on success and to null on error, so both outcomes fall
                // through to the null check below. No cancellation handler is registered, so
                // cancelling the coroutine does not stop this request.
                val displayCountDto =
                    suspendCancellableCoroutine<CarDetailRealTimeDisplayCountDto?> { cont ->
                        ApiRequestFactory.fetchBukkenRealTimeCount(
                            context,
                            object : SingleRequestTask.ResultListener<CarDetailRealTimeDisplayCountDto> {
                                override fun onSuccess(dto: CarDetailRealTimeDisplayCountDto?) {
                                    // The isCompleted guard keeps a late or repeated callback from
                                    // resuming an already completed continuation, which would
                                    // throw.
                                    if (!cont.isCompleted) {
                                        cont.resume(dto)
                                    }
                                }

                                // Cancelling the continuation raises CancellationException at the
                                // suspension point; it is caught below and the method ends without
                                // setting counts.
                                override fun onCancelled() {
                                    if (!cont.isCancelled) {
                                        cont.cancel()
                                    }
                                }

                                // An error code is discarded; null makes the method return without
                                // changing the DTO.
                                override fun onError(errorCode: Int) {
                                    if (!cont.isCompleted) {
                                        cont.resume(null)
                                    }
                                }
                            },
                            bukkenCdList
                        )
                    }

                // Builds a bukkenCd-to-24h-count map, e.g. entries A→12 and B→null give {A=12,
                // B=0}. A null DTO or null list returns early; with duplicate keys the last entry
                // wins.
                val countMap = displayCountDto?.carDisplayCountList?.associate {
                    it.key.bukkenCd to (it.value?.uuCountFor24h ?: 0)
                } ?: return

                // Vehicles absent from the map keep their existing displayCount.
                listDto.usedcarList.forEach { usedcar ->
                    countMap[usedcar.bukkenCd]?.let { usedcar.displayCount = it }
                }
            } catch (e: Exception) {
                // 表示件数が取得できない場合は設定しない
                coroutineContext.ensureActive()
            }
        }

        /**
         * クーポン車両リストを取得する suspend 版。
         */
        suspend fun fetchUsedcarCouponList(
            context: Context,
            filterConditionDto: FilterConditionDto,
            page: Int,
            pageSize: Int,
            enableGeo: Boolean
        ): FetchResult<UsedcarCouponListDto> = suspendCancellableCoroutine { cont ->
            ApiRequestFactory.fetchUsedcarCouponList(
                context as BaseFragmentActivity,
                object : SingleRequestTask.ResultListener<UsedcarCouponListDto> {
                    // The context passed in must be a BaseFragmentActivity or the cast above
                    // throws ClassCastException before any request. Each callback maps one-to-one
                    // onto FetchResult, and a null DTO stays inside Success. No cancellation
                    // handler is registered, so cancelling the coroutine leaves the request
                    // running.
                    override fun onSuccess(dto: UsedcarCouponListDto?) {
                        cont.resume(FetchResult.Success(dto))
                    }

                    // Task cancellation is delivered as an ordinary Cancelled value rather than as
                    // an exception.
                    override fun onCancelled() {
                        cont.resume(FetchResult.Cancelled())
                    }

                    override fun onError(errorCode: Int) {
                        cont.resume(FetchResult.Error(errorCode))
                    }
                },
                filterConditionDto, page, pageSize, enableGeo
            )
        }

        // --- お問い合わせおすすめ API ---

        /**
         * お問い合わせ完了おすすめ情報を取得する。
         */
        suspend fun fetchInquiryCompleteRecommend(
            context: Context,
            makerCd: String,
            bukkenCdList: List<String>,
            estimateBukkenCdList: List<String>,
            contactBukkenCdList: List<String>,
            reservedList: List<String>,
            offset: Int,
            limit: Int
        ): LoadResult<InquiryCompleteRecommendDto> = suspendCancellableCoroutine { cont ->
            val task = ApiRequestFactory.fetchInquiryCompleteRecommend(
                context,
                object : SingleRequestTask.ResultListener<InquiryCompleteRecommendDto> {
                    // A null DTO is reported as Error(ERROR_CODE), so Success always carries data.
                    override fun onSuccess(dto: InquiryCompleteRecommendDto?) {
                        cont.resume(if (dto != null) LoadResult.Success(dto) else LoadResult.Error(ERROR_CODE))
                    }

                    // Left empty: when cancellation comes from the coroutine, the continuation is
                    // already cancelled; a cancellation from elsewhere leaves the caller suspended
                    // until its coroutine is cancelled.
                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                makerCd,
                bukkenCdList,
                estimateBukkenCdList,
                contactBukkenCdList,
                reservedList,
                offset,
                limit
            )
            // リクエストが生成されなかった場合はキャンセル処理を登録しない
            if (task != null) {
                // With a task present, cancelling the coroutine cancels the underlying request.
                cont.invokeOnCancellation { task.cancel() }
            }
        }

        /**
         * お問い合わせ確認おすすめ情報を取得する。
         */
        suspend fun fetchInquiryConfirmRecommend(
            context: Context,
            makerCd: String,
            lowerReservedList: List<String>,
            recommendedList: List<String>
        ): LoadResult<InquiryConfirmRecommendDto> = suspendCancellableCoroutine { cont ->
            val task = ApiRequestFactory.fetchInquiryConfirmRecommend(
                context,
                object : SingleRequestTask.ResultListener<InquiryConfirmRecommendDto> {
                    // Same mapping as the completion variant: null becomes Error(ERROR_CODE) and
                    // errors pass their code through.
                    override fun onSuccess(dto: InquiryConfirmRecommendDto?) {
                        cont.resume(if (dto != null) LoadResult.Success(dto) else LoadResult.Error(ERROR_CODE))
                    }

                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                makerCd,
                lowerReservedList,
                recommendedList
            )
            // The task is used without a null check here, so this factory method returns a
            // non-null task.
            cont.invokeOnCancellation { task.cancel() }
        }

        // --- 履歴取得メソッド ---

        /**
         * 最近見た車の車両コードのリストを取得する
         */
        suspend fun getRecentBukkenCodeList(
            activity: FragmentActivity,
            isShowSold: Boolean = false
        ): LoadResult<List<String>> = if (!ApiErrorHelper.isFirstSyncPending(activity)) {
            // 端末のDBから取得
            when (val result = loadHistoryDetailList(activity)) {
                is LoadResult.Success -> LoadResult.Success(result.data.map { it.bukkenCd })
                is LoadResult.Error -> LoadResult.Error(result.errorCode)
            }
        } else {
            // APIから取得
            when (val result = loadUsedcarList(activity, isShowSold)) {
                is LoadResult.Success -> LoadResult.Success(result.data.map { it.bukkenCd })
                is LoadResult.Error -> LoadResult.Error(result.errorCode)
            }
        }

        /**
         * ユーザーが行なった車両検索の履歴リストを取得する。
         */
        suspend fun getHistorySearchList(
            activity: FragmentActivity,
            authKey: String
        ): LoadResult<List<FilterConditionDto>> {
            // After the first sync, history comes from the local DB, which needs no authKey.
            return if (!ApiErrorHelper.isFirstSyncPending(activity)) {
                loadFilterConditionList(activity)
            } else {
                // While the first sync is pending, history comes from the API using authKey.
                loadFilterConditionListByService(activity, authKey)
            }
        }

        // --- Topページおすすめ車両 ---

        /**
         * Topページおすすめ車両リストを取得する。
         */
        suspend fun fetchTopCarListRecommend(
            context: Context,
            authKey: String,
            bukkenCdList: List<String>,
            requestBody: String
        ): DataResult<TopCarListRecommendDto> = suspendCancellableCoroutine { cont ->
            val task = ApiRequestFactory.fetchTopCarListRecommend(
                context,
                object : SingleRequestTask.SimpleResultListener<TopCarListRecommendDto> {
                    // This path always yields ErrorWithData, keeping whatever DTO arrived
                    // alongside the error code.
                    override fun onResult(errorCode: Int, dto: TopCarListRecommendDto?) {
                        cont.resume(DataResult.ErrorWithData(errorCode, dto))
                    }

                    // Success needs a non-null bukkenCdList; otherwise ErrorWithData(ERROR_CODE,
                    // dto) still hands the partial DTO, possibly null, to the caller.
                    override fun onSuccess(dto: TopCarListRecommendDto?) {
                        cont.resume(
                            if (dto?.bukkenCdList != null) DataResult.Success(dto)
                            else DataResult.ErrorWithData(ERROR_CODE, dto)
                        )
                    }

                    // Nothing is resumed here; coroutine cancellation is handled by task.cancel()
                    // below.
                    override fun onCancelled() {}
                },
                authKey,
                bukkenCdList,
                requestBody
            )
            // Cancelling the coroutine cancels the pending top-page request.
            cont.invokeOnCancellation { task.cancel() }
        }

        /**
         * 最近見た車のリストをAPIから取得する
         */
        private suspend fun loadUsedcarList(
            activity: FragmentActivity,
            isShowSold: Boolean
        ) = suspendCancellableCoroutine<LoadResult<List<Usedcar4ListDto>>> { cont ->
            val task = ApiRequestFactory.fetchBukkenHistoryList(
                activity,
                object : SingleRequestTask.ResultListener<UsedcarListDto> {
                    // A null DTO or null usedcarList becomes an empty list, so a successful call
                    // never yields null.
                    override fun onSuccess(dto: UsedcarListDto?) {
                        cont.resume(LoadResult.Success(dto?.usedcarList ?: emptyList()))
                    }

                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                isShowSold
            )
            // Cancelling the coroutine cancels the history request.
            cont.invokeOnCancellation { task.cancel() }
        }

        /**
         * 最近見た車のリストを端末のDBから取得する
         */
        private suspend fun loadHistoryDetailList(
            context: Context
        ) = suspendCancellableCoroutine<LoadResult<List<HistoryDetailDto>>> { cont ->
            HistoryDetailDao(context.contentResolver).apply {
                // The first callback argument is ignored and the list goes straight into Success.
                // No cancellation handler is registered, so the query runs to completion even if
                // the caller is cancelled.
                loadPaged { _, list ->
                    cont.resume(LoadResult.Success(list))
                }
            }
        }

        /**
         * ユーザーが行なった車両検索の履歴リストを端末のDBから取得する
         */
        private suspend fun loadFilterConditionList(
            context: Context
        ) = suspendCancellableCoroutine<LoadResult<List<FilterConditionDto>>> { cont ->
            HistorySearchDao(context.contentResolver).apply {
                // Each stored row's jsonSource is parsed back into a FilterConditionDto through
                // FilterConditionUtil.fromJson, keeping row order.
                loadPaged { _, list ->
                    val conditions = list!!.map { FilterConditionUtil.fromJson(it.jsonSource) }
                    // Resumes once with the parsed conditions; the API branch of
                    // getHistorySearchList returns the same result type.
                    cont.resume(LoadResult.Success(conditions))
                }
            }
        }

        /**
         * ユーザーが行なった車両検索の履歴リストをAPIから取得する
         */
        private suspend fun loadFilterConditionListByService(
            context: FragmentActivity,
            authKey: String
        ) = suspendCancellableCoroutine<LoadResult<List<FilterConditionDto>>> { cont ->
            val task = ApiRequestFactory.fetchShashuHistoryList(
                context,
                object : SingleRequestTask.ResultListener<List<FilterConditionDto>> {
                    // A null list becomes an empty list, matching the local DB path, which also
                    // yields Success.
                    override fun onSuccess(list: List<FilterConditionDto>?) {
                        cont.resume(LoadResult.Success(list ?: emptyList()))
                    }

                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                false,
                authKey
            )
            // Cancelling the coroutine cancels the history request.
            cont.invokeOnCancellation { task.cancel() }
        }

        /**
         * 車両コードを指定して車両情報の一覧を取得する
         */
        suspend fun fetchUsedcarList(
            context: Context,
            bukkenCdList: List<String>
        ) = suspendCancellableCoroutine<LoadResult<List<Usedcar4ListDto>>> { cont ->
            val task = ApiRequestFactory.fetchUsedcarListByIds(
                context,
                object : SingleRequestTask.ResultListener<UsedcarListDto> {
                    // Only the inner vehicle list is returned; a null DTO or list becomes an empty
                    // list.
                    override fun onSuccess(dto: UsedcarListDto?) {
                        cont.resume(LoadResult.Success(dto?.usedcarList ?: emptyList()))
                    }

                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                bukkenCdList
            )
            // Cancelling the coroutine cancels the lookup by codes.
            cont.invokeOnCancellation { task.cancel() }
        }

        /**
         * 車両コードを指定して車両情報一覧のDTOを取得する
         */
        suspend fun fetchUsedcarDetailList(
            context: Context,
            bukkenCdList: List<String>
        ) = suspendCancellableCoroutine<LoadResult<UsedcarListDto>> { cont ->
            val task = ApiRequestFactory.fetchUsedcarListByIds(
                context,
                object : SingleRequestTask.ResultListener<UsedcarListDto> {
                    // Unlike fetchUsedcarList, the whole DTO is returned, and a null DTO is
                    // replaced by a fresh UsedcarListDto() so Success always holds an object.
                    override fun onSuccess(dto: UsedcarListDto?) {
                        cont.resume(LoadResult.Success(dto ?: UsedcarListDto()))
                    }

                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                bukkenCdList
            )
            // Cancelling the coroutine cancels the lookup by codes.
            cont.invokeOnCancellation { task.cancel() }
        }

        // --- 閲覧後おすすめ情報取得メソッド ---

        /**
         * 閲覧後おすすめ車両のリストを取得する
         */
        suspend fun fetchRecommendList(
            context: Context,
            makerCd: String,
            bukkenCdList: List<String>
        ) = suspendCancellableCoroutine<LoadResult<List<RecommendDto>>> { cont ->
            ApiRequestFactory.fetchAfterViewingRecommend(
                context,
                object : SingleRequestTask.ResultListener<AfterViewingRecommendDto> {
                    override fun onSuccess(dto: AfterViewingRecommendDto?) {
                        // Only a DTO whose code is 200 becomes Success; any other answer is
                        // Error(ERROR_CODE).
                        if (dto != null && dto.code == 200) {
                            cont.resume(LoadResult.Success(dto.recommendList))
                        } else {
                            cont.resume(LoadResult.Error(ERROR_CODE))
                        }
                    }

                    // Unlike the other wrappers, task cancellation resumes with Error(ERROR_CODE),
                    // so the caller never stays suspended. No invokeOnCancellation is registered,
                    // so coroutine cancellation does not stop this request.
                    override fun onCancelled() {
                        cont.resume(LoadResult.Error(ERROR_CODE))
                    }

                    // The listener's error code passes through unchanged.
                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                DeviceId.getDeviceId(context),
                makerCd,
                bukkenCdList
            )
        }

        // --- TOP おすすめ車両取得 ---

        /**
         * TOPページ おすすめ車両情報取得
         */
        suspend fun fetchTopRecommend(
            context: Context,
            makerCd: String,
            reservation: String,
            attention: String
        ): LoadResult<TopRecommendDto> = suspendCancellableCoroutine { cont ->
            val task = ApiRequestFactory.fetchTopRecommend(
                context,
                object : SingleRequestTask.ResultListener<TopRecommendDto> {
                    // A null DTO becomes Error(ERROR_CODE); errors keep their code.
                    override fun onSuccess(dto: TopRecommendDto?) {
                        cont.resume(if (dto != null) LoadResult.Success(dto) else LoadResult.Error(ERROR_CODE))
                    }

                    override fun onCancelled() {}

                    override fun onError(errorCode: Int) {
                        cont.resume(LoadResult.Error(errorCode))
                    }
                },
                makerCd,
                reservation,
                attention
            )
            // Cancelling the coroutine cancels the top-page recommendation request.
            cont.invokeOnCancellation { task.cancel() }
        }
    }
}
