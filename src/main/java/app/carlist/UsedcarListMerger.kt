package app.carlist

import net.obleza.cssroid.dto.Usedcar4CouponListDto
import net.obleza.cssroid.dto.Usedcar4ListDto

/**
 * Puts the recommended (PR) cars into the pages of the car list: after every [INTERVAL] cars of
 * the normal list, counted over all pages, the next recommendation that is not shown yet.
 */
object UsedcarListMerger {

    const val INTERVAL = 5

    /**
     * @param recommendCount recommendations already placed on earlier pages
     * @param loadedCount normal cars loaded on earlier pages
     * @return the merged page and the number of recommendations placed so far
     */
    fun merge(
        defaultList: List<Usedcar4CouponListDto>,
        recommends: List<Usedcar4ListDto>?,
        recommendCount: Int,
        loadedCount: Int
    ): Pair<List<Usedcar4CouponListDto>, Int> {
        val merged = ArrayList<Usedcar4CouponListDto>(defaultList.size)
        var placed = recommendCount
        defaultList.forEachIndexed { index, dto ->
            merged.add(dto)
            if (recommends != null && (loadedCount + index + 1) % INTERVAL == 0 && placed < recommends.size) {
                merged.add(recommends[placed].convertUsedcar4CouponListDto())
                placed++
            }
        }
        return Pair(merged, placed)
    }
}
