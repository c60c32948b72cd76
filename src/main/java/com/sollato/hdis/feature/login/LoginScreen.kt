/*
 * Renders the sign-in card and, when the server address may be changed, a server row plus a
 * settings dialog, all driven by LoginViewModel's state flow. Field edits, the login button and
 * every dialog button call straight into the view model, which publishes a new state that
 * recomposes the card; the screen keeps no state of its own. The dialog callbacks are bundled into
 * ServerSettingsActions so the row's open button and the dialog share the same handlers. The
 * dialog is shown whenever state.serverDialog is non-null, so opening and closing it is just the
 * view model setting or clearing that field.
 */
package com.sollato.hdis.feature.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Dns
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisPrimaryButton
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 登录页：机构代码、账号、密码；可配置时提供服务器地址设置。 */
@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    model: LoginViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the
    // card keeps its last state and catches up when it resumes.
    val state by model.state.collectAsStateWithLifecycle()
    val serverActions = ServerSettingsActions(
        onOpen = model::onOpenServerDialog,
        onDismiss = model::onDismissServerDialog,
        onInputChange = model::onServerInputChange,
        onTest = model::onTestServer,
        onSave = model::onSaveServer,
        onReset = model::onResetServer,
    )
    val c = HdisTheme.colors
    val sp = HdisTheme.spacing
    Box(modifier.fillMaxSize().background(c.bgApp), contentAlignment = Alignment.Center) {
        Surface(shape = HdisTheme.shapes.lg, color = c.bgPanel, shadowElevation = 2.dp) {
            Column(
                Modifier.width(420.dp).padding(sp.sp8),
                verticalArrangement = Arrangement.spacedBy(sp.sp4),
            ) {
                Text("HDIS 血液透析信息系统", style = HdisTheme.typo.titleLg, color = c.ink900)
                // The site's tenant name appears once the view model has fetched it from the
                // current server; until then, or if that fetch fails, the generic subtitle is
                // shown.
                Text(state.siteTenantName ?: "账号登录", style = HdisTheme.typo.bodySm, color = c.ink500)
                HdisTextField(state.tenantCode, model::onTenantCodeChange, label = "机构代码")
                HdisTextField(state.account, model::onAccountChange, label = "账号")
                HdisTextField(state.password, model::onPasswordChange, label = "密码", masked = true)
                // The message disappears on the next keystroke, because each field change handler
                // sets error to null.
                state.error?.let { Text(it, style = HdisTheme.typo.bodySm, color = c.danger500) }
                // isSubmitting drives both the label and the spinner, and login() checks canSubmit
                // again itself, so a click that slips past the disabled state does nothing when
                // input is not ready.
                HdisPrimaryButton(
                    text = if (state.isSubmitting) "登录中…" else "登录",
                    onClick = model::login,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = state.canSubmit,
                    loading = state.isSubmitting,
                )
                // Hidden unless both the config module and the build flag allow changes, as
                // combined in loadServerConfig.
                if (state.serverConfigurable) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // For example, a saved override shows the address followed by the custom
                        // marker, and after a reset the default address shows without it.
                        Text(
                            "服务器：${state.serverUrl}" + if (state.serverIsOverridden) "（自定义）" else "",
                            style = HdisTheme.typo.caption,
                            color = c.ink500,
                            modifier = Modifier.weight(1f),
                        )
                        TextButton(onClick = serverActions.onOpen) {
                            Icon(Icons.Outlined.Dns, contentDescription = null)
                            Text("服务器设置")
                        }
                    }
                }
            }
        }
        // Placed after the card inside the Box; AlertDialog opens in its own window, so it appears
        // above the card either way.
        state.serverDialog?.let { ServerDialog(it, state.serverDefaultUrl, serverActions) }
    }
}

/** 服务器地址弹窗：测试连接、保存、恢复默认。 */
@Composable
private fun ServerDialog(dialog: ServerDialogState, defaultUrl: String, actions: ServerSettingsActions) {
    val c = HdisTheme.colors
    AlertDialog(
        onDismissRequest = actions.onDismiss,
        title = { Text("服务器设置") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                // Each edit clears the previous test result and error in the view model, so a
                // success message never stays next to a changed address.
                HdisTextField(dialog.input, actions.onInputChange, label = "服务器地址", placeholder = "http://host:port/")
                Text("默认：$defaultUrl", style = HdisTheme.typo.caption, color = c.ink500)
                if (dialog.testing) Text("正在测试连接…", style = HdisTheme.typo.bodySm, color = c.ink600)
                dialog.testOk?.let { Text(it, style = HdisTheme.typo.bodySm, color = c.ok600) }
                dialog.error?.let { Text(it, style = HdisTheme.typo.bodySm, color = c.danger500) }
            }
        },
        confirmButton = {
            Row {
                // Test and save share canAct, which the view model also checks before acting;
                // reset and cancel stay enabled at all times, even during a test.
                TextButton(onClick = actions.onTest, enabled = dialog.canAct) { Text("测试连接") }
                TextButton(onClick = actions.onSave, enabled = dialog.canAct) { Text("保存") }
            }
        },
        dismissButton = {
            Row {
                // Reset clears the stored address and closes the dialog at once, without testing
                // the default.
                TextButton(onClick = actions.onReset) { Text("恢复默认") }
                TextButton(onClick = actions.onDismiss) { Text("取消") }
            }
        },
    )
}
