package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable
import yb.b_2

/**
 * 訴求ポイントコード
 */
data class AppealsCdDto(
    /** ラベル */
    @b_2("label") var label: String,

    @b_2("label_log") var labelLog: String,

    /** 訴求条件 */
    @b_2("validations") var validations: List<String>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppealsCdDto> = AppealsCdDtoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The parcel carries no field names, so the order label, labelLog, validations must match
     * createFromParcel below.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(label)
        parcel.writeString(labelLog)
        parcel.writeStringList(validations)
    }

    class AppealsCdDtoCreator : Parcelable.Creator<AppealsCdDto> {
        override fun createFromParcel(parcel: Parcel): AppealsCdDto? {
            val label = parcel.readString()
            val labelLog = parcel.readString()
            // Pairs with writeStringList and restores the strings in their written order.
            val validations = parcel.createStringArrayList()
            return AppealsCdDto(label, labelLog, validations)
        }

        override fun newArray(size: Int): Array<AppealsCdDto?> {
            return arrayOfNulls(size)
        }
    }
}
