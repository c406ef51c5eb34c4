/*
 * Holds a response code, an optional message and status, and a list of string codes read from the
 * JSON key "recommends", and can be passed between Android components as a Parcelable.
 */
package net.obleza.cssroid.dto.top

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopCarListRecommendDto(
    val code: Int,
    val message: String? = null,
    var status: String? = null,
    @SerializedName("recommends") var bukkenCdList: List<String>? = emptyList()
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order int, string, string, string list, and createFromParcel reads
     * them back in that same order, so changing the order on only one side would corrupt the
     * restored object.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(code)
            writeString(message)
            writeString(status)
            writeStringList(bukkenCdList)
        }
    }

    class ParcelCreator : Parcelable.Creator<TopCarListRecommendDto> {
        override fun createFromParcel(parcel: Parcel): TopCarListRecommendDto =
            TopCarListRecommendDto(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.createStringArrayList()
            )

        override fun newArray(size: Int): Array<TopCarListRecommendDto?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TopCarListRecommendDto> = ParcelCreator()
    }
}
