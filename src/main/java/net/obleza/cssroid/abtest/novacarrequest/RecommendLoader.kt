package net.obleza.cssroid.abtest.novacarrequest

import android.content.Context
import app.api.request.LoadResult
import app.api.request.SuspendApi
import net.obleza.cssroid.dto.CarRequestRecommendResponse
import net.obleza.cssroid.dto.RecommendData
import net.obleza.cssroid.dto.Usedcar4ListDto

/**
 * Written for issue 10: loads the list data of the cars a car-request answer recommends, by their
 * car codes (UsedcarItem.id), through SuspendApi.fetchUsedcarList.
 */
class RecommendLoader {

    /** The cars of every recommendation of the answer, each code once. */
    suspend fun load(context: Context, response: CarRequestRecommendResponse): LoadResult<List<Usedcar4ListDto>> =
        SuspendApi.fetchUsedcarList(context, response.recommendDataList.orEmpty().flatMap { codes(it) }.distinct())

    /** The cars of one recommendation. */
    suspend fun load(context: Context, data: RecommendData): LoadResult<List<Usedcar4ListDto>> =
        SuspendApi.fetchUsedcarList(context, codes(data))

    private fun codes(data: RecommendData): List<String> = data.usedcar.orEmpty().map { it.id }
}
