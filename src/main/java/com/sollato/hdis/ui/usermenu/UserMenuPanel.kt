/*
 * Draws the avatar's "我的" menu as an overlay: a full-screen layer that closes on any tap, holding
 * a panel with the profile header, the phone and password rows and a logout button. All data and
 * dialog flags come from UserMenuViewModel's state. The panel refreshes the profile when it enters
 * composition. Each row calls a view model method that sets a flag, and the matching dialog is
 * composed only while that flag is set. Logout runs from the confirm dialog through the view model
 * to a LoggedOut event, the one place where onLogout is called.
 */
package com.sollato.hdis.ui.usermenu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.dialog.ChangePasswordDialog
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.domain.model.UserProfile

/**
 * 头像弹出的「我的」面板，按 [align] 贴在侧栏底部或顶栏右侧。点空白处关闭。
 * 退出登录成功后由 [UserMenuEvent.LoggedOut] 调 [onLogout]。
 */
@Composable
fun UserMenuPanel(
    onClose: () -> Unit,
    onLogout: () -> Unit,
    align: Alignment,
    viewModel: UserMenuViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the view model, so the profile reloads each time the panel enters composition, and
    // again only if a different view model instance is passed.
    LaunchedEffect(viewModel) { viewModel.refresh() }
    ObserveAsEvents(viewModel.events) { event ->
        when (event) {
            UserMenuEvent.LoggedOut -> onLogout()
        }
    }
    val c = HdisTheme.colors
    // The outer box fills the screen and closes the panel on any tap it receives. Its indication
    // is null, so the tap shows no ripple.
    Box(
        Modifier
            .fillMaxSize()
            .clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClose),
    ) {
        // The empty clickable on the panel consumes taps inside it, so they never reach the outer
        // box and close the menu.
        Surface(
            modifier = Modifier
                .align(align)
                .padding(HdisTheme.spacing.sp3)
                .width(PANEL_WIDTH)
                .clickable(remember { MutableInteractionSource() }, indication = null) {},
            shape = HdisTheme.shapes.lg,
            color = c.bgPanel,
            shadowElevation = 8.dp,
        ) {
            Column(Modifier.padding(vertical = HdisTheme.spacing.sp3)) {
                val profile = state.profile
                // A loaded profile wins over an error. With neither, the panel shows the loading
                // text.
                when {
                    profile != null -> ProfileHeader(profile)
                    state.error != null -> Row(
                        Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp4),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(state.error.orEmpty(), style = HdisTheme.typo.bodySm, color = c.danger600, modifier = Modifier.weight(1f))
                        // Retry calls the same refresh that runs on entry.
                        TextButton(onClick = viewModel::refresh) { Text("重试") }
                    }
                    else -> Text(
                        "加载中…",
                        style = HdisTheme.typo.bodySm,
                        color = c.ink400,
                        modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp4),
                    )
                }
                // A non-null notice shows as a check-marked caption under the header.
                state.notice?.let {
                    Text(
                        "✓ $it",
                        style = HdisTheme.typo.caption,
                        color = c.ok600,
                        modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp1),
                    )
                }
                HorizontalDivider(Modifier.padding(vertical = HdisTheme.spacing.sp2), color = c.borderSoft)
                // A null profile shows "—" and a blank phone shows "未设置". The edit button stays
                // disabled until the profile has loaded.
                MenuRow("手机号", profile?.phone?.ifBlank { "未设置" } ?: "—", "修改", enabled = profile != null, onClick = viewModel::onOpenEditPhone)
                // The empty value makes MenuRow skip the value text, so this row shows only the
                // label and the button.
                MenuRow("登录密码", "", "修改密码", onClick = viewModel::onOpenChangePwd)
                HorizontalDivider(Modifier.padding(vertical = HdisTheme.spacing.sp2), color = c.borderSoft)
                // This button only opens the confirmation. The logout itself starts from the
                // dialog's confirm button.
                TextButton(
                    onClick = viewModel::onOpenLogoutConfirm,
                    modifier = Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp2),
                ) { Text("退出登录", color = c.danger500) }
            }
        }
    }

    if (state.editPhoneOpen) {
        EditPhoneDialog(
            initial = state.profile?.phone.orEmpty(),
            saving = state.savingPhone,
            error = state.phoneError,
            onSubmit = viewModel::onSubmitPhone,
            onDismiss = viewModel::onDismissEditPhone,
        )
    }
    if (state.changePwdOpen) {
        ChangePasswordDialog(state.changingPwd, state.pwdError, viewModel::onSubmitChangePwd, viewModel::onDismissChangePwd)
    }
    if (state.logoutConfirmOpen) {
        // While loggingOut is true, both buttons are disabled and outside taps or back do not
        // dismiss the dialog, so it cannot close in the middle of the request.
        AlertDialog(
            onDismissRequest = { if (!state.loggingOut) viewModel.onDismissLogoutConfirm() },
            title = { Text("退出登录", style = HdisTheme.typo.titleLg, fontWeight = FontWeight.SemiBold) },
            text = { Text("确定退出当前账号？未保存的内容将丢失。", style = HdisTheme.typo.bodySm) },
            confirmButton = {
                TextButton(onClick = viewModel::onConfirmLogout, enabled = !state.loggingOut) {
                    // LogoutConfirmLabel returns button content, which is invoked here with the
                    // TextButton's row scope as its receiver.
                    LogoutConfirmLabel(state.loggingOut)(this)
                }
            },
            dismissButton = {
                TextButton(onClick = viewModel::onDismissLogoutConfirm, enabled = !state.loggingOut) { Text("取消") }
            },
        )
    }
}

@Composable
private fun ProfileHeader(profile: UserProfile) {
    val c = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Box(
            Modifier.size(AVATAR_SIZE).clip(CircleShape).background(c.brand50),
            contentAlignment = Alignment.Center,
        ) {
            // take(1) on an empty name gives an empty avatar rather than throwing.
            Text(profile.name.take(1), style = HdisTheme.typo.title, color = c.brand600)
        }
        Column(Modifier.weight(1f)) {
            Text(profile.name, style = HdisTheme.typo.title, fontWeight = FontWeight.SemiBold, color = c.ink900)
            Text("@${profile.username}", style = HdisTheme.typo.caption, color = c.ink500)
            // roleNames plus orgName form one list, and blank entries are dropped. For example,
            // ["医生"] with an empty org gives "医生". If every entry is blank, the line is left out.
            val sub = (profile.roleNames + profile.orgName).filter { it.isNotBlank() }.joinToString(" · ")
            if (sub.isNotEmpty()) Text(sub, style = HdisTheme.typo.caption, color = c.ink400)
        }
    }
}

@Composable
private fun MenuRow(label: String, value: String, action: String, enabled: Boolean = true, onClick: () -> Unit) {
    val c = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(start = HdisTheme.spacing.sp4, end = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label takes the leftover width, which pushes the value and the button to the right
        // end.
        Text(label, style = HdisTheme.typo.bodySm, color = c.ink700, modifier = Modifier.weight(1f))
        if (value.isNotEmpty()) Text(value, style = HdisTheme.typo.bodySm, color = c.ink500)
        TextButton(onClick = onClick, enabled = enabled) { Text(action) }
    }
}

@Composable
private fun EditPhoneDialog(
    initial: String,
    saving: Boolean,
    error: String?,
    onSubmit: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // initial is read only when the dialog first composes, so later changes to it do not overwrite
    // what the user typed. Reopening the dialog starts again from the stored phone.
    var phone by remember { mutableStateOf(initial) }
    // Dismiss requests are ignored while saving, matching the disabled buttons. The supporting
    // text slot is filled only when error is non-null.
    AlertDialog(
        onDismissRequest = { if (!saving) onDismiss() },
        title = { Text("修改手机号", style = HdisTheme.typo.titleLg, fontWeight = FontWeight.SemiBold) },
        text = {
            OutlinedTextField(
                value = phone,
                onValueChange = { phone = it },
                label = { Text("手机号") },
                singleLine = true,
                isError = error != null,
                supportingText = error?.let { { Text(it) } },
            )
        },
        confirmButton = {
            TextButton(onClick = { onSubmit(phone) }, enabled = !saving) { EditPhoneSaveLabel(saving)(this) }
        },
        dismissButton = { TextButton(onClick = onDismiss, enabled = !saving) { Text("取消") } },
    )
}

/**
 * The panel has a fixed width whatever the screen size. Its position comes from align inside the
 * full-screen box.
 */
private val PANEL_WIDTH = 320.dp
private val AVATAR_SIZE = 44.dp
