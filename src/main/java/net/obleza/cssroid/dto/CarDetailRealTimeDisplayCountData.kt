package net.obleza.cssroid.dto

import jsonkey.JsonKey

/**
 * 車両詳細のリアルタイム表示回数データ
 */
data class CarDetailRealTimeDisplayCountData(
    @field: JsonKey( "key" )
    val key: CarDetailRealTimeDisplayCountKey,
    @field: JsonKey( "value" )
    val value: CarDetailRealTimeDisplayCountValue?,
)
