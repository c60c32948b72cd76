/*
 * Settings tabs, each with a display label; only Dict is marked adminOnly.
 */
package com.sollato.hdis.feature.settings

enum class SettingsTab(val label: String, val adminOnly: Boolean = false) {
    App("应用"),
    Notif("通知"),
    Data("数据同步"),
    Device("外设设备"),
    Security("安全"),
    Dict("基础字典", adminOnly = true),
    About("关于"),
}
