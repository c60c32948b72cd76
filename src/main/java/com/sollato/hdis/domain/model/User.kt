/*
 * Defines the signed-in user, which is serialized with the session, along with the permission
 * checks used by screens. Every check funnels through hasPerm, where the ADMIN role short-circuits
 * to true, so an administrator passes every check even with an empty permission list. canSeeNav
 * applies the same rule to raw flags for the side menu, except that an admin-only entry ignores
 * permissions entirely.
 */
package com.sollato.hdis.domain.model

import kotlinx.serialization.Serializable

/** 当前登录用户（随会话保存）。 */
@Serializable
data class User(
    val id: String,
    val username: String,
    val name: String,
    val tenantCode: String = "",
    val orgName: String = "",
    /** 角色编码，管理员为 "ADMIN"。 */
    val roles: List<String>? = null,
    val roleNames: List<String> = emptyList(),
    /** 权限编码（由角色汇总）。 */
    val permissions: List<String> = emptyList(),
) {
    /**
     * roles may be null; the == true comparison turns that case into false instead of throwing.
     */
    val isAdministrator: Boolean get() = roles?.contains(ADMIN_ROLE) == true

    companion object {
        const val ADMIN_ROLE = "ADMIN"
    }
}

/** 管理员拥有全部权限。 */
fun User.hasPerm(perm: String): Boolean = isAdministrator || perm in permissions

/** 侧栏入口是否可见：仅管理员入口只看管理员；其余无权限要求或持有该权限即可见。 */
fun canSeeNav(isAdmin: Boolean, permissions: List<String>, perm: String?, adminOnly: Boolean): Boolean =
    if (adminOnly) isAdmin else isAdmin || perm == null || perm in permissions

fun User.canOperateQueue(): Boolean = hasPerm("queue:operate")

fun User.canRecordVitals(): Boolean = hasPerm("monitor:record")

fun User.canExecuteOrders(): Boolean = hasPerm("order:execute")

fun User.canCreateOrders(): Boolean = hasPerm("order:create")

fun User.canManageSchedule(): Boolean = hasPerm("schedule:manage")

fun canSubmitHandover(user: User): Boolean = user.hasPerm("handover:submit")

fun canSetDryWeight(user: User): Boolean = user.hasPerm("body:dryweight")
