/*
 * Defines a corner-radius scale from 4 dp to 16 dp plus two fully rounded shapes. HdisTheme
 * provides the set and maps xs through xl onto Material's five shape sizes.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.dp

/** 圆角令牌；full / pill 为全圆角（胶囊）。 */
@Immutable
class HdisShapes(
    val xs: RoundedCornerShape = RoundedCornerShape(4.dp),
    val sm: RoundedCornerShape = RoundedCornerShape(6.dp),
    val md: RoundedCornerShape = RoundedCornerShape(8.dp),
    val lg: RoundedCornerShape = RoundedCornerShape(12.dp),
    val xl: RoundedCornerShape = RoundedCornerShape(16.dp),
    val full: RoundedCornerShape = RoundedCornerShape(percent = 50),
    val pill: RoundedCornerShape = RoundedCornerShape(percent = 50),
)

/**
 * Where no HdisTheme is above, reads get the default instance.
 */
val LocalHdisShapes = staticCompositionLocalOf { HdisShapes() }
