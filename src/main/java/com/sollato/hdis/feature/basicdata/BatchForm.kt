/*
 * Holds a consumable-batch edit form as raw strings so partial input can be typed without parse
 * failures. Derived error flags feed the hint getters, and canSave repeats the same checks while
 * also requiring the mandatory fields. The factory of() fills the form from an existing
 * ConsumableBatch, and toBatch() turns it back into a ConsumableBatch with trimmed strings and
 * parsed numbers. Date order is checked by plain string comparison, which matches date order only
 * for zero-padded yyyy-MM-dd text.
 */
package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ConsumableBatch

/**
 * 耗材批次编辑表单（字符串输入模型）。
 *
 * - `purchasePrice` / `retailPrice`：非空且不在 [isMoneyInRange] 允许的区间内时标错；空串不在输入期出错，
 *   交由 [canSave] 守护（保存时仍要求必填）。
 * - `available`：非负整数或空（空串在键入期不出错，交 [canSave] 守护；非空非整数/负数在键入期即标错）。
 * - `expiry` / `produceDate`：非空但格式非法时标错；两者格式都合法时再检查 expiry 不早于 produceDate。
 * - 各 hint 与 [canSave] 共用同样的判定。
 */
data class BatchForm(
    val isNew: Boolean,
    val stockCode: String = "",
    val batchNo: String = "",
    val lotNo: String = "",
    val consumableCode: String = "",
    val name: String = "",
    val spec: String = "",
    val factory: String = "",
    val supplier: String = "",
    val purchasePrice: String = "",
    val retailPrice: String = "",
    val available: String = "",
    val expiry: String = "",
    val produceDate: String = "",
    val ybLevel: String = "",
    val status: String = "可用",
) {
    /** purchasePrice 非空但不是区间内合法金额。 */
    val purchasePriceError: Boolean get() = purchasePrice.isNotBlank() && !purchasePrice.isMoneyInRange()

    /** retailPrice 非空但不是区间内合法金额——规则同 [purchasePriceError]。 */
    val retailPriceError: Boolean get() = retailPrice.isNotBlank() && !retailPrice.isMoneyInRange()

    /** available 非空非法判定：非空但非非负整数（含负数 / 非数字字面量）。空串不标错（交 canSave 守护）。 */
    val availableError: Boolean get() = available.isNotBlank() && (available.toIntOrNull() ?: -1) < 0

    /** produceDate 非空但格式非法判定。空串不标错（交 canSave 守护）。 */
    val produceDateError: Boolean get() = produceDate.isNotBlank() && !produceDate.isDateFormat()

    /**
     * 跨字段日期一致性判定：expiry、produceDate 格式都合法时才检查，
     * 不合法的那个由各自 hint 报，这里不重复。
     */
    val expiryBeforeProduce: Boolean get() =
        expiry.isDateFormat() && produceDate.isDateFormat() && expiry < produceDate

    /** expiry 最终不通过判定：非空即必须合法格式，且不得早于生产日期。 */
    val expiryError: Boolean get() = expiry.isNotBlank() && (!expiry.isDateFormat() || expiryBeforeProduce)

    /**
     * One shared hint covers both price fields, so it shows while either one is wrong and does not
     * say which.
     */
    val priceHint: String? get() =
        if (purchasePriceError || retailPriceError) "价格需为 0–1000000 的数值" else null

    /**
     * A missing number becomes -1, so "-3" (-3) and "abc" (null, then -1) both trigger the hint,
     * while an empty field gives none.
     */
    val availableHint: String? get() = if (availableError) "数量需为 0 以上的整数" else null

    /**
     * A blank produceDate gives no hint, yet canSave still stays false until a valid date is
     * entered.
     */
    val produceDateHint: String? get() = if (produceDateError) "日期格式须为 yyyy-MM-dd" else null

    /**
     * The branch order means at most one message appears at a time, and a format error hides the
     * ordering message.
     */
    val expiryHint: String? get() = when {
        // A blank expiry shows no hint here, but canSave still blocks saving.
        expiry.isBlank() -> null
        !expiry.isDateFormat() -> "日期格式须为 yyyy-MM-dd"
        // expiryBeforeProduce is false whenever produceDate is malformed, so that case shows no
        // message here and is reported only through produceDateHint.
        expiryBeforeProduce -> "有效期截止不得早于生产日期"
        else -> null
    }

    /** 保存按钮可用性：必填齐备 + 各输入区间合法 + 日期格式正确 + 跨字段一致。 */
    val canSave: Boolean get() =
        consumableCode.isNotBlank() && name.isNotBlank() && spec.isNotBlank() && lotNo.isNotBlank() &&
            ybLevel.isNotBlank() &&
            purchasePrice.isMoneyInRange() && retailPrice.isMoneyInRange() &&
            (available.toIntOrNull() ?: -1) >= 0 &&
            expiry.isDateFormat() && produceDate.isDateFormat() &&
            expiry >= produceDate

    /**
     * Forms built by of() are always marked isNew = false, so isNew = true can only come from a
     * direct constructor call.
     */
    companion object {
        /** 由现有批次预填编辑表单。数字字段经 [trimNum] 去多余小数。 */
        fun of(b: ConsumableBatch) = BatchForm(
            isNew = false,
            stockCode = b.stockCode,
            batchNo = b.batchNo,
            lotNo = b.lotNo,
            consumableCode = b.consumableCode,
            name = b.name,
            spec = b.spec,
            factory = b.factory,
            supplier = b.supplier,
            purchasePrice = trimNum(b.purchasePrice),
            retailPrice = trimNum(b.retailPrice),
            available = b.available.toString(),
            expiry = b.expiry,
            produceDate = b.produceDate,
            ybLevel = b.ybLevel,
            status = b.status,
        )

        /** 去掉整数浮点的 ".0"（如 3.0 → "3"、12.5 → "12.5"）。 */
        private fun trimNum(v: Double): String = if (v == v.toLong().toDouble()) v.toLong().toString() else v.toString()
    }

    /** 收敛为提交用 [ConsumableBatch]（数字解析失败落 0，保存前 [canSave] 已挡住非法数字）。 */
    fun toBatch() = ConsumableBatch(
        stockCode = stockCode.trim(),
        batchNo = batchNo.trim(),
        lotNo = lotNo.trim(),
        consumableCode = consumableCode.trim(),
        name = name.trim(),
        spec = spec.trim(),
        factory = factory.trim(),
        supplier = supplier.trim(),
        purchasePrice = purchasePrice.toDoubleOrNull() ?: 0.0,
        retailPrice = retailPrice.toDoubleOrNull() ?: 0.0,
        available = available.toIntOrNull() ?: 0,
        expiry = expiry.trim(),
        produceDate = produceDate.trim(),
        ybLevel = ybLevel.trim(),
        status = status.ifBlank { "可用" },
    )
}
