/*
 * Holds a recommendation response with a status code, a message and two string lists for same and
 * similar vehicle types, and moves it through a Parcel. Both lists default to empty when the
 * constructor is called without them. writeToParcel stores code, message, then the same-type list
 * before the similar-type list, and the creator reads in exactly that order; swapping the order on
 * one side would put each list into the other's field.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 *  レコメンド車種一覧によるDTO
 */
data class InquiryCompleteRecommendDto(

        /** レコメンド通信結果ステータスコード */
        @SerializedName("code") val code: Int,

        /** レコメンド通信結果メッセージ */
        @SerializedName("message") val message: String,


        /*
        同車種
         */
        @SerializedName("recommends_same_shashu") val recommendSameShashu: List<String> = emptyList(),

        /*
        類似車種
         */
        @SerializedName("recommends_similar_shashu") val recommendSimilarShashu: List<String> = emptyList()

) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

        dest.writeInt(code)
        dest.writeString(message)
        // writeStringList writes a length-prefixed list, which createStringArrayList in the
        // creator reads back as an ArrayList.
        dest.writeStringList(recommendSameShashu)
        dest.writeStringList(recommendSimilarShashu)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InquiryCompleteRecommendDto> = InquiryCompleteRecommendDtoCreator()
    }


    class InquiryCompleteRecommendDtoCreator : Parcelable.Creator<InquiryCompleteRecommendDto> {
        override fun createFromParcel(parcel: Parcel): InquiryCompleteRecommendDto? {
            val code = parcel.readInt()
            val message = parcel.readString()
            val recommandSameCsbn = parcel.createStringArrayList()
            val recommandSimilarCsbn = parcel.createStringArrayList()
            // A null message or list read from the parcel is turned into an empty string or empty
            // list, keeping the non-null properties valid.
            return InquiryCompleteRecommendDto(
                    code,
                    message.orEmpty(),
                    recommandSameCsbn.orEmpty(),
                    recommandSimilarCsbn.orEmpty()
            )
        }

        override fun newArray(size: Int): Array<InquiryCompleteRecommendDto?> {
            return arrayOfNulls(size)
        }
    }

}
