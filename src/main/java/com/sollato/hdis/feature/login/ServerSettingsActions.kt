package com.sollato.hdis.feature.login

/** 服务器设置相关的回调集合。 */
data class ServerSettingsActions(
    val onOpen: () -> Unit,
    val onDismiss: () -> Unit,
    val onInputChange: (String) -> Unit,
    val onTest: () -> Unit,
    val onSave: () -> Unit,
    val onReset: () -> Unit,
)
