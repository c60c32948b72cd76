package com.sollato.hdis.feature.body

/**
 * 体成分概览统计数据。
 */
data class BodySummary(
    val total: Int = 0,
    val withDryWeightSet: Int = 0,
    val fluidOverloadAlerts: Int = 0,
    val avgExcessWaterL: Double = 0.0,
)
