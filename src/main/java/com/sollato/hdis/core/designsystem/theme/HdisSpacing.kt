/*
 * Spacing scale in 4 dp steps, where spN is N × 4 dp (sp3 is 12 dp, sp10 is 40 dp), provided to
 * the tree by HdisTheme.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 间距令牌：4dp 步进。 */
@Immutable
class HdisSpacing(
    val sp1: Dp = 4.dp,
    val sp2: Dp = 8.dp,
    val sp3: Dp = 12.dp,
    val sp4: Dp = 16.dp,
    val sp5: Dp = 20.dp,
    val sp6: Dp = 24.dp,
    val sp7: Dp = 28.dp,
    val sp8: Dp = 32.dp,
    val sp9: Dp = 36.dp,
    val sp10: Dp = 40.dp,
)

val LocalHdisSpacing = staticCompositionLocalOf { HdisSpacing() }
