package app.inquiry.log

import net.obleza.cssroid.dto.Usedcar4ListWithComparisonList

/**
 * 車両詳細の比較セクション（類似車両）の表示状態
 */
sealed class ComparisonUiState {

    /** 比較する車両がない */
    object Hidden : ComparisonUiState()

    /** 読み込み中 */
    object Loading : ComparisonUiState()

    /** 読み込み済み */
    data class Loaded(val list: Usedcar4ListWithComparisonList) : ComparisonUiState()

    /** 読み込み失敗 */
    object Error : ComparisonUiState()
}
