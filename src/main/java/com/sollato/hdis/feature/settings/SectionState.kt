/*
 * Generic load state for one section; Loading, Empty and Error use Nothing, so through
 * out-variance they fit any SectionState<T>.
 */
package com.sollato.hdis.feature.settings

/**
 * 设置页各分区的 Loading / Content / Empty / Error 通用状态。
 */
sealed interface SectionState<out T> {
    data object Loading : SectionState<Nothing>
    data class Content<T>(val data: T) : SectionState<T>
    data object Empty : SectionState<Nothing>
    data class Error(val message: String) : SectionState<Nothing>
}
