package com.sollato.hdis.feature.schedule.bedzone

/**
 * 编辑降容量待确认快照。
 *
 * - 当编辑提交时新容量 < 原容量，进入本状态等待二次确认。
 * - 承载 oldCapacity / newCapacity，
 *   确认后真正的提交由 [BedZoneManageViewModel.onConfirmShrink] 触发。
 */
data class PendingShrink(
    val oldCapacity: Int,
    val newCapacity: Int,
)
