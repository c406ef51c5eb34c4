/*
 * Builds the two recommendation lists shown when an inquiry is completed: same-model and
 * similar-model cars. getRecommendList calls, in sequence, the recent listing codes, the
 * inquiry-complete recommend API (device id, three code lists, recent codes, page number and
 * size), and then the used car details twice, once for each code list in the response. Each list
 * of details is passed through filterUsedcarsByCodes together with its code list. The first
 * failure returns ApiResult.Error; the second argument is 0 only when the recommend call fails and
 * 1 otherwise. The result DTO is Parcelable, written and read by hand as two counted lists.
 */
package net.obleza.cssroid.managers

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import app.api.params.DeviceId
import app.api.request.LoadResult
import app.api.request.SuspendApi
import favorites.inquiry.FavoriteMerger
import net.obleza.cssroid.dto.InquiryCompleteRecommendDto
import net.obleza.cssroid.dto.Usedcar4ListDto
import net.obleza.cssroid.analytics.AnalyticsTracker

/**
 * 問い合わせ完了のおすすめリスト取得マネージャークラス
 */
class InquiryCompleteRecommendManager : InstanceHolder() {

    /**
     * 問い合わせ完了のおすすめ車リスト取得
     * @param activity アクティビティ
     */
    suspend fun getRecommendList(
        activity: FragmentActivity,
        cdList1: List<String>,
        cdList2: List<String>,
        cdList3: List<String>,
        pageNo: Int,
        pageSize: Int,
    ): ApiResult<InquiryCompleteRecommendCarListDto> {

        //車コードリスト取得
        val recentCodeResult = SuspendApi.getRecentBukkenCodeList(activity, true)
        // On error this returns at once, so none of the later calls are made.
        val recentCodeList = when (recentCodeResult) {
            is LoadResult.Success -> recentCodeResult.data
            is LoadResult.Error -> return ApiResult.Error(recentCodeResult.errorCode, 1)
        }

        //RecommendAPI取得開始
        val deviceId = DeviceId.getDeviceId(activity)
        val recommendCarResult = SuspendApi.fetchInquiryCompleteRecommend(
            activity, deviceId, cdList1, cdList2, cdList3, recentCodeList, pageNo, pageSize
        )
        val recommendCarDto: InquiryCompleteRecommendDto = when (recommendCarResult) {
            is LoadResult.Success -> {
                // Analytics is sent as soon as the recommend call succeeds, so it is reported even
                // if a later details fetch fails.
                AnalyticsTracker.getInstance(activity.application).sendInquiryCompleteRecommendApiSuccess(
                    recommendCarResult.data.recommendSameShashu,
                    recommendCarResult.data.recommendSimilarShashu
                )
                recommendCarResult.data
            }
            is LoadResult.Error -> return ApiResult.Error(recommendCarResult.errorCode, 0)
        }

        //Usedcar4ListDtoを取得
        val recommendSameShashuResult = SuspendApi.fetchUsedcarList(activity, recommendCarDto.recommendSameShashu)
        // If this fetch fails, the similar-model fetch is never started.
        val recommendSameShashuList = when (recommendSameShashuResult) {
            is LoadResult.Success -> recommendSameShashuResult.data
            is LoadResult.Error -> return ApiResult.Error(recommendSameShashuResult.errorCode, 1)
        }
        // The filtered result, not the raw fetched list, goes into the output, using the recommend
        // response's same-model codes as the reference.
        val recommendSameShashuSortResult = FavoriteMerger.helper.filterUsedcarsByCodes(
            recommendSameShashuList,
            recommendCarDto.recommendSameShashu
        )

        // This runs only after the same-model list has been fetched successfully. The calls are
        // sequential, not parallel.
        val recommendSimilarShashuResult = SuspendApi.fetchUsedcarList(activity, recommendCarDto.recommendSimilarShashu)
        val recommendSimilarShashuList = when (recommendSimilarShashuResult) {
            is LoadResult.Success -> recommendSimilarShashuResult.data
            is LoadResult.Error -> return ApiResult.Error(recommendSimilarShashuResult.errorCode, 1)
        }
        val recommendSimilarShashuSortResult
            = FavoriteMerger.helper.filterUsedcarsByCodes(recommendSimilarShashuList, recommendCarDto.recommendSimilarShashu)

        // Success is returned only when all four calls succeeded.
        return ApiResult.Success(
            InquiryCompleteRecommendCarListDto(
                recommendSameShashuList = recommendSameShashuSortResult,
                recommendSimilarShashuList = recommendSimilarShashuSortResult,
            )
        )
    }

    /**
     * APIの結果を格納するDTO
     * @param recommendSameShashuList 同車種のおすすめ車のリスト
     * @param recommendSimilarShashuList 類似車種のおすすめ車のリスト
     */
    data class InquiryCompleteRecommendCarListDto(
        val recommendSameShashuList: List<Usedcar4ListDto>,
        val recommendSimilarShashuList: List<Usedcar4ListDto>,
    ) : Parcelable {
        /**
         * 0 means the parcel contains no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The layout is a count followed by that many entries, for each list in turn. For two
         * same-model cars and one similar, that is 2, dto, dto, 1, dto. createFromParcel must read
         * in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(recommendSameShashuList.size)

            for (dto in recommendSameShashuList) {
                dest.writeParcelable(dto, flags)
            }

            dest.writeInt(recommendSimilarShashuList.size)

            for (dto in recommendSimilarShashuList) {
                dest.writeParcelable(dto, flags)
            }
        }

        /**
         * デシリアライズクラス
         */
        class CarListDtoCreator : Parcelable.Creator<InquiryCompleteRecommendCarListDto> {
            @Suppress("UNCHECKED_CAST")
            override fun createFromParcel(parcel: Parcel) : InquiryCompleteRecommendCarListDto {
                val sameShashuSize = parcel.readInt()
                val recommendSameShashuList = ArrayList<Usedcar4ListDto?>(sameShashuSize)
                for (i in 0 until sameShashuSize) {
                    // The DTO class's class loader is used to load each Usedcar4ListDto entry.
                    recommendSameShashuList.add(parcel.readParcelable<Usedcar4ListDto>(InquiryCompleteRecommendCarListDto::class.java.classLoader))
                }
                // This second count is valid only after every entry of the first list has been
                // read.
                val similarShashuSize = parcel.readInt()
                val recommendSimilarShashuList = ArrayList<Usedcar4ListDto?>(similarShashuSize)
                for (i in 0 until similarShashuSize) {
                    recommendSimilarShashuList.add(parcel.readParcelable<Usedcar4ListDto>(InquiryCompleteRecommendCarListDto::class.java.classLoader))
                }
                return InquiryCompleteRecommendCarListDto(
                    recommendSameShashuList as List<Usedcar4ListDto>,
                    recommendSimilarShashuList as List<Usedcar4ListDto>
                )
            }

            override fun newArray(size: Int): Array<InquiryCompleteRecommendCarListDto?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<InquiryCompleteRecommendCarListDto> = CarListDtoCreator()
        }
    }
}
