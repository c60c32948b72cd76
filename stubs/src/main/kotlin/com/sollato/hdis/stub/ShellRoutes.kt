package com.sollato.hdis.stub

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Stand-in backend: settings (peripherals, system info), security, licence, app update and
 * notifications. Seeded from seed/shell.json; passwords live in the accounts area.
 */
class Shell {
    private val seed = seed("shell")
    val peripherals = seed.records("peripherals")
    @Suppress("UNCHECKED_CAST")
    val systemInfo = fromJson(seed["systemInfo"]) as MutableMap<String, Any?>
    @Suppress("UNCHECKED_CAST")
    val latestVersion = fromJson(seed["appUpdate"]) as MutableMap<String, Any?>
    val notifications = seed.records("notifications").onEach { n ->
        n["createdTime"] = now().minusMinutes((n.remove("minutesAgo") as Long)).format(TIME)
        n["readBy"] = mutableSetOf<String>()
    }

    /** user id → two-factor flag, password change time, confirm code flag. */
    private val security = mutableMapOf<String, MutableMap<String, Any?>>()

    /** token → login record (time, device). */
    val logins = mutableMapOf<String, Map<String, Any?>>()

    val auditLog = mutableListOf<Map<String, Any?>>()

    /** A small file served as the update package. */
    val apkBytes: ByteArray = "HDIS Pad update package (stand-in)\n".toByteArray()

    fun security(userId: String): MutableMap<String, Any?> = security.getOrPut(userId) {
        mutableMapOf("twoFactorEnabled" to false, "passwordUpdatedAt" to null)
    }

    fun audit(userId: String, action: String, detail: String = "") {
        auditLog += mapOf("userId" to userId, "action" to action, "time" to now().format(TIME), "detail" to detail)
    }

    fun recordLogin(token: String, userId: String) {
        logins[token] = mapOf("time" to now().format(TIME), "device" to "HDIS Pad 平板")
        audit(userId, "登录系统")
    }

    companion object {
        val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        fun now(): LocalDateTime = LocalDateTime.now().withNano(0)
    }
}

val Call.shell: Shell get() = server.area("shell") { Shell() }

@Suppress("UNCHECKED_CAST")
private fun Map<String, Any?>.readBy() = this["readBy"] as MutableSet<String>

internal fun StubServer.shellRoutes() {
    // ---- settings ----
    route("GET", "api/settings/peripherals") { shell.peripherals }
    route("GET", "api/settings/system-info") {
        val info = shell.systemInfo
        val latest = (shell.latestVersion["versionCode"] as Long).toInt()
        info + mapOf(
            "isLatest" to ((info["buildNo"] as String).toInt() >= latest),
            "lastSyncText" to Shell.now().minusMinutes(12).format(DateTimeFormatter.ofPattern("MM-dd HH:mm")),
        )
    }

    // ---- security ----
    // 快捷确认码由签名区保存，这里如实回报是否已设置
    route("GET", "api/security/profile") { shell.security(userId!!) + ("confirmCodeSet" to (userId in clinical.confirmCodes)) }
    route("PUT", "api/security/password") {
        val old = body.need("oldPassword")
        val new = body.need("newPassword")
        val user = me
        if (user["password"] != old) fail("原密码不正确")
        if (new.length < 6) fail("新密码至少 6 位")
        if (new == old) fail("新密码不能与原密码相同")
        user["password"] = new
        shell.security(userId!!)["passwordUpdatedAt"] = Shell.now().format(Shell.TIME)
        shell.audit(userId, "修改登录密码")
        null
    }
    route("PUT", "api/security/two-factor") {
        val enabled = body.bool("enabled") ?: fail("缺少参数：enabled")
        shell.security(userId!!)["twoFactorEnabled"] = enabled
        shell.audit(userId, if (enabled) "开启二步验证" else "关闭二步验证")
        null
    }
    route("GET", "api/security/audit-logs") {
        val month = Shell.now().format(DateTimeFormatter.ofPattern("yyyy-MM"))
        shell.auditLog.filter { it["userId"] == userId && (it["time"] as String).startsWith(month) }
            .reversed()
            .map { mapOf("action" to it["action"], "time" to it["time"], "detail" to it["detail"]) }
    }
    route("GET", "api/security/sessions") {
        server.sessions.filter { it.value == userId }.keys.map { t ->
            val login = shell.logins[t]
            mapOf(
                "deviceName" to (login?.get("device") ?: "未知设备"),
                "current" to (t == token),
                "loginTime" to (login?.get("time") ?: ""),
            )
        }.sortedByDescending { it["current"] as Boolean }
    }
    route("POST", "api/security/sessions/terminate-others") {
        val others = server.sessions.filter { it.value == userId && it.key != token }.keys
        others.forEach { server.sessions.remove(it); shell.logins.remove(it) }
        if (others.isNotEmpty()) shell.audit(userId!!, "终止其他会话", "共 ${others.size} 个")
        mapOf("terminated" to others.size)
    }

    // ---- licence: this stand-in never holds a valid licence ----
    route("GET", "api/license/status") { fail("未安装有效的授权许可，请联系厂商获取授权", status = 403) }

    // ---- app update ----
    route("GET", "api/app/update/latest") {
        shell.latestVersion + mapOf(
            "fileSizeBytes" to shell.apkBytes.size,
            "apkUrl" to "${server.baseUrl}api/app/update/download",
        )
    }
    route("GET", "api/app/update/download", auth = false) {
        Raw(shell.apkBytes, "application/vnd.android.package-archive",
            "hdis-pad-${shell.latestVersion["versionName"]}.apk")
    }

    // ---- notifications (read flags per user) ----
    route("GET", "api/notifications") {
        shell.notifications.sortedByDescending { it["createdTime"] as String }.map { n ->
            (n - "readBy") + ("read" to (userId in n.readBy()))
        }
    }
    route("POST", "api/notifications/{id}/read") {
        val n = shell.notifications.firstOrNull { it["id"] == path("id") } ?: fail("通知不存在", 404)
        n.readBy() += userId!!
        null
    }
    route("POST", "api/notifications/read-all") {
        shell.notifications.forEach { it.readBy() += userId!! }
        null
    }
    route("GET", "api/notifications/unread-count") {
        mapOf("count" to shell.notifications.count { userId !in it.readBy() })
    }
}
