/*
 * Shows the update dialog whenever the view model's phase is not Idle, and starts installing the
 * downloaded APK as soon as the phase becomes ReadyToInstall. Each install attempt reads apkUri
 * from the view model's latest state. Without install permission it opens the unknown-sources
 * settings screen, and the result callback tries once more.
 */
package com.sollato.hdis.ui.update

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/**
 * 顶层更新门禁。
 *
 * - 自己持有 [AppUpdateViewModel]，只要阶段不是 Idle 就渲染 [UpdateDialog]。
 * - 下载完成（[UpdatePhase.ReadyToInstall]）后自动触发安装：[LaunchedEffect] 监听
 *   ReadyToInstall，用 [ApkInstaller.canInstall] 判断，已授权直接拉起系统安装器，
 *   否则拉起「允许安装未知应用」授权页。
 * - 授权未知来源页返回后再触发安装（onResult 回调），省去再点一次安装按钮。
 */
@Composable
fun AppUpdateGate(
    viewModel: AppUpdateViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val ctx = LocalContext.current

    // The launcher is created before installApk because that lambda captures it.
    val launcher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
    ) {
        // 返回后判断权限，拿到就直接安装、不需要用户再点按钮
        val uri = viewModel.state.value.apkUri ?: return@rememberLauncherForActivityResult
        // If permission is still missing after returning, the result is ignored and nothing is
        // installed.
        if (ApkInstaller.canInstall(ctx)) ApkInstaller.install(ctx, uri)
    }

    // 安装入口：自动触发（ReadyToInstall）与「立即安装」按钮共用。
    val installApk: () -> Unit = {
        val uri = viewModel.state.value.apkUri
        if (uri != null) {
            if (ApkInstaller.canInstall(ctx)) {
                ApkInstaller.install(ctx, uri)
            } else {
                launcher.launch(ApkInstaller.unknownSourcesSettingsIntent(ctx))
            }
        }
    }

    // 下载完成 → 自动安装，无需用户点「立即安装」。
    LaunchedEffect(state.phase) {
        // Keyed on phase, so progress-only updates do not re-run it; it runs again only after
        // phase changes.
        if (state.phase == UpdatePhase.ReadyToInstall) installApk()
    }

    if (state.showDialog) {
        UpdateDialog(
            state = state,
            onUpdate = viewModel::onStartDownload,
            onInstall = installApk,
            onDismiss = viewModel::onDismiss,
            onRetry = viewModel::onRetry,
            onCheckAgain = viewModel::onManualCheck,
        )
    }
}
