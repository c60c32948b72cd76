/*
 * Converts the font-size setting into a float scale factor, with Normal fixed at 1.
 */
@file:JvmName("AppSettingsViewModelKt")

package com.sollato.hdis.ui

import com.sollato.hdis.domain.settings.model.FontSize

private const val FONT_SCALE_SMALL: Float = 0.9f
private const val FONT_SCALE_LARGE: Float = 1.15f

/** 字号档对应的界面缩放系数（小/标准/大）。 */
fun FontSize.toFontScale(): Float =
    when (this) {
        // The when has no else branch, so a new FontSize value needs its own branch here.
        FontSize.Small -> FONT_SCALE_SMALL
        FontSize.Normal -> 1f
        FontSize.Large -> FONT_SCALE_LARGE
    }
