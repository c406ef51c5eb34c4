package net.obleza.cssroid.dto

import yb.b_2

/**
 * Being a data class, equality and hashing depend only on bukkenCd.
 */
data class CarDetailRealTimeDisplayCountKey(
        @field:b_2("bukkenCd")
        val bukkenCd: String
)
