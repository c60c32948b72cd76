package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.ChargeBinding

// Shows the charge's name when known, otherwise its code.
private class ChargeBindingLabel(
    private val chargeName: Map<String, String>,
) : (ChargeBinding) -> CharSequence {
    /**
     * A code absent from chargeName, for example "A01", is shown as "A01".
     */
    override fun invoke(binding: ChargeBinding): CharSequence =
        chargeName[binding.chargeCode] ?: binding.chargeCode
}
