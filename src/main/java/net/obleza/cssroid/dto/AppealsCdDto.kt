/*
 * Carries one appeal point (a label, a log label and a list of condition strings) from JSON into a
 * Parcel and back, always in the fixed order label, labelLog, validations. RecommendDto and
 * Usedcar4ListWithAppealDto embed these records inline by calling writeToParcel and CREATOR
 * directly.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 訴求ポイントコード
 */
data class AppealsCdDto(
    /** ラベル */
    @SerializedName("label") var label: String,

    @SerializedName("label_log") var labelLog: String,

    /** 訴求条件 */
    @SerializedName("validations") var validations: List<String>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppealsCdDto> = AppealsCdDtoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(labelLog)
        parcel.writeStringList(validations)
    }

    class AppealsCdDtoCreator : Parcelable.Creator<AppealsCdDto> {
        override fun createFromParcel(parcel: Parcel): AppealsCdDto? {
            val label = parcel.readString()
            val labelLog = parcel.readString()
            val validations = parcel.createStringArrayList()
            // createStringArrayList and readString may return null, so each value falls back to
            // empty to satisfy the non-null constructor parameters.
            return AppealsCdDto(label.orEmpty(), labelLog.orEmpty(), validations.orEmpty())
        }

        override fun newArray(size: Int): Array<AppealsCdDto?> {
            return arrayOfNulls(size)
        }
    }
}
