/*
 * Fixed sizing tokens for table rows, form fields and card padding, provided to the tree by
 * HdisTheme through a static composition local.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 密度令牌：表格行高、表单字段高度、卡片内边距。 */
@Immutable
class HdisDensity(
    val rowHeight: Dp = 44.dp,
    val fieldHeight: Dp = 40.dp,
    val cardPadding: Dp = 16.dp,
)

val LocalHdisDensity = staticCompositionLocalOf { HdisDensity() }
