package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.MonitoringRecord

/** itemsIndexed 的 key 适配 — 按索引取出 record 再交给 key. */
internal class MonitoringTableKey(
    private val key: (Int, MonitoringRecord) -> Any,
    private val items: List<MonitoringRecord>,
) : (Int) -> Any {
    /**
     * Indexes items directly, so an index past items.size throws.
     */
    override fun invoke(i: Int): Any = key(i, items[i])
}
