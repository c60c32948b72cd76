package com.sollato.hdis.feature.basicdata

import com.sollato.hdis.domain.catalog.model.ChargeBinding

/**
 * Every binding row shares the default null content type.
 */
internal class BindingItemContentType(private val items: List<ChargeBinding>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]  // bounds-check (throws if i is out of range)
        return null
    }
}
