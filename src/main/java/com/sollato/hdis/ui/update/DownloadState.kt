package com.sollato.hdis.ui.update

import android.net.Uri

/**
 * APK 下载状态。
 */
sealed interface DownloadState {
    /** 下载中：可据 [downloadedBytes]/[totalBytes] 画进度。 */
    data class Progress(val downloadedBytes: Long, val totalBytes: Long) : DownloadState
    /** 下载完成，[apkUri] 指向下载好的 APK。 */
    data class Done(val apkUri: Uri) : DownloadState
    /**
     * Download failed, so there is no APK URI; [reason] holds the failure text.
     */
    data class Failed(val reason: String) : DownloadState
}
