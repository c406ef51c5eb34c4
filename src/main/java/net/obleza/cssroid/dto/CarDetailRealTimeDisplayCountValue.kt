package net.obleza.cssroid.dto

import yb.b_2

/**
 * The count is nullable, so readers must treat null apart from zero.
 */
data class CarDetailRealTimeDisplayCountValue(

        @field:b_2("uuCountFor24h")
        val uuCountFor24h: Int?
)
