/*
 * Defines the monitor alert filter choices, each with its display label.
 */
package com.sollato.hdis.feature.monitor

enum class MonitorAlertFilter(val label: String) {
    All("全部"),
    Bp("血压异常"),
    Flow("血流异常"),
    Pressure("压力异常"),
}
