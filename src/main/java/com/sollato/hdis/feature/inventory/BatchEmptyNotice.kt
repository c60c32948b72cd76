/*
 * Supplies the body of a lazy-list item that shows one fixed line of text. The caller passes in
 * the colour palette, and the text style is read from the theme each time the item is composed.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 该耗材暂无已登记批次时的空态提示，使用 ink400 颜色与 typo.bodySm 字号。 */
private class BatchEmptyNotice(
    private val colors: HdisColors,
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Text(
            "该耗材暂无已登记批次，请在下方新增",
            style = HdisTheme.typo.bodySm,
            color = colors.ink400,
        )
    }
}
