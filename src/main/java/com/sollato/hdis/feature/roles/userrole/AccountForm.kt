/*
 * Holds the user dialog's input fields and derives validity from them: phoneError runs the
 * optional mobile check on each read, and canSubmit combines that with required-name rules that
 * drop the username requirement when editing.
 */
package com.sollato.hdis.feature.roles.userrole

import com.sollato.hdis.core.common.validation.FieldValidators
import com.sollato.hdis.domain.userrole.model.UserAccount

/**
 * 用户对话框的表单字段。
 */
data class AccountForm(
    val username: String = "",
    val realName: String = "",
    val phone: String = "",
    val password: String = "",
    val enabled: Boolean = true,
) {
    /** 手机号内联错误文本，null=通过；选填，交由 [FieldValidators.mobile] 判定。 */
    val phoneError: String? get() = FieldValidators.mobile(phone, isRequired = false)

    /**
     * 保存按钮 enabled 条件：
     * - 非编辑态：username 与 realName 必填 + 手机号格式合法。
     * - 编辑态：仅 realName 必填 + 手机号格式合法。
     */
    fun canSubmit(isEdit: Boolean): Boolean =
        realName.isNotBlank() && (isEdit || username.isNotBlank()) && phoneError == null

    companion object {
        /**
         * Prefills an edit form from an existing account; password always starts blank rather than
         * being copied from the account.
         */
        fun fromUser(user: UserAccount) = AccountForm(
            username = user.username,
            realName = user.name,
            phone = user.phone,
            password = "",
            enabled = user.enabled,
        )
    }
}
