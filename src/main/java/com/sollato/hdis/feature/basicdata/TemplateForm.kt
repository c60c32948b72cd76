package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** Editable form state for an order template; [of] seeds it from an existing template. */
data class TemplateForm(
    val isNew: Boolean,
    val code: String = "",
    val name: String = "",
    val pinyin: String = "",
    val charges: List<ChargeBinding> = emptyList(),
) {
    // Saving needs a non-blank code and name.
    val canSave: Boolean get() = code.isNotBlank() && name.isNotBlank()

    // Re-derives the pinyin when the name changed from prevName.
    fun withDerivedPinyin(prevName: String?): TemplateForm =
        if (prevName != null && prevName != name) copy(pinyin = derivePinyin(pinyin, prevName, name)) else this

    /**
     * Trims code, name and pinyin so surrounding spaces never reach the saved template. Charges
     * pass through unchanged.
     */
    fun toTemplate() = OrderTemplate(code.trim(), name.trim(), pinyin.trim(), charges = charges)

    companion object {
        // Forms seeded from an existing template always have isNew = false.
        fun of(t: OrderTemplate) = TemplateForm(false, t.code, t.name, t.pinyin, t.charges)
    }
}
