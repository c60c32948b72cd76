/*
 * Maps each tone to a background, a text color and a dot color, then hands all three to HdisTag.
 * Info uses the same shade for text and dot, while Warning and Danger use the 600 shade for text
 * and the 500 shade for the dot.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 胶囊标签的色调。 */
enum class PillTone { Info, Warning, Danger }

/** 带圆点的小胶囊标签（预警、效期等）。 */
@Composable
fun StatusPill(text: String, tone: PillTone, modifier: Modifier = Modifier) {
    val c = HdisTheme.colors
    val (bg, fg, dot) = when (tone) {
        PillTone.Info -> Triple(c.info50, c.info500, c.info500)
        PillTone.Warning -> Triple(c.warn50, c.warn600, c.warn500)
        PillTone.Danger -> Triple(c.danger50, c.danger600, c.danger500)
    }
    HdisTag(text, bg, fg, modifier, dotColor = dot)
}
