/*
 * Defines each top-level screen as an enum entry with a string id, a Chinese label, an outlined
 * icon, an optional permission key and an admin-only flag. The companion puts all seventeen
 * entries into sidebar groups. fromId maps a stored id string back to its entry. Ids are all
 * distinct, but permission keys can repeat across entries.
 */
package com.sollato.hdis.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Accessibility
import androidx.compose.material.icons.outlined.AdminPanelSettings
import androidx.compose.material.icons.outlined.BarChart
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Dashboard
import androidx.compose.material.icons.outlined.Description
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.Inventory2
import androidx.compose.material.icons.outlined.Key
import androidx.compose.material.icons.outlined.Layers
import androidx.compose.material.icons.outlined.ListAlt
import androidx.compose.material.icons.outlined.ManageAccounts
import androidx.compose.material.icons.outlined.MedicalServices
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material.icons.outlined.SwapHoriz
import androidx.compose.ui.graphics.vector.ImageVector

/** 一个顶层目的地：id + 中文标签 + 图标 + 可选所需权限 + 是否仅管理员。 */
enum class TopLevelDestination(
    val id: String,
    val label: String,
    val icon: ImageVector,
    val perm: String? = null,
    val adminOnly: Boolean = false,
) {
    // 透析操作
    Dashboard("dashboard", "工作台", Icons.Outlined.Dashboard),
    Schedule("schedule", "排班", Icons.Outlined.CalendarMonth, perm = "schedule"),
    Queue("queue", "透析队列", Icons.Outlined.ListAlt, perm = "queue"),
    Monitor("monitor", "透析监测", Icons.Outlined.MonitorHeart, perm = "monitor"),
    Treatment("treatment", "透析单", Icons.Outlined.Description, perm = "treatment"),
    /**
     * The permission key is "order" while the id is "orders", so the two strings cannot be treated
     * as interchangeable.
     */
    Orders("orders", "今日医嘱", Icons.Outlined.MedicalServices, perm = "order"),
    Handover("handover", "交班日志", Icons.Outlined.History, perm = "handover"),
    // 患者与库存
    Patients("patients", "患者档案", Icons.Outlined.Person, perm = "patient"),
    BodyComposition("body", "人体成分", Icons.Outlined.Accessibility, perm = "body"),
    /**
     * The id is "stock", not the entry name, so fromId("stock") returns Inventory.
     */
    Inventory("stock", "库存管理", Icons.Outlined.Inventory2, perm = "stock"),
    /**
     * All three stock screens carry the same "stock" permission key.
     */
    StockDocs("stock-docs", "出入库单", Icons.Outlined.SwapHoriz, perm = "stock"),
    StockReport("stock-report", "库存报表", Icons.Outlined.BarChart, perm = "stock"),
    // 基础维护 + 系统
    BasicData("basic-data", "基础维护", Icons.Outlined.Layers, perm = "catalog"),
    /**
     * Like Dashboard, Settings has no permission key and is not admin-only.
     */
    Settings("settings", "设置", Icons.Outlined.Settings),
    // 管理员
    Roles("roles", "角色管理", Icons.Outlined.AdminPanelSettings, adminOnly = true),
    /**
     * Admin-only entries leave perm at its null default.
     */
    UserRoles("user-roles", "用户授权", Icons.Outlined.ManageAccounts, adminOnly = true),
    RolePerms("role-perms", "角色授权", Icons.Outlined.Key, adminOnly = true),
    ;

    /**
     * Each of the seventeen entries appears in exactly one group. This grouping differs from the
     * comment sections above: for example, Dashboard and Schedule share a group.
     */
    companion object {
        /** 侧栏分组。 */
        val groups: List<List<TopLevelDestination>> = listOf(
            listOf(Dashboard, Schedule),
            listOf(Queue, Monitor, Treatment, Orders, Handover),
            listOf(Patients, BodyComposition),
            listOf(Inventory, StockDocs, StockReport),
            listOf(BasicData),
            listOf(Settings),
            listOf(Roles, UserRoles, RolePerms),
        )

        /**
         * Scans entries in declaration order and returns the one whose id matches. An unknown id
         * makes first throw NoSuchElementException.
         */
        fun fromId(id: String): TopLevelDestination = entries.first { it.id == id }
    }
}
