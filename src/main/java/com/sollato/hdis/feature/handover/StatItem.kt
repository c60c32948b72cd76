/*
 * One labelled KPI value with its unit and highlight level, private to this file.
 */
package com.sollato.hdis.feature.handover

private data class StatItem(
    val label: String,
    val value: Int,
    val unit: String,
    val highlight: KpiHighlight
)
