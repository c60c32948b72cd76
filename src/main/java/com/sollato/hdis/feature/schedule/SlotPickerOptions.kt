package com.sollato.hdis.feature.schedule

/**
 * 排班调整对话框里床位 / 机号选择器所需的几份数据。
 *
 * @param bedCapacity 该区域的总床位数；0 表示无法得知。
 * @param occupiedBeds 该区域、目前选中班次下已被占用的床号。
 * @param machineOptions 可选的机号，升序。
 */
data class SlotPickerOptions(
    val bedCapacity: Int = 0,
    val occupiedBeds: Set<Int> = emptySet(),
    val machineOptions: List<String> = emptyList(),
)
