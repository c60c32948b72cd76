/*
 * Draws the catalog list's no-match message as a lazy list item. It is padded by the theme's sp4
 * spacing and shown in the given palette's ink400 color with the small body style.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme

internal class CatalogPanelEmptyItem(
    private val colors: HdisColors,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = "无匹配耗材",
            modifier = Modifier.padding(HdisTheme.spacing.sp4),
            color = colors.ink400,
            style = HdisTheme.typo.bodySm,
        )
    }
}
