/*
 * Draws one monitor board grid cell by taking the item at the index as a patient and showing its
 * card.
 */
package com.sollato.hdis.feature.monitor

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import com.sollato.hdis.domain.monitor.MonitorPatient

/** 监护看板网格的条目内容：每个患者一张卡片，点击时回传患者 id。 */
private class MonitorBoardItemContent(
    private val items: List<Any?>,
    private val onSelect: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, i: Int) {
        // Every item must be a MonitorPatient; anything else makes this cast throw.
        val p = items[i] as MonitorPatient
        MonitorPatientCard(p, onClick = { onSelect(p.id) })
    }
}
