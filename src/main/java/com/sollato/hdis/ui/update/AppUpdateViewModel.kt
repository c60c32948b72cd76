/*
 * Holds the update screen's state in one StateFlow that moves through UpdatePhase values. A silent
 * check runs on creation and only changes the state while it is still Idle. A manual check runs
 * only from Idle, UpToDate or CheckFailed, and it replaces the whole state. A download uses the
 * info saved by a check and turns each DownloadState into a state change. Dismissing cancels that
 * job and resets the state, unless the update is mandatory.
 */
package com.sollato.hdis.ui.update

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.ui.error.asUiMessage
import com.sollato.hdis.domain.update.model.UpdateStatus
import com.sollato.hdis.domain.update.usecase.CheckForUpdateUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * 探测新版本并驱动下载 / 安装流程的状态机。
 *
 * 创建时自动发起一次后台探测；手动检查、下载、关闭与重试均通过 [state] 对外暴露。
 */
@HiltViewModel
class AppUpdateViewModel @Inject constructor(
    private val checkForUpdate: CheckForUpdateUseCase,
    private val downloader: ApkDownloader,
) : ViewModel() {

    private val _state = MutableStateFlow(AppUpdateUiState())
    val state: StateFlow<AppUpdateUiState> = _state.asStateFlow()

    /**
     * The running download is kept so that a second start is ignored while it is active and so
     * that dismiss can cancel it.
     */
    private var downloadJob: Job? = null

    init {
        // Runs the silent check once per ViewModel instance.
        check()
    }

    /** 发起一次后台探测；成功且有新版则进入可更新状态，否则回到静默态。 */
    fun check() {
        viewModelScope.launch {
            // A failure or an UpToDate result becomes null here, so the silent check never shows
            // an error.
            val status = (checkForUpdate() as? AppResult.Success)?.data as? UpdateStatus.Available
            // The result only applies while the state is still silent, so a manual check, an
            // offered version or a download started meanwhile is kept.
            if (status != null) {
                _state.update { if (it.phase == UpdatePhase.Idle) status.toAppUpdateState() else it }
            } else {
                // 无新版 / 探测失败：回到静默态
                _state.update { if (it.phase == UpdatePhase.Idle) AppUpdateUiState() else it }
            }
        }
    }

    /** 手动点“检查更新”：有新版进入可更新状态，否则显示“已是最新”/失败。 */
    fun onManualCheck() {
        // 仅在静默态 / 上一次反馈已结束时可重新发起（避免下载中打断）
        val current = _state.value.phase
        // Any other phase, such as Checking or Downloading, returns early, so an offer or a
        // download in progress is not lost.
        if (current != UpdatePhase.Idle && current != UpdatePhase.UpToDate &&
            current != UpdatePhase.CheckFailed
        ) {
            return
        }
        // Builds a new state instead of copying, so old info, byte counts and errors from earlier
        // feedback are cleared.
        _state.update { AppUpdateUiState(phase = UpdatePhase.Checking) }
        viewModelScope.launch {
            when (val result = checkForUpdate()) {
                is AppResult.Success -> {
                    _state.update {
                        when (val status = result.data) {
                            is UpdateStatus.Available -> status.toAppUpdateState()
                            UpdateStatus.UpToDate -> AppUpdateUiState(phase = UpdatePhase.UpToDate)
                        }
                    }
                }
                is AppResult.Failure -> {
                    _state.update {
                        AppUpdateUiState(
                            phase = UpdatePhase.CheckFailed,
                            errorMessage = result.error.asUiMessage(),
                        )
                    }
                }
            }
        }
    }

    /**
     * totalBytes starts from the advertised file size, so progress has a total before any Progress
     * event reports one.
     */
    private fun UpdateStatus.Available.toAppUpdateState() = AppUpdateUiState(
        phase = UpdatePhase.Available,
        info = info,
        mandatory = mandatory,
        totalBytes = info.fileSizeBytes,
    )

    /** 开始下载流程；已有下载进行中时忽略。 */
    fun onStartDownload() {
        // Without info from an earlier check there is no URL to fetch, so the call does nothing.
        val info = _state.value.info ?: return
        if (downloadJob?.isActive == true) return
        _state.update { it.copy(phase = UpdatePhase.Downloading, downloadedBytes = 0L, errorMessage = null) }
        downloadJob = viewModelScope.launch {
            downloader.download(info.apkUrl, info.versionName).collect { progress ->
                when (progress) {
                    is DownloadState.Progress ->
                        _state.update {
                            // A total that is not positive, such as 0, keeps the previous total,
                            // for example the advertised size. A total of 5_000_000 replaces it.
                            it.copy(
                                phase = UpdatePhase.Downloading,
                                downloadedBytes = progress.downloadedBytes,
                                totalBytes = progress.totalBytes.takeIf { total -> total > 0 }
                                    ?: it.totalBytes,
                            )
                        }
                    is DownloadState.Done ->
                        _state.update { it.copy(phase = UpdatePhase.ReadyToInstall, apkUri = progress.apkUri) }
                    is DownloadState.Failed ->
                        _state.update { it.copy(phase = UpdatePhase.Error, errorMessage = progress.reason) }
                }
            }
        }
    }

    /** 用户关闭（可忽略）一次探测结果。强制更新不可关闭。 */
    fun onDismiss() {
        // A mandatory update leaves both the state and any running download untouched.
        if (_state.value.mandatory) return
        downloadJob?.cancel()
        _state.update { AppUpdateUiState() }
    }

    /** 回到可更新状态并清除错误。 */
    fun onRetry() {
        // Keeps info and the downloaded bytes. The next onStartDownload resets the bytes to 0.
        _state.update { it.copy(phase = UpdatePhase.Available, errorMessage = null) }
    }
}
