/*
 * Carries a price string and its unit for a featured car, filled by Gson and parcelled inside
 * FeatureCarDto. writeToParcel writes the price and then the unit. createFromParcel reads them in
 * that same order and turns null strings into empty ones.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeatureCarPriceDto(
    @SerializedName("price")
    val price: String,
    @SerializedName("unit")
    val unit: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<FeatureCarPriceDto?> {
        override fun createFromParcel(source: Parcel): FeatureCarPriceDto? {
            val price: String = source.readString() ?: ""
            val unit: String = source.readString() ?: ""
            return FeatureCarPriceDto(price, unit)
        }

        override fun newArray(size: Int): Array<FeatureCarPriceDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(price)
        dest.writeString(unit)
    }
}
