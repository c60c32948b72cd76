/*
 * Stateless checks for form input. Each check trims the value, handles blank input according to
 * its own flag, and returns a display message or null.
 */
package com.sollato.hdis.core.common.validation

import java.math.BigDecimal

/** 表单字段校验：返回错误文字，通过时返回 null。 */
object FieldValidators {

    /**
     * Matches the whole string: a 1, then a digit from 3 to 9, then nine more digits, 11 digits in
     * all. For example, 13812345678 passes and 12812345678 fails.
     */
    private val MOBILE = Regex("^1[3-9]\\d{9}$")

    /** 大陆 11 位手机号；空值仅在 [isRequired] 时报错。 */
    fun mobile(value: String, isRequired: Boolean): String? {
        val v = value.trim()
        return when {
            v.isEmpty() -> if (isRequired) "请输入手机号" else null
            !MOBILE.matches(v) -> "手机号格式不正确"
            else -> null
        }
    }

    /** 数值须落在 [range] 内（含端点）；空值仅在 [allowBlank] 时通过。 */
    fun inRange(
        raw: String,
        range: ClosedFloatingPointRange<Double>,
        unit: String,
        allowBlank: Boolean,
    ): String? {
        val v = raw.trim()
        if (v.isEmpty()) return if (allowBlank) null else "必填"
        // Text that is not a number, and "NaN" or "Infinity" (which parse to non-finite doubles),
        // all get the same message.
        val number = v.toDoubleOrNull()?.takeIf { it.isFinite() } ?: return "请输入数字"
        return if (number in range) null else "应在 ${fmt(range.start)}–${fmt(range.endInclusive)} $unit 之间"
    }

    /**
     * Renders range ends without trailing zeros. For example, 35.0 becomes "35" and 6000.0 becomes
     * "6000" rather than exponent form.
     */
    private fun fmt(d: Double): String = BigDecimal.valueOf(d).stripTrailingZeros().toPlainString()
}
