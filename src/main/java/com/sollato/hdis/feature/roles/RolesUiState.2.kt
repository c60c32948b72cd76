package com.sollato.hdis.feature.roles

/** 角色 code 允许的字符集（A-Za-z0-9_），至少一个字符。 */
val ROLE_CODE_RE = Regex("^[A-Za-z0-9_]+\$")

/** 过滤掉不在 [ROLE_CODE_RE] 字符集内的字符。 */
fun sanitizeRoleCode(raw: String): String = raw.filter { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' || it == '_' }
