/*
 * Wraps a Usedcar4ListDto with comparison-screen state (viewing, checked, inquiry completed, view
 * count) and makes it Parcelable by hand. writeToParcel and CREATOR.createFromParcel must handle
 * the fields in the same order, because a Parcel is read back in sequence.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * 比較用の状態を付けた物件DTO
 */
data class Usedcar4ListWithComparisonDto(
    val usedcar4ListDto: Usedcar4ListDto,
    /**
     * 閲覧中かどうか
     */
    val isViewing: Boolean = false,
    /**
     * チェック状態かどうか
     */
    val isChecked: Boolean = false,
    /**
     * 問い合わせ済みかどうか
     */
    val isInquiryCompleted: Boolean = false,
    /**
     * 閲覧回数
     */
    val viewCount: Int = 0,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is fixed: the nested DTO, then the three flags as 1 or 0, then viewCount. Any
     * change here needs the same change in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeParcelable(usedcar4ListDto, flags)
            writeInt( if (isViewing) 1 else 0)
            writeInt( if (isChecked) 1 else 0)
            writeInt( if (isInquiryCompleted) 1 else 0)
            writeInt(viewCount)
        }
    }
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Usedcar4ListWithComparisonDto> {
            override fun createFromParcel(parcel: Parcel): Usedcar4ListWithComparisonDto {
                // Reads back in write order. Any nonzero int counts as true, and !! throws if the
                // nested DTO comes back null.
                return Usedcar4ListWithComparisonDto(
                    usedcar4ListDto = parcel.readParcelable<Usedcar4ListDto>(Usedcar4ListWithComparisonDto::class.java.classLoader)!!,
                    isViewing = parcel.readInt() != 0,
                    isChecked = parcel.readInt() != 0,
                    isInquiryCompleted = parcel.readInt() != 0,
                    viewCount = parcel.readInt(),
                )
            }

            override fun newArray(size: Int): Array<Usedcar4ListWithComparisonDto?> {
                return arrayOfNulls(size)
            }
        }
    }
}
