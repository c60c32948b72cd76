/*
 * JSON shapes for the role endpoints. RoleDto fills a missing sort with 0 and a missing enabled
 * with true, and update requests carry no code.
 */
package com.sollato.hdis.data.role.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class RoleDto(
    val id: String,
    val code: String,
    val name: String,
    val sort: Int = 0,
    val enabled: Boolean = true,
)

@Serializable
data class CreateRoleRequest(val code: String, val name: String, val sort: Int)

@Serializable
data class UpdateRoleRequest(val name: String, val sort: Int, val enabled: Boolean)
