/*
 * Draws one template row, picked by index from the list held at construction, so the index must be
 * within it. The row is a bookmark-icon frame whose click adds the template, with the template
 * name, a charge-count tag and one shortened line listing the charge labels. Codes missing from
 * the name map show as the raw code.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.OrderTemplate

internal class DictListItemContent(
    private val items: List<OrderTemplate>,
    private val colors: HdisColors,
    private val actions: OrderEntryActions,
    private val chargeName: Map<String, String>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val template = items[index]
        // The click lambda is remembered per actions and template pair, so recomposition with the
        // same pair reuses the same lambda.
        CatalogRowFrame(vector = Icons.Outlined.Bookmark, bgColor = colors.purple50, iconTint = colors.purple500, added = false, onClick = remember(actions, template) { { actions.onAddTemplate(template) } }) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(template.name, style = HdisTheme.typo.bodySm, color = colors.ink900, fontWeight = FontWeight.Medium, maxLines = 1)
                // The tag shows the charge count followed by 项, for example 0 项 for a template
                // with no charges.
                OeTag("${template.charges.size} 项", bg = colors.brand50, fg = colors.brand600)
            }
            // Charge bindings are shown by their display name where one is known
            val chargeLabel = remember(chargeName) { { binding: ChargeBinding -> chargeName[binding.chargeCode] ?: binding.chargeCode } }
            // Labels are joined with 、. For example, codes A and B where only A maps to N give
            // "N、B", and no charges give an empty line.
            Text(template.charges.joinToString("、", transform = chargeLabel), style = HdisTheme.typo.micro, color = colors.ink400, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
    }
}
