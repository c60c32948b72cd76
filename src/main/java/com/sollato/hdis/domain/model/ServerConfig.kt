package com.sollato.hdis.domain.model

/** 服务器地址配置：当前生效地址、内置默认地址、是否已被用户覆盖、是否允许修改。 */
data class ServerConfig(
    val currentUrl: String,
    val defaultUrl: String,
    val isOverridden: Boolean,
    val configurable: Boolean,
)
