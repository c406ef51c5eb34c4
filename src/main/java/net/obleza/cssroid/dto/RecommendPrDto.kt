package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

/**
 * レコメンドレスポンス
 */
data class RecommendPrDto(
    /**
     * ロジック
     */
    @field:SerializedName("logic")
    val logic: String,
    /**
     * 物件コード
     */
    @field:SerializedName("net_bukken_cd")
    val bukkenCd: String,
)
