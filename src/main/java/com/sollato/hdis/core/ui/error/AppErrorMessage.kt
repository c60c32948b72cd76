package com.sollato.hdis.core.ui.error

import com.sollato.hdis.core.common.error.AppError

/** 面向用户的错误文字。 */
fun AppError.asUiMessage(): String = when (this) {
    is AppError.Network -> "网络连接失败，请检查网络后重试"
    else -> message.takeIf { it.isNotBlank() } ?: "操作失败，请稍后重试"
}
