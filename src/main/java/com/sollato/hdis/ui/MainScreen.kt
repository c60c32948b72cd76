/*
 * Builds the app's main frame: a composable entry reads UI state from a Hilt view model and passes
 * it, with system status, a subtitle and callbacks, to a shell that lays out the status bar,
 * navigation rail, top bar and content area. The shell keeps its own UI state: the selected
 * destination, a patient number, which panels are open and two reload counters. Every navigation
 * request sets that one selected value, whether it comes from a rail click, a route string from a
 * screen or notification, or an opened patient. Permission filtering of destinations feeds both
 * the rail items and a fallback to the dashboard. Dialogs and the full-screen order entry layer
 * are shown over the content according to flags.
 */
package com.sollato.hdis.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisNavRail
import com.sollato.hdis.core.designsystem.component.HdisTopBar
import com.sollato.hdis.core.designsystem.component.NavRailItem
import com.sollato.hdis.core.designsystem.component.SystemStatusBar
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.license.LicenseBanner
import com.sollato.hdis.domain.model.canSeeNav
import com.sollato.hdis.feature.basicdata.BasicDataScreen
import com.sollato.hdis.feature.body.BodyCompositionScreen
import com.sollato.hdis.feature.handover.HandoverScreen
import com.sollato.hdis.feature.inventory.InventoryScreen
import com.sollato.hdis.feature.inventory.StockDocsScreen
import com.sollato.hdis.feature.inventory.StockReportScreen
import com.sollato.hdis.feature.monitor.MonitorScreen
import com.sollato.hdis.feature.notifications.NotificationPanel
import com.sollato.hdis.feature.orderentry.OrderEntryRoute
import com.sollato.hdis.feature.orders.OrdersScreen
import com.sollato.hdis.feature.patient.PatientScreen
import com.sollato.hdis.feature.queue.QueueScreen
import com.sollato.hdis.feature.roles.RolesScreen
import com.sollato.hdis.feature.roles.roleperm.RolePermsScreen
import com.sollato.hdis.feature.roles.userrole.UserRolesScreen
import com.sollato.hdis.feature.schedule.ScheduleScreen
import com.sollato.hdis.feature.settings.SettingsScreen
import com.sollato.hdis.feature.treatment.TreatmentScreen
import com.sollato.hdis.feature.workbench.WorkbenchScreen
import com.sollato.hdis.navigation.TopLevelDestination
import com.sollato.hdis.ui.update.AppUpdateGate
import com.sollato.hdis.ui.update.AppUpdateViewModel
import com.sollato.hdis.ui.usermenu.UserMenuPanel

/** 在线帮助文档地址。 */
private const val HELP_DOC_URL = "https://docs.example"

/**
 * Connects view-model state and actions to MainShell. AppUpdateGate is composed after the shell.
 * The same AppUpdateViewModel instance serves both that gate and the manual update check offered
 * in settings.
 */
@Composable
fun MainScreen(
    modifier: Modifier = Modifier,
    onLogout: () -> Unit = {},
    model: MainViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so state
    // stops updating in the background.
    val state by model.state.collectAsStateWithLifecycle()
    // 应用更新检查与弹窗
    val appUpdateModel: AppUpdateViewModel = hiltViewModel()
    val status = rememberSystemStatus()
    val subtitle = rememberDateShiftSubtitle()
    MainShell(
        state = state,
        status = status,
        subtitle = subtitle,
        onRefreshUnread = model::refreshUnread,
        onRefreshBadges = model::refreshBadges,
        actions = RefreshCacheActions(
            onOpen = model::onOpenRefreshDialog,
            onDismiss = model::onDismissRefreshDialog,
            onRefresh = model::onRefreshCache,
        ),
        onLogout = onLogout,
        // 设置中心「检查更新」复用同一个 AppUpdateViewModel 的手动检查。
        onCheckUpdate = appUpdateModel::onManualCheck,
        modifier = modifier,
    )
    // 更新弹窗叠加渲染。
    AppUpdateGate(appUpdateModel)
}

/** 刷新缓存相关的外部回调集合（真实逻辑在 ViewModel）。 */
internal data class RefreshCacheActions(
    val onOpen: () -> Unit,
    val onDismiss: () -> Unit,
    val onRefresh: () -> Unit,
) {
    /**
     * NONE is the default for MainShell's actions, so the shell and its preview can be composed
     * without a view model.
     */
    companion object {
        /** 不做任何操作的默认回调。 */
        val NONE = RefreshCacheActions(onOpen = {}, onDismiss = {}, onRefresh = {})
    }
}

/**
 * Holds all navigation and panel state locally with remember, not rememberSaveable. That state
 * resets whenever the shell leaves composition or the activity is recreated. The callbacks and
 * view-model state come in from MainScreen.
 */
@Composable
internal fun MainShell(
    state: MainUiState,
    status: SystemStatus,
    subtitle: String,
    onRefreshUnread: () -> Unit = {},
    onRefreshBadges: () -> Unit = {},
    actions: RefreshCacheActions = RefreshCacheActions.NONE,
    onLogout: () -> Unit = {},
    onCheckUpdate: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // This one value drives the rail highlight, the top bar page label and which screen
    // DestinationContent renders.
    var selected by remember { mutableStateOf(TopLevelDestination.Dashboard) }
    // 跳转治疗页时带入的患者号
    var selectedPatientNo by remember { mutableStateOf<String?>(null) }
    var notificationOpen by remember { mutableStateOf(false) }
    // Null means the user menu is closed. A non-null value is both the open flag and the panel's
    // anchor: the rail opens it at BottomStart and the top bar at TopEnd. Clicking either control
    // while the menu is open closes it.
    var userMenuAlign by remember { mutableStateOf<Alignment?>(null) }
    var orderEntryOpen by remember { mutableStateOf(false) }
    // The counter values themselves carry no meaning. Each increment signals a reload: ordersKey
    // goes to OrdersScreen and workbenchKey goes to WorkbenchScreen.
    var ordersKey by remember { mutableIntStateOf(0) }
    var workbenchKey by remember { mutableIntStateOf(0) }
    var helpOpen by remember { mutableStateOf(false) }
    // Despite the name, this is a UriHandler, used only to open the help document from the help
    // dialog.
    val context = LocalUriHandler.current

    // 切换页签时刷新角标
    LaunchedEffect(selected) { onRefreshBadges() }
    // 当前页签对该用户不可见时回退首页
    val visibleIds = remember(state.isAdmin, state.permissions) {
        // Flattens the permitted groups into a set of destination ids. It is recomputed only when
        // isAdmin or permissions change.
        visibleGroups(state.isAdmin, state.permissions).flatten().map { it.id }.toSet()
    }
    LaunchedEffect(visibleIds) {
        // An empty set leaves the selection alone, for example before permissions have loaded.
        // Otherwise, a selected destination that is no longer permitted, such as Orders after its
        // permission is removed, falls back to Dashboard.
        if (visibleIds.isNotEmpty() && selected.id !in visibleIds) {
            selected = TopLevelDestination.Dashboard
        }
    }
    // 打开患者：切到治疗页签并带入患者号
    val openPatient: (String) -> Unit = { patientNo ->
        selectedPatientNo = patientNo
        selected = TopLevelDestination.Treatment
    }
    // 按路由跳转；未匹配到页签时保持当前页签
    val navigateConfirm: (String) -> Unit = { route ->
        selected = navigateRoute(route, openPatient) ?: selected
    }
    // 刷新工作台：重载工作台 + 刷新角标 + 刷新未读
    val refreshWorkbench = {
        workbenchKey++
        onRefreshBadges()
        onRefreshUnread()
    }
    // 打开下单弹层；关闭后刷新医嘱列表
    val openOrderEntry = { orderEntryOpen = true }
    // Closing order entry also increments ordersKey, so the orders list reloads and shows any
    // order just created.
    val closeOrderEntry: () -> Unit = { orderEntryOpen = false; ordersKey++ }

    // The outer Box lets the order entry layer at its end cover the whole column, including the
    // status bar and rail.
    Box(
        modifier
            .fillMaxSize(),
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .background(HdisTheme.colors.bgPanel),
        ) {
            SystemStatusBar(
                networkName = status.networkName,
                temperature = status.temperature,
                batteryPercent = status.batteryPercent,
                clock = status.clock,
            )
            // weight(1f) gives the rail-and-content row all the height left below the status bar.
            Row(Modifier.weight(1f).fillMaxWidth()) {
                // Rail items are built from the same permission filter as visibleIds. onSelect
                // maps a clicked id back through TopLevelDestination.fromId.
                HdisNavRail(
                    groups = navGroups(state.isAdmin, state.permissions, state.queueBadge, state.ordersBadge),
                    activeId = selected.id,
                    onSelect = { selected = TopLevelDestination.fromId(it) },
                    userInitial = state.userInitial,
                    onRefreshCache = actions.onOpen,
                    onToggleUser = {
                        userMenuAlign = if (userMenuAlign == null) Alignment.BottomStart else null
                    },
                )
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .background(HdisTheme.colors.bgApp),
                ) {
                    // A blank organisation name is shown as the fixed fallback text. A null unread
                    // count is treated as 0, so the notice marker only appears for a count above
                    // zero.
                    HdisTopBar(
                        orgName = state.orgName.ifBlank { "示例机构" },
                        orgSub = "",
                        pageLabel = selected.label,
                        subtitle = subtitle,
                        userName = state.userName,
                        userSub = state.userRole,
                        userInitial = state.userInitial,
                        hasNotice = (state.unreadNoticeCount ?: 0) > 0,
                        onRefresh = refreshWorkbench,
                        onToggleNotice = { notificationOpen = !notificationOpen },
                        onHelp = { helpOpen = true },
                        onToggleUser = {
                            userMenuAlign = if (userMenuAlign == null) Alignment.TopEnd else null
                        },
                    )
                    LicenseBanner()
                    // 内容区 + 弹出层
                    Box(Modifier.weight(1f).fillMaxWidth()) {
                        // Composed first inside the Box, so the notification and user menu panels
                        // after it are drawn over the page content.
                        DestinationContent(
                            selected, selectedPatientNo,
                            onOpenPatient = openPatient,
                            onNavigateRoute = navigateConfirm,
                            onOpenOrderEntry = openOrderEntry,
                            ordersKey = ordersKey,
                            workbenchKey = workbenchKey,
                            onCheckUpdate = onCheckUpdate,
                        )
                        // Closing the panel refreshes the unread count, so the top bar marker
                        // reflects notices read while the panel was open.
                        if (notificationOpen) {
                            NotificationPanel(
                                onClose = {
                                    notificationOpen = false
                                    onRefreshUnread()
                                },
                                onNavigateRoute = navigateConfirm,
                            )
                        }
                        userMenuAlign?.let { align ->
                            UserMenuPanel(
                                onClose = { userMenuAlign = null },
                                onLogout = onLogout,
                                align = align,
                            )
                        }
                    }
                }
            }
            // The view model owns this dialog's visibility and its refresh progress, unlike the
            // help dialog, whose flag is local to the shell.
            if (state.refreshDialogOpen) {
                RefreshCacheDialog(
                    refreshing = state.refreshingCache,
                    result = state.refreshResult,
                    onRefresh = actions.onRefresh,
                    onDismiss = actions.onDismiss,
                )
            }
            // helpOpen is cleared before openUri runs, so the dialog is gone when the user returns
            // from the document.
            if (helpOpen) {
                HelpConfirmDialog(
                    onConfirm = {
                        helpOpen = false
                        // 打开在线文档
                        context.openUri(HELP_DOC_URL)
                    },
                    onDismiss = { helpOpen = false },
                )
            }
        }
        // Drawn last in the outer Box and only while orderEntryOpen is true. OrderEntryRoute's
        // onClose is the only thing here that clears the flag.
        if (orderEntryOpen) {
            // 下单全屏图层：退出后刷新医嘱列表
            OrderEntryRoute(onClose = closeOrderEntry)
        }
    }
}

/** 刷新缓存确认弹层。 */
@Composable
private fun RefreshCacheDialog(
    refreshing: Boolean,
    result: String?,
    onRefresh: () -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    // The confirm button is disabled while a refresh runs, which blocks a second request. Cancel
    // and outside taps still dismiss the dialog at any time.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onRefresh, enabled = !refreshing) {
                Text(if (refreshing) "刷新中…" else "立即刷新")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("取消") }
        },
        title = { Text("刷新下拉字典缓存") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                Text(
                    "从服务器重新拉取下拉字典等基础配置。管理员改完配置后，点这里本机即刻生效，无需重启。",
                    style = HdisTheme.typo.bodySm,
                    color = c.ink600,
                )
                if (result != null) {
                    // The result is classified only by its prefix. A message starting with "刷新失败"
                    // gets ✕ and the danger colour. Any other text, including an empty string,
                    // gets ✓ and the ok colour.
                    val ok = !result.startsWith("刷新失败")
                    Text(
                        (if (ok) "✓ " else "✕ ") + result,
                        style = HdisTheme.typo.bodySm,
                        color = if (ok) c.ok600 else c.danger500,
                    )
                }
            }
        },
    )
}

/** 帮助弹层：确认后打开在线文档。 */
@Composable
private fun HelpConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // The dialog only reports the choice. Clearing helpOpen and opening the document are done by
    // the shell's onConfirm.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("帮助与反馈") },
        text = {
            Text(
                "如需帮助请打开在线文档查看；若发现 Bug 可通过邮箱 support@mail.example 或电话 000-0000-0000 与我们联系。\n\n" +
                    "点击「打开文档」将跳转到在线文档。",
            )
        },
        confirmButton = { TextButton(onClick = onConfirm) { Text("打开文档") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * 按当前页签渲染对应功能页面；未接入的页签显示占位。
 */
@Composable
private fun DestinationContent(
    dest: TopLevelDestination,
    patientNo: String?,
    onOpenPatient: (String) -> Unit,
    onNavigateRoute: (String) -> Unit,
    onOpenOrderEntry: () -> Unit,
    ordersKey: Int,
    workbenchKey: Int,
    onCheckUpdate: () -> Unit = {},
) {
    // Some screens get shell callbacks so they can open a patient, follow a route or start order
    // entry. Any destination without its own branch falls to the placeholder.
    when (dest) {
        // 工作台（刷新键递增时重载）
        TopLevelDestination.Dashboard -> WorkbenchScreen(
            onNavigate = onNavigateRoute,
            refreshKey = workbenchKey,
        )
        // 排班
        TopLevelDestination.Schedule -> ScheduleScreen(onOpenPatient = onOpenPatient)
        // 排队
        TopLevelDestination.Queue -> QueueScreen(onPatientClick = onOpenPatient)
        // 监控
        TopLevelDestination.Monitor -> MonitorScreen(onPatientDetail = onOpenPatient)
        // 治疗（带入患者号时展示该患者）
        TopLevelDestination.Treatment -> TreatmentScreen(patientNo = patientNo)
        // 医嘱列表（刷新键递增时重载）
        TopLevelDestination.Orders -> OrdersScreen(onCreate = onOpenOrderEntry, reloadSignal = ordersKey)
        // 交接
        TopLevelDestination.Handover -> HandoverScreen()
        // 基础资料
        TopLevelDestination.BasicData -> BasicDataScreen()
        // 患者
        TopLevelDestination.Patients -> PatientScreen()
        // 体成分
        TopLevelDestination.BodyComposition -> BodyCompositionScreen()
        // 库存
        TopLevelDestination.Inventory -> InventoryScreen(onNavigate = onNavigateRoute)
        // 药品出入库
        TopLevelDestination.StockDocs -> StockDocsScreen()
        // 对账报表
        TopLevelDestination.StockReport -> StockReportScreen()
        // 设置中心
        TopLevelDestination.Settings -> SettingsScreen(onCheckUpdate = onCheckUpdate)
        // 角色设置
        TopLevelDestination.Roles -> RolesScreen()
        // 用户角色
        TopLevelDestination.UserRoles -> UserRolesScreen()
        // 权限设置
        TopLevelDestination.RolePerms -> RolePermsScreen()
        else -> DestinationPlaceholder(dest)
    }
}

/**
 * Shows the destination's label and id in the middle of the content area.
 */
@Composable
private fun DestinationPlaceholder(dest: TopLevelDestination) {
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(dest.label, style = HdisTheme.typo.h2, color = HdisTheme.colors.ink900)
        Text(
            "待 :feature:${dest.id} 接入",
            style = HdisTheme.typo.body,
            color = HdisTheme.colors.ink400,
        )
    }
}

/** 跳转路由：treatment/{患者号} 打开对应患者并返回 null；其余按路由名匹配页签，未匹配返回 null。 */
private fun navigateRoute(route: String, onOpenPatient: (String) -> Unit): TopLevelDestination? {
    // A leading "#/" is optional. For example, "#/treatment/P001" becomes "treatment/P001", which
    // calls onOpenPatient("P001"). That sets the selection to Treatment and returns null.
    // navigateConfirm's elvis then reads the already updated selection, so the Treatment tab stays
    // selected.
    val path = route.removePrefix("#/")
    if (path.startsWith("treatment/")) {
        // Whatever follows "treatment/" is passed on unchecked. "treatment/" alone gives an empty
        // patient number.
        onOpenPatient(path.removePrefix("treatment/"))
        return null
    }
    // Returns the first entry whose id equals the whole path. It does not check permissions, so a
    // route can select a destination hidden from the rail. The visibleIds effect then resets it to
    // Dashboard.
    return TopLevelDestination.entries.firstOrNull { it.id == path }
}

/** 按权限过滤后的导航分组，去掉空分组。 */
private fun visibleGroups(isAdmin: Boolean, permissions: List<String>): List<List<TopLevelDestination>> =
    TopLevelDestination.groups
        .map { group -> group.filter { canSeeNav(isAdmin, permissions, it.perm, it.adminOnly) } }
        .filter { it.isNotEmpty() }

/** 侧栏导航项；排队与医嘱仅在计数大于 0 时显示角标。 */
private fun navGroups(
    isAdmin: Boolean,
    permissions: List<String>,
    queueBadge: Int?,
    ordersBadge: Int?,
): List<List<NavRailItem>> {
    // takeIf turns counts of 0 or less into null, which means no badge. Any destination not in
    // this map also gets null from the lookup below, so only Queue and Orders can carry a badge.
    // For example, queueBadge 3 shows 3, while ordersBadge 0 shows nothing.
    val badges = mapOf(
        TopLevelDestination.Queue to queueBadge?.takeIf { it > 0 },
        TopLevelDestination.Orders to ordersBadge?.takeIf { it > 0 },
    )
    // Uses the same visibleGroups filter as the fallback check in MainShell, so the rail never
    // lists a destination that the fallback would reset away from.
    return visibleGroups(isAdmin, permissions).map { group ->
        group.map { NavRailItem(it.id, it.label, it.icon, badges[it]) }
    }
}

// ─── 预览 ───

@Preview
@Composable
private fun MainScreenPreview() {
    // Renders the shell with a default MainUiState, fixed status values and every callback left at
    // its no-op default.
    HdisTheme {
        MainShell(
            state = MainUiState(),
            status = SystemStatus(
                networkName = "WiFi",
                temperature = "25°C",
                batteryPercent = 80,
                clock = "08:00",
            ),
            subtitle = "",
        )
    }
}
