/*
 * Holds the zone form's raw text input and validates it. canSubmit decides whether the form may be
 * submitted, capacityError supplies the inline message for the capacity field, and fromZone fills
 * an edit form from an existing BedZone.
 */
package com.sollato.hdis.feature.schedule.bedzone

import com.sollato.hdis.domain.schedule.model.BedZone

/**
 * 工作分区新建 / 编辑表单 — pure data + 静态校验规则.
 *
 * 校验规则:
 *   - code 非空 (仅新建时必填; 编辑时不校验)
 *   - capacity: 0 .. 200 的整数
 *   - sortNo: 不参与校验, 默认空串
 */
data class ZoneForm(
    val code: String = "",
    val capacity: String = "",
    val sortNo: String = "",
) {
    /** 提交前综合校验. */
    fun canSubmit(isEdit: Boolean): Boolean {
        if (!isEdit && code.isBlank()) return false
        // A blank or non-numeric capacity, such as "12a", blocks submit even though capacityError
        // stays silent when the field is blank.
        val cap = capacity.toIntOrNull() ?: return false
        // The bounds are inclusive: 0 and 200 pass, while 201 fails.
        if (cap < 0 || cap > MAX_CAPACITY) return false
        return true
    }

    /** capacity 字段错误文案; null = 无错 (空输入也不报错). */
    fun capacityError(): String? {
        if (capacity.isBlank()) return null
        val cap = capacity.toIntOrNull()
        return when {
            cap == null -> "床位数需为 0 或正整数"
            cap < 0 -> "床位数需为 0 或正整数"
            cap > MAX_CAPACITY -> "床位数不能超过 $MAX_CAPACITY"
            else -> null
        }
    }

    companion object {
        const val MAX_CAPACITY = 200

        /**
         * A sortNo of 0 or below maps to an empty string, so sortNo 3 gives "3" and 0 gives "".
         */
        fun fromZone(zone: BedZone) = ZoneForm(
            code = zone.code,
            capacity = zone.capacity.toString(),
            sortNo = if (zone.sortNo > 0) zone.sortNo.toString() else "",
        )
    }
}
