/*
 * Renders one dialysis alert as a full-width, tappable Compose row, with a severity-colored dot,
 * the message and detail text, and a trailing chevron, plus an optional thin rule below. Severity
 * only affects the dot color. The text column takes whatever width the dot and arrow leave.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.workbench.model.AlertSeverity
import com.sollato.hdis.domain.workbench.model.DialysisAlert

/** アラート一行: 重要度ドット + メッセージ + 詳細 + 右矢印。行タップで onClick、showDivider で下線。 */
@Composable
fun DialysisAlertItem(
    alert: DialysisAlert,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showDivider: Boolean = true,
) {
    val colors = HdisTheme.colors
    // Only Danger maps to danger500; every other severity value falls back to warn500.
    val severityColor =
        if (alert.severity == AlertSeverity.Danger) colors.danger500 else colors.warn500
    Column(modifier) {
        // clickable comes before padding, so the 10dp vertical padding lies inside the touch
        // target and ripple.
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Because the row aligns children to the top rather than centering, the 5dp top
            // padding shifts the 8dp dot down toward the first text line.
            Box(
                Modifier.padding(top = 5.dp).size(8.dp)
                    .background(severityColor, CircleShape),
            )
            // weight(1f) gives the text the width left after the dot, two 10dp gaps and the 16dp
            // chevron, so long messages wrap instead of pushing the arrow out.
            Column(Modifier.weight(1f)) {
                Text(
                    alert.message,
                    style = HdisTheme.typo.bodySm, color = colors.ink800, fontWeight = FontWeight.Medium,
                )
                Text(alert.detail, style = HdisTheme.typo.micro, color = colors.ink500)
            }
            // A null content description means accessibility services skip the chevron.
            Icon(
                Icons.Outlined.ChevronRight, null, Modifier.size(16.dp),
                tint = colors.ink400,
            )
        }
        // The divider sits outside the clickable Row, so it is not part of the tap target.
        if (showDivider) Box(Modifier.fillMaxWidth().height(1.dp).background(colors.borderSoft))
    }
}

@Preview
@Composable
private fun DialysisAlertItemPreview() = HdisTheme { }
