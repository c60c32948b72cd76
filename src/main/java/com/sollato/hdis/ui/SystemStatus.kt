package com.sollato.hdis.ui

/** 系统状态栏的展示数据。 */
data class SystemStatus(
    val networkName: String,
    /** 温度字符串，未知时为 null。 */
    val temperature: String?,
    /** 电量百分比。 */
    val batteryPercent: Int,
    val clock: String,
)
