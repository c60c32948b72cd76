/*
 * Shows a segmented picker over three ImageQuality values with fixed labels; picking one passes
 * actions.onChange a copy of settings with only imageQuality replaced.
 */
package com.sollato.hdis.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.ImageQuality

@Composable
internal fun DataTabQualityPicker(
    settings: AppSettings,
    actions: SettingsActions,
) {
    val options = listOf(ImageQuality.Low to "省流量", ImageQuality.Normal to "标准", ImageQuality.High to "高")
        .map { (v, l) -> SegmentOption(v, l) }
    HdisSegmentedPicker(
        options = options,
        selected = settings.imageQuality,
        onSelect = remember(actions, settings) { { sel -> actions.onChange(settings.copy(imageQuality = sel)) } },
        enabled = false,
    )
}
