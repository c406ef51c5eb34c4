/*
 * Builds the top screen's recommended-car list by chaining three suspend API calls: the recently
 * viewed codes feed the recommend request, and the codes it returns, minus those already in
 * inquiry history, feed a detail-list request whose inquiry-type entries become the result. Any
 * failing step returns a Failure at once. The companion's cachedListHash is shared by all
 * instances. It is reset on each call and set only on success.
 */
package managers.top

import androidx.fragment.app.FragmentActivity
import app.api.params.DeviceId
import app.api.request.DataResult
import app.api.request.LoadResult
import app.api.request.SuspendApi
import net.obleza.cssroid.dto.UsedcarListDto
import net.obleza.cssroid.dto.top.TopCarListRecommendDto
import favorite.FavoriteListHelper
import favorites.inquiry.InquiryHistory
import net.obleza.cssroid.managers.InstanceHolder

class TopRecommendCarListManager : InstanceHolder() {

  companion object {
    private var cachedListHash = 0
  }

  suspend fun getRecommendList(activity: FragmentActivity, carRecommendId: String?): ManagerResult<UsedcarListDto> {
    // Reset first so any failure or empty outcome leaves the hash at 0.
    cachedListHash = 0
    val historyResult = SuspendApi.getRecentBukkenCodeList(activity, true)
    val bukkenCdList = when (historyResult) {
      is LoadResult.Success -> historyResult.data
      is LoadResult.Error -> return ManagerResult.Failure(historyResult.errorCode, 1, null, false)
    }

    // With no history there is nothing to base recommendations on, so this returns a 404 carrying
    // error code E404002 and a false final flag.
    if (bukkenCdList.isEmpty()) {
      return ManagerResult.Failure(404, 0, TopCarListRecommendDto(404, null, "E404002", null), false)
    }

    return getRecommendListAndUsedcarList(activity, carRecommendId, bukkenCdList)
  }

  private suspend fun getRecommendListAndUsedcarList(activity: FragmentActivity, carRecommendId: String?, bukkenCdLists: List<String>): ManagerResult<UsedcarListDto> {
    val deviceId = DeviceId.getDeviceId(activity)
    val recommendResult = SuspendApi.fetchTopCarListRecommend(activity, deviceId, bukkenCdLists, carRecommendId ?: "")

    val recommendDto = when (recommendResult) {
      is DataResult.Success<*> -> recommendResult.data as TopCarListRecommendDto
      is DataResult.ErrorWithData<*> -> return ManagerResult.Failure<UsedcarListDto>(recommendResult.errorCode, 0, recommendResult.data as TopCarListRecommendDto, false)
    }

    // The `!!` throws a NullPointerException if a successful response lacks the list.
    var bukkenCdList = recommendDto.bukkenCdList!!
    val historyCdList = InquiryHistory.helper.loadRecentCodes(activity).toList()
    if (!historyCdList.isEmpty()) {
      // For example, recommended [A, B, C] with history [B] leaves [A, C].
      bukkenCdList = bukkenCdList.filter { !historyCdList.contains(it) }
    }

    // 物件コードがある場合のみ中古車詳細一覧を取得
    var usedcarListDto: UsedcarListDto? = null
    if (bukkenCdList.isNotEmpty()) {
      val usedcarListResult = SuspendApi.fetchUsedcarDetailList(activity, bukkenCdList)

      usedcarListDto = when (usedcarListResult) {
        is LoadResult.Success -> {
          val dto = usedcarListResult.data
          FavoriteListHelper.applyFavorites(dto, bukkenCdList)
        }
        is LoadResult.Error -> {
          return ManagerResult.Failure(usedcarListResult.errorCode, 1, null, false)
        }
      }

      // This mutates the fetched list in place.
      usedcarListDto.usedcarList.removeIf { !it.isInquiryType }

      if (usedcarListDto.usedcarList.isNotEmpty()) {
        // Stores the hash of the history codes passed in, not of the filtered codes.
        cachedListHash = bukkenCdLists.hashCode()
        return ManagerResult.Success(usedcarListDto)
      }
    }
    // Reached when filtering or the inquiry-type check leaves nothing. It is the same 404 as the
    // empty-history case, but with the final flag true.
    return ManagerResult.Failure(404, 0, TopCarListRecommendDto(404, null, "E404002", null), true)
  }

}
