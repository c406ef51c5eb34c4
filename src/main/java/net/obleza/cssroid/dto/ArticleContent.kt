package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

/**
 * 記事DTO
 */
data class ArticleContent(
    /**
     * 写真
     */
    @field: SerializedName( "image" )
    var imageUrl: String = "",
    /**
     * カテゴリ
     */
    @field: SerializedName( "category" )
    var category: String = "",
    /**
     * タイトル
     */
    @field: SerializedName( "title" )
    var title: String = "",
    /**
     * URL
     */
    @field: SerializedName( "url" )
    var url: String = "",
    /**
     * 更新日時
     */
    @field: SerializedName( "time" )
    var updateDate: String = ""
)
