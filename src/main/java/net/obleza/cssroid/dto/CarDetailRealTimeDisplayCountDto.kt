/*
 * Gson fills this from the JSON "data" array, one element per list entry.
 */
package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

data class CarDetailRealTimeDisplayCountDto(

        @field:SerializedName("data")
        val carDisplayCountList :
        List<CarDetailRealTimeDisplayCountData>
)
