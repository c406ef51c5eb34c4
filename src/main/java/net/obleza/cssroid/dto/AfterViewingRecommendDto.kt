/*
 * Holds the after-viewing recommendation response, which Gson fills from the JSON keys named in
 * @SerializedName, and moves it through an Android Parcel. writeToParcel writes code, message, a
 * count and then each RecommendDto inline. The creator reads these back in the same order and
 * hands each element to RecommendDto.CREATOR, so the two methods must change together.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/** 閲覧後レコメンドの通信結果 */
data class AfterViewingRecommendDto(
    /** 通信結果ステータスコード */
    @SerializedName("code") var code: Int,

    /** 通信結果メッセージ */
    @SerializedName("message") var message: String,

    /** 閲覧後レコメンド車 */
    @SerializedName("recommends") var recommendList: List<RecommendDto>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AfterViewingRecommendDto> = AfterViewingRecommendDtoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        parcel.writeString(message)
        // The count tells the creator how many RecommendDto records follow; with two recommends
        // the parcel holds code, message, 2, then two records.
        parcel.writeInt(recommendList.size)
        recommendList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    class AfterViewingRecommendDtoCreator : Parcelable.Creator<AfterViewingRecommendDto> {
        override fun createFromParcel(parcel: Parcel): AfterViewingRecommendDto? {
            val code = parcel.readInt()
            val message = parcel.readString()
            val size = parcel.readInt()
            val recommendList = mutableListOf<RecommendDto>()
            for(i in 0 until size) {
                recommendList += RecommendDto.CREATOR.createFromParcel(parcel)
            }
            // A null message read back becomes an empty string because the property is non-null.
            return AfterViewingRecommendDto(code, message.orEmpty(), recommendList)
        }

        override fun newArray(size: Int): Array<AfterViewingRecommendDto?> {
            return arrayOfNulls(size)
        }
    }

}
