package app.carlist

/**
 * Analytics name of how a car list page was built; the plain list sends nothing.
 */
object CarListDisplayHelper {
    @JvmStatic
    fun getTrackingName(info: CarListDisplayInfo): String? = when (info) {
        is CarListDisplayInfo.Loaded -> null
        is CarListDisplayInfo.FreewordLoaded -> "物件一覧_PR枠_フリーワード検索"
        is CarListDisplayInfo.LoadedWithRecommend -> "物件一覧_PR枠_表示"
        is CarListDisplayInfo.DsuError -> "物件一覧_PR枠_レコメンドエラー"
        is CarListDisplayInfo.NoRecommendItem -> "物件一覧_PR枠_レコメンドなし"
        is CarListDisplayInfo.PropertyListError -> "物件一覧_PR枠_物件取得エラー"
        is CarListDisplayInfo.TimeOut -> "物件一覧_PR枠_タイムアウト"
    }
}
