/*
 * Checks the mobile-number and numeric-range field validators, where null means valid and any
 * other value is the error text shown to the user.
 */
package com.sollato.hdis.core.common.validation

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class FieldValidatorsTest {

    @Test
    fun `mobile checks format and required`() {
        assertNull(FieldValidators.mobile("13812345678", isRequired = true))
        assertNull(FieldValidators.mobile("", isRequired = false))
        // A value of only a space is treated as missing when the field is required.
        assertEquals("请输入手机号", FieldValidators.mobile(" ", isRequired = true))
        // Each case breaks one rule: a second digit of 2, ten digits, twelve digits, a letter.
        listOf("12812345678", "1381234567", "138123456789", "1381234567a").forEach {
            assertEquals(it, "手机号格式不正确", FieldValidators.mobile(it, isRequired = false))
        }
    }

    @Test
    fun `inRange accepts bounds, rejects outside, non-numeric and blank unless allowed`() {
        val t = VitalRanges.TEMPERATURE_C
        // Both ends are inclusive: 35 and 42.0 pass, 42.1 fails.
        assertNull(FieldValidators.inRange("35", t, "℃", false))
        assertNull(FieldValidators.inRange("42.0", t, "℃", false))
        assertEquals("应在 35–42 ℃ 之间", FieldValidators.inRange("42.1", t, "℃", false))
        assertEquals("请输入数字", FieldValidators.inRange("3a", t, "℃", false))
        // "NaN" is refused as non-numeric even though Kotlin can parse it as a Double.
        assertEquals("请输入数字", FieldValidators.inRange("NaN", t, "℃", false))
        assertEquals("必填", FieldValidators.inRange("", t, "℃", false))
        assertNull(FieldValidators.inRange("", VitalRanges.UF_ML, "mL", allowBlank = true))
    }
}
