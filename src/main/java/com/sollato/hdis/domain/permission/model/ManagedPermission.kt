package com.sollato.hdis.domain.permission.model

/** 权限目录中的一项（[code] 即 User.permissions 中的编码）。 */
data class ManagedPermission(
    val id: String,
    val name: String,
    val code: String,
)
