/*
 * Holds the app's color palette as an immutable set of named tokens with light defaults:
 * backgrounds, borders, brand, status hues (danger, info, ok, warn, purple), a neutral ink scale,
 * vital-sign curve colors and a scrim. HdisTheme remembers one default instance and provides it
 * through the static composition local below. Theme.kt maps a subset of these tokens onto
 * Material's color scheme, so screens can read these tokens directly or use Material roles derived
 * from them.
 */
package com.sollato.hdis.core.designsystem.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * 颜色令牌：临床、安静的浅色调色板。
 * brand 蓝、ok 绿、warn 琥珀、danger 红、ink 中性灰（ink0 白 → ink900 近黑）。
 */
@Immutable
class HdisColors(
    // 背景
    val bgApp: Color = Color(0xFFF2F4F7),
    val bgPage: Color = Color(0xFFF5F7FA),
    val bgPanel: Color = Color(0xFFFFFFFF),
    val bgSelected: Color = Color(0xFFE8F0FC),
    val bgSunken: Color = Color(0xFFF1F3F6),
    // 边框
    val borderBase: Color = Color(0xFFD3D9E0),
    val borderSoft: Color = Color(0xFFE5E9EE),
    // 品牌蓝
    val brand50: Color = Color(0xFFEBF2FD),
    val brand300: Color = Color(0xFF90B7EE),
    val brand400: Color = Color(0xFF5E97E3),
    val brand500: Color = Color(0xFF2F6FD3),
    val brand600: Color = Color(0xFF245AB0),
    val brand700: Color = Color(0xFF1C468B),
    // 危险红
    val danger50: Color = Color(0xFFFDEDED),
    val danger500: Color = Color(0xFFDC3E3E),
    val danger600: Color = Color(0xFFB92F2F),
    // 信息青
    val info50: Color = Color(0xFFE7F5F9),
    val info500: Color = Color(0xFF0E86A6),
    // 中性灰
    val ink0: Color = Color(0xFFFFFFFF),
    val ink50: Color = Color(0xFFF7F8FA),
    val ink100: Color = Color(0xFFEEF0F3),
    val ink200: Color = Color(0xFFE0E4E9),
    val ink300: Color = Color(0xFFC7CDD5),
    val ink400: Color = Color(0xFF97A0AC),
    val ink500: Color = Color(0xFF69727E),
    val ink600: Color = Color(0xFF4C5561),
    val ink700: Color = Color(0xFF363D47),
    val ink800: Color = Color(0xFF242A32),
    val ink900: Color = Color(0xFF14181E),
    // 正常绿
    val ok50: Color = Color(0xFFE9F6EE),
    val ok500: Color = Color(0xFF23A059),
    val ok600: Color = Color(0xFF1A8047),
    // 紫（模式标签等）
    val purple50: Color = Color(0xFFF2EEFB),
    val purple500: Color = Color(0xFF7A50D4),
    val purple600: Color = Color(0xFF6339B8),
    // 警示琥珀
    val warn50: Color = Color(0xFFFEF5E5),
    val warn500: Color = Color(0xFFE8960C),
    val warn600: Color = Color(0xFFB06E00),
    // 生命体征曲线
    val vitalBp: Color = Color(0xFFD64556),
    val vitalFlow: Color = Color(0xFF3A93DB),
    val vitalPulse: Color = Color(0xFFE57A35),
    val vitalUf: Color = Color(0xFF13A08A),
    // 遮罩
    val scrim: Color = Color(0x66101418),
)

/**
 * Being static, a new provided value recomposes the whole subtree under the provider rather than
 * only its readers, which suits a value set once per theme. Where no HdisTheme is above, reads get
 * a fresh default instance.
 */
val LocalHdisColors = staticCompositionLocalOf { HdisColors() }
