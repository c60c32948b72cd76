package com.sollato.hdis.ui.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * APK 安装触发。安装前需授予本应用"安装未知应用"权限。
 */
object ApkInstaller {

    /** 是否已授予"安装未知应用"权限。 */
    fun canInstall(context: Context): Boolean {
        return context.packageManager.canRequestPackageInstalls()
    }

    /**
     * 启动系统安装界面。调用前应确保 [canInstall] 为 true。
     *
     * @param apkUri FileProvider 暴露的 content:// URI。
     */
    fun install(context: Context, apkUri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(apkUri, APK_MIME_TYPE)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** 跳转系统"允许安装未知应用"授权页，引导用户开启。 */
    fun unknownSourcesSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
}
