/*
 * Hands composables the color, typography, spacing, shape and density tokens that the nearest
 * enclosing provider of each local supplies.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.runtime.Composable

/** 全局设计令牌访问器（通过 CompositionLocal 传递 Hdis 专属语义令牌）. */
object HdisTheme {

    val colors: HdisColors
        /**
         * Reading current is composable-only, so every token getter here can be read only during
         * composition.
         */
        @Composable
        get() = LocalHdisColors.current

    val typo: HdisTypography
        @Composable
        get() = LocalHdisTypography.current

    val spacing: HdisSpacing
        @Composable
        get() = LocalHdisSpacing.current

    val shapes: HdisShapes
        @Composable
        get() = LocalHdisShapes.current

    val density: HdisDensity
        @Composable
        get() = LocalHdisDensity.current
}
