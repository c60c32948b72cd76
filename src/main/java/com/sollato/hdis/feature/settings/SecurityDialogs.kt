/*
 * Renders two security-settings alert dialogs, one for audit log entries and one for online
 * sessions. Each maps a caller-supplied SectionState to a loading, empty, error-with-retry or
 * scrolling-list body inside a box held between 120 and 320 dp tall. Private row composables draw
 * a bold first line, an optional caption joined with " · ", and a 1 dp divider. Neither dialog
 * holds state of its own: the caller owns the SectionState, the terminating flag and the
 * callbacks, and must pass new values after a retry or termination for the dialog to change.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.security.AuditLogEntry
import com.sollato.hdis.domain.security.UserSession

/**
 * 安全模块弹层：审计日志 / 在线会话管理。
 *
 * 区块内容以 [SectionState] 传入。
 *   - [AuditLogDialog]：本月操作记录（只读，列表 or 空/加载/错误态）。
 *   - [SessionsDialog]：在线会话列表 + 「终止其他全部会话」（无其他会话或终止中时不可点；
 *     本机会话带「本机」标签）。
 */

/** 列表最小 / 最大高度。 */
private val LIST_MIN_HEIGHT = 120.dp
/**
 * The minimum height keeps the loading, empty and error bodies from collapsing the dialog. The
 * maximum caps the dialog so longer lists scroll inside the Column's verticalScroll instead of
 * growing it.
 */
private val LIST_MAX_HEIGHT = 320.dp

@Composable
fun AuditLogDialog(
    logs: SectionState<List<AuditLogEntry>>,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside, pressing back and the single close button all call onDismiss, and no
    // dismissButton is set.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        title = { Text("操作记录") },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = LIST_MIN_HEIGHT, max = LIST_MAX_HEIGHT),
                contentAlignment = Alignment.TopStart,
            ) {
                // On Error, onRetry is only forwarded; this dialog shows a new state only when the
                // caller passes a new logs value.
                when (logs) {
                    is SectionState.Loading -> HdisLoadingState(Modifier.fillMaxSize())
                    is SectionState.Empty ->
                        HdisEmptyState("本月暂无操作记录", modifier = Modifier.fillMaxSize())
                    is SectionState.Error ->
                        HdisErrorState(logs.message, onRetry = onRetry, modifier = Modifier.fillMaxSize())
                    is SectionState.Content ->
                        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                            // Rows sit in a plain scrolling Column, so every entry is composed at
                            // once, visible or not.
                            logs.data.forEach { row -> AuditLogRow(row) }
                        }
                }
            }
        },
    )
}

@Composable
private fun AuditLogRow(entry: AuditLogEntry) {
    val colors = HdisTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = HdisTheme.spacing.sp2),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = entry.actionLabel,
                style = HdisTheme.typo.body.copy(fontWeight = FontWeight.Medium),
                color = colors.ink900,
            )
            Text(
                text = entry.timeText,
                style = HdisTheme.typo.micro,
                color = colors.ink400,
            )
        }
        val sub = listOfNotNull(
            entry.detail.takeIf { it.isNotBlank() },
            entry.clientIp,
        ).joinToString(" · ")
        // This skips the caption line entirely when neither part survived.
        if (sub.isNotBlank()) {
            Text(
                text = sub,
                style = HdisTheme.typo.caption,
                color = colors.ink500,
            )
        }
        // A divider is drawn under every row, including the last one.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = HdisTheme.spacing.sp2)
                .height(1.dp)
                .background(colors.borderSoft),
        )
    }
}

@Composable
fun SessionsDialog(
    sessions: SectionState<List<UserSession>>,
    terminating: Boolean,
    onRetry: () -> Unit,
    onTerminateOthers: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Only Content data is counted, so Loading, Empty and Error all give 0, which disables the
    // button. For example, three sessions with one marked current give 2.
    val otherCount = (sessions as? SectionState.Content)?.data?.count { !it.current } ?: 0
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            val canTerminate = otherCount > 0 && !terminating
            TextButton(onClick = onTerminateOthers, enabled = canTerminate) {
                // The terminating flag takes priority over the count, so the label reads as in
                // progress even when the count is 0. With terminating false and a count of 2, the
                // label names 2 sessions.
                val text = when {
                    terminating -> "终止中…"
                    otherCount > 0 -> "终止其他 $otherCount 个"
                    else -> "无其他会话"
                }
                // The text colour is set explicitly from canTerminate, so danger colour appears
                // only while the button is enabled and the muted colour otherwise.
                Text(
                    text,
                    color = if (canTerminate)
                        HdisTheme.colors.danger500 else HdisTheme.colors.ink300,
                )
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("关闭") } },
        title = { Text("在线会话") },
        text = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = LIST_MIN_HEIGHT, max = LIST_MAX_HEIGHT),
                contentAlignment = Alignment.TopStart,
            ) {
                // As in the audit dialog, retry and termination results appear only through a new
                // sessions value from the caller.
                when (sessions) {
                    is SectionState.Loading -> HdisLoadingState(Modifier.fillMaxSize())
                    is SectionState.Empty ->
                        HdisEmptyState("暂无在线会话", modifier = Modifier.fillMaxSize())
                    is SectionState.Error ->
                        HdisErrorState(sessions.message, onRetry = onRetry, modifier = Modifier.fillMaxSize())
                    is SectionState.Content ->
                        Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
                            sessions.data.forEach { row -> SessionRow(row) }
                        }
                }
            }
        },
    )
}

@Composable
private fun SessionRow(session: UserSession) {
    val colors = HdisTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = HdisTheme.spacing.sp2),
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = session.deviceName,
                style = HdisTheme.typo.body.copy(fontWeight = FontWeight.Medium),
                color = colors.ink900,
            )
            // Every session whose current flag is true gets the local-device tag, so more than one
            // row can show it.
            if (session.current) {
                Text(
                    text = "本机",
                    modifier = Modifier
                        .clip(HdisTheme.shapes.xs)
                        .background(colors.brand50)
                        .padding(horizontal = HdisTheme.spacing.sp2, vertical = 1.dp),
                    style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
                    color = colors.brand700,
                )
            }
        }
        // The login time gets its prefix only when it is not blank, and the IP is dropped only
        // when it is null. A session with a blank time and a null IP shows no caption.
        val sub = listOfNotNull(
            session.loginTimeText.takeIf { it.isNotBlank() }?.let { "登录于 $it" },
            session.clientIp,
        ).joinToString(" · ")
        if (sub.isNotBlank()) {
            Text(
                text = sub,
                style = HdisTheme.typo.caption,
                color = colors.ink500,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = HdisTheme.spacing.sp2)
                .height(1.dp)
                .background(colors.borderSoft),
        )
    }
}
