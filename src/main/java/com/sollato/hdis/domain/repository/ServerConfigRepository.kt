/*
 * Manages the server address. getConfig, saveUrl and clearUrl are synchronous; testUrl suspends
 * because it connects. saveUrl returns the normalized address to keep using.
 */
package com.sollato.hdis.domain.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.model.DeploymentSite
import com.sollato.hdis.domain.model.ServerConfig

interface ServerConfigRepository {
    fun getConfig(): ServerConfig

    /** 校验并保存地址；返回规范化后的地址。 */
    fun saveUrl(url: String): AppResult<String>

    /** 恢复内置默认地址。 */
    fun clearUrl()

    /** 连接该地址并读取其站点信息。 */
    suspend fun testUrl(url: String): AppResult<DeploymentSite>
}
