package com.sollato.hdis.ui.update

import android.net.Uri
import com.sollato.hdis.domain.update.model.AppVersionInfo

/** 更新弹窗 UI 状态。 */
data class AppUpdateUiState(
    /** 当前阶段，决定弹窗是否显示。 */
    val phase: UpdatePhase = UpdatePhase.Idle,
    /** 版本信息。 */
    val info: AppVersionInfo? = null,
    /** 是否强制更新。 */
    val mandatory: Boolean = false,
    /** 已下载字节数。 */
    val downloadedBytes: Long = 0,
    /** 总字节数。 */
    val totalBytes: Long = 0,
    /** 下载完成的 APK 的 Uri，用于拉起安装器。 */
    val apkUri: Uri? = null,
    /** 失败原因。 */
    val errorMessage: String? = null,
) {
    /** 下载进度 0f..1f。 */
    val progress: Float
        get() = if (totalBytes > 0) (downloadedBytes.toFloat() / totalBytes).coerceIn(0f, 1f) else 0f

    /**
     * Idle is the only phase that hides the dialog; every other phase, including ReadyToInstall,
     * keeps AppUpdateGate rendering UpdateDialog.
     */
    val showDialog: Boolean get() = phase != UpdatePhase.Idle
}
