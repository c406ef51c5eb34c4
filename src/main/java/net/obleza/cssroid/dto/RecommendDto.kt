/*
 * Holds one recommended vehicle with its appeal points and a code string, and packs it into a
 * Parcel as a counted run of AppealsCdDto records followed by the code. AfterViewingRecommendDto
 * writes and reads these records inline, so the field order here is also part of that parent's
 * parcel layout.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**  * 閲覧後レコメンド車  */
data class RecommendDto(
    /** 訴求ポイント */
    @SerializedName("appeals") var appeals: List<AppealsCdDto>,
    /** ネット物件コード */
    @SerializedName("net_bukken_cd") var netBukkenCd: String
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendDto> = RecommendDtoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Appeals go before the code, so the creator must read the count and every appeal record
        // first; with three appeals it reads 3, three records, then the string.
        parcel.writeInt(appeals.size)
        appeals.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeString(netBukkenCd)
    }

    class RecommendDtoCreator : Parcelable.Creator<RecommendDto> {
        override fun createFromParcel(parcel: Parcel): RecommendDto? {
            val size = parcel.readInt()
            val appeals = mutableListOf<AppealsCdDto>()

            for(i in 0 until size) {
                appeals += AppealsCdDto.CREATOR.createFromParcel(parcel)
            }

            val net_bukken_cd = parcel.readString()

            // A null code string read back becomes empty.
            return RecommendDto(appeals, net_bukken_cd.orEmpty())
        }

        override fun newArray(size: Int): Array<RecommendDto?> {
            return arrayOfNulls(size)
        }
    }

}
