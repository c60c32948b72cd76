package com.sollato.hdis.ui.update

/** 远程升级检查的阶段。 */
enum class UpdatePhase {
    /** 初态。 */
    Idle,
    /** 检查中。 */
    Checking,
    /** 已是最新版本。 */
    UpToDate,
    /** 检查失败。 */
    CheckFailed,
    /** 有新版本。 */
    Available,
    /** APK 下载中。 */
    Downloading,
    /** 下载完成，待安装。 */
    ReadyToInstall,
    /** 下载/安装异常。 */
    Error,
}
