/*
 * State of the server address dialog. canAct needs non-blank input and no connection test running.
 */
package com.sollato.hdis.feature.login

/** 服务器地址弹窗状态。 */
data class ServerDialogState(
    val input: String = "",
    val testing: Boolean = false,
    /** 测试连接成功时的提示 */
    val testOk: String? = null,
    val error: String? = null,
) {
    val canAct: Boolean get() = input.isNotBlank() && !testing
}
