package com.sollato.hdis.feature.orders

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.orders.LongTermOrder
import com.sollato.hdis.domain.orders.LongTermOrderStatus
import com.sollato.hdis.domain.orders.OrdersCategory

/** Opacity of the "停止" button while its stop action is in flight. */
private const val LT_DIMMED_ALPHA: Float = 0.4f

/** Number of trailing characters of the stop time that are shown (its HH:mm part). */
private const val TIME_TAIL: Int = 5

/**
 * One row of the long-term requests table.
 *
 * Cells: 编号 / 病案号 / 模式 / 住院号 / 患者 / 男女 / 年龄, then the order block (长期 tag, entry date,
 * content, stop time, doctor, status) and the trailing action cell. An odd [index] paints the
 * sunken zebra tint, an even one the panel fill. The action cell shows a "停止" button for an
 * active order, a muted "已停止" for a stopped one, and a dimmed "停止中…" while [stopping].
 *
 * @param index 0-based row index; drives the zebra tint and the 编号 cell (`index + 1`).
 * @param stopping true while this row's stop is in flight — the button shows "停止中…" and dims.
 * @param showStopButton whether an active row shows a live "停止" button; when false a quiet dash
 *   is shown instead.
 * @param onStop invoked when an active row's "停止" button is tapped.
 */
@Composable
fun LongTermRow(
    order: LongTermOrder,
    index: Int,
    modifier: Modifier = Modifier,
    stopping: Boolean = false,
    showStopButton: Boolean = true,
    onStop: () -> Unit = {},
) {
    val colors = HdisTheme.colors
    // Kotlin's % keeps the sign, so a negative odd index gives -1 and gets the panel fill. Rows 0,
    // 2, 4 use bgPanel and rows 1, 3, 5 use bgSunken.
    val rowBackground = if (index % 2 == 1) colors.bgSunken else colors.bgPanel

    Row(
        modifier =
            modifier.fillMaxWidth().background(rowBackground).padding(
                horizontal = HdisTheme.spacing.sp7,
                vertical = HdisTheme.spacing.sp4,
            ),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The 编号 cell is 1-based: index 0 shows "1". Inside LongTermIdentityCols the parameter is
        // already the shown number.
        LongTermIdentityCols(order, index + 1)
        LongTermMasterCols(order)
        LongTermActionCol(order, stopping, showStopButton, onStop)
    }

    // The divider is placed after the Row, not inside it, so the row's modifier and zebra tint
    // don't cover it. The caller's layout puts it under the row.
    HorizontalDivider(color = HdisTheme.colors.borderSoft)
}

/**
 * Identity block: 编号 / 病案号 / 模式 / 住院号 / 患者 / 男女 / 年龄.
 */
@Composable
private fun RowScope.LongTermIdentityCols(order: LongTermOrder, index: Int) {
    val colors = HdisTheme.colors
    // This uses caption size with the mono family, shared by the 病案号 and 年龄 cells.
    val mono = HdisTheme.typo.caption.copy(fontFamily = HdisTheme.typo.mono.fontFamily)
    // The narrow 0.4 weight could wrap two-digit numbers, so wrapping is turned off.
    Text(
        text = index.toString(),
        modifier = Modifier.weight(0.4f),
        color = colors.ink400,
        style = HdisTheme.typo.caption,
        softWrap = false,
        maxLines = 1,
    )
    Text(
        text = order.machineNo.toString(),
        modifier = Modifier.weight(0.5f),
        color = colors.ink700,
        style = mono,
    )
    Box(modifier = Modifier.weight(0.7f), contentAlignment = Alignment.TopStart) {
        ModeBadge(mode = order.mode)
    }
    Text(
        text = order.patientNo,
        modifier = Modifier.weight(0.8f),
        color = colors.ink600,
        style = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily),
    )
    Row(
        modifier = Modifier.weight(0.8f),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        HdisPersonAvatar(
            name = order.patientName,
            size = HdisTheme.spacing.sp7,
            textStyle = HdisTheme.typo.micro,
            background = colors.brand50,
        )
        // The name has no weight of its own. It ellipsizes on one line within the 0.8 cell after
        // the avatar.
        Text(
            text = order.patientName,
            color = colors.ink800,
            style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
    Text(
        text = order.gender,
        modifier = Modifier.weight(0.35f),
        color = colors.ink600,
        style = HdisTheme.typo.caption,
    )
    Text(
        text = order.age.toString(),
        modifier = Modifier.weight(0.35f),
        color = colors.ink600,
        style = mono,
    )
}

/**
 * Order block: 长期 tag / entry date / content / stop time / doctor / status.
 */
@Composable
private fun RowScope.LongTermMasterCols(order: LongTermOrder) {
    val colors = HdisTheme.colors
    // This uses micro size with the mono family, for the entry date and stop time.
    val mono = HdisTheme.typo.micro.copy(fontFamily = HdisTheme.typo.mono.fontFamily)
    // The fixed 长期 category of this screen.
    Box(modifier = Modifier.weight(0.55f), contentAlignment = Alignment.TopStart) {
        HdisTag(
            label = "长期",
            containerColor = colors.brand50,
            contentColor = colors.brand600,
        )
    }
    Text(
        text = order.effectiveDate,
        modifier = Modifier.weight(0.9f),
        color = colors.ink600,
        style = mono,
    )
    // Content takes the largest share, 2.25 of the row's 10.95 total weight. It is cut to one
    // ellipsized line so long orders keep the row height.
    Text(
        text = order.content,
        modifier = Modifier.weight(2.25f),
        color = colors.ink700,
        style = HdisTheme.typo.caption,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
    // A value like "2026-05-20 08:00" shows as "08:00". A value shorter than five characters shows
    // whole. Only null gets the dash, so an empty string shows an empty cell.
    Text(
        // Only the HH:mm tail of the stop time is shown; a quiet dash when there is none.
        text = order.stopTime?.takeLast(TIME_TAIL) ?: "—",
        modifier = Modifier.weight(0.7f),
        color = colors.ink400,
        style = mono,
    )
    Text(
        text = order.doctor,
        modifier = Modifier.weight(0.7f),
        color = colors.ink600,
        style = HdisTheme.typo.caption,
    )
    Box(modifier = Modifier.weight(0.95f), contentAlignment = Alignment.TopStart) {
        LongTermStatusBadge(order.status)
    }
}

/**
 * The trailing action column: a "停止" button for an active row, a muted "已停止" for a stopped one,
 * and a dimmed "停止中…" while [stopping].
 */
@Composable
private fun RowScope.LongTermActionCol(
    order: LongTermOrder,
    stopping: Boolean,
    showStopButton: Boolean,
    onStop: () -> Unit,
) {
    val colors = HdisTheme.colors
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.CenterStart,
    ) {
        // Stopped rows are checked first, so showStopButton only matters for active rows.
        if (!order.active) {
            Text(text = "已停止", color = colors.ink300, style = HdisTheme.typo.micro)
        } else if (!showStopButton) {
            // This row may not be stopped: a quiet dash instead of a live "停止" button.
            Text(text = "—", color = colors.ink300, style = HdisTheme.typo.caption)
        } else {
            StopButton(stopping = stopping, onStop = onStop)
        }
    }
}

/** A red outline "停止" button; dims and stops responding while [stopping]. */
@Composable
private fun StopButton(stopping: Boolean, onStop: () -> Unit) {
    val brickRed = HdisTheme.colors.danger500
    // One colour drives both the border and the label, so dimming fades the whole button.
    val color = if (stopping) brickRed.copy(alpha = LT_DIMMED_ALPHA) else brickRed
    // Disabling the click while stopping means repeated taps can't call onStop again until the
    // caller clears the flag. Padding comes after clickable, so the padded area is tappable. The
    // border is drawn on the outer edge.
    Box(
        modifier =
            Modifier.border(1.dp, color, HdisTheme.shapes.sm)
                .clickable(enabled = !stopping, onClick = onStop)
                .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
        contentAlignment = Alignment.Center,
    ) {
        // Keeping this to one unwrapped line stops the longer "停止中…" label from making the button,
        // and the row, taller.
        Text(
            text = if (stopping) "停止中…" else "停止",
            color = color,
            maxLines = 1,
            softWrap = false,
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.Medium),
        )
    }
}

/**
 * Status badge for a long-term request: green tones for [LongTermOrderStatus.Active] and muted
 * ones for [LongTermOrderStatus.Stopped], labelled with the status label. Built on [HdisTag].
 */
@Composable
fun LongTermStatusBadge(status: LongTermOrderStatus) {
    val colors = HdisTheme.colors
    // This when is an expression, so it must cover every LongTermOrderStatus. A new status won't
    // compile until it gets a colour pair here. The order is background, text.
    val (background, text) =
        when (status) {
            LongTermOrderStatus.Active -> colors.ok50 to colors.ok600
            LongTermOrderStatus.Stopped -> colors.bgSunken to colors.ink500
        }
    HdisTag(label = status.label, containerColor = background, contentColor = text)
}

@Preview(name = "LongTermRow", showBackground = true, backgroundColor = 0xFFF3F6F7)
@Composable
private fun LongTermRowPreview() = HdisTheme {
    // Demonstrates zebra striping and an active and a stopped row.
    Column {
        // Index 0 gets the panel fill and index 1 the sunken tint. Together they show both
        // stripes, plus an active and a stopped action cell.
        LongTermRow(
            order =
                LongTermOrder(
                    id = "1",
                    patientId = "p1",
                    machineNo = "120025",
                    patientNo = "08921221",
                    patientName = "患者甲",
                    gender = "男",
                    age = 57,
                    mode = "HD",
                    category = OrdersCategory.LONG_TERM,
                    effectiveDate = "2026-05-12",
                    content = "阿司匹林 100mg qd 口服",
                    stopTime = "2026-05-20 08:00",
                    doctor = "医师甲",
                    status = LongTermOrderStatus.Active,
                ),
            index = 0,
        )
        LongTermRow(
            order =
                LongTermOrder(
                    id = "2",
                    patientId = "p2",
                    machineNo = "120026",
                    patientNo = "08921222",
                    patientName = "患者乙",
                    gender = "女",
                    age = 64,
                    mode = "HDF",
                    category = OrdersCategory.LONG_TERM,
                    effectiveDate = "2026-05-09",
                    content = "阿卡波糖片 50mg tid",
                    stopTime = "2026-05-20 08:00",
                    doctor = "医师乙",
                    status = LongTermOrderStatus.Stopped,
                ),
            index = 1,
        )
    }
}
