/*
 * Draws the batch list's empty-state message as a lazy list item, in the given palette's ink400
 * color and the theme's small body style; being a LazyItemScope extension, it is called only
 * inside a lazy item block.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme

internal class BatchPickerEmptyItem(
    private val colors: HdisColors,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "该耗材暂无可用批次",
            color = colors.ink400,
            style = HdisTheme.typo.bodySm,
        )
    }
}
