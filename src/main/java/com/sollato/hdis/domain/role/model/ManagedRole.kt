package com.sollato.hdis.domain.role.model

/** 可维护的角色（角色管理页的一行）。 */
data class ManagedRole(
    val id: String,
    val code: String,
    val name: String,
    val sort: Int,
    val enabled: Boolean,
)

/** 新增角色：编码创建后不可改。 */
data class CreateRoleInput(val code: String, val name: String, val sort: Int)

/** 编辑角色：不含编码。 */
data class UpdateRoleInput(val name: String, val sort: Int, val enabled: Boolean)
