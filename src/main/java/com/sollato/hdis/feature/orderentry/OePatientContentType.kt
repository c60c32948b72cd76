/*
 * Maps a lazy list index to a content type by looking up the patient at that index in items and
 * passing it to contentType.
 */
package com.sollato.hdis.feature.orderentry

import com.sollato.hdis.domain.catalog.model.OrderEntryPatient

/** 患者列表 contentType 提供者。 */
private class OePatientContentType(
    private val contentType: (OrderEntryPatient) -> Any?,
    private val items: List<OrderEntryPatient>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
