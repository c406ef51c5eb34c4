/*
 * Gson maps this to a JSON object holding one "bukkenCd" string.
 */
package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

data class CarDetailRealTimeDisplayCountKey(
        @field:SerializedName("bukkenCd")
        val bukkenCd: String
)
