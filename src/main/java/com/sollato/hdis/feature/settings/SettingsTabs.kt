/*
 * Builds the body of each settings section (app, notifications, data, device, security, about)
 * from shared row, switch, slider and button composables, and wraps each body in one vertically
 * scrolling column. Every tab reads from `AppSettings` or `SettingsUiState` and never mutates
 * them. A toggle or slider builds a changed copy of `AppSettings` and passes it to
 * `actions.onChange`. Other intents go to dedicated `SettingsActions` callbacks. The device and
 * about tabs switch on a `SectionState` first, so their rows are only built once the data has
 * arrived as `Content`. `FourDigitCodeDialog` holds its own input state and hands the finished
 * code back through `onSubmit`.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.foundation.background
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

import com.sollato.hdis.core.designsystem.component.HdisKeypadNumberField
import com.sollato.hdis.core.designsystem.feedback.rememberHasVibrator
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.Peripheral
import com.sollato.hdis.domain.settings.model.PeripheralStatus
import com.sollato.hdis.domain.settings.model.SystemInfo

/*
 * 各分节页的内容组合（SET-APP … SET-ABOUT）。
 * 每页由若干 [SettingsRow] 拼成、外包一个可滚动 [TabScroll]。
 */

private const val VOLUME_MAX = 100f
/**
 * Fixed track width of `ProgressBar`; the filled part is a fraction of this width.
 */
private val PROGRESS_WIDTH = 80.dp

/**
 * Shared width for sliders and the select control, so the right-hand controls line up across rows.
 * It is internal so other settings files can reuse it.
 */
internal val SLIDER_WIDTH = 160.dp

/**
 * Each link is shown as row text and opened by that row's button in `AboutContent`, so both uses
 * stay in step.
 */
private const val PRIVACY_URL = "https://docs.example/privacy.html"
private const val TERMS_URL = "https://docs.example/terms.html"

/**
 * Every tab body goes through this column, so each tab keeps its own remembered scroll position.
 * Because the column scrolls vertically, content placed in it must not be a vertically scrolling
 * lazy list with unbounded height, which Compose rejects. The bottom padding keeps the last row
 * from sitting flush against the edge.
 */
@Composable
private fun TabScroll(content: @Composable () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = HdisTheme.spacing.sp8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

// ---------------------------------------------------------------- SET-APP

@Composable
fun AppTab(settings: AppSettings, hasLockPin: Boolean, actions: SettingsActions) {
    // Each control writes back a full `settings.copy(...)` with a single field changed; the holder
    // of `SettingsActions` receives the whole object, not a delta.
    TabScroll {
        SettingsRow(
            "屏幕常亮",
            "透析过程中保持屏幕不灭屏，防止错过预警",
            control = { SettingsSwitch(settings.keepAwake) { actions.onChange(settings.copy(keepAwake = it)) } },
        )
        // `FontSizePicker` returns a composable function, and the trailing `()` invokes it in
        // place inside the control slot.
        SettingsRow(
            "字体大小",
            "全局字体缩放（即时生效）",
            control = { FontSizePicker(settings, actions)() },
        )
        // 自动锁屏：时长单位为分钟，0=从不。
        SettingsRow(
            "自动锁屏",
            if (hasLockPin) "前台无操作达到设定时间即自动锁定，回来输 PIN 解锁（「从不」关闭）"
            else "前台无操作后自动锁定；需先在「安全」页设置锁屏 PIN",
            hasLockPin,
            "需设 PIN",
            control = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                ) {
                    // One segment per AppSettings.AUTO_LOCK_OPTIONS entry; disabled without a PIN.
                    AutoLockPicker(settings, actions, hasLockPin)()
                    // Shows the stored minutes even when locking is inactive. For example, 5
                    // minutes without a PIN reads "5分（未启用）", so the chosen value stays visible
                    // while the row is gated by `hasLockPin`.
                    DisplayValue(lockLabel(settings.autoLockMinutes).let { if (!hasLockPin) "$it（未启用）" else it })
                }
            },
        )
        // 手动锁屏：立即锁定当前会话，需已设 PIN。
        SettingsRow(
            "手动锁屏",
            if (hasLockPin) "立即锁定当前会话（护士离开工位时用），回来输 PIN 解锁"
            else "立即锁定当前会话；需先在「安全」页设置锁屏 PIN",
            hasLockPin,
            "需设 PIN",
            control = { SettingsTextButton("立即锁屏", enabled = hasLockPin, onClick = actions.onManualLock) },
        )
        SettingsRow(
            "操作音效",
            "按钮点击、扫码成功等提示音（即时生效）",
            control = { SettingsSwitch(settings.sound) { actions.onChange(settings.copy(sound = it)) } },
        )
        // The slider works on a 0–1 fraction while settings store a whole percent. For example, 37
        // is shown as 0.37, and a drag to 0.456 becomes 45.6, which rounds to 46. The row and the
        // slider are both gated on `settings.sound`, so volume can only change while sound is on.
        SettingsRow(
            "音效音量",
            "${settings.soundVolume}%",
            settings.sound,
            control = {
                HdisSlider(
                    value = settings.soundVolume / VOLUME_MAX,
                    onValueChange = { v -> actions.onChange(settings.copy(soundVolume = (v * VOLUME_MAX).roundToInt())) },
                    enabled = settings.sound,
                    modifier = Modifier.width(SLIDER_WIDTH),
                )
            },
        )
        // 无振动马达时整行禁用并说明原因。
        val hasVibrator = rememberHasVibrator()
        // `hasVibrator` serves as both the row's enabled flag and the switch's displayed value, so
        // a device without a vibrator shows the switch off and disabled with the "设备不支持" reason.
        SettingsRow(
            "振动反馈",
            if (hasVibrator) "关键操作时轻微振动" else "当前设备不支持振动",
            hasVibrator,
            "设备不支持",
            control = {
                SettingsSwitch(hasVibrator, hasVibrator) { }
            },
        )

        // The feature-flag rows are appended inside the same scroll column, after the vibration
        // row.
        AppFeatureFlags(settings, actions)
    }
}

/**
 * Emits its rows straight into the caller's `TabScroll` column rather than wrapping its own, so it
 * must only be called from inside a tab body.
 */
@Composable
private fun AppFeatureFlags(settings: AppSettings, actions: SettingsActions) {
    SectionHeader("功能开关")
    SettingsRow(
        "床位扫码",
        "「透析队列」顶部显示扫码按钮，扫床头码/腕带快速定位患者",
        false,
        control = { SettingsSwitch(settings.bedScan, false) { actions.onChange(settings.copy(bedScan = it)) } },
    )
    SettingsRow(
        "批量执行医嘱",
        "「今日医嘱」允许多选后批量执行",
        false,
        control = { SettingsSwitch(settings.batchOrder, false) { actions.onChange(settings.copy(batchOrder = it)) } },
    )
    SettingsRow(
        "血压手表快速同步",
        "透析中页面显示从血压计快速读取按钮",
        false,
        control = { SettingsSwitch(settings.bpWatch, false) { actions.onChange(settings.copy(bpWatch = it)) } },
    )
    SettingsRow(
        "语音录入",
        "在多行文本输入时启用麦克风语音输入",
        false,
        control = { SettingsSwitch(settings.voiceInput, false) { actions.onChange(settings.copy(voiceInput = it)) } },
    )
}

// 自动锁屏时长(分钟)→标签。0=从不。
private const val HOUR_IN_MIN = 60

/**
 * Maps auto-lock minutes to a short label. 0 gives "从不" and exactly 60 gives "1时". Any other value
 * falls through to minutes, so 5 gives "5分" and 120 gives "120分", not "2时".
 */
internal fun lockLabel(min: Int): String = when (min) {
    0 -> "从不"
    HOUR_IN_MIN -> "1时"
    else -> "${min}分"
}

// ---------------------------------------------------------------- SET-NOTIF

@Composable
fun NotifTab(settings: AppSettings, actions: SettingsActions) {
    // Follows the same copy-and-`onChange` pattern as `AppTab`; the volume slider uses the same
    // percent-to-fraction mapping, gated on `settings.alertSound`.
    TabScroll {
        SettingsRow(
            "预警声音",
            "超出阈值时播放提示音（醒目）",
            false,
            control = { SettingsSwitch(settings.alertSound, false) { actions.onChange(settings.copy(alertSound = it)) } },
        )
        SettingsRow(
            "预警音量",
            "${settings.alertVolume}%",
            false,
            control = {
                HdisSlider(
                    value = settings.alertVolume / VOLUME_MAX,
                    onValueChange = { v -> actions.onChange(settings.copy(alertVolume = (v * VOLUME_MAX).roundToInt())) },
                    enabled = settings.alertSound,
                    modifier = Modifier.width(SLIDER_WIDTH),
                )
            },
        )
        SettingsRow(
            "弹窗通知",
            "预警发生时右上角弹窗",
            false,
            control = { SettingsSwitch(settings.alertPopup, false) { actions.onChange(settings.copy(alertPopup = it)) } },
        )
        SettingsRow(
            "请勿打扰",
            "指定时段内仅保留重大预警",
            false,
            control = { SettingsSwitch(settings.dnd, false) { actions.onChange(settings.copy(dnd = it)) } },
        )
        // Read-only: the start and end values are joined with a hyphen and offer no edit control.
        SettingsRow(
            "免打扰时段",
            "仅血压预警·凝血等重大预警会绕过",
            false,
            control = { DisplayValue("${settings.dndStart}-${settings.dndEnd}") },
        )
        SectionHeader("通知类别")
        Row(
            Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp2),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.Top,
        ) {
            // The category list is fixed here and each chip always shows a check mark; the chips
            // have no state or click handler.
            listOf("血压预警", "压力预警", "新医嘱", "交班", "HIS 同步").forEach { CategoryChip(it) }
        }
    }
}

/**
 * Draws a label as a small tinted pill, with the background clipped to the `xs` shape before
 * padding so the tint follows the rounded outline.
 */
@Composable
private fun CategoryChip(label: String) {
    val c = HdisTheme.colors
    Text(
        text = "✓ $label",
        style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
        color = c.brand700,
        modifier = Modifier
            .clip(HdisTheme.shapes.xs)
            .background(c.brand50)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
    )
}

// ---------------------------------------------------------------- SET-DATA

@Composable
fun DataTab(state: SettingsUiState, actions: SettingsActions) {
    // `settings` feeds the toggles, while `info` is only non-null once system info has loaded as
    // `Content`. Any other state leaves `info` null, so the cache row falls back to "—".
    val settings = state.settings
    val info: SystemInfo? = (state.systemInfo as? SectionState.Content)?.data
    TabScroll {
        SectionHeader("本地缓存")
        SettingsRow(
            "刷新缓存",
            "重新从服务器拉取下拉字典等基础配置；管理员改完「基础字典」后点这里，本机即刻生效、无需重启",
            control = {
                SettingsTextButton(
                    text = "刷新",
                    onClick = actions.onRefreshCache,
                )
            },
        )

        SectionHeader("HIS 同步")
        SettingsRow(
            "自动同步 HIS",
            "定期从 HIS 拉取医嘱、报告、费用",
            false,
            control = { SettingsSwitch(settings.autoSync, false) { actions.onChange(settings.copy(autoSync = it)) } },
        )
        SettingsRow(
            "同步间隔",
            "仅在自动同步开启时生效",
            false,
            control = {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
                    DisplayValue("${settings.syncIntervalMin} 分")
                    // The edit button is enabled only while auto sync is on, matching the row's
                    // own note.
                    SettingsTextButton("修改", onClick = { actions.onPlaceholder("同步间隔") }, enabled = settings.autoSync)
                }
            },
        )
        // The hint text comes from the raw `SectionState`, not from `info`, so an error shows a
        // failure message instead of a dash.
        SettingsRow(
            "手动同步",
            syncStatusHint(state.systemInfo),
            false,
            control = { SettingsTextButton("立即同步", onClick = actions.onManualSync) },
        )
        SettingsRow(
            "离线缓存",
            "断网时仍能查看近 7 日数据",
            false,
            control = { SettingsSwitch(settings.offlineCache, false) { actions.onChange(settings.copy(offlineCache = it)) } },
        )
        SettingsRow(
            "缓存使用",
            info?.let { "已使用 ${it.cacheUsedMb} MB / ${it.cacheTotalMb} MB（演示）" } ?: "—",
            false,
            control = { SettingsTextButton("清理", onClick = { actions.onPlaceholder("清理缓存") }) },
        )
        SettingsRow(
            "图片质量",
            "伤口拍照上传到服务器的压缩率",
            false,
            control = { HdisSelect(value = "中", onClick = {}, modifier = Modifier.width(SLIDER_WIDTH)) },
        )
    }
}

/**
 * Picks the manual-sync hint by state. `Content` gives the last sync time and counts, and `Error`
 * gives a failure message. Every other state, including `Empty`, falls into `else` and reads as
 * still loading.
 */
private fun syncStatusHint(info: SectionState<SystemInfo>): String = when (info) {
    is SectionState.Content -> {
        val s = info.data
        "上次同步 ${s.lastSyncText} · ${s.syncedOrders} 条医嘱 / ${s.syncedReports} 份报告"
    }
    is SectionState.Error -> "同步状态获取失败"
    else -> "加载中…"
}

// 横向进度条：fraction 为已填充比例。
@Composable
internal fun ProgressBar(fraction: Float) {
    // Two stacked boxes form the bar. The outer box is the rounded grey track, and the inner box
    // fills `fraction` of its width, so 0.25 fills 20dp of the 80dp track. Clipping the outer box
    // also rounds the inner fill.
    val c = HdisTheme.colors
    Box(
        Modifier
            .width(PROGRESS_WIDTH)
            .height(6.dp)
            .clip(HdisTheme.shapes.full)
            .background(c.ink100),
    ) {
        Box(
            Modifier
                .fillMaxHeight()
                .fillMaxWidth(fraction)
                .background(c.brand500),
        )
    }
}

// ---------------------------------------------------------------- SET-DEVICE

@Composable
fun DeviceTab(state: SettingsUiState, actions: SettingsActions) {
    // Each peripheral state gets a full-screen view. Only `Content` builds the scrolling list, so
    // the pair-new card appears only when at least the content branch is reached, not in the
    // `Empty` state.
    when (val p = state.peripherals) {
        SectionState.Loading -> HdisLoadingState(Modifier.fillMaxSize())
        is SectionState.Error -> HdisErrorState(
            p.message, onRetry = actions.onRetryPeripherals, modifier = Modifier.fillMaxSize(),
        )
        // The empty state takes over the whole tab, with a hint on how to start pairing.
        SectionState.Empty -> HdisEmptyState("暂无已配对外设", Modifier.fillMaxSize(), "在设备上长按配对键，点下方「扫描设备」")
        is SectionState.Content -> TabScroll {
            // One row per peripheral in list order, followed by the pair-new card at the end.
            p.data.forEach { d -> PeripheralRow(d) }
            PairNewCard(onScan = { actions.onPlaceholder("扫描设备") })
        }
    }
}

/**
 * The row's control is a 10dp coloured dot whose colour comes from `statusColor`.
 */
@Composable
private fun PeripheralRow(device: Peripheral) {
    val c = HdisTheme.colors
    SettingsRow(
        label = device.name,
        description = device.detail,
        control = {
            Box(
                Modifier
                    .size(10.dp)
                    .clip(CircleShape)
                    .background(statusColor(device.status, c)),
            )
        },
    )
}

/**
 * As an expression `when` with no `else`, it must cover every `PeripheralStatus` value, so adding
 * a status fails to compile until a colour is chosen here.
 */
private fun statusColor(status: PeripheralStatus, c: HdisColors): Color = when (status) {
    PeripheralStatus.Connected -> c.ok500
    PeripheralStatus.Warning -> c.warn500
    PeripheralStatus.Offline -> c.ink300
}

/**
 * The outer padding is applied before the clip and the inner padding after it. This insets the
 * sunken card from the screen edge and also pads its text inside the tinted area.
 */
@Composable
private fun PairNewCard(onScan: () -> Unit) {
    val c = HdisTheme.colors
    Column(
        Modifier
            .fillMaxWidth()
            .padding(HdisTheme.spacing.sp7)
            .clip(HdisTheme.shapes.md)
            .background(c.bgSunken)
            .padding(HdisTheme.spacing.sp5),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            "＋ 配对新设备",
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
            color = c.ink800,
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp2))
        Text(
            "外设接入待实现，下列为演示数据。支持血压计、体重秤、体温枪、扫码枪。",
            style = HdisTheme.typo.caption,
            color = c.ink500,
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp3))
        SettingsTextButton("扫描设备", enabled = false, onClick = onScan)
    }
}

// ---------------------------------------------------------------- SET-SECURITY

@Composable
fun SecurityTab(state: SettingsUiState, actions: SettingsActions) {
    // Arranges the two security groups under their headers. Each group reads from `state` and
    // sends changes through `actions`, never through `onChange`.
    TabScroll {
        SectionHeader("双人核对")
        DualCheckRows(state, actions)
        SectionHeader("账号与会话")
        AccountSessionRows(state, actions)
    }
}

/**
 * The confirm-code button label and description flip on `state.confirmCodeSet`. Both setting and
 * changing the code open the same dialog through `onOpenConfirmCodeDialog`.
 */
@Composable
private fun DualCheckRows(state: SettingsUiState, actions: SettingsActions) {
    SettingsRow(
        "快捷确认码",
        if (state.confirmCodeSet) {
            "已设置 · 双人核对签名时输入，可重设"
        } else {
            "未设置 · 设置 4 位数字，双人核对签名校验本人"
        },
        control = {
            SettingsTextButton(
                if (state.confirmCodeSet) "修改" else "设置",
                onClick = { actions.onOpenConfirmCodeDialog() },
            )
        },
    )
    // The row and the switch are both gated on `state.isAdmin`. Non-admins see the current value,
    // read-only, with the "仅管理员" reason.
    SettingsRow(
        "双人核对需双签",
        if (state.isAdmin) {
            "开启后核对环节需第二位护士输入确认码签名；关闭则操作护士单人确认"
        } else {
            "本院策略，仅管理员可调整"
        },
        state.isAdmin,
        "仅管理员",
        control = {
            SettingsSwitch(state.dualSignEnabled, state.isAdmin) { actions.onToggleDualSign(it) }
        },
    )
}

/**
 * Password, PIN, two-factor, audit log and session actions each go to their own `SettingsActions`
 * callback. Only the biometric switch writes through `onChange`.
 */
@Composable
private fun AccountSessionRows(state: SettingsUiState, actions: SettingsActions) {
    val settings = state.settings
    SettingsRow("登录密码", state.passwordHint, control = { SettingsTextButton("修改密码", onClick = { actions.onOpenChangePassword() }) })
    SettingsRow(
        "锁屏 PIN",
        if (state.hasLockPin) {
            "已设置 · 手动锁屏后输入此 4 位码解锁，可重设/清除"
        } else {
            "未设置 · 设 4 位码，护士离工位锁屏后凭此解锁"
        },
        control = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                verticalAlignment = Alignment.Top,
            ) {
                // "清除" is shown only when a PIN exists, and the second button switches between
                // "重设" and "设置" on the same flag.
                if (state.hasLockPin) {
                    SettingsTextButton("清除", danger = true, onClick = { actions.onClearPin() })
                }
                SettingsTextButton(
                    if (state.hasLockPin) "重设" else "设置",
                    onClick = { actions.onOpenPinDialog() },
                )
            }
        },
    )
    SettingsRow(
        "生物识别",
        "人脸解锁（设备已支持）",
        false,
        control = { SettingsSwitch(settings.biometric, false) { actions.onChange(settings.copy(biometric = it)) } },
    )
    // Two-factor depends on the confirm code. Its row and switch stay disabled until
    // `state.confirmCodeSet` is true, and toggles go to `onToggleTwoFactor`.
    SettingsRow(
        "二步验证",
        if (state.confirmCodeSet) {
            "开启后重要操作需用快捷确认码二次校验本人"
        } else {
            "需先设置快捷确认码作为第二因子，方可开启"
        },
        state.confirmCodeSet,
        "需确认码",
        control = {
            SettingsSwitch(state.twoFactorEnabled, state.confirmCodeSet) { actions.onToggleTwoFactor(it) }
        },
    )
    SettingsRow("操作日志", "查看本人本月的登录、改密等操作记录", control = { SettingsTextButton("查看日志", onClick = { actions.onOpenAuditLog() }) })
    SettingsRow("终止其他会话", "查看在线设备，一键登出本机以外的会话", control = { SettingsTextButton("管理", danger = true, onClick = { actions.onOpenSessions() }) })
}

// ------------------------------------------------------------- 4 位确认码对话框
// 输入仅保留数字、最多 4 位；满 4 位才可提交。提交/取消交由调用方处理。
@Composable
fun FourDigitCodeDialog(
    title: String,
    description: String,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // The input lives in `remember`, so it starts empty each time the dialog enters composition
    // and is lost when it leaves. Submitting does not clear it or close the dialog; the caller
    // decides both.
    var code by remember { mutableStateOf("") }
    // Tapping outside or pressing back calls the same `onDismiss` as the cancel button.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold)) },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(description, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink500)
                // Every edit keeps only digits and then the first four. For example, typing or
                // pasting "12a345" stores "1234". The confirm button is enabled only at exactly
                // four digits, so `onSubmit` never receives a shorter code.
                HdisKeypadNumberField(
                    value = code,
                    onValueChange = { input -> code = input.filter(Char::isDigit).take(CONFIRM_CODE_DIGITS) },
                    label = "4 位数字",
                    allowDecimal = false,
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onSubmit(code) },
                enabled = code.length == CONFIRM_CODE_DIGITS,
            ) { Text("确定") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("取消") } },
    )
}

/**
 * Used both to cut off the input and to enable the confirm button.
 */
private const val CONFIRM_CODE_DIGITS = 4

// ------------------------------------------------------------------- SET-ABOUT

@Composable
fun AboutTab(state: SettingsUiState, actions: SettingsActions) {
    // The about page renders its rows only once system info is `Content`; errors offer a retry
    // through `onRetrySystemInfo`.
    when (val info = state.systemInfo) {
        // `Empty` is treated the same as `Loading` here, so an empty result keeps showing the
        // loading view.
        SectionState.Loading, SectionState.Empty -> HdisLoadingState(Modifier.fillMaxSize())
        is SectionState.Error -> HdisErrorState(
            info.message, onRetry = actions.onRetrySystemInfo, modifier = Modifier.fillMaxSize(),
        )
        is SectionState.Content -> AboutContent(info.data, actions)
    }
}

/**
 * The brand block comes first, followed by contact rows that appear only when present, and then
 * the two link rows.
 */
@Composable
private fun AboutContent(info: SystemInfo, actions: SettingsActions) {
    val c = HdisTheme.colors
    val uriHandler = LocalUriHandler.current
    TabScroll {
        // brand block: app logo + name + subtitle + version + update button
        Row(
            Modifier
                .fillMaxWidth()
                .padding(HdisTheme.spacing.sp7),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        ) {
            // App logo placeholder
            Box(
                Modifier
                    .size(56.dp)
                    .clip(HdisTheme.shapes.lg)
                    .background(c.brand500),
                contentAlignment = Alignment.Center,
            ) {
                Text("医", style = HdisTheme.typo.h3, color = c.ink0)
            }
            Column(
                Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    "示例透析 PadOS",
                    style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
                    color = c.ink900,
                )
                Text(
                    "血液透析护理云 · 平板版",
                    style = HdisTheme.typo.caption,
                    color = c.ink500,
                )
                // The suffix is added only when `isLatest` is true. For example, version "2.1.0",
                // build 45 and latest give "v 2.1.0 (build 45) · 已为最新版本".
                Text(
                    "v ${info.appVersion} (build ${info.buildNo})${if (info.isLatest) " · 已为最新版本" else ""}",
                    style = HdisTheme.typo.micro,
                    color = c.ink400,
                )
            }
            SettingsTextButton("检查更新", onClick = { actions.onCheckUpdate() })
        }
        // Each contact row is skipped entirely when its field is blank or whitespace, so missing
        // details leave no empty row.
        if (info.supportPhone.isNotBlank()) SettingsRow("技术支持", info.supportPhone, control = {})
        if (info.businessEmail.isNotBlank()) SettingsRow("业务咨询", info.businessEmail, control = {})
        if (info.docSite.isNotBlank()) SettingsRow("文档中心", info.docSite, control = {})
        if (info.filingInfo.isNotBlank()) SettingsRow("备案信息", info.filingInfo, control = {})
        // The link opens through the composition's `LocalUriHandler`, which hands the address to
        // the platform instead of displaying it inside the app.
        SettingsRow("隐私政策", PRIVACY_URL, control = { SettingsTextButton("查看", onClick = { uriHandler.openUri(PRIVACY_URL) }) })
        SettingsRow("服务协议", TERMS_URL, control = { SettingsTextButton("查看", onClick = { uriHandler.openUri(TERMS_URL) }) })
    }
}
