/*
 * Fetches up to five recommended used cars to show after a listing has been viewed, and hands them
 * to a callback rather than returning them. A coroutine runs three API calls in order: the recent
 * listing codes, then recommendations for the given code and those recent codes, then the used car
 * details for the recommended codes. Any failed call sends its error code to onError and ends the
 * chain. The fetched cars are paired with their recommendation appeals in recommendation order,
 * and only posted ones are kept.
 */
package net.obleza.cssroid.managers

import androidx.lifecycle.lifecycleScope
import app.api.core.SingleRequestTask
import app.api.request.LoadResult
import app.api.request.SuspendApi
import kotlinx.coroutines.launch
import net.obleza.cssroid.dto.RecommendDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.dto.Usedcar4ListWithAppealDto
import net.obleza.cssroid.fragment.BaseFragment

/**
 * 閲覧後のおすすめリストマネージャークラス
 */
class AfterViewingRecommendManager {

    /**
     * 閲覧後のおすすめリスト取得
     * @param fragment フラグメント
     * @param bukkenCd 物件コード
     * @param callback コールバック
     */
    fun getAfterViewingRecommendList(
        fragment: BaseFragment,
        bukkenCd: String,
        callback: SingleRequestTask.ResultListener<List<Usedcar4ListWithAppealDto>>,
    ) {
        // The coroutine is tied to the fragment's view lifecycle, so it is cancelled when the view
        // is destroyed and the callback is then not called.
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            val baseBukkenList =
                when (val result = SuspendApi.getRecentBukkenCodeList(fragment.requireActivity())) {
                    is LoadResult.Success -> result.data
                    is LoadResult.Error -> {
                        callback.onError(result.errorCode)
                        // This leaves only the coroutine. Because it returns Nothing,
                        // baseBukkenList is typed as the success data.
                        return@launch
                    }
                }
            val recommendList = when (val result = SuspendApi.fetchRecommendList(
                fragment.requireActivity(), bukkenCd, baseBukkenList
            )) {
                is LoadResult.Success -> result.data
                is LoadResult.Error -> {
                    callback.onError(result.errorCode)
                    return@launch
                }
            }
            val cdList = recommendList.map { it.netBukkenCd }
            when (val result = SuspendApi.fetchUsedcarList(fragment.requireActivity(), cdList)) {
                is LoadResult.Success -> {
                    // The output order follows recommendList, not the order the details API
                    // returned.
                    val appealedList = result.data.attachAppeals(recommendList)
                    val postedList = appealedList.filter { it.usedcar4ListDto.isPosted }
                    // An empty result, whether nothing matched or nothing was posted, goes to
                    // onError with code 0 instead of onSuccess with an empty list.
                    if (postedList.isEmpty()) {
                        callback.onError(0)
                    } else {
                        // With eight posted cars, only the first five in recommendation order are
                        // passed on.
                        callback.onSuccess(postedList.take(5))
                    }
                }
                is LoadResult.Error -> callback.onError(result.errorCode)
            }
        }
    }

    companion object {
        /**
         * おすすめ順に、物件コードが一致するUsedcar4ListDtoへアピール情報を付与
         */
        private fun List<Usedcar4ListDto>.attachAppeals(
            recommendList: List<RecommendDto>
        ): List<Usedcar4ListWithAppealDto> {
            // The map is keyed by bukkenCd, and a null key is allowed. If two cars share a code,
            // the later one replaces the earlier.
            val usedcar4ListMap = mutableMapOf<String?, Usedcar4ListDto>()
            this.forEach {
                usedcar4ListMap[it.bukkenCd] = it
            }
            // Recommendations with no matching car are dropped. For example, recommendations A, B,
            // C with fetched cars C, A give A then C.
            return recommendList.mapNotNull { recommend ->
                usedcar4ListMap[recommend.netBukkenCd]?.let {
                    Usedcar4ListWithAppealDto(
                        appeal = recommend.appeals,
                        usedcar4ListDto = it
                    )
                }
            }
        }
    }
}
