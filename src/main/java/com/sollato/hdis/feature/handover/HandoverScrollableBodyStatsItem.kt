package com.sollato.hdis.feature.handover

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sollato.hdis.domain.handover.HandoverStats

/** Stats card item at the top of the scrollable body. */
internal fun handoverScrollableBodyStatsItem(stats: HandoverStats): @Composable LazyItemScope.() -> Unit = {
    HandoverStatsCard(stats, Modifier.fillMaxWidth())
}
