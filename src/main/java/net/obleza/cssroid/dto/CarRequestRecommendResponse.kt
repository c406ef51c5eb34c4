package net.obleza.cssroid.dto

/**
 * The car-request (NOVA) answer, read by the recommend list, the top carousel
 * and the banner's registration check. errorCode is "" without an error, else "204", "401", ...;
 * brecApiStatus and myCar.mycarPriceApiStatus are 200 when those lookups succeeded.
 */
data class CarRequestRecommendResponse(
    var errorCode: String = "",
    var brecApiStatus: Int = 0,
    var recommendId: String = "",
    var resumeRegFlg: String = "",
    var shashuSelectFlg: String = "",
    var responseTime: String? = null,
    var myCar: MyCar? = null,
    var recommendDataList: List<RecommendData>? = null,
) {
    /** 現在の愛車 */
    data class MyCar(
        var shashu: String = "",
        var grade: String = "",
        var nenshiki: String = "",
        var mileage: String = "",
        var priceDisp: String = "",
        var minPrice: String = "",
        var maxPrice: String = "",
        var gazouFileName: String = "",
        var mycarPriceApiStatus: Int = 0,
    )
}

/** おすすめ車種ひとつ（タブひとつ分） */
data class RecommendData(
    var maker: String = "",
    var shashu: String = "",
    var matchDegrees: String = "",
    var fmcPriceSearchMin: String = "",
    var fmcPriceSearchMax: String = "",
    var priceAvg: String = "",
    var hyouka: String = "",
    var mcGazouFileName: String = "",
    var unfoundBkn: String = "",
    var hyokaStarList: List<ReviewStar>? = null,
    var matchCriteria: List<MatchCriteria>? = null,
    var usedcar: List<UsedcarItem>? = null,
)

/** おすすめ物件ひとつ。id は物件コード、favEndFlg は "1" でお気に入り登録済み */
data class UsedcarItem(
    var id: String = "",
    var favoriteMessage: String = "",
    var favEndFlg: String = "",
)

/** 評価星ひとつ: "on", "half" または "off" */
data class ReviewStar(var star: String = "")

/** 条件タグひとつ: tagKbn "0" は要素なし */
data class MatchCriteria(var tagKbn: String = "", var tagDisp: String = "")

/** リストの物件とそのおすすめ項目の組 */
data class FavoriteUsedcar(val usedcar4ListDto: Usedcar4ListDto, val carRequestUsedcar: UsedcarItem)
