/*
 * Holds one composable lambda, built once, that draws the fixed configure-permissions label.
 */
package com.sollato.hdis.feature.roles.roleperm

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 配置权限按钮的内容。 */
internal object ComposableSingletonsRolePermsScreenKt {
    /**
     * The RowScope receiver lets it serve as a button's content.
     */
    internal val configurePermsButtonLabel: @Composable RowScope.() -> Unit = {
        Text("配置权限")
    }
}
