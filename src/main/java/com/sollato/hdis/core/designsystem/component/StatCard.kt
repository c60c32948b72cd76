/*
 * Draws a metric card with three parts: a header with label and tinted icon, the main value with
 * an optional unit, and an optional note line. Tone, value and live colors are all passed in. The
 * card holds no state and only chooses between the theme defaults and what the caller gives.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/**
 * 指标卡：标签 + 色调图标，大号数值 + 单位，可选说明行 [meta]。
 * 给了 [liveColor] 时说明行以该色显示并带圆点（实时 / 告警）。
 */
@Composable
fun StatCard(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    unit: String? = null,
    icon: ImageVector,
    tone: Color = HdisTheme.colors.brand500,
    toneSoft: Color = HdisTheme.colors.brand50,
    meta: String? = null,
    liveColor: Color? = null,
    valueColor: Color? = null,
) {
    val c = HdisTheme.colors
    val shape = HdisTheme.shapes.lg
    Column(
        modifier = modifier
            .background(c.bgPanel, shape)
            .border(1.dp, c.borderSoft, shape)
            .padding(HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(label, style = HdisTheme.typo.bodySm, color = c.ink600, maxLines = 1, modifier = Modifier.weight(1f))
            // The icon sits on a 32dp rounded square filled with toneSoft and is tinted with tone.
            // It has no content description, so the label carries the meaning.
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .background(toneSoft, HdisTheme.shapes.md),
                contentAlignment = Alignment.Center,
            ) {
                Icon(icon, contentDescription = null, tint = tone, modifier = Modifier.size(18.dp))
            }
        }
        // Bottom alignment lines the unit up with the foot of the larger value, and its 4dp bottom
        // padding lifts it slightly off that edge.
        Row(verticalAlignment = Alignment.Bottom) {
            Text(value, style = HdisTheme.typo.h2, color = valueColor ?: c.ink900, maxLines = 1)
            if (unit != null) {
                Spacer(Modifier.size(HdisTheme.spacing.sp1))
                Text(
                    unit,
                    style = HdisTheme.typo.caption,
                    color = c.ink500,
                    modifier = Modifier.padding(bottom = 4.dp),
                )
            }
        }
        // The note row exists only when meta is given, so a liveColor passed without meta has no
        // effect.
        if (meta != null) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
            ) {
                if (liveColor != null) {
                    Box(Modifier.size(6.dp).background(liveColor, CircleShape))
                }
                // When liveColor is present, it both colors the note text and draws the 6dp dot.
                // Without it, the note is plain ink500 with no dot.
                Text(meta, style = HdisTheme.typo.caption, color = liveColor ?: c.ink500, maxLines = 1)
            }
        }
    }
}
