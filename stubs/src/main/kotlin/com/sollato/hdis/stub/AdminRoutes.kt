/*
 * Serves admin routes for roles, role permissions and user accounts by reading the call's path and
 * body and changing the shared in-memory accounts lists in place, so later logins see what was
 * assigned here. Bad input is rejected through fail with a message. Deleting a role is refused
 * while any user holds it, and deleting a user also removes every server.sessions entry whose
 * value is that user's id.
 */
package com.sollato.hdis.stub

/**
 * Stand-in backend: roles, user accounts and role permissions. They live in the accounts area
 * (AuthRoutes.kt), so what is assigned here decides the roles and permissions login hands out.
 */
internal fun StubServer.adminRoutes() {
    // ---- roles ----
    route("GET", "api/admin/roles") {
        val enabledOnly = query["enabled"] == "true"
        accounts.roles.filter { !enabledOnly || it["enabled"] == true }
            .sortedBy { (it["sort"] as Number).toLong() }
            .map { roleView(it) }
    }
    route("POST", "api/admin/roles") {
        val code = body.need("code").trim()
        val name = body.need("name").trim()
        if (!Regex("^[A-Za-z0-9_]+$").matches(code)) fail("角色编码仅限英文字母、数字、下划线")
        if (accounts.roles.any { it["code"] == code }) fail("角色编码「$code」已存在")
        val role = mutableMapOf<String, Any?>(
            "id" to nextId("r", accounts.roles), "code" to code, "name" to name,
            "sort" to (body.int("sort") ?: 0), "enabled" to true, "permissionIds" to mutableListOf<String>(),
        )
        accounts.roles += role
        roleView(role)
    }
    route("PUT", "api/admin/roles/{id}") {
        val role = roleById(path("id"))
        role["name"] = body.need("name").trim()
        body.int("sort")?.let { role["sort"] = it }
        body.bool("enabled")?.let { role["enabled"] = it }
        roleView(role)
    }
    route("DELETE", "api/admin/roles/{id}") {
        val role = roleById(path("id"))
        if (accounts.users.any { roleIdsOf(it).contains(role["id"]) }) fail("角色「${role["name"]}」已分配给用户，不能删除")
        accounts.roles.remove(role)
        null
    }

    // ---- permissions ----
    route("GET", "api/admin/permissions") { accounts.permissions }
    route("GET", "api/admin/roles/{id}/permissions") { roleById(path("id"))["permissionIds"] }
    route("PUT", "api/admin/roles/{id}/permissions") {
        val role = roleById(path("id"))
        val ids = body.strings("permissionIds") ?: fail("缺少参数：permissionIds")
        ids.firstOrNull { id -> accounts.permissions.none { it["id"] == id } }?.let { fail("权限不存在：$it") }
        role["permissionIds"] = ids.distinct().toMutableList()
        null
    }

    // ---- user accounts ----
    route("GET", "api/admin/users") { accounts.users.map { userView(it) } }
    route("POST", "api/admin/users") {
        val username = body.need("username").trim()
        val name = body.need("name").trim()
        if (accounts.users.any { it["username"] == username }) fail("登录名「$username」已存在")
        val user = mutableMapOf<String, Any?>(
            "id" to nextId("", accounts.users), "username" to username,
            "password" to (body.str("password")?.takeIf { it.isNotBlank() } ?: "123456"),
            "name" to name, "phone" to phone(), "enabled" to (body.bool("enabled") ?: true),
            "roleIds" to mutableListOf<String>(),
        )
        accounts.users += user
        userView(user)
    }
    route("PUT", "api/admin/users/{id}") {
        val user = accounts.user(path("id"))
        user["name"] = body.need("name").trim()
        user["phone"] = phone()
        body.str("password")?.takeIf { it.isNotBlank() }?.let { user["password"] = it }
        body.bool("enabled")?.let { user["enabled"] = it }
        userView(user)
    }
    route("DELETE", "api/admin/users/{id}") {
        val user = accounts.user(path("id"))
        accounts.users.remove(user)
        server.sessions.values.removeAll { it == user["id"] }
        null
    }
    route("GET", "api/admin/users/{id}/roles") { roleIdsOf(accounts.user(path("id"))) }
    route("PUT", "api/admin/users/{id}/roles") {
        val user = accounts.user(path("id"))
        val ids = body.strings("roleIds") ?: fail("缺少参数：roleIds")
        ids.forEach { roleById(it) }
        user["roleIds"] = ids.distinct().toMutableList()
        null
    }
}

private fun Call.roleById(id: String): MutableMap<String, Any?> =
    accounts.roles.firstOrNull { it["id"] == id } ?: fail("角色不存在", 404)

@Suppress("UNCHECKED_CAST")
private fun roleIdsOf(user: Map<String, Any?>): List<String> = user["roleIds"] as List<String>

private fun roleView(role: Map<String, Any?>) = role.filterKeys { it != "permissionIds" }

/** An account as the admin screens see it: never its password. */
private fun userView(user: Map<String, Any?>) =
    mapOf("id" to user["id"], "username" to user["username"], "name" to user["name"], "phone" to user["phone"], "enabled" to user["enabled"])

/** Optional phone of the request body; blank means none. */
private fun Call.phone(): String {
    val phone = body.str("phone").orEmpty().trim()
    if (phone.isNotEmpty() && !Regex("^1[3-9]\\d{9}$").matches(phone)) fail("手机号格式不正确")
    return phone
}

/** Next id of [prefix] + number, above every stored one. */
private fun nextId(prefix: String, records: List<Map<String, Any?>>): String =
    prefix + ((records.mapNotNull { (it["id"] as String).removePrefix(prefix).toIntOrNull() }.maxOrNull() ?: 0) + 1)
