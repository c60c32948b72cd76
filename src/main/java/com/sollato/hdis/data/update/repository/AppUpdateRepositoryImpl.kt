/*
 * Decides whether a newer build exists by comparing the installed version code with the latest
 * release metadata returned by the API. It reads the installed code first, calls the API through
 * safeApiCall, maps the response to the domain model and compares the two locally. A Failure from
 * the call is returned unchanged.
 */
package com.sollato.hdis.data.update.repository

import android.content.Context
import android.os.Build

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.update.mapper.toDomain
import com.sollato.hdis.data.update.remote.AppUpdateApi
import com.sollato.hdis.domain.update.model.UpdateStatus
import com.sollato.hdis.domain.update.repository.AppUpdateRepository

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

/**
 * 应用更新仓库的实网实现：读取当前 versionCode + 后端元数据，本地比较后返回 [UpdateStatus]。
 *
 * 是否强制升级的判定（两者取或）：服务端 forceUpdate 强制任何可用更新；否则仅当当前版本
 * 低于 `minSupportedCode` 时强制。无更新返回 UpToDate。
 */
class AppUpdateRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: AppUpdateApi,
) : AppUpdateRepository {

    override suspend fun checkForUpdate(): AppResult<UpdateStatus> {
        val currentCode = currentVersionCode()
        return when (val result = safeApiCall { api.latest() }) {
            is AppResult.Success -> {
                val info = result.data.toDomain()
                // An equal or lower server code yields UpToDate. Example: installed 42 and server
                // 42 gives UpToDate; server 43 gives Available.
                val status = if (info.versionCode <= currentCode) {
                    UpdateStatus.UpToDate
                } else {
                    // Example: installed 40, server 43, minSupportedCode 41, forceUpdate false
                    // gives forced = true because 40 < 41; installed 41 gives forced = false.
                    val forced = info.forceUpdate || currentCode < info.minSupportedCode
                    UpdateStatus.Available(info, forced)
                }
                AppResult.Success(status)
            }
            is AppResult.Failure -> result
        }
    }

    private fun currentVersionCode(): Int {
        // Looks up this app's own package with flags 0, since only the version fields are needed.
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28+ longVersionCode holds versionCodeMajor in its upper 32 bits, and toInt
            // keeps only the lower 32, the plain versionCode.
            info.longVersionCode.toInt()
        } else {
            // Before API 28 only the deprecated int field exists.
            @Suppress("DEPRECATION")
            info.versionCode
        }
    }
}
