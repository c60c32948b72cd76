/*
 * Holds the editable text of a charge item, derives validation state from it, and converts to and
 * from ChargeItem in both directions.
 */
package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ChargeItem

/** Charge item editor form. */
data class ChargeForm(
    val isNew: Boolean,
    val code: String = "",
    val name: String = "",
    val unit: String = "",
    val price: String = "",
    val menteDefault: Boolean = false,
    val linkCode: String = "",
    val ybCode: String = "",
    val ybName: String = "",
    val ybCategory: String = "",
) {
    /**
     * A blank price is not flagged here, so an empty field shows no hint but still blocks canSave.
     */
    val priceRangeError: Boolean
        get() = price.isNotBlank() && !price.isMoneyInRange()
    val priceHint: String?
        get() = if (priceRangeError) "单价需为 0–1000000 的数值" else null
    val canSave: Boolean
        get() = code.isNotBlank() && name.isNotBlank() && unit.isNotBlank() && price.isMoneyInRange()

    /**
     * Text fields are trimmed; a price that fails to parse becomes 0.0.
     */
    fun toChargeItem() = ChargeItem(
        code = code.trim(), name = name.trim(), unit = unit.trim(),
        price = price.toDoubleOrNull() ?: 0.0,
        ybCode = ybCode.trim(), ybName = ybName.trim(), ybCategory = ybCategory.trim(),
        linkCode = linkCode.trim(), menteDefault = menteDefault,
    )

    companion object {
        // Marks the form as not new; a price of 100.0 becomes the text "100.0".
        fun of(c: ChargeItem) = ChargeForm(false, c.code, c.name, c.unit, c.price.toString(), c.menteDefault, c.linkCode, c.ybCode, c.ybName, c.ybCategory)
    }
}
