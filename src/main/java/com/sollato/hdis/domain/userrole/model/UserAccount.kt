/*
 * Account row for the authorization page, together with the draft submitted when creating or
 * editing an account.
 */
package com.sollato.hdis.domain.userrole.model

/** 用户授权页的一个账号。 */
data class UserAccount(
    val id: String,
    val username: String,
    val name: String,
    val phone: String,
    val enabled: Boolean,
) {
    /** 按姓名或登录名子串匹配（不区分大小写）；空白查询匹配全部。 */
    fun matches(query: String): Boolean {
        val q = query.trim()
        // For example, the query " AD " trims to "AD" and matches the username "admin", because
        // matching is case-insensitive.
        return q.isEmpty() || name.contains(q, ignoreCase = true) || username.contains(q, ignoreCase = true)
    }
}

/** 新建/编辑账号提交的内容；[phone]、[password] 为 null 表示不填（新建时密码默认 123456，编辑时不改）。 */
data class UserDraft(
    val username: String,
    val realName: String,
    val phone: String?,
    val password: String?,
    val enabled: Boolean,
)
