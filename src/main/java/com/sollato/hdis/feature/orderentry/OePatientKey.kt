/*
 * Maps a lazy list index to an item key by passing the patient at that index in items to key.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderEntryPatient

/** 患者列表 key 提供者。 */
private class OePatientKey(
    private val key: (OrderEntryPatient) -> Any,
    private val items: List<OrderEntryPatient>,
) : (Int) -> Any {
    override fun invoke(i: Int): Any = key.invoke(items[i])
}
