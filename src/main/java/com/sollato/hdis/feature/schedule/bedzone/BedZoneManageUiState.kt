package com.sollato.hdis.feature.schedule.bedzone

import com.sollato.hdis.domain.schedule.model.BedZone

/**
 * 床位区域管理页 UI 状态。
 *
 * @param zones 当前区域列表。
 * @param form 新增/编辑表单；null 表示未打开。非 null 即弹表单对话框。
 * @param editingCode 非 null 表示编辑模式（正在编辑的区域代码）。
 * @param isSubmitting 写入中（锁定表单按钮防连点）。
 * @param formError 表单内联错误。
 * @param pendingShrink 非 null 时弹「确认缩容」对话框。
 */
data class BedZoneManageUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val zones: List<BedZone> = emptyList(),
    val form: ZoneForm? = null,
    val editingCode: String? = null,
    val isSubmitting: Boolean = false,
    val formError: String? = null,
    val showDeleteConfirm: Boolean = false,
    val pendingShrink: PendingShrink? = null,
) {
    /** 首载完成（非加载中、无错误）但无区域数据。 */
    val isEmpty: Boolean get() = !isLoading && error == null && zones.isEmpty()

    /**
     * Edit mode depends only on editingCode, not on form. An open form with a null editingCode is
     * the add form, so both must be set and cleared together.
     */
    val isEditing: Boolean get() = editingCode != null
}
