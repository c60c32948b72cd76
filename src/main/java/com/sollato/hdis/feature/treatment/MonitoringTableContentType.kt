/*
 * Maps a row index to a content type: null for every row, after an items lookup that throws on
 * out-of-range indexes.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.MonitoringRecord

internal class MonitoringTableContentType(
    private val items: List<MonitoringRecord>,
) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        items[i]
        return null
    }
}
