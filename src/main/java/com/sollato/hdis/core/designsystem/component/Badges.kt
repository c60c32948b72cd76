/*
 * Renders small status and mode labels coloured only from HdisTheme tokens. StatusBadge and
 * StatusDot look up the same colour triple for each PatientStatus, so a status shows the same hues
 * whether drawn as a badge or as a bare dot. StatusBadge and ModeBadge both draw through HdisTag,
 * where the presence of a dot colour chooses between two layouts.
 */
package com.sollato.hdis.core.designsystem.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** {@code StatusBadge} / {@code StatusDot} / {@code ModeBadge}. Pure tokens — no hardcoded colors. */

private val STATUS_DOT_SIZE = 8.dp

/** Background, foreground and dot colour for a status. */
@Composable
private fun statusPalette(status: PatientStatus): Triple<Color, Color, Color> {
    val c = HdisTheme.colors
    // The when has no else, so adding a PatientStatus value stops this from compiling until it
    // gets its own triple here.
    return when (status) {
        PatientStatus.OnDialysis -> Triple(c.ok50, c.ok600, c.ok500)
        PatientStatus.Waiting -> Triple(c.warn50, c.warn600, c.warn500)
        PatientStatus.Done -> Triple(c.ink100, c.ink600, c.ink400)
        PatientStatus.Idle -> Triple(c.ink100, c.ink500, c.ink300)
        PatientStatus.Alert -> Triple(c.danger50, c.danger600, c.danger500)
    }
}

@Composable
fun HdisTag(
    label: String,
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier = Modifier,
    dotColor: Color? = null,
) {
    // A non-null dotColor gives a fully rounded pill with a 6dp dot and caption text, while null
    // gives a tighter chip with small corners and semibold micro text.
    if (dotColor != null) {
        Row(
            modifier
                .background(containerColor, HdisTheme.shapes.full)
                .padding(horizontal = 8.dp, vertical = 3.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Box(Modifier.size(6.dp).background(dotColor, CircleShape))
            // Turning softWrap off with maxLines 1 keeps the label on one line instead of wrapping
            // inside the pill.
            Text(
                label,
                color = contentColor,
                softWrap = false,
                maxLines = 1,
                style = HdisTheme.typo.caption,
            )
        }
    } else {
        Text(
            label,
            modifier
                .background(containerColor, HdisTheme.shapes.sm)
                .padding(horizontal = 6.dp, vertical = 2.dp),
            color = contentColor,
            softWrap = false,
            maxLines = 1,
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold),
        )
    }
}

@Composable
fun StatusBadge(status: PatientStatus, modifier: Modifier = Modifier) {
    // The order is background, foreground, dot, matching the Triple layout in statusPalette.
    val (bg, fg, dot) = statusPalette(status)
    HdisTag(status.label, bg, fg, modifier, dotColor = dot)
}

@Composable
fun StatusDot(status: PatientStatus, modifier: Modifier = Modifier) {
    // Only the third colour is used, so this dot matches the dot inside StatusBadge for the same
    // status, but it is drawn at 8dp rather than 6dp.
    Box(modifier.size(STATUS_DOT_SIZE).background(statusPalette(status).third, CircleShape))
}

@Composable
fun ModeBadge(mode: String, modifier: Modifier = Modifier) {
    val c = HdisTheme.colors
    // Matching is exact and case-sensitive, so "HDF" gets info50 on info500 while "hdf" falls to
    // the neutral ink pair.
    val (bg, fg) = when (mode) {
        "HD+HP" -> c.purple50 to c.purple500
        "HD" -> c.brand50 to c.brand600
        "HFHD" -> c.warn50 to c.warn600
        "HDF" -> c.info50 to c.info500
        else -> c.ink100 to c.ink600
    }
    // No dotColor is passed, so mode labels always take the chip layout.
    HdisTag(mode, bg, fg, modifier)
}

@Preview(showBackground = true)
@Composable
private fun BadgesPreview() {
    // Shows one of each badge kind side by side inside HdisTheme.
    HdisTheme {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            StatusBadge(PatientStatus.OnDialysis)
            StatusDot(PatientStatus.Alert)
            ModeBadge("HDF")
        }
    }
}
