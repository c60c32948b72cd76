/*
 * Card container: a Column with panel background, a soft 1dp border and the large shape, padded by
 * the density's card padding, with children spaced by sp3. The header row appears only when a
 * title, icon or action is given, and it sits above content with the same spacing.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 白底圆角卡片。有 [title] / [icon] / [action] 时先画一行标题栏（动作在右侧），
 * 再在 [ColumnScope] 中放内容。
 */
@Composable
fun HdisCard(
    modifier: Modifier = Modifier,
    title: String? = null,
    icon: ImageVector? = null,
    action: (@Composable () -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    val c = HdisTheme.colors
    val shape = HdisTheme.shapes.lg
    Column(
        modifier = modifier
            .background(c.bgPanel, shape)
            .border(1.dp, c.borderSoft, shape)
            .padding(HdisTheme.density.cardPadding),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        // Passing only an action still produces a header row, with the action pushed to the right
        // by the weighted spacer.
        if (title != null || icon != null || action != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    // contentDescription is null, so accessibility services skip the icon.
                    Icon(icon, contentDescription = null, tint = c.brand500, modifier = Modifier.size(18.dp))
                    Spacer(Modifier.size(HdisTheme.spacing.sp2))
                }
                if (title != null) {
                    Text(title, style = HdisTheme.typo.titleLg, color = c.ink900, maxLines = 1)
                }
                // Weight 1f takes all leftover width, so the action stays at the right edge even
                // without a title.
                Spacer(Modifier.weight(1f))
                action?.invoke()
            }
        }
        content()
    }
}
