/*
 * Wraps an optional list of Usedcar4ListWithAppealDto for passing through a Parcel. Because the
 * list may be null, writeToParcel first writes a 0/1 marker, and only after 1 does it add a count
 * and each element inline. The creator reads the marker, then the count and the elements, so both
 * methods must keep that order.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable

data class Usedcar4ListWithAppealList(
        val usedcar4ListWithAppealDto: List<Usedcar4ListWithAppealDto>?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Usedcar4ListWithAppealList> = Usedcar4ListWithAppealListCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Copying the property into a local lets Kotlin smart-cast it to non-null in the else
        // branch.
        val usedcar4ListWithAppealDto = usedcar4ListWithAppealDto
        if (usedcar4ListWithAppealDto == null) {
            // 0 marks a null list, so the creator restores null rather than an empty list; an
            // empty non-null list is written as 1 followed by 0.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(usedcar4ListWithAppealDto.size)
            for (item in usedcar4ListWithAppealDto) {
                item.writeToParcel(dest, flags)
            }
        }
    }

    class Usedcar4ListWithAppealListCreator : Parcelable.Creator<Usedcar4ListWithAppealList> {
        override fun createFromParcel(parcel: Parcel): Usedcar4ListWithAppealList {
            val usedcar4ListWithAppealDto: MutableList<Usedcar4ListWithAppealDto>?
            val isNotNull = parcel.readInt()
            if(isNotNull == 0) {
                usedcar4ListWithAppealDto = null
            } else {
                val sizeOfList = parcel.readInt()
                usedcar4ListWithAppealDto = mutableListOf()
                // Each element is read by calling the element creator directly, which matches the
                // inline writes that carry no per-item class name.
                for(i in 0 until sizeOfList) {
                    usedcar4ListWithAppealDto.add(
                        Usedcar4ListWithAppealDto.CREATOR.createFromParcel(
                            parcel
                        )
                    )
                }
            }
            return Usedcar4ListWithAppealList(usedcar4ListWithAppealDto)
        }

        override fun newArray(size: Int): Array<Usedcar4ListWithAppealList?> = arrayOfNulls(size)
    }
}
