/*
 * Shows a three-option segmented picker for FontSize that selects the current settings.fontSize
 * and saves a choice by passing actions.onChange a copy of settings with only fontSize replaced.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.FontSize

internal class FontSizePicker(
    private val settings: AppSettings,
    private val actions: SettingsActions,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Options keep the Small, Normal, Large order, and each pair maps an enum value to its
        // fixed label.
        val options =
            listOf(
                FontSize.Small to "小",
                FontSize.Normal to "中",
                FontSize.Large to "大",
            ).map { (value, label) -> SegmentOption(value, label) }

        HdisSegmentedPicker(
            options = options,
            selected = settings.fontSize,
            onSelect =
                remember(actions, settings) {
                    { size -> actions.onChange(settings.copy(fontSize = size)) }
                },
        )
    }
}
