/*
 * Maps each dialysis shift to a theme colour and derives a translucent variant from that same
 * colour.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.DialysisShift

/**
 * Shift 视觉 token — 每个班次的主色与其 12% 透明度的浅色.
 */
@Composable
fun DialysisShift.accent(): Color = when (this) {
    DialysisShift.Morning -> HdisTheme.colors.warn500
    DialysisShift.Afternoon -> HdisTheme.colors.vitalUf
    DialysisShift.Evening -> HdisTheme.colors.vitalFlow
}

/**
 * Keeps the accent colour's RGB and sets its alpha to 0.12, so it changes whenever accent changes.
 */
@Composable
fun DialysisShift.softAccent(): Color = accent().copy(alpha = 0.12f)
