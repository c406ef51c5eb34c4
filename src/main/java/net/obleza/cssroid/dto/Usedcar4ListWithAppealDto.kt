/*
 * Pairs a used-car list entry with its appeal points and carries both through a Parcel. The appeal
 * points are written inline as a count plus AppealsCdDto records. The Usedcar4ListDto is written
 * with writeParcelable, which records its class name so that readParcelable can find its creator.
 */
package net.obleza.cssroid.dto

import android.os.Parcel
import android.os.Parcelable

data class Usedcar4ListWithAppealDto(
    /** 訴求ポイントコード表記 */
    val appeal: List<AppealsCdDto>,
    /** 中古車一覧DTO */
    val usedcar4ListDto: Usedcar4ListDto
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Usedcar4ListWithAppealDto> = Usedcar4ListWithAppealDtoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(appeal.size)
        for (item in appeal) {
            item.writeToParcel(dest, flags)
        }
        dest.writeParcelable(usedcar4ListDto, flags)
    }

    class Usedcar4ListWithAppealDtoCreator : Parcelable.Creator<Usedcar4ListWithAppealDto> {
        override fun createFromParcel(parcel: Parcel): Usedcar4ListWithAppealDto {

            val sizeOfList: Int = parcel.readInt()
            val appeals: MutableList<AppealsCdDto> = mutableListOf()
            for(i in 0 until sizeOfList) {
                appeals += AppealsCdDto.CREATOR.createFromParcel(parcel)
            }

            // This class's class loader is passed so the nested type can be resolved; the !! on
            // the next line throws NullPointerException if readParcelable returns null.
            val usedcar4ListDto = parcel.readParcelable<Usedcar4ListDto>(Usedcar4ListWithAppealDto::class.java.classLoader)
            return Usedcar4ListWithAppealDto(appeals, usedcar4ListDto!!)
        }

        override fun newArray(size: Int): Array<Usedcar4ListWithAppealDto?> = arrayOfNulls(size)
    }
}
