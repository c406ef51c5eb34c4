/*
 * Nullable "uuCountFor24h" count; Gson leaves it null when the key is missing.
 */
package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

data class CarDetailRealTimeDisplayCountValue(

        @field:SerializedName("uuCountFor24h")
        val uuCountFor24h: Int?
)
