/*
 * Formats inventory amounts as yuan strings and maps stock groups, document types and document
 * statuses to theme colors, icons and tag pills. stockMoney rounds to a whole number with
 * grouping, so 1234.6 gives ¥1,235, and the separator follows the default locale. stockMoneyWan
 * switches to a one-decimal 万 value from 10000 up, so 15000 gives 1.5万, and below that prints a
 * grouped integer with no ¥ sign. The color helpers and pills read HdisTheme.colors, so they must
 * run inside a composition. Every when is exhaustive over its enum, so a new enum value won't
 * compile until each mapping handles it.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ArrowDownward
import androidx.compose.material.icons.outlined.ArrowUpward
import androidx.compose.material.icons.outlined.Checklist
import androidx.compose.material.icons.outlined.Undo
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.StockDocStatus
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.model.StockGroup
import kotlin.math.roundToLong

/** 金额 ¥1,234。 */
internal fun stockMoney(n: Double): String = "¥" + "%,d".format(n.roundToLong())

/** 资产级金额：满 1 万用 x.x 万。 */
internal fun stockMoneyWan(n: Double): String =
    if (n / 10000.0 >= 1.0) "%.1f万".format(n / 10000.0) else "%,d".format(n.roundToLong())

/** 库存类型主题色。 */
@Composable
internal fun stockGroupColor(group: StockGroup): Color = when (group) {
    StockGroup.Tubing -> HdisTheme.colors.brand500
    StockGroup.Dialyzer -> HdisTheme.colors.vitalUf
    StockGroup.Fluid -> HdisTheme.colors.ok500
    StockGroup.Drug -> HdisTheme.colors.warn600
}

/**
 * Unlike the color helpers this is not composable, so it can be called outside a composition.
 */
internal fun stockTypeIcon(type: StockDocType): ImageVector = when (type) {
    StockDocType.IN -> Icons.Outlined.ArrowDownward
    StockDocType.OUT -> Icons.Outlined.ArrowUpward
    StockDocType.BACK -> Icons.Outlined.Undo
    StockDocType.LOSS -> Icons.Outlined.WarningAmber
    StockDocType.CHK -> Icons.Outlined.Checklist
}

@Composable
internal fun stockTypeColor(type: StockDocType): Color = when (type) {
    StockDocType.IN -> HdisTheme.colors.ok500
    StockDocType.OUT -> HdisTheme.colors.brand500
    StockDocType.BACK -> HdisTheme.colors.info500
    StockDocType.LOSS -> HdisTheme.colors.danger500
    StockDocType.CHK -> HdisTheme.colors.warn500
}

@Composable
internal fun StockTypePill(type: StockDocType, modifier: Modifier = Modifier, suffix: String = "") {
    val colors = HdisTheme.colors
    // Background is the light 50 tint of the same color family stockTypeColor picks for the type,
    // so a pill matches the type's icon color.
    val bg = when (type) {
        StockDocType.IN -> colors.ok50
        StockDocType.OUT -> colors.brand50
        StockDocType.BACK -> colors.info50
        StockDocType.LOSS -> colors.danger50
        StockDocType.CHK -> colors.warn50
    }
    // Foreground is a darker shade of that family, except BACK, which keeps info500, the same tone
    // stockTypeColor returns.
    val fg = when (type) {
        StockDocType.IN -> colors.ok600
        StockDocType.OUT -> colors.brand700
        StockDocType.BACK -> colors.info500
        StockDocType.LOSS -> colors.danger600
        StockDocType.CHK -> colors.warn600
    }
    // 库存单据类型药丸，标签可带后缀
    HdisTag(label = type.label + suffix, containerColor = bg, contentColor = fg, modifier = modifier)
}

@Composable
internal fun StockStatusBadge(status: StockDocStatus, modifier: Modifier = Modifier) {
    val colors = HdisTheme.colors
    // Declared without initializers, so every branch of the exhaustive when must assign both or
    // the HdisTag call won't compile.
    val bg: Color
    val fg: Color
    when (status) {
        StockDocStatus.Done -> { bg = colors.ok50; fg = colors.ok600 }
        // Pending and Approving share the warning colors, so only their labels tell them apart.
        StockDocStatus.Pending, StockDocStatus.Approving -> { bg = colors.warn50; fg = colors.warn600 }
        StockDocStatus.Draft -> { bg = colors.ink100; fg = colors.ink500 }
        StockDocStatus.Doing -> { bg = colors.info50; fg = colors.info500 }
        // Void shares Draft's ink100 background and differs only in the lighter ink400 text.
        StockDocStatus.Void -> { bg = colors.ink100; fg = colors.ink400 }
    }
    // 单据状态药丸，带与文字同色的色点
    HdisTag(label = status.label, containerColor = bg, contentColor = fg, modifier = modifier, dotColor = fg)
}
