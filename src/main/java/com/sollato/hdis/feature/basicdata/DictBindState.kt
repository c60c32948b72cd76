package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ChargeBinding

/** Picker state for binding items to a template, alongside its existing bindings. */
data class DictBindState(
    val templateCode: String, val templateName: String, val query: String = "",
    val picked: Set<String> = emptySet(), val qty: Map<String, Int> = emptyMap(),
    val existing: List<ChargeBinding> = emptyList(),
)
