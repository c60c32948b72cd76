/*
 * Holds fixed composable lambdas, each drawing one Chinese text label, created once as object
 * values and shared by every caller.
 */
package com.sollato.hdis.ui.update

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Suppress("ClassNaming")
public object `ComposableSingletons$UpdateDialogKt` {
    /**
     * The RowScope receiver matches the content slot of Material3 buttons; this label reads
     * "Checking…".
     */
    internal val lambda_1: @Composable RowScope.() -> Unit = { Text("检查中…") }

    internal val lambda_2: @Composable RowScope.() -> Unit = { Text("知道了") }

    /**
     * Same "Retry" label as lambda_8, but the two are separate values.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = { Text("重试") }

    internal val lambda_4: @Composable RowScope.() -> Unit = {
        Text("关闭")
    }

    /**
     * Has no RowScope receiver, so it fits non-row slots; it shows "Check for updates" in semibold
     * HdisTheme titleLg.
     */
    internal val lambda_5: @Composable() () -> Unit = {
        Text(
          "检查更新",
          fontWeight = FontWeight.SemiBold,
          style = HdisTheme.typo.titleLg,
        )
    }

    internal val lambda_6: @Composable RowScope.() -> Unit = {
        Text("稍后")
    }

    /**
     * "Install now", distinct from lambda_9's "Update now".
     */
    internal val lambda_7: @Composable RowScope.() -> Unit = {
        Text("立即安装")
    }

    internal val lambda_8: @Composable RowScope.() -> Unit = {
        Text("重试")
    }

    internal val lambda_9: @Composable RowScope.() -> Unit = {
        Text("立即更新")
    }
}
