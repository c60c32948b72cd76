package com.sollato.hdis.feature.settings.dict

import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.DictType
import com.sollato.hdis.feature.settings.SectionState

/**
 * 字典维护区 UI 状态。
 *
 * [types] 字典类型名单的加载状态，[selectedType] 为当前选中的类型。
 * [items] 当前类型下字典项的加载状态。
 * [editForm] 为编辑中的表单值，null 表示未在编辑。
 * [isSubmitting] 提交态（保存按钮文案随之切换）。
 * [submitError] 提交失败的提示，null 即无提示。
 * [busyItemId] 正在处理中的字典项 id，对应行显示为忙碌。
 */
data class DictMaintenanceUiState(
    val types: SectionState<List<DictType>> = SectionState.Loading,
    val selectedType: DictType? = null,
    val items: SectionState<List<DictEntry>> = SectionState.Loading,
    val editForm: DictEntryForm? = null,
    val isSubmitting: Boolean = false,
    val submitError: String? = null,
    val busyItemId: String? = null,
)
