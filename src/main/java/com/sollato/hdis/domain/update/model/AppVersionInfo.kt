package com.sollato.hdis.domain.update.model

/** 服务端发布的最新版本。 */
data class AppVersionInfo(
    val versionCode: Int,
    val versionName: String,
    /** 服务端要求强制更新。 */
    val forceUpdate: Boolean,
    /** 低于此 versionCode 的安装必须更新。 */
    val minSupportedCode: Int,
    val fileSizeBytes: Long,
    val apkUrl: String,
    val changelog: String,
)
