package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableCategory

/** The editable consumable form. code/name/库存单位/发药单位/医保码/医保名 are mandatory. */
data class ConsumableForm(
    val isNew: Boolean,
    val code: String = "", val name: String = "",
    val category: ConsumableCategory = ConsumableCategory.Material,
    val factory: String = "", val isMente: Boolean = false, val group: String = "", val spec: String = "",
    val stockUnit: String = "", val dispenseUnit: String = "", val convRatio: String = "1",
    val allowSplit: Boolean = false, val doseUnit: String = "", val baseContent: String = "",
    val approvalNo: String = "", val pinyin: String = "",
    val ybName: String = "", val ybCode: String = "", val ybLevel: String = "",
    val active: Boolean = true, val common: Boolean = false,
) {
    /** 换算系数 must be an integer in [1, 100000]; blank falls back to 1 on save. */
    val convRatioInvalid: Boolean get() = convRatio.isNotBlank() && !convRatio.isConvRatioInRange()

    /** 每发药单位含量 must be a number in [0, 1000000]; blank allowed. */
    val baseContentInvalid: Boolean get() = baseContent.isNotBlank() && !baseContent.isMoneyInRange()

    /** Per-field validation hint (null when empty or valid). */
    val convRatioHint: String?
        get() = if (convRatioInvalid) "换算系数需为 1–100000 的整数" else null
    val baseContentHint: String?
        get() = if (baseContentInvalid) "每发药单位含量需为 0–1000000 的数值" else null

    /**
     * A blank convRatio or baseContent passes here, because both invalid flags are false on blank.
     * Factory, spec, pinyin and the other optional fields never block saving.
     */
    val canSave: Boolean get() = code.isNotBlank() && name.isNotBlank()
        && stockUnit.isNotBlank() && dispenseUnit.isNotBlank() && !convRatioInvalid && !(allowSplit && baseContentInvalid)
        && ybName.isNotBlank() && ybCode.isNotBlank()

    /** Re-derive pinyin from [name]. [prevName] is the name the user just edited FROM (null when not editing):
     *  we only regenerate when the user actually changed the name. */
    fun withDerivedPinyin(prevName: String?): ConsumableForm =
        if (prevName != null && prevName != name) copy(pinyin = derivePinyin(pinyin, oldName = prevName, newName = name)) else this

    /**
     * Every text field is trimmed. A blank or non-integer convRatio becomes 1, e.g. "" → 1 and
     * "2.5" → 1.
     */
    fun toConsumable(): Consumable = Consumable(
        code = code.trim(), name = name.trim(), category = category, pinyin = pinyin.trim(),
        approvalNo = approvalNo.trim(), isMente = isMente, factory = factory.trim(), group = group.trim(),
        spec = spec.trim(), stockUnit = stockUnit.trim(), dispenseUnit = dispenseUnit.trim(),
        convRatio = convRatio.toIntOrNull() ?: 1, allowSplit = allowSplit, doseUnit = doseUnit.trim(),
        baseContent = baseContent.trim(), ybName = ybName.trim(), ybCode = ybCode.trim(),
        ybLevel = ybLevel.trim(), active = active, common = common,
    )

    companion object {
        // Loading an existing record always sets isNew = false. convRatio is turned back into text
        // so it survives toConsumable unchanged, e.g. 12 → "12" → 12.
        fun of(c: Consumable): ConsumableForm = ConsumableForm(
            isNew = false, code = c.code, name = c.name, category = c.category, factory = c.factory,
            isMente = c.isMente, group = c.group, spec = c.spec, stockUnit = c.stockUnit,
            dispenseUnit = c.dispenseUnit, convRatio = c.convRatio.toString(), allowSplit = c.allowSplit,
            doseUnit = c.doseUnit, baseContent = c.baseContent, approvalNo = c.approvalNo, pinyin = c.pinyin,
            ybName = c.ybName, ybCode = c.ybCode, ybLevel = c.ybLevel, active = c.active, common = c.common,
        )
    }
}
