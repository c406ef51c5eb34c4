/*
 * Holds a list of comparison-state DTOs, tells whether any of them has a price or total-price
 * change, and parcels the list by hand. The list is written as a count followed by each element's
 * own fields, and CREATOR reads it back the same way.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable

/**
 * 物件DTOをリストで表現したもの
 */
data class Usedcar4ListWithComparisonList(
    val usedcar4ListWithComparisonDto: List<Usedcar4ListWithComparisonDto>
): Parcelable {
    /**
     * Stops at the first element whose isPriceChange is true. An empty list, or one with no such
     * element, gives false.
     */
    val hasAnyPriceChange: Boolean
        get() {
            if(usedcar4ListWithComparisonDto.isNotEmpty()) {
                usedcar4ListWithComparisonDto.forEach {
                    if(it.usedcar4ListDto.isPriceChange) {
                        return true
                    }
                }
                return false
            }
            return false
        }
    /**
     * The same scan as hasAnyPriceChange, but on isTotalPriceChange.
     */
    val hasAnyTotalPriceChange: Boolean
        get() {
            if(usedcar4ListWithComparisonDto.isNotEmpty()) {
                usedcar4ListWithComparisonDto.forEach {
                    if(it.usedcar4ListDto.isTotalPriceChange) {
                        return true
                    }
                }
                return false
            }
            return false
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeInt(usedcar4ListWithComparisonDto.size)
            // Each element writes its fields inline with no class header, so reading must call the
            // element's CREATOR directly rather than readParcelable.
            usedcar4ListWithComparisonDto.forEach {
                it.writeToParcel(dest, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Usedcar4ListWithComparisonList> {
            override fun createFromParcel(parcel: Parcel): Usedcar4ListWithComparisonList {
                // The count comes first: if 3 was written, three elements are read in order.
                val size = parcel.readInt()
                return Usedcar4ListWithComparisonList(
                    ArrayList<Usedcar4ListWithComparisonDto>(size).apply {
                        repeat(size) {
                            add(Usedcar4ListWithComparisonDto.CREATOR.createFromParcel(parcel))
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<Usedcar4ListWithComparisonList?> {
                return arrayOfNulls(size)
            }
        }
    }
}
