/*
 * Pairs a registration date string with the user's inquiry form details.
 */
package net.obleza.cssroid.dto

data class InquiryInputInfoDto(
    val registerDate: String,

    val userInfo: UserInfo
)
