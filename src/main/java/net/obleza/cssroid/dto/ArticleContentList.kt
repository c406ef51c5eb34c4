package net.obleza.cssroid.dto

/**
 * 記事リストDTO
 */
data class ArticleContentList(
    val articleList: List<ArticleContent>
)
