/*
 * Builds the app's text styles as a fixed set of TextStyle tokens, each made by the private style
 * helper from a font size, a line height, a weight and a family. Headings, titles, body, caption
 * and monospace sizes run from 28 sp down to 10 sp. HdisTheme provides the set through a static
 * composition local and maps twelve of the styles onto Material's typography roles, so Material
 * components pick up the same sizes.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Weight defaults to Normal and family to the platform default, so body styles pass only a size
 * and a line height.
 */
private fun style(
    size: TextUnit,
    line: TextUnit,
    weight: FontWeight = FontWeight.Normal,
    family: FontFamily = FontFamily.Default,
) = TextStyle(fontSize = size, lineHeight = line, fontWeight = weight, fontFamily = family)

/** 字体令牌（平板尺寸）。 */
@Immutable
class HdisTypography(
    val h1: TextStyle = style(28.sp, 36.sp, FontWeight.Bold),
    val h2: TextStyle = style(24.sp, 32.sp, FontWeight.SemiBold),
    val h3: TextStyle = style(20.sp, 28.sp, FontWeight.SemiBold),
    val h4: TextStyle = style(18.sp, 26.sp, FontWeight.SemiBold),
    val titleLg: TextStyle = style(16.sp, 24.sp, FontWeight.SemiBold),
    val titleMd: TextStyle = style(15.sp, 22.sp, FontWeight.SemiBold),
    val title: TextStyle = style(14.sp, 20.sp, FontWeight.SemiBold),
    val labelLg: TextStyle = style(14.sp, 20.sp, FontWeight.Medium),
    val bodyLg: TextStyle = style(16.sp, 24.sp),
    val body: TextStyle = style(15.sp, 22.sp),
    val bodyBase: TextStyle = style(14.sp, 21.sp),
    val bodySm: TextStyle = style(13.sp, 20.sp),
    val bodyXs: TextStyle = style(12.sp, 18.sp),
    val caption: TextStyle = style(12.sp, 16.sp),
    val tiny: TextStyle = style(11.sp, 14.sp),
    val micro: TextStyle = style(10.sp, 13.sp),
    val mono: TextStyle = style(13.sp, 18.sp, family = FontFamily.Monospace),
    val code: TextStyle = style(12.sp, 16.sp, family = FontFamily.Monospace),
    val codeMonoSm: TextStyle = style(11.sp, 14.sp, family = FontFamily.Monospace),
)

val LocalHdisTypography = staticCompositionLocalOf { HdisTypography() }
