/*
 * Draws a thin horizontal progress bar: a 4 dp tall, fully rounded track in the sunken background
 * color, with a fill in the caller's color that spans the given fraction of the track.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme

@Composable
fun WorkbenchProgressBar(progress: Float, color: Color, modifier: Modifier = Modifier) {
        val colors = HdisTheme.colors; val shapes = HdisTheme.shapes
        Box(modifier = modifier.fillMaxWidth().height(4.dp).background(colors.bgSunken, shapes.full)) {
                // The fill takes the track's full height and a width fraction clamped to 0..1, so
                // 0.75 covers three quarters, 1.4 fills the whole track and -0.2 draws nothing.
                Box(modifier = Modifier.fillMaxHeight().fillMaxWidth(progress.coerceIn(0f, 1f)).background(color, shapes.full))
        }
}

@Preview(name = "WorkbenchProgressBar", showBackground = true, widthDp = 360)
@Composable private fun WorkbenchProgressBarPreview() { HdisTheme { Box(Modifier.background(HdisTheme.colors.bgPage).padding(16.dp)) { WorkbenchProgressBar(0.75f, HdisTheme.colors.brand500, Modifier.fillMaxWidth()) } } }
