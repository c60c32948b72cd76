/*
 * Holds one composable lambda, built once, that draws a fixed cancel label.
 */
package com.sollato.hdis.feature.roles.roleperm

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** 对话框取消按钮的内容。 */
internal object ComposableSingletonsAssignPermsDialogKt {
    /**
     * The RowScope receiver lets it fill a button's content slot.
     */
    internal val cancelButtonLabel: @Composable RowScope.() -> Unit = {
        Text("取消")
    }
}
