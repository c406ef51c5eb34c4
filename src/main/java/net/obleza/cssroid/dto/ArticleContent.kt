package net.obleza.cssroid.dto

import jsonkey.JsonKey

/**
 * 記事DTO
 */
data class ArticleContent(
    /**
     * 写真
     */
    @field: JsonKey( "image" )
    var imageUrl: String = "",
    /**
     * カテゴリ
     */
    @field: JsonKey( "category" )
    var category: String = "",
    /**
     * タイトル
     */
    @field: JsonKey( "title" )
    var title: String = "",
    /**
     * URL
     */
    @field: JsonKey( "url" )
    var url: String = "",
    /**
     * 更新日時
     */
    @field: JsonKey( "time" )
    var updateDate: String = ""
)
