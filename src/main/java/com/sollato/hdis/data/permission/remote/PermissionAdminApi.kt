/*
 * Retrofit endpoints for permission administration. They list all permissions, read the permission
 * ids granted to a role, and send a role's permission id list with PUT. The PUT reply is an
 * optional JsonElement.
 */
package com.sollato.hdis.data.permission.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.permission.remote.dto.PermissionDto
import com.sollato.hdis.data.permission.remote.dto.RolePermissionsRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

interface PermissionAdminApi {
    @GET("api/admin/permissions")
    suspend fun listPermissions(): ApiResponse<List<PermissionDto>>

    @GET("api/admin/roles/{roleId}/permissions")
    suspend fun getRolePermissionIds(@Path("roleId") roleId: String): ApiResponse<List<String>>

    /**
     * The role id is the path segment, and the full id list goes in the JSON body under
     * permissionIds.
     */
    @PUT("api/admin/roles/{roleId}/permissions")
    suspend fun assignRolePermissions(
        @Path("roleId") roleId: String,
        @Body body: RolePermissionsRequest,
    ): ApiResponse<JsonElement?>
}
