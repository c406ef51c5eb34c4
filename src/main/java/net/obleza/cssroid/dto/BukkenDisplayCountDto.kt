package net.obleza.cssroid.dto

/**
 * 物件コード・物件別表示回数DTO
 */
data class BukkenDisplayCountDto(
    /**
     * 物件コード
     */
    val bukkenCd: String,
    /**
     * 表示回数
     */
    var displayCount: Int = 0,
)
