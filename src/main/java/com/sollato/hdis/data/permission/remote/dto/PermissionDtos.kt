/*
 * Wire shapes for a permission, where all three fields are required, and for the body that assigns
 * permission ids to a role.
 */
package com.sollato.hdis.data.permission.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class PermissionDto(val id: String, val code: String, val name: String)

@Serializable
data class RolePermissionsRequest(val permissionIds: List<String>)
