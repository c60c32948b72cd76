package com.sollato.hdis.stub

/**
 * Stand-in backend: accounts, roles and permissions (shared by login and the admin screens), and
 * the auth routes. Seeded from seed/accounts.json.
 */
class Accounts {
    private val seed = seed("accounts")
    val site: MutableMap<String, Any?> = fromJson(seed["site"]) as MutableMap<String, Any?>
    val permissions = seed.records("permissions")
    val roles = seed.records("roles")
    val users = seed.records("users")

    fun user(id: String?): MutableMap<String, Any?> = users.firstOrNull { it["id"] == id } ?: fail("用户不存在", 404)

    @Suppress("UNCHECKED_CAST")
    fun rolesOf(user: Map<String, Any?>): List<MutableMap<String, Any?>> =
        (user["roleIds"] as List<String>).mapNotNull { id -> roles.firstOrNull { it["id"] == id && it["enabled"] == true } }

    /** Permission codes the user holds through its enabled roles. */
    @Suppress("UNCHECKED_CAST")
    fun permissionCodes(user: Map<String, Any?>): List<String> =
        rolesOf(user).flatMap { it["permissionIds"] as List<String> }.distinct()
            .mapNotNull { id -> permissions.firstOrNull { it["id"] == id }?.get("code") as String? }

    /** The signed-in user as the app stores it. */
    fun sessionUser(user: Map<String, Any?>): Map<String, Any?> = mapOf(
        "id" to user["id"],
        "username" to user["username"],
        "name" to user["name"],
        "tenantCode" to site["tenantCode"],
        "orgName" to site["tenantName"],
        "roles" to rolesOf(user).map { it["code"] },
        "roleNames" to rolesOf(user).map { it["name"] },
        "permissions" to permissionCodes(user),
    )
}

val Call.accounts: Accounts get() = server.area("accounts") { Accounts() }

/** The signed-in account of this call. */
val Call.me: MutableMap<String, Any?> get() = accounts.user(userId)

internal fun StubServer.authRoutes() {
    route("GET", "api/site", auth = false) { accounts.site }
    route("POST", "api/auth/login", auth = false) {
        val tenant = body.need("tenantCode")
        val username = body.need("username")
        val password = body.need("password")
        if (tenant != accounts.site["tenantCode"]) fail("机构代码不存在")
        val user = accounts.users.firstOrNull { it["username"] == username && it["password"] == password }
            ?: fail("账号或密码错误")
        if (user["enabled"] != true) fail("账号已停用")
        val token = server.newToken(user["id"] as String)
        shell.recordLogin(token, user["id"] as String)
        mapOf("token" to token, "user" to accounts.sessionUser(user))
    }
    route("POST", "api/auth/logout") {
        shell.audit(userId!!, "退出登录")
        server.sessions.remove(token)
        null
    }
    route("GET", "api/auth/me") { accounts.sessionUser(me) }
    route("GET", "api/auth/profile") {
        val user = me
        mapOf(
            "id" to user["id"],
            "username" to user["username"],
            "name" to user["name"],
            "phone" to user["phone"],
            "roleNames" to accounts.rolesOf(user).map { it["name"] },
            "orgName" to accounts.site["tenantName"],
        )
    }
    route("PUT", "api/auth/profile/phone") {
        val phone = body.str("phone").orEmpty().trim()
        if (phone.isNotEmpty() && !Regex("^1[3-9]\\d{9}$").matches(phone)) fail("手机号格式不正确")
        me["phone"] = phone
        null
    }
}
