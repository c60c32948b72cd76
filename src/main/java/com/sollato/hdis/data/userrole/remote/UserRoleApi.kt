/*
 * Declares the admin endpoints that list, create, update and delete user accounts, and that read
 * and replace a user's role assignments. Every call returns the shared ApiResponse envelope. The
 * write calls type their payload as an optional JsonElement, so nothing in it is interpreted.
 */
package com.sollato.hdis.data.userrole.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.role.remote.dto.RoleDto
import com.sollato.hdis.data.userrole.remote.dto.UserAccountDto
import com.sollato.hdis.data.userrole.remote.dto.UserAccountRequest
import com.sollato.hdis.data.userrole.remote.dto.UserRolesRequest
import kotlinx.serialization.json.JsonElement
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface UserRoleApi {
    @GET("api/admin/users")
    suspend fun listUsers(): ApiResponse<List<UserAccountDto>>

    /** 可分配的角色：只取已启用的。 */
    @GET("api/admin/roles")
    suspend fun listAssignableRoles(@Query("enabled") enabled: Boolean = true): ApiResponse<List<RoleDto>>

    /**
     * Returns bare role ID strings, not role objects.
     */
    @GET("api/admin/users/{userId}/roles")
    suspend fun getUserRoleIds(@Path("userId") userId: String): ApiResponse<List<String>>

    /**
     * Sends the user's complete role ID list in a single request body.
     */
    @PUT("api/admin/users/{userId}/roles")
    suspend fun assignUserRoles(@Path("userId") userId: String, @Body body: UserRolesRequest): ApiResponse<JsonElement?>

    @POST("api/admin/users")
    suspend fun createUser(@Body body: UserAccountRequest): ApiResponse<JsonElement?>

    /**
     * Uses the same request shape as creation; the path ID selects which account changes.
     */
    @PUT("api/admin/users/{id}")
    suspend fun updateUser(@Path("id") id: String, @Body body: UserAccountRequest): ApiResponse<JsonElement?>

    /**
     * Only the path ID is sent; there is no request body.
     */
    @DELETE("api/admin/users/{id}")
    suspend fun deleteUser(@Path("id") id: String): ApiResponse<JsonElement?>
}
