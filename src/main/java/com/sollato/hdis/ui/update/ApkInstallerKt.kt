@file:JvmName("ApkInstallerKt")

package com.sollato.hdis.ui.update

/** APK 的 mime 类型，用于下载请求和安装 Intent。 */
const val APK_MIME_TYPE = "application/vnd.android.package-archive"
