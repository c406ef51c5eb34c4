package app.api.dsu

import com.google.gson.annotations.SerializedName

/**
 * Body of the PR recommendation request: the search query ("k=v&..."), the recently viewed car
 * codes and the most recommendations wanted.
 */
data class RecommendRequest(
    @field:SerializedName("query")
    val query: String,
    @field:SerializedName("view_history")
    val bukkenCodes: List<String>,
    @field:SerializedName("limit")
    val limit: Int,
)
