package com.sollato.hdis.domain.model

/** 「我的」资料。 */
data class UserProfile(
    val id: String,
    val username: String,
    val name: String,
    val phone: String,
    val roleNames: List<String>,
    val orgName: String,
)

/** 服务端所在站点（机构）。 */
data class DeploymentSite(
    val tenantCode: String,
    val tenantName: String,
)
