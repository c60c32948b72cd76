/*
 * Holds the workbench route strings, plus one builder for treatment routes.
 */
package com.sollato.hdis.feature.workbench

/**
 * 工作台支持的路由。
 * 使用 Fragment 样式路由 `"#/..."`。
 */
object WorkbenchRoutes {
    const val MONITOR = "#/monitor"
    /**
     * The patient number is inserted unescaped, so "P01" gives "#/treatment/P01".
     */
    fun treatment(patientNo: String): String = "#/treatment/$patientNo"
    const val SCHEDULE = "#/schedule"
    const val QUEUE = "#/queue"
    const val HANDOVER = "#/handover"
}
