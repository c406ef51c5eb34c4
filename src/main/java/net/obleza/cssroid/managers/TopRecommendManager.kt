/*
 * Builds the top-page recommendation lanes. getAppTopRecommendList runs four loads in order:
 * viewed-car history, search history, the recommendation fetch that uses both, and one car-detail
 * fetch for every code in every lane. The first failure stops the sequence and returns an error;
 * its second argument is 0 only when the recommendation fetch fails, and 1 for the other three.
 * The car details are then matched back to each lane's code order and packed into CarLane objects.
 */
package net.obleza.cssroid.managers

import androidx.fragment.app.FragmentActivity
import app.api.request.ApiRequestFactory
import app.api.request.LoadResult
import app.api.request.SuspendApi
import net.obleza.cssroid.dto.TopRecommendDto
import net.obleza.cssroid.dto.TopRecommendLaneDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.managers.ApiCallResult.Error as ApiCallError
import net.obleza.cssroid.managers.ApiCallResult.Success as ApiCallSuccess
import app.api.params.DeviceId
import app.api.params.Pair as QueryParam

/**
 * トップページのおすすめ情報データ取得
 */
class TopRecommendManager {

    companion object

    /**
     * おすすめ一覧の表示用データ
     */
    class TopRecommendPage {
        /**
         * Filled in the order of the response's recommendList, holding only lanes that matched at
         * least one car.
         */
        val lanes = mutableListOf<CarLane>()
        /**
         * Set from the recommendation response at the end of getAppTopRecommendList; stays empty
         * otherwise.
         */
        var abPattern = ""
    }

    /**
     * レーン表示用の中間データ
     */
    class CarLane {
        var laneName = ""
        val cars = mutableListOf<Usedcar4ListDto>()
    }

    /**
     * 最近の検索履歴作成
     */
    private suspend fun createSearchHistoryText(activity: FragmentActivity): LoadResult<String> {
        val result = SuspendApi.getHistorySearchList(activity, "")
        return when (result) {
            is LoadResult.Success -> {
                // 履歴の数だけループ
                var s = ""
                val condEntrySet = result.data
                for (condEntry in condEntrySet) {
                    var condStr = ""
                    val filterParams = ApiRequestFactory.toFilterParams(condEntry)
                    // KeywordCondition除外判定
                    val isKeywordCondition = { f: QueryParam<String, String> -> f.key == "keyword" }
                    // キーワード検索条件は対象外
                    filterParams.removeIf(isKeywordCondition)
                    for ((i, p) in filterParams.withIndex()) {
                        if (i > 0) {
                            condStr += "&"
                        }
                        // Parameters join in list order, so key a=1 and key b=2 give "a=1&b=2".
                        condStr += "${p.key}=${p.value}"
                    }
                    if (condStr.isEmpty()) {
                        continue
                    }
                    // Each entry is single-quoted and comma-joined, e.g. "'a=1&b=2','c=3'".
                    if (s.isNotEmpty()) {
                        s += ",'$condStr'"
                    } else {
                        s += "'$condStr'"
                    }
                }
                // With entries, the result becomes "['a=1&b=2','c=3']"; with none, it is "" rather
                // than "[]".
                s = if (s.isNotEmpty()) {
                    "[$s]"
                } else {
                    ""
                }
                LoadResult.Success(s)
            }
            is LoadResult.Error -> LoadResult.Error(result.errorCode)
        }
    }

    /**
     * 見た車履歴作成
     */
    private suspend fun createViewHistoryText(activity: FragmentActivity): LoadResult<String> {
        val result = SuspendApi.getRecentBukkenCodeList(activity)
        return when (result) {
            is LoadResult.Success -> {
                // 履歴の数だけループ
                var s = ""
                // Codes X and Y give "['X','Y']"; an empty history yields "" after the wrap below.
                for ((i, usedcarId) in result.data.withIndex()) {
                    if (i > 0) {
                        s += ",'$usedcarId'"
                    } else {
                        s += "'$usedcarId'"
                    }
                }
                s = if (s.isNotEmpty()) {
                    "[$s]"
                } else {
                    ""
                }
                LoadResult.Success(s)
            }
            is LoadResult.Error -> LoadResult.Error(result.errorCode)
        }
    }

    /**
     * おすすめ一覧取得
     */
    suspend fun getAppTopRecommendList(activity: FragmentActivity): ApiCallResult<TopRecommendPage> {
        // viewed 作成
        val viewedStr = when (val result = createViewHistoryText(activity)) {
            is LoadResult.Success -> result.data
            is LoadResult.Error -> return ApiCallError(result.errorCode, 1)
        }
        // search 作成
        val searchStr = when (val result = createSearchHistoryText(activity)) {
            is LoadResult.Success -> result.data
            is LoadResult.Error -> return ApiCallError(result.errorCode, 1)
        }
        // API投げる
        val deviceId = DeviceId.getDeviceId(activity)
        // Both history strings go out as built, and may be empty; only this call's failure returns
        // error argument 0.
        val topRecommend: TopRecommendDto = when (val result = SuspendApi.fetchTopRecommend(activity, deviceId, viewedStr, searchStr)) {
            is LoadResult.Success -> result.data
            is LoadResult.Error -> return ApiCallError(result.errorCode, 0)
        }
        // フレームごとに bukkenCd をかき集めて、usedcarList API を発行する
        val bukkenCdList: MutableList<String> = ArrayList()
        // Codes from all lanes go into one request in lane order, with duplicates across lanes
        // kept.
        for (recommendDto in topRecommend.recommendList) {
            bukkenCdList.addAll(recommendDto.bukken)
        }
        val usedcarList = when (val result = SuspendApi.fetchUsedcarList(activity, bukkenCdList)) {
            is LoadResult.Success -> result.data
            is LoadResult.Error -> return ApiCallError(result.errorCode, 1)
        }
        // 最終的な返却値
        val appTopRecommendList = TopRecommendPage()
        appTopRecommendList.abPattern = topRecommend.abPattern
        for (recommendDto: TopRecommendLaneDto in topRecommend.recommendList) {
            // TODO: carを取れなかったら？？
            val cars: MutableList<Usedcar4ListDto> = java.util.ArrayList()
            for (targetBukkenCd in recommendDto.bukken) {
                var dto: Usedcar4ListDto? = null
                // Linear scan that takes the first item with a matching code; codes missing from
                // the response are skipped, so a lane can hold fewer cars than codes.
                for (item in usedcarList) {
                    if (item.bukkenCd == targetBukkenCd) {
                        dto = item
                        break
                    }
                }
                if (dto != null) {
                    cars.add(dto)
                }
            }
            // A lane with no matched cars is dropped entirely, not added empty.
            if (cars.isEmpty()) {
                continue
            }
            val lane = CarLane()
            lane.laneName = recommendDto.laneName
            // Only the first 10 matched cars are kept, so 14 matches yield the first 10 in the
            // lane's code order.
            lane.cars.addAll(cars.take(10))
            appTopRecommendList.lanes.add(lane)
        }
        return ApiCallSuccess(appTopRecommendList)
    }
}
