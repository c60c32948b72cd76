/*
 * Installs the app theme. It remembers one instance of each token set and provides them through
 * composition locals, together with a LocalDensity whose font scale is multiplied by the caller's
 * factor. It then wraps the content in MaterialTheme, with a color scheme, typography and shapes
 * derived from those same tokens. Because the adjusted density is provided above MaterialTheme and
 * the content, every sp size inside, Hdis and Material alike, scales together. Each mapping
 * function runs only when its token instance changes; since the tokens are remembered without
 * keys, that is once per entry into composition.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

/**
 * 应用主题：提供 Hdis 令牌（[HdisTheme.colors] 等），并以令牌派生的浅色方案包裹 [MaterialTheme]。
 *
 * [fontScale] 乘在系统字体缩放之上（设置页「字体大小」）。
 */
@Composable
fun HdisTheme(
    fontScale: Float = 1f,
    content: @Composable () -> Unit,
) {
    val colors = remember { HdisColors() }
    val typo = remember { HdisTypography() }
    val shapes = remember { HdisShapes() }
    val spacing = remember { HdisSpacing() }
    val dims = remember { HdisDensity() }
    val current = LocalDensity.current
    // For example, a system font scale of 1.15 with fontScale 1.3 gives 1.495, while the pixel
    // density is kept as is. This is recomputed only when the ambient density or the factor
    // changes.
    val density = remember(current, fontScale) {
        Density(density = current.density, fontScale = current.fontScale * fontScale)
    }
    CompositionLocalProvider(
        LocalHdisColors provides colors,
        LocalHdisTypography provides typo,
        LocalHdisSpacing provides spacing,
        LocalHdisShapes provides shapes,
        LocalHdisDensity provides dims,
        LocalDensity provides density,
    ) {
        MaterialTheme(
            colorScheme = remember(colors) { materialColors(colors) },
            typography = remember(typo) { materialTypography(typo) },
            shapes = remember(shapes) {
                // Material has five shape sizes, so full and pill are not mapped here.
                Shapes(
                    extraSmall = shapes.xs,
                    small = shapes.sm,
                    medium = shapes.md,
                    large = shapes.lg,
                    extraLarge = shapes.xl,
                )
            },
            content = content,
        )
    }
}

/**
 * Material roles not listed keep the lightColorScheme defaults. All surface containers except the
 * highest use the panel color, so Material components show no tonal step among them.
 */
private fun materialColors(c: HdisColors) = lightColorScheme(
    primary = c.brand500,
    onPrimary = c.ink0,
    primaryContainer = c.brand50,
    onPrimaryContainer = c.brand700,
    inversePrimary = c.brand300,
    secondary = c.info500,
    onSecondary = c.ink0,
    secondaryContainer = c.info50,
    onSecondaryContainer = c.ink900,
    tertiary = c.ok600,
    onTertiary = c.ink0,
    tertiaryContainer = c.ok50,
    onTertiaryContainer = c.ok600,
    background = c.bgApp,
    onBackground = c.ink900,
    surface = c.bgPanel,
    onSurface = c.ink900,
    surfaceVariant = c.bgSunken,
    onSurfaceVariant = c.ink600,
    surfaceTint = c.brand500,
    inverseSurface = c.ink800,
    inverseOnSurface = c.ink0,
    error = c.danger500,
    onError = c.ink0,
    errorContainer = c.danger50,
    onErrorContainer = c.danger600,
    outline = c.borderBase,
    outlineVariant = c.borderSoft,
    scrim = c.scrim,
    surfaceBright = c.bgPanel,
    surfaceDim = c.ink100,
    surfaceContainerLowest = c.bgPanel,
    surfaceContainerLow = c.bgPanel,
    surfaceContainer = c.bgPanel,
    surfaceContainerHigh = c.bgPanel,
    surfaceContainerHighest = c.ink100,
)

/**
 * displayLarge, displayMedium and headlineLarge are not set and keep Material's defaults.
 */
private fun materialTypography(t: HdisTypography) = Typography(
    displaySmall = t.h1,
    headlineMedium = t.h2,
    headlineSmall = t.h3,
    titleLarge = t.h4,
    titleMedium = t.titleLg,
    titleSmall = t.title,
    bodyLarge = t.bodyLg,
    bodyMedium = t.bodyBase,
    bodySmall = t.bodyXs,
    labelLarge = t.labelLg,
    labelMedium = t.caption,
    labelSmall = t.tiny,
)
