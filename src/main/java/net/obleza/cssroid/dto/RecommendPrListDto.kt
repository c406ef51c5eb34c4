package net.obleza.cssroid.dto

import jsonfield.JsonFieldName

/**
 * レコメンドサービスからの返却値
 */
data class RecommendPrListDto(
    /**
     * 返却コード
     */
    @field:JsonFieldName("code")
    val code: String,
    /**
     * メッセージ
     */
    @field:JsonFieldName("message")
    val message: String,
    /**
     * レコメンド
     */
    @field:JsonFieldName("recommends_plan")
    val recommends: List<RecommendPrDto>,
)
