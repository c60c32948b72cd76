/*
 * Builds the settings screen. SettingsScreen collects the view model's state in a lifecycle-aware
 * way and wraps the view model's methods in a SettingsActions bundle. It hands both to
 * SettingsContent, which takes no view model of its own. Each user action goes up through
 * SettingsActions to the view model, and the view model's new state comes back down as
 * recomposition. SettingsContent draws a fixed-width tab rail, a header, an optional notice banner
 * and the selected tab's body, and then draws any dialogs whose flags are set in state. The public
 * SettingsRow, SectionHeader, SettingsSwitch and SettingsTextButton give all rows the same layout
 * and styling.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.feedback.rememberClickFeedback
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.dialog.ChangePasswordDialog
import com.sollato.hdis.feature.settings.dict.DictMaintenanceScreen

/**
 * 设置屏
 *
 * 左侧 Tab 导航条,右侧为顶栏(标题 + "恢复默认" 按钮)、通知条与当前 Tab 内容。
 */
@Composable
fun SettingsScreen(
    modifier: Modifier = Modifier,
    onCheckUpdate: () -> Unit = {},
    model: SettingsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, and the
    // by delegate reads its current value on each recomposition.
    val state by model.state.collectAsStateWithLifecycle()
    // Each handler is a method reference bound to this model instance. The exception is
    // onCheckUpdate, which comes from the caller, so update checks are handled outside this view
    // model.
    SettingsContent(
        state = state,
        actions =
            SettingsActions(
                onSelectTab = model::onSelectTab,
                onChange = model::onChange,
                onRestoreDefaults = model::onRestoreDefaults,
                onRetryPeripherals = model::refreshPeripherals,
                onRetrySystemInfo = model::refreshSystemInfo,
                onManualSync = model::onManualSync,
                onPlaceholder = model::onPlaceholder,
                onClearNotice = model::onClearNotice,
                onRefreshCache = model::onRefreshCache,
                onOpenConfirmCodeDialog = model::onOpenConfirmCodeDialog,
                onDismissConfirmCodeDialog = model::onDismissConfirmCodeDialog,
                onSubmitConfirmCode = model::onSubmitConfirmCode,
                onToggleDualSign = model::onToggleDualSign,
                onManualLock = model::onManualLock,
                onOpenPinDialog = model::onOpenPinDialog,
                onDismissPinDialog = model::onDismissPinDialog,
                onSubmitPin = model::onSubmitPin,
                onClearPin = model::onClearPin,
                onOpenChangePassword = model::onOpenChangePassword,
                onDismissChangePassword = model::onDismissChangePassword,
                onSubmitChangePassword = model::onSubmitChangePassword,
                onToggleTwoFactor = model::onToggleTwoFactor,
                onOpenAuditLog = model::onOpenAuditLog,
                onDismissAuditLog = model::onDismissAuditLog,
                onOpenSessions = model::onOpenSessions,
                onDismissSessions = model::onDismissSessions,
                onTerminateOtherSessions = model::onTerminateOtherSessions,
                onCheckUpdate = onCheckUpdate,
            ),
        modifier = modifier,
    )
}

/**
 * Stateless: everything it shows comes from state, and everything it does goes through actions, so
 * it can be driven without a view model.
 */
@Composable
fun SettingsContent(
    state: SettingsUiState,
    actions: SettingsActions,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    // The rail has a fixed width of TAB_RAIL_WIDTH, and the content column's weight(1f) takes all
    // the remaining width.
    Row(
        modifier = modifier.fillMaxSize().background(colors.bgApp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // 左侧 Tab 导航条
        SettingsTabRail(
            selected = state.tab,
            isAdmin = state.isAdmin,
            onSelect = actions.onSelectTab,
            modifier = Modifier.fillMaxHeight().width(TAB_RAIL_WIDTH),
        )
        // 右侧内容区:顶栏 + 通知条 + 当前 Tab
        Column(
            modifier = Modifier.weight(1f).fillMaxHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title is the selected tab's label, so it changes whenever onSelectTab changes
            // state.tab.
            SettingsHeader(
                title = state.tab.label,
                onRestoreDefaults = actions.onRestoreDefaults,
            )
            // The banner is composed only while notice is non-null. Tapping it calls
            // onClearNotice, which is expected to null the notice and remove the banner.
            state.notice?.let { notice ->
                NoticeBanner(message = notice, onClose = actions.onClearNotice)
            }
            // weight(1f) gives the tab body whatever height is left below the header and banner,
            // so an open banner shrinks the body area.
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                // The body is chosen only from state.tab, not from the filtered rail, and each
                // SettingsTab constant needs its own branch here to render anything.
                when (state.tab) {
                    // AppTab gets only the settings and the lock-PIN flag, not the whole state,
                    // unlike DataTab, DeviceTab, SecurityTab and AboutTab.
                    SettingsTab.App -> AppTab(state.settings, state.hasLockPin, actions)
                    SettingsTab.Notif -> NotifTab(state.settings, actions)
                    SettingsTab.Data -> DataTab(state, actions)
                    SettingsTab.Device -> DeviceTab(state, actions)
                    SettingsTab.Security -> SecurityTab(state, actions)
                    // The dictionary tab receives neither state nor actions from this screen.
                    SettingsTab.Dict -> DictMaintenanceScreen()
                    SettingsTab.About -> AboutTab(state, actions)
                }
            }
        }
    }

    // 各对话框:受 state 标志控制显隐
    SettingsDialogs(state, actions)
}

/**
 * Called after the Row, so the dialogs come later in composition order. Each flag is checked on
 * its own, so more than one dialog is composed if several flags are true at once.
 */
@Composable
private fun SettingsDialogs(
    state: SettingsUiState,
    actions: SettingsActions,
) {
    // The arguments are positional (title, description, submit, dismiss), so their order must
    // match FourDigitCodeDialog's parameter list.
    if (state.confirmCodeDialogOpen) {
        FourDigitCodeDialog(
            "设置快捷确认码",
            "用于双人核对签名时校验本人，4 位数字。",
            actions.onSubmitConfirmCode,
            actions.onDismissConfirmCodeDialog,
        )
    }
    // Reuses the same four-digit dialog for the lock-screen PIN; only the texts and callbacks
    // differ from the confirm-code dialog.
    if (state.pinDialogOpen) {
        FourDigitCodeDialog(
            "设置锁屏 PIN",
            "锁屏后输入此 4 位码恢复会话（防误触 / 防窥）。",
            actions.onSubmitPin,
            actions.onDismissPinDialog,
        )
    }
    // changingPassword and changePasswordError are passed straight through from state; this screen
    // does no validation itself.
    if (state.changePasswordDialogOpen) {
        ChangePasswordDialog(
            state.changingPassword,
            state.changePasswordError,
            actions.onSubmitChangePassword,
            actions.onDismissChangePassword,
        )
    }
    // The dialog receives the open action as well as dismiss, alongside the current log list.
    if (state.auditLogDialogOpen) {
        AuditLogDialog(state.auditLogs, actions.onOpenAuditLog, actions.onDismissAuditLog)
    }
    // Besides the session list, the dialog gets the terminating flag and three callbacks: open,
    // terminate others and dismiss.
    if (state.sessionsDialogOpen) {
        SessionsDialog(
            state.sessions,
            state.terminatingSessions,
            actions.onOpenSessions,
            actions.onTerminateOtherSessions,
            actions.onDismissSessions,
        )
    }
}

// ---------------------------------------------------------------------------
// 左侧 Tab 导航
// ---------------------------------------------------------------------------

/** 左侧 Tab 导航条宽度 */
private val TAB_RAIL_WIDTH = 140.dp

/** 选中强调竖条高度 */
private val TAB_ACCENT_HEIGHT = 18.dp

/**
 * Shows the tabs in SettingsTab declaration order and highlights the one equal to selected.
 */
@Composable
private fun SettingsTabRail(
    selected: SettingsTab,
    isAdmin: Boolean,
    onSelect: (SettingsTab) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    Column(
        modifier =
            modifier
                .background(colors.bgPanel)
                .padding(vertical = HdisTheme.spacing.sp3),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The filter keeps a tab if the user is an admin or the tab is not admin-only. For
        // example, isAdmin=false with adminOnly=true gives false || false, so the tab is hidden,
        // while isAdmin=true shows every tab.
        SettingsTab.entries
            .filter { isAdmin || !it.adminOnly } // 非管理员隐藏仅管理员可见的 Tab
            .forEach { tab ->
                val isSelected = tab == selected
                // clickable comes before padding in the chain, so the whole padded row, not just
                // the label, is the touch target.
                Row(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(tab) }
                            .background(if (isSelected) colors.bgSelected else colors.bgPanel)
                            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // 选中态显示 3dp 圆角强调色竖条
                    Box(
                        modifier =
                            Modifier
                                .width(3.dp)
                                .height(TAB_ACCENT_HEIGHT)
                                .background(
                                    if (isSelected) colors.brand500 else colors.bgPanel,
                                    RoundedCornerShape(2.dp),
                                ),
                    )
                    // The accent bar above is always laid out, in the panel colour when
                    // unselected, so labels do not shift sideways when the selection changes.
                    Spacer(Modifier.width(HdisTheme.spacing.sp4))
                    // The selected tab's label is distinguished by both colour (brand700) and
                    // weight (SemiBold).
                    Text(
                        text = tab.label,
                        color = if (isSelected) colors.brand700 else colors.ink700,
                        fontWeight = if (isSelected) FontWeight.SemiBold else FontWeight.Normal,
                        style = HdisTheme.typo.body,
                    )
                }
            }
    }
}

// ---------------------------------------------------------------------------
// 顶栏:模块标题 + 恢复默认
// ---------------------------------------------------------------------------

@Composable
private fun SettingsHeader(
    title: String,
    onRestoreDefaults: () -> Unit,
) {
    val colors = HdisTheme.colors
    // SpaceBetween puts the title at the start and the restore button at the far end.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.bgPanel)
                .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            text = title,
            color = colors.ink900,
            fontWeight = FontWeight.SemiBold,
            style = HdisTheme.typo.h3,
        )
        // clip comes before clickable so the ripple stays inside the small shape, and padding
        // comes after it so the padding counts as touch area.
        Box(
            modifier =
                Modifier
                    .clip(HdisTheme.shapes.sm)
                    .clickable(onClick = onRestoreDefaults)
                    .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = "恢复默认",
                color = colors.ink500,
                style = HdisTheme.typo.bodySm,
            )
        }
    }
}

@Composable
private fun NoticeBanner(
    message: String,
    onClose: () -> Unit,
) {
    val colors = HdisTheme.colors
    // The whole banner row is the click target that clears the notice.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colors.brand50)
                .clickable(onClick = onClose)
                .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = message, color = colors.brand700, style = HdisTheme.typo.bodySm)
        // The close text is only a label inside the clickable row, not a separate button.
        Text(text = "关闭", color = colors.brand600, style = HdisTheme.typo.caption)
    }
}

// ---------------------------------------------------------------------------
// 共用:设置行 / 分组标题 / 开关 / 文本按钮
// ---------------------------------------------------------------------------

/**
 * 单行设置项:左标签 + 描述,右侧控件;底部 1dp 分隔线。
 * [ready]=false 时标签与描述置灰,并在标签旁显示待接入标记。
 */
@Composable
fun SettingsRow(
    label: String,
    description: String?,
    ready: Boolean = true,
    pendingText: String = "待接入",
    control: @Composable () -> Unit,
) {
    val colors = HdisTheme.colors
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The label column has weight(1f), so Row measures the spacer and control first and gives
        // the label column the leftover width. A long label then wraps instead of pushing the
        // control off screen.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                ) {
                    Text(
                        text = label,
                        color = if (ready) colors.ink900 else colors.ink400,
                        style = HdisTheme.typo.body,
                    )
                    // The pending tag is shown only when ready is false, next to the greyed label.
                    if (!ready) PendingTag(pendingText)
                }
                // Null, empty and whitespace-only descriptions all skip this line, so a
                // description of "  " adds no height.
                if (!description.isNullOrBlank()) {
                    Text(
                        text = description,
                        color = if (ready) colors.ink500 else colors.ink300,
                        style = HdisTheme.typo.caption,
                    )
                }
            }
            Spacer(Modifier.width(HdisTheme.spacing.sp4))
            // ready only greys the texts; the control is drawn exactly as given, so callers must
            // disable it themselves if needed.
            control()
        }
        // The divider is a 1dp Box filled with borderSoft. It is start-padded by sp7 to line up
        // with the label text and runs to the right edge.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(start = HdisTheme.spacing.sp7)
                    .height(1.dp)
                    .background(colors.borderSoft),
        )
    }
}

/** 待接入标记胶囊 */
@Composable
private fun PendingTag(text: String) {
    val colors = HdisTheme.colors
    // softWrap=false and maxLines=1 keep the tag on a single line even when the row is narrow.
    Text(
        text = text,
        modifier =
            Modifier
                .clip(HdisTheme.shapes.xs)
                .background(colors.ink100)
                .padding(horizontal = HdisTheme.spacing.sp2, vertical = 1.dp),
        color = colors.ink400,
        softWrap = false,
        maxLines = 1,
        style = HdisTheme.typo.micro,
    )
}

/** 分组标题 */
@Composable
fun SectionHeader(text: String) {
    // Uses the micro style with only the weight changed to SemiBold, in the brand colour.
    Text(
        text = text,
        modifier =
            Modifier.padding(
                start = HdisTheme.spacing.sp7,
                top = HdisTheme.spacing.sp5,
                bottom = HdisTheme.spacing.sp2,
            ),
        color = HdisTheme.colors.brand600,
        style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold),
    )
}

/** 设置项开关(品牌色) */
@Composable
fun SettingsSwitch(
    checked: Boolean,
    enabled: Boolean = true,
    onCheckedChange: (Boolean) -> Unit,
) {
    val colors = HdisTheme.colors
    // The feedback function is remembered across recompositions and runs before the caller's
    // handler on every toggle.
    val feedback = rememberClickFeedback()
    // onCheckedChange gets the requested new value; checked only changes when the caller feeds new
    // state back in. Only the enabled colours are overridden, so the disabled colours stay at the
    // SwitchDefaults values.
    Switch(
        checked = checked,
        onCheckedChange = { value ->
            feedback()
            onCheckedChange(value)
        },
        enabled = enabled,
        colors =
            SwitchDefaults.colors(
                checkedThumbColor = colors.ink0,
                checkedTrackColor = colors.brand500,
                checkedBorderColor = colors.brand500,
                uncheckedThumbColor = colors.ink0,
                uncheckedTrackColor = colors.ink300,
                uncheckedBorderColor = colors.ink300,
            ),
    )
}

/** 设置项文本按钮:浅底胶囊 + 文案 */
@Composable
fun SettingsTextButton(
    text: String,
    danger: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    val feedback = rememberClickFeedback()
    // When disabled, no clickable modifier is added at all, so there is no ripple, no click
    // feedback and no click action on the box.
    Box(
        modifier =
            Modifier
                .clip(HdisTheme.shapes.sm)
                .background(colors.bgSunken)
                .then(
                    if (enabled) {
                        Modifier.clickable {
                            feedback()
                            onClick()
                        }
                    } else {
                        Modifier
                    },
                )
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
        contentAlignment = Alignment.TopStart,
    ) {
        Text(
            text = text,
            color =
                when {
                    // Order matters here: disabled wins over danger, so danger=true with
                    // enabled=false gives ink300, not danger500.
                    !enabled -> colors.ink300
                    danger -> colors.danger500
                    else -> colors.ink700
                },
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
        )
    }
}

// ---------------------------------------------------------------------------
// Preview
// ---------------------------------------------------------------------------

@PreviewLightDark
@Composable
private fun SettingsContentPreview() {
    // The preview wraps empty content in the theme and does not render SettingsContent.
    HdisTheme {
        // 仅预览主题外壳
    }
}
