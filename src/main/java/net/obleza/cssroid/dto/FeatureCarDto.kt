/*
 * Holds one featured car, filled by Gson from the JSON keys named in its annotations and passed
 * between screens through a Parcel. writeToParcel writes five strings and then three nested price
 * objects, and createFromParcel reads them back in exactly that order, so the two methods must
 * change together. When a string comes back null it becomes an empty string, but a missing price
 * object throws instead.
 */
package net.obleza.cssroid.dto

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FeatureCarDto(
    @SerializedName("brand_cd")
    val brandCd: String,
    @SerializedName("brand_name")
    val brandName: String,
    @SerializedName("shashu_cd")
    val shashuCd: String,
    @SerializedName("shashu_name")
    val shashuName: String,
    @SerializedName("gazo_file_names")
    val imageUrl: String,
    @SerializedName("price_avg")
    val priceAvg: FeatureCarPriceDto,
    @SerializedName("price_min")
    val priceMin: FeatureCarPriceDto,
    @SerializedName("price_max")
    val priceMax: FeatureCarPriceDto
) : Parcelable {
    /**
     * Android finds this creator through the static CREATOR field, which comes from naming the
     * companion object CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<FeatureCarDto?> {
        override fun createFromParcel(source: Parcel): FeatureCarDto? {
            // readString gives null when a null was written, so the elvis operator keeps these
            // non-null fields valid by using "".
            val brandCd: String = source.readString() ?: ""
            val brandName: String = source.readString() ?: ""
            val shashuCd: String = source.readString() ?: ""
            val shashuName: String = source.readString() ?: ""
            val imageUrl: String = source.readString() ?: ""
            // On API 33 and later the typed overload checks the class. Older versions use the
            // deprecated overload. In both cases !! throws NullPointerException if a null price
            // was written.
            val priceAvg: FeatureCarPriceDto = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                source.readParcelable(FeatureCarPriceDto::class.java.classLoader, FeatureCarPriceDto::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                source.readParcelable<FeatureCarPriceDto>(FeatureCarPriceDto::class.java.classLoader)!!
            }
            val priceMin: FeatureCarPriceDto = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                source.readParcelable(FeatureCarPriceDto::class.java.classLoader, FeatureCarPriceDto::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                source.readParcelable<FeatureCarPriceDto>(FeatureCarPriceDto::class.java.classLoader)!!
            }
            val priceMax: FeatureCarPriceDto = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                source.readParcelable(FeatureCarPriceDto::class.java.classLoader, FeatureCarPriceDto::class.java)!!
            } else {
                @Suppress("DEPRECATION")
                source.readParcelable<FeatureCarPriceDto>(FeatureCarPriceDto::class.java.classLoader)!!
            }
            // The arguments follow the constructor order, not the parcel order, though here the
            // two happen to match.
            return FeatureCarDto(
                brandCd,
                brandName,
                shashuCd,
                shashuName,
                imageUrl,
                priceAvg,
                priceMin,
                priceMax
            )
        }

        /**
         * Returns an array of nulls of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<FeatureCarDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must stay the same as the read order in createFromParcel: brandCd,
     * brandName, shashuCd, shashuName, imageUrl, then avg, min and max prices.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(brandCd)
        dest.writeString(brandName)
        dest.writeString(shashuCd)
        dest.writeString(shashuName)
        dest.writeString(imageUrl)
        // writeParcelable records the class name before the content, and readParcelable uses that
        // name together with the class loader it is given.
        dest.writeParcelable(priceAvg, flags)
        dest.writeParcelable(priceMin, flags)
        dest.writeParcelable(priceMax, flags)
    }

}
