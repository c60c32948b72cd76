/*
 * Declares Retrofit suspend endpoints to list, create, update and delete admin roles. Every call
 * returns the ApiResponse envelope, and the three writes type its data as a loose JsonElement that
 * the repository discards.
 */
package com.sollato.hdis.data.role.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.role.remote.dto.CreateRoleRequest
import com.sollato.hdis.data.role.remote.dto.RoleDto
import com.sollato.hdis.data.role.remote.dto.UpdateRoleRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RoleAdminApi {
    @GET("api/admin/roles")
    suspend fun listRoles(): ApiResponse<List<RoleDto>>

    @POST("api/admin/roles")
    suspend fun createRole(@Body body: CreateRoleRequest): ApiResponse<JsonElement?>

    /**
     * The role id goes into the URL path, and the body carries the editable fields.
     */
    @PUT("api/admin/roles/{id}")
    suspend fun updateRole(@Path("id") id: String, @Body body: UpdateRoleRequest): ApiResponse<JsonElement?>

    @DELETE("api/admin/roles/{id}")
    suspend fun deleteRole(@Path("id") id: String): ApiResponse<JsonElement?>
}
