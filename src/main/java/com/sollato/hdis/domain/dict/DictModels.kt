package com.sollato.hdis.domain.dict

/** 字典类目（如「血管通路」）。 */
data class DictType(val code: String, val name: String)

/** 字典类目下的一个选项；[value] 落库到表单，[label] 为显示文案。 */
data class DictEntry(
    val id: String,
    val value: String,
    val label: String,
    val sortNo: Int,
    val enabled: Boolean,
)

/** 新增（id 为 null）或修改一个字典选项。 */
data class SaveDictItemInput(
    val id: String?,
    val dictType: String,
    val value: String,
    val label: String,
    val sortNo: Int,
    val enabled: Boolean,
)
