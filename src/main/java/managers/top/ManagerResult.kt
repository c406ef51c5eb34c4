package managers.top

import net.obleza.cssroid.dto.top.TopCarListRecommendDto

/**
 * おすすめ車両一覧の取得結果。
 */
sealed class ManagerResult<T> {

    class Success<T>(val data: T) : ManagerResult<T>()

    /**
     * fallbackCode is the code to show when dto carries none; kind 0 is an error of the recommend
     * API and 1 of the car list; filtered is true when the cars were found but none could be shown.
     */
    class Failure<T>(
        val fallbackCode: Int,
        val kind: Int,
        val dto: TopCarListRecommendDto?,
        val filtered: Boolean,
    ) : ManagerResult<T>()
}
