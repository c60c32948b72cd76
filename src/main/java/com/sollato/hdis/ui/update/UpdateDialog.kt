/*
 * Shows the app-update dialog for the current AppUpdateUiState and picks one of two dialogs by
 * phase. One dialog covers a manual version check and the other covers the download-and-install
 * flow. Every button only forwards to a caller-supplied callback, so the caller moves the state
 * forward and this code redraws it. While a check or download is running, or when the update is
 * mandatory, back press, outside taps and the dismiss button are turned off. Download progress is
 * shown as a filled bar and a size line in MB when the total size is known.
 */
package com.sollato.hdis.ui.update

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import java.util.Locale

/**
 * Routes by phase: Checking, UpToDate and CheckFailed go to ManualCheckDialog, and every other
 * phase goes to UpdateFlowDialog, which also needs state.info to draw anything.
 */
@Composable
fun UpdateDialog(
    state: AppUpdateUiState,
    onUpdate: () -> Unit,
    onInstall: () -> Unit,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
    onCheckAgain: () -> Unit,
) {
    when (state.phase) {
        UpdatePhase.Checking,
        UpdatePhase.UpToDate,
        UpdatePhase.CheckFailed,
        -> ManualCheckDialog(
            state = state,
            onDismiss = onDismiss,
            onCheckAgain = onCheckAgain,
        )
        else -> UpdateFlowDialog(
            state = state,
            onUpdate = onUpdate,
            onInstall = onInstall,
            onDismiss = onDismiss,
            onRetry = onRetry,
        )
    }
}

@Composable
private fun ManualCheckDialog(
    state: AppUpdateUiState,
    onDismiss: () -> Unit,
    onCheckAgain: () -> Unit,
) {
    val ext = HdisTheme.colors
    // Only the Checking phase blocks dismissal, so a running check cannot be closed by back press
    // or a tap outside.
    val dismissable = state.phase != UpdatePhase.Checking
    val properties = DialogProperties(
        dismissOnBackPress = dismissable,
        dismissOnClickOutside = dismissable,
    )
    // Keyed on dismissable and onDismiss so the lambda is rebuilt when either changes. The inner
    // check stops onDismiss from running during Checking even if a dismiss request still arrives.
    val dismiss = remember(dismissable, onDismiss) {
        {
            if (dismissable) {
                onDismiss()
            }
        }
    }

    AlertDialog(
        onDismissRequest = dismiss,
        title = { Text("更新") },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                horizontalAlignment = Alignment.Start,
            ) {
                // Only the three manual-check phases reach this dialog, so the else branch here is
                // CheckFailed.
                when (state.phase) {
                    UpdatePhase.Checking -> {
                        Text(
                            text = "正在检查新版本…",
                            style = HdisTheme.typo.bodySm,
                            color = ext.ink600,
                        )
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    }
                    UpdatePhase.UpToDate -> {
                        Text(
                            text = "✓ 当前已是最新版本，无需更新。",
                            style = HdisTheme.typo.bodySm,
                            color = ext.ok600,
                        )
                    }
                    else -> {
                        // A null errorMessage falls back to a generic failure text.
                        Text(
                            text = "✕ ${state.errorMessage ?: "检查失败，请稍后重试"}",
                            style = HdisTheme.typo.bodySm,
                            color = ext.danger500,
                        )
                    }
                }
            }
        },
        confirmButton = {
            when (state.phase) {
                // A disabled button with an empty click handler keeps the confirm slot filled
                // while the check runs.
                UpdatePhase.Checking -> TextButton(onClick = { }, enabled = false) { Text("检查中…") }
                UpdatePhase.UpToDate -> TextButton(onClick = onDismiss) { Text("好的") }
                else -> TextButton(onClick = onCheckAgain) { Text("重试") }
            }
        },
        dismissButton = {
            if (state.phase == UpdatePhase.CheckFailed) {
                // A cancel button appears only after a failed check. UpToDate closes through its
                // single confirm button.
                TextButton(onClick = onDismiss) { Text("取消") }
            }
        },
        properties = properties,
    )
}

@Composable
private fun UpdateFlowDialog(
    state: AppUpdateUiState,
    onUpdate: () -> Unit,
    onInstall: () -> Unit,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    // With no update info nothing is composed, so no dialog shows for this state.
    val info = state.info ?: return
    val ext = HdisTheme.colors

    // Example: an optional update in ReadyToInstall can be dismissed, but a mandatory one or any
    // download in progress cannot. This one flag drives the back press, outside taps and the
    // "later" button.
    val dismissable = !state.mandatory && state.phase != UpdatePhase.Downloading
    val properties = DialogProperties(
        dismissOnBackPress = dismissable,
        dismissOnClickOutside = dismissable,
    )
    val dismiss = remember(dismissable, onDismiss) {
        {
            if (dismissable) {
                onDismiss()
            }
        }
    }

    AlertDialog(
        onDismissRequest = dismiss,
        title = {
            Text(
                text = "发现新版本 v${info.versionName}",
                style = HdisTheme.typo.titleLg,
                fontWeight = FontWeight.SemiBold,
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                horizontalAlignment = Alignment.Start,
            ) {
                if (state.mandatory) {
                    Text(
                        text = "这是一次必需更新，请更新后继续使用。",
                        style = HdisTheme.typo.bodySm,
                        color = ext.danger600,
                    )
                }

                // Changelog text taller than UPDATE_NOTES_MAX_HEIGHT scrolls inside this box, so
                // the buttons stay visible. The remembered state keeps the scroll position across
                // recompositions.
                val scroll = rememberScrollState()
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(max = UPDATE_NOTES_MAX_HEIGHT)
                        .verticalScroll(scroll),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = info.changelog,
                        style = HdisTheme.typo.bodySm,
                        color = ext.ink600,
                    )
                }

                // Adds one status line below the changelog. Any other phase adds nothing here.
                when (state.phase) {
                    UpdatePhase.Downloading -> DownloadProgress(state = state)
                    UpdatePhase.ReadyToInstall -> {
                        Text(
                            text = "下载完成，点击「立即安装」。",
                            style = HdisTheme.typo.bodySm,
                            color = ext.ok600,
                        )
                    }
                    UpdatePhase.Error -> {
                        Text(
                            text = "✕ ${state.errorMessage ?: "下载失败"}",
                            style = HdisTheme.typo.bodySm,
                            color = ext.danger500,
                        )
                    }
                    else -> Unit
                }
            }
        },
        confirmButton = { ConfirmButton(state, onUpdate, onInstall, onRetry) },
        dismissButton = {
            if (dismissable) {
                // Shown only when dismissable is true, so a mandatory update offers no way to
                // postpone.
                TextButton(onClick = onDismiss) { Text("稍后") }
            }
        },
        properties = properties,
    )
}

@Composable
private fun ConfirmButton(
    state: AppUpdateUiState,
    onUpdate: () -> Unit,
    onInstall: () -> Unit,
    onRetry: () -> Unit,
) {
    // Maps the phase to one action. The download label truncates the fraction times 100, so a
    // progress of 0.456 reads "下载中 45%". Any phase without its own case offers onUpdate.
    when (state.phase) {
        UpdatePhase.Downloading ->
            TextButton(onClick = { }, enabled = false) { Text("下载中 ${(state.progress * PERCENT).toInt()}%") }
        UpdatePhase.ReadyToInstall ->
            TextButton(onClick = onInstall) { Text("立即安装") }
        UpdatePhase.Error ->
            TextButton(onClick = onRetry) { Text("重试") }
        else ->
            TextButton(onClick = onUpdate) { Text("立即更新") }
    }
}

@Composable
private fun DownloadProgress(state: AppUpdateUiState) {
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        horizontalAlignment = Alignment.Start,
    ) {
        // A filled bar only makes sense with a known total. When totalBytes is 0 or less, an
        // indeterminate bar is shown instead.
        if (state.totalBytes > 0) {
            LinearProgressIndicator(
                progress = { state.progress },
                modifier = Modifier.fillMaxWidth(),
            )
        } else {
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
        }
        val sizeText = formatBytes(state.downloadedBytes)
        // Example: 5,242,880 of 10,485,760 bytes gives "5.0 MB / 10.0 MB". With no known total,
        // only the downloaded size is shown.
        val total = if (state.totalBytes > 0) {
            "$sizeText / ${formatBytes(state.totalBytes)}"
        } else {
            sizeText
        }
        Text(
            text = total,
            style = HdisTheme.typo.caption,
            color = HdisTheme.colors.ink500,
        )
    }
}

/**
 * Zero or negative input returns "0 MB" without a decimal. Other values are divided by 1,048,576
 * and rounded to one decimal, so 1,572,864 bytes gives "1.5 MB". Locale.US keeps a dot as the
 * decimal separator whatever the device locale.
 */
private fun formatBytes(bytes: Long): String {
    if (bytes <= 0L) return "0 MB"
    val mb = bytes.toDouble() / BYTES_PER_MB
    return String.format(Locale.US, "%.1f MB", mb)
}

/**
 * Caps the changelog area's height before it starts to scroll.
 */
private val UPDATE_NOTES_MAX_HEIGHT = 160.dp
/**
 * Binary megabyte, 1024 × 1024 bytes, used by formatBytes.
 */
private const val BYTES_PER_MB = 1024 * 1024
/**
 * Turns the 0–1 progress fraction into a whole percent for the button label.
 */
private const val PERCENT = 100
