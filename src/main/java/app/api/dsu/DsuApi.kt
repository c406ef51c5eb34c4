package app.api.dsu

import net.obleza.cssroid.dto.RecommendPrListDto
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * DSU recommendation API. The device id is the last path segment, after the base URL.
 */
interface DsuApi {
    @POST("{authKey}")
    suspend fun getPrBukkenCdList(@Path("authKey") authKey: String, @Body request: RecommendRequest): RecommendPrListDto
}
