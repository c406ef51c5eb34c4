package net.obleza.cssroid.dto

import com.google.gson.annotations.SerializedName

/**
 * 車両詳細のリアルタイム表示回数データ
 */
data class CarDetailRealTimeDisplayCountData(
    @field: SerializedName( "key" )
    val key: CarDetailRealTimeDisplayCountKey,
    @field: SerializedName( "value" )
    val value: CarDetailRealTimeDisplayCountValue?,
)
