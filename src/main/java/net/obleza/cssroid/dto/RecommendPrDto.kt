package net.obleza.cssroid.dto

import jsonfield.JsonFieldName

/**
 * レコメンドレスポンス
 */
data class RecommendPrDto(
    /**
     * ロジック
     */
    @field:JsonFieldName("logic")
    val logic: String,
    /**
     * 物件コード
     */
    @field:JsonFieldName("net_bukken_cd")
    val bukkenCd: String,
)
