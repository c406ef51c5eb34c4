package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

/**
 * レコメンドサービスからの返却値
 */
data class RecommendPrListDto(
    /**
     * 返却コード
     */
    @field:SerializedName("code")
    val code: String,
    /**
     * メッセージ
     */
    @field:SerializedName("message")
    val message: String,
    /**
     * レコメンド
     */
    @field:SerializedName("recommends_plan")
    val recommends: List<RecommendPrDto>,
)
