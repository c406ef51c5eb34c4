/*
 * Gets the recommended used cars for the inquiry confirmation screen. getRecommendList reads the
 * recent listing codes, calls the inquiry-confirm recommend API with the device id, those recent
 * codes and the given car codes, and then fetches details for the codes in the response. The
 * fetched list is passed through filterUsedcarsByCodes with the same codes. Each failure returns
 * ApiResult.Error immediately; the second argument is 0 only for a recommend API failure and 1
 * otherwise.
 */
package net.obleza.cssroid.managers

import androidx.fragment.app.FragmentActivity
import app.api.params.DeviceId
import app.api.request.LoadResult
import app.api.request.SuspendApi
import favorites.inquiry.FavoriteMerger
import net.obleza.cssroid.dto.Usedcar4ListDto

/**
 * 問い合わせ確認画面のおすすめリスト取得マネージャークラス
 */
class InquiryConfirmRecommendManager : InstanceHolder() {

    /**
     * 問い合わせ確認画面のおすすめ車リスト取得
     * @param activity アクティビティ
     * @param cdList 車コードリスト
     */
    suspend fun getRecommendList(
        activity: FragmentActivity,
        cdList: List<String>,
    ): ApiResult<List<Usedcar4ListDto>> {

        //車コードリスト取得
        val recentCodeResult = SuspendApi.getRecentBukkenCodeList(activity, true)
        val recentCodeList = when (recentCodeResult) {
            is LoadResult.Success -> recentCodeResult.data
            is LoadResult.Error -> return ApiResult.Error(recentCodeResult.errorCode, 1)
        }

        //RecommendAPI取得開始
        val deviceId = DeviceId.getDeviceId(activity)
        // The recent codes come before cdList here, which is the reverse of the caller's code list
        // coming first.
        val recommendCarResult = SuspendApi.fetchInquiryConfirmRecommend(activity, deviceId, recentCodeList, cdList)
        val recommendCarDto = when (recommendCarResult) {
            is LoadResult.Success -> recommendCarResult.data
            is LoadResult.Error -> return ApiResult.Error(recommendCarResult.errorCode, 0)
        }

        //Usedcar4ListDtoを取得
        val baseBukkenCdList = recommendCarDto.bukkenCdList
        // The response's bukkenCdList serves both as the details request and as the reference list
        // for the filter.
        val recommendListResult = SuspendApi.fetchUsedcarList(activity, baseBukkenCdList)

        return when (recommendListResult) {
            is LoadResult.Success -> ApiResult.Success(
                FavoriteMerger.helper.filterUsedcarsByCodes(
                    recommendListResult.data,
                    baseBukkenCdList
                )
            )
            is LoadResult.Error -> ApiResult.Error(recommendListResult.errorCode, 1)
        }
    }

}
