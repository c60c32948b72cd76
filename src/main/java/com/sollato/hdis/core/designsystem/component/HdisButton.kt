/*
 * Two themed Material buttons. HdisButton maps its variant to a filled or outlined Material
 * button, and its size to height, padding, text style and icon box, then builds one content row
 * that both branches share. HdisPrimaryButton is a fixed 40dp filled button that shows a spinner
 * and disables itself while loading.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 按钮样式：主按钮（品牌色实底）/ 次按钮（白底描边）。 */
enum class HdisButtonVariant { Primary, Secondary }

/** 按钮尺寸：Sm 32dp 高，Md 40dp 高。 */
enum class HdisButtonSize { Sm, Md }

/** 通用按钮；[leadingIcon] 显示在文字左侧。 */
@Composable
fun HdisButton(
    text: String,
    modifier: Modifier = Modifier,
    variant: HdisButtonVariant = HdisButtonVariant.Primary,
    size: HdisButtonSize = HdisButtonSize.Md,
    leadingIcon: (@Composable () -> Unit)? = null,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    // Every size-dependent value below comes from this flag. Sm gives 32dp height, sp3 padding,
    // caption text and a 16dp icon box; Md gives 40dp, sp4, bodySm and 18dp.
    val small = size == HdisButtonSize.Sm
    val height = if (small) 32.dp else 40.dp
    val padding = PaddingValues(horizontal = if (small) HdisTheme.spacing.sp3 else HdisTheme.spacing.sp4)
    val style = (if (small) HdisTheme.typo.caption else HdisTheme.typo.bodySm).copy(fontWeight = FontWeight.SemiBold)
    // Built once and passed to both branches, so the two variants share the same inner layout.
    val content: @Composable () -> Unit = {
        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (leadingIcon != null) {
                // The fixed square box centers the icon and gives it a constant footprint beside
                // the text.
                Box(Modifier.size(if (small) 16.dp else 18.dp), contentAlignment = Alignment.Center) { leadingIcon() }
            }
            // A single line keeps long labels from overflowing the fixed-height button vertically.
            Text(text, style = style, maxLines = 1)
        }
    }
    when (variant) {
        HdisButtonVariant.Primary -> Button(
            onClick = onClick,
            modifier = modifier.height(height),
            shape = HdisTheme.shapes.md,
            colors = ButtonDefaults.buttonColors(
                containerColor = c.brand500,
                contentColor = c.ink0,
            ),
            contentPadding = padding,
        ) { content() }

        HdisButtonVariant.Secondary -> OutlinedButton(
            onClick = onClick,
            modifier = modifier.height(height),
            shape = HdisTheme.shapes.md,
            colors = ButtonDefaults.outlinedButtonColors(
                containerColor = c.bgPanel,
                contentColor = c.ink700,
            ),
            border = BorderStroke(1.dp, c.borderBase),
            contentPadding = padding,
        ) { content() }
    }
}

/** 主操作按钮；[loading] 时显示转圈并不可点。 */
@Composable
fun HdisPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
) {
    val c = HdisTheme.colors
    // The height is fixed at 40dp, the same as HdisButton's Md size. While loading, the button is
    // disabled but uses brand300 fill with ink0 content, instead of the ink200/ink500 pair that a
    // plain disabled state gets.
    Button(
        onClick = onClick,
        modifier = modifier.height(40.dp),
        enabled = enabled && !loading,
        shape = HdisTheme.shapes.md,
        colors = ButtonDefaults.buttonColors(
            containerColor = c.brand500,
            contentColor = c.ink0,
            disabledContainerColor = if (loading) c.brand300 else c.ink200,
            disabledContentColor = if (loading) c.ink0 else c.ink500,
        ),
        contentPadding = PaddingValues(horizontal = HdisTheme.spacing.sp5),
    ) {
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                color = c.ink0,
                strokeWidth = 2.dp,
            )
            // An sp2 gap between the spinner and the label. Like the spinner, it is left out when
            // not loading.
            Box(Modifier.size(HdisTheme.spacing.sp2))
        }
        Text(text, style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.SemiBold), maxLines = 1)
    }
}
