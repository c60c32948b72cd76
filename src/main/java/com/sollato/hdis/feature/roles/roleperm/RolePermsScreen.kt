/*
 * Renders the role-authorization screen. The entry composable collects the view model's state and
 * bundles its handlers into a RolePermsActions. It passes both to the stateless content, which
 * never touches the model. The content stacks a search toolbar over a body chosen from the state:
 * loading, error, no roles, or the role list. When state.dialog is set, it also shows the
 * permission dialog. Query edits and configure taps go back through the callbacks, and the screen
 * only changes once the model emits new state.
 */
package com.sollato.hdis.feature.roles.roleperm

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.role.model.ManagedRole

/** 路由入口：由 Hilt 注入 [RolePermsViewModel]。 */
@Composable
fun RolePermsScreen(
    modifier: Modifier = Modifier,
    model: RolePermsViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED. The delegate makes every read of
    // state recompose this scope when the model emits.
    val state by model.state.collectAsStateWithLifecycle()
    // The method references are bound to this model instance. A fresh RolePermsActions is built on
    // each recomposition of this scope.
    RolePermsContent(
        state = state,
        actions =
            RolePermsActions(
                onQueryChange = model::onQueryChange,
                onRetry = model::retry,
                onConfigureClick = model::onConfigureClick,
                onTogglePermission = model::onTogglePermission,
                onRetryPermissions = model::onRetryPermissions,
                onSubmit = model::submit,
                onDismiss = model::onDismiss,
            ),
        modifier = modifier,
    )
}

/**
 * 无状态内容：角色列表（加载 / 错误 / 空 / 列表）+ 「配置授权」入口 + 多选权限弹窗。**只吃 [RolePermsUiState] +
 * 回调**；**无 stateful 子组件**。
 */
@Composable
fun RolePermsContent(
    state: RolePermsUiState,
    actions: RolePermsActions,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    Column(
        modifier = modifier.fillMaxSize().background(c.bgApp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        RolePermsToolbar(
            query = state.query,
            onQueryChange = actions.onQueryChange,
        )
        // Branch order decides precedence: loading beats error, and error beats empty. For
        // example, isLoading=false with error set and isEmpty=true shows the error state, not the
        // empty one.
        when {
            state.isLoading ->
                HdisLoadingState(modifier = Modifier.fillMaxSize())

            state.error != null ->
                HdisErrorState(
                    message = state.error,
                    onRetry = actions.onRetry,
                    modifier = Modifier.fillMaxSize(),
                )

            // This text asks the user to create roles first. An empty visibleRoles that reaches
            // the else branch is handled inside RoleList with a "no match" message instead.
            state.isEmpty ->
                HdisEmptyState(
                    title = "暂无角色",
                    modifier = Modifier.fillMaxSize(),
                    description = "请先在「角色管理」新增角色",
                )

            else ->
                RoleList(
                    roles = state.visibleRoles,
                    onConfigure = actions.onConfigureClick,
                )
        }
    }
    // 多选权限弹窗：dialog 非 null 才出。
    state.dialog?.let { dlg ->
        AssignPermsDialog(
            dialog = dlg,
            permissions = state.assignablePermissions,
            onTogglePermission = actions.onTogglePermission,
            onRetryPermissions = actions.onRetryPermissions,
            onSubmit = actions.onSubmit,
            onDismiss = actions.onDismiss,
        )
    }
}

@Composable
private fun RoleList(
    roles: List<ManagedRole>,
    onConfigure: (ManagedRole) -> Unit,
) {
    // This catches a list emptied by filtering, since RolePermsContent only checks state.isEmpty.
    // The early return stops the LazyColumn from being emitted alongside the empty state.
    if (roles.isEmpty()) {
        HdisEmptyState(
            title = "无匹配角色",
            modifier = Modifier.fillMaxSize(),
            description = "换个关键词试试",
        )
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying by id keeps each row's identity while the filter adds or removes roles. Ids must
        // be unique, because LazyColumn rejects duplicate keys. Each row's lambda captures its own
        // role, so a tap reports that exact ManagedRole.
        items(roles, key = { it.id }) { role ->
            RoleRow(role = role, onConfigure = { onConfigure(role) })
        }
    }
}

@Composable
private fun RolePermsToolbar(
    query: String,
    onQueryChange: (String) -> Unit,
) {
    val c = HdisTheme.colors
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(c.bgPanel)
                .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Title sits above the search field, spaced by sp3 from the Column arrangement.
        Text(
            text = "角色授权",
            color = c.ink900,
            fontWeight = FontWeight.SemiBold,
            style = HdisTheme.typo.h3,
        )
        // The field is controlled: its text is state.query. Typing only shows up after
        // onQueryChange updates the model and new state flows back.
        HdisTextField(
            value = query,
            onValueChange = onQueryChange,
            placeholder = "搜索角色名 / 编码",
        )
    }
}

@Composable
private fun RoleRow(
    role: ManagedRole,
    onConfigure: () -> Unit,
) {
    val c = HdisTheme.colors
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(c.bgPanel)
                .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // Weight 1f gives the name all leftover width, which pushes the code chip, status chip and
        // button to the row's end.
        Text(
            text = role.name,
            modifier = Modifier.weight(1f),
            color = c.ink900,
            style = HdisTheme.typo.body,
        )
        CodeChip(role.code)
        // A disabled role only gains a marker chip. Its configure button stays active.
        if (!role.enabled) DisabledChip()
        TextButton(onClick = onConfigure) { Text("配置授权") }
    }
}

/** 角色编码 mono 胶囊。 */
@Composable
private fun CodeChip(code: String) {
    val c = HdisTheme.colors
    // The background is applied before padding, so the tinted rounded area includes the padding.
    // The micro style is copied with only the mono font family swapped in.
    Text(
        text = code,
        modifier =
            Modifier
                .background(c.bgSunken, HdisTheme.shapes.sm)
                .padding(horizontal = HdisTheme.spacing.sp2, vertical = HdisTheme.spacing.sp1),
        color = c.ink600,
        style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
    )
}

@Composable
private fun DisabledChip() {
    val c = HdisTheme.colors
    // Same chip pattern as CodeChip, but with the fully rounded shape and muted ink colors.
    Text(
        text = "停用",
        modifier =
            Modifier
                .background(c.ink100, HdisTheme.shapes.full)
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
        color = c.ink500,
        style = HdisTheme.typo.micro,
    )
}
