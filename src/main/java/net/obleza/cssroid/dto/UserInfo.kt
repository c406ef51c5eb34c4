/*
 * Holds inquiry contact fields, all nullable var properties defaulting to null, so an instance can
 * be built empty and filled in later.
 */
package net.obleza.cssroid.dto

data class UserInfo(
    // お名前
    var name: String? = null,

    // カナ氏名
    var kanaName: String? = null,

    // 都道府県
    var prefectureCd: String? = null,

    // 都道府県
    var prefectureName: String? = null,

    // 市区町村
    var municipality: String? = null,

    // 郵便番号
    var zipCd: String? = null,

    // メールアドレス
    var mailAddress: String? = null,

    // メールマガジン
    var mailMagazine: String? = null


)
