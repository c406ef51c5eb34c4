package net.obleza.cssroid.dto

import yb.b_2

/**
 * The list is non-null but may be empty, meaning no counts.
 */
data class CarDetailRealTimeDisplayCountDto(

        @field:b_2("data")
        val carDisplayCountList :
        List<CarDetailRealTimeDisplayCountData>
)
