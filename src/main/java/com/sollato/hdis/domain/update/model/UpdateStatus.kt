package com.sollato.hdis.domain.update.model

/** 检查更新的结果。 */
sealed interface UpdateStatus {
    data object UpToDate : UpdateStatus

    /** 有新版；[mandatory] 为 true 时不可跳过。 */
    data class Available(val info: AppVersionInfo, val mandatory: Boolean) : UpdateStatus
}
