/*
 * One-shot account results for a toast, each carrying the name to show.
 */
package com.sollato.hdis.feature.roles.userrole

/** 账号操作成功后的一次性反馈（界面以 Toast 呈现）。 */
sealed interface UserRolesEvent {
    data class Created(val name: String) : UserRolesEvent

    data class Updated(val name: String) : UserRolesEvent

    data class Deleted(val name: String) : UserRolesEvent
}
