/*
 * Serialized shapes for account reads, account writes and role assignment.
 */
package com.sollato.hdis.data.userrole.remote.dto

import kotlinx.serialization.Serializable

/**
 * phone and enabled may be absent from a response; they then default to null and true.
 */
@Serializable
data class UserAccountDto(
    val id: String,
    val username: String,
    val name: String,
    val phone: String? = null,
    val enabled: Boolean = true,
)

/** 新建/编辑账号；phone、password 为 null 时不发送（新建默认密码 123456，编辑不改密码）。 */
@Serializable
data class UserAccountRequest(
    val username: String,
    val name: String,
    val phone: String? = null,
    val password: String? = null,
    val enabled: Boolean,
)

/**
 * Wraps the IDs so the body is an object with a roleIds field rather than a bare array.
 */
@Serializable
data class UserRolesRequest(val roleIds: List<String>)
