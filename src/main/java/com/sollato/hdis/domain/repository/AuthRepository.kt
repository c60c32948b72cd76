/*
 * Declares login, logout and session refresh, plus reads of the signed-in user's profile and
 * deployment site and an update of their phone. currentUser is a Flow that emits null while nobody
 * is signed in. logout returns nothing, because the local session is cleared even when the server
 * call fails.
 */
package com.sollato.hdis.domain.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.model.DeploymentSite
import com.sollato.hdis.domain.model.User
import com.sollato.hdis.domain.model.UserProfile
import kotlinx.coroutines.flow.Flow

interface AuthRepository {
    /** 当前登录用户；未登录为 null。 */
    val currentUser: Flow<User?>

    suspend fun login(tenantCode: String, username: String, password: String): AppResult<User>

    /** 通知服务端注销并清空本地会话（服务端失败也清空）。 */
    suspend fun logout()

    /** 重新拉取当前用户（角色、权限）写回会话。 */
    suspend fun refreshSession(): AppResult<User>

    suspend fun getMyProfile(): AppResult<UserProfile>

    suspend fun updateMyPhone(phone: String): AppResult<Unit>

    suspend fun getDeploymentSite(): AppResult<DeploymentSite>
}
