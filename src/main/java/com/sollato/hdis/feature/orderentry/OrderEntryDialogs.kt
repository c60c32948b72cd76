/*
 * Renders the three centered modal cards used while entering orders: a patient picker, a
 * consumable batch picker, and a submit-for-review summary. Each public dialog wraps its body in
 * DialogCard, which supplies the platform Dialog, a caller-chosen width, the panel background and
 * the title, with the body stacked underneath. The dialogs keep no state of their own: callers
 * pass in lists, flags and the UI state, and get choices back through onSelect, onSubmit and
 * onDismiss, so closing or refreshing a dialog is up to the caller. The batch table is built from
 * BHead and BCell, which use matching fixed column widths so the header and body columns line up.
 */
package com.sollato.hdis.feature.orderentry

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisPrimaryButton
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.OrderDraftLine
import com.sollato.hdis.domain.catalog.model.OrderEntryPatient
import com.sollato.hdis.domain.orders.OrderType
import java.time.LocalDate

// 开嘱相关弹窗：选择患者 / 选择批次 / 提交复核，统一用居中卡片承载。

// 批次效期提示基准日（今天起 3 个月）：效期早于此日期的批次视为临期。
private val EXPIRY_WARN_BEFORE: String get() = LocalDate.now().plusMonths(3).toString()

/** 居中弹窗卡片：标题 + 内容区。 */
@Composable
private fun DialogCard(
    title: String,
    onDismiss: () -> Unit,
    width: Dp,
    content: @Composable () -> Unit,
) {
    val c = HdisTheme.colors
    // Turning off the platform default width lets each caller's explicit width (520, 620 or 700
    // dp) set the card size, instead of the window's default sizing.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Column(
            modifier = Modifier
                .width(width)
                .background(c.bgPanel, HdisTheme.shapes.xl)
                .padding(HdisTheme.spacing.sp9),
        ) {
            Text(
                title,
                style = HdisTheme.typo.h3,
                color = c.ink900,
                fontWeight = FontWeight.SemiBold,
            )
            // Fixed gap between the title and the body. content() is emitted inside the same
            // Column, so the caller's top-level children stack vertically.
            Box(Modifier.height(HdisTheme.spacing.sp6))
            content()
        }
    }
}

// ============================================================
// 选择患者
// ============================================================

@Composable
fun OePatientPickerDialog(
    patients: List<OrderEntryPatient>,
    selectedNo: String?,
    orderType: OrderType,
    todayNos: Set<String>,
    onSelect: (OrderEntryPatient) -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    DialogCard(title = "选择患者", onDismiss = onDismiss, width = 520.dp) {
        // An empty list is replaced by a message that depends on the order type, so the dialog
        // never shows a blank body.
        if (patients.isEmpty()) {
            OePatientPickerEmpty(orderType)
        } else {
            // Capped at 480 dp so that long patient lists scroll inside the card rather than
            // stretching the dialog.
            LazyColumn(
                modifier = Modifier.heightIn(max = 480.dp),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            ) {
                // The patient number is the item key. Keys must be unique, and LazyColumn throws
                // if two patients share a number.
                items(patients, key = { it.no }) { p ->
                    val isSel = p.no == selectedNo
                    // Membership in todayNos controls two things: the "today" tag, and whether a
                    // temporary order may target this patient.
                    val today = todayNos.contains(p.no)
                    // 临时医嘱仅可为今日在治患者开立
                    val selectable = orderType != OrderType.Temporary || today
                    // For every non-temporary order type, all rows are clickable. For
                    // OrderType.Temporary with today = false, selectable is false and a tap does
                    // nothing, but the row is drawn the same way. The border and background both
                    // use shapes.md, so the outline and the tint share the same corners.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .then(
                                if (isSel)
                                    Modifier
                                        .border(1.5.dp, c.brand500, HdisTheme.shapes.md)
                                        .background(c.brand50, HdisTheme.shapes.md)
                                else Modifier,
                            )
                            .clickable(enabled = selectable) { onSelect(p) }
                            .padding(HdisTheme.spacing.sp3),
                        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        HdisPersonAvatar(p.name, size = 32.dp)
                        // weight(1f) takes whatever space is left after the avatar, which pushes
                        // the tags to the right end of the row.
                        Column(Modifier.weight(1f)) {
                            Text(
                                p.name,
                                style = HdisTheme.typo.titleLg,
                                color = c.ink900,
                                fontWeight = FontWeight.SemiBold,
                            )
                            // Gender and age are joined with no separator before the 岁 suffix. For
                            // example, gender 男 and age 45 appear as 男45岁 after the number.
                            Text(
                                "${p.no} · ${p.gender}${p.age}岁",
                                style = HdisTheme.typo.caption,
                                color = c.ink500,
                            )
                        }
                        // Both tags can show at once when the selected patient is also in
                        // todayNos.
                        if (today) OeTag("今日在治", c.brand50, c.brand600)
                        if (isSel) OeTag("✓ 已选", c.brand50, c.brand600)
                    }
                }
            }
        }
    }
}

/** 空态：按 orderType 给出提示文案。 */
@Composable
private fun OePatientPickerEmpty(type: OrderType) {
    val c = HdisTheme.colors
    // Temporary orders explain that only patients scheduled for today qualify. Every other type
    // points the user to creating a patient record first.
    val note = if (type == OrderType.Temporary) {
        "今日暂无在治患者——临时医嘱当天执行，仅可为今日在治患者开立（患者需今日排班出勤）"
    } else {
        "暂无在管患者档案，请先在「患者管理」建档"
    }
    // The 120 dp minimum height keeps the empty dialog from collapsing to a single text line.
    Box(
        Modifier
            .fillMaxWidth()
            .heightIn(min = 120.dp)
            .padding(HdisTheme.spacing.sp6),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            note,
            style = HdisTheme.typo.bodySm,
            color = c.ink400,
            textAlign = TextAlign.Center,
        )
    }
}

// ============================================================
// 选择批次
// ============================================================

@Composable
fun OeBatchPickerDialog(
    picker: BatchPickerState,
    onSelect: (ConsumableBatch) -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    DialogCard(title = "选择批次 · ${picker.itemName}", onDismiss = onDismiss, width = 620.dp) {
        // Rows appear in the order picker.batches already has; this composable does no sorting of
        // its own.
        Text(
            "按效期升序，临期批次标红；点选即指定到该明细行。",
            style = HdisTheme.typo.caption,
            color = c.ink400,
        )
        Box(Modifier.height(HdisTheme.spacing.sp4))
        // 表头
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(c.bgSunken)
                .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        ) {
            // These header widths (86, 92, weight 1, 76, 56, 96 dp) must match the BCell widths in
            // each row. If they differ, the header and data columns drift out of line.
            BHead("批次号", Modifier.width(86.dp))
            BHead("批号", Modifier.width(92.dp))
            BHead("厂家/供应商", Modifier.weight(1f))
            BHead("零售价", Modifier.width(76.dp), TextAlign.End)
            BHead("可开量", Modifier.width(56.dp), TextAlign.End)
            BHead("效期", Modifier.width(96.dp))
        }
        HorizontalDivider(color = c.borderSoft)

        // Loading is checked first. While it is true, no batches are shown, even if picker.batches
        // is not empty. The loading and empty boxes are both 160 dp tall.
        if (picker.loading) {
            Box(Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = c.brand500)
            }
        } else if (picker.batches.isEmpty()) {
            Box(Modifier.fillMaxWidth().height(160.dp), contentAlignment = Alignment.Center) {
                Text(
                    "无可开批次（无在库 / 已过期 / 已被其他待执行医嘱占满）",
                    style = HdisTheme.typo.bodySm,
                    color = c.ink400,
                )
            }
        } else {
            // Capped at 360 dp so that long batch lists scroll inside the card.
            LazyColumn(Modifier.heightIn(max = 360.dp)) {
                // stockCode is the row key and must be unique within batches; the item index is
                // ignored. EXPIRY_WARN_BEFORE is a getter, so every read calls LocalDate.now()
                // again and formats the result as year-month-day. plusMonths clamps to the end of
                // the month, so a 31st becomes the last day of a shorter target month.
                itemsIndexed(picker.batches, key = { _, b -> b.stockCode }) { _, b ->
                    // 效期早于基准日的批次标红
                    val nearExpiry = b.expiry < EXPIRY_WARN_BEFORE
                    // Every row is clickable, whether or not it is near expiry. nearExpiry only
                    // changes the colour of the expiry cell.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelect(b) }
                            .padding(
                                horizontal = HdisTheme.spacing.sp4,
                                vertical = HdisTheme.spacing.sp3,
                            ),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        BCell(b.batchNo, Modifier.width(86.dp), c.ink700)
                        BCell(b.lotNo, Modifier.width(92.dp), c.ink500)
                        BCell(b.factory, Modifier.weight(1f), c.ink700)
                        // The amount is formatted by money(), and the ¥ sign is added here.
                        BCell(
                            "¥${money(b.retailPrice)}",
                            Modifier.width(76.dp), c.ink900, TextAlign.End,
                        )
                        // Quantity and unit are joined with no space. For example, available 12
                        // with unit 支 shows as 12支.
                        BCell(
                            "${b.available}${b.unit}", Modifier.width(56.dp),
                            c.ink900, TextAlign.End,
                        )
                        // expiry and EXPIRY_WARN_BEFORE are compared as plain strings,
                        // character by character. This orders them by date only while both use the
                        // same zero-padded year-month-day form. For example, "2026-08-31" sorts
                        // before "2026-09-01" and is shown in red.
                        BCell(
                            b.expiry, Modifier.width(96.dp),
                            if (nearExpiry) c.danger500 else c.ink700,
                        )
                    }
                    // A divider follows every row, including the last one.
                    HorizontalDivider(color = c.borderSoft)
                }
            }
        }
    }
}

// ============================================================
// 提交复核
// ============================================================

@Composable
fun OeSubmitConfirmDialog(
    state: OrderEntryUiState,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    // Copying patient into a local val allows the smart cast after the null check below.
    val patient = state.patient
    DialogCard(title = "提交开嘱复核", onDismiss = onDismiss, width = 700.dp) {
        // 患者信息行
        if (patient != null) {
            // When there is no patient, the header row and its spacer are skipped. The draft
            // lines, totals and buttons still render.
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                HdisPersonAvatar(patient.name, size = 32.dp)
                Text(
                    "${patient.name} · ${patient.gender}${patient.age}岁 · ${patient.no}",
                    style = HdisTheme.typo.bodySm,
                    color = c.ink900,
                    fontWeight = FontWeight.Medium,
                )
                // Tags show the labels of the order type and the mark, taken directly from state.
                OeTag(state.orderType.label, c.brand50, c.brand600)
                OeTag(state.mark.label, c.bgSunken, c.ink600)
            }
            Box(Modifier.height(HdisTheme.spacing.sp4))
        }

        // 选中条目列表
        Column(
            modifier = Modifier
                .heightIn(max = 320.dp)
                .verticalScroll(rememberScrollState()),
        ) {
            // A plain scrolling Column composes every draft line at once, unlike the lazy lists
            // above. Its height is capped at 320 dp.
            state.draft.forEach { line ->
                ReviewRow(line)
                HorizontalDivider(color = c.borderSoft)
            }
        }

        Box(Modifier.height(HdisTheme.spacing.sp5))
        // 合计（自付 / 费用合计）
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // Both totals are read from state as they are; this dialog does not add up the line
            // amounts.
            Text(
                "自付合计 ¥${money(state.selfPayTotal)}",
                style = HdisTheme.typo.bodySm,
                color = c.warn600,
            )
            // This weighted spacer pushes the grand total to the right edge.
            Box(Modifier.weight(1f))
            Text("费用合计 ", style = HdisTheme.typo.bodySm, color = c.ink500)
            Text(
                "¥${money(state.grandTotal)}",
                style = HdisTheme.typo.h3,
                color = c.brand600,
                fontWeight = FontWeight.Bold,
            )
        }

        // Copied into a local val for the smart cast. The error shows between the totals and the
        // buttons only when it is non-null.
        val err = state.submitError
        if (err != null) {
            Box(Modifier.height(HdisTheme.spacing.sp3))
            Text(err, style = HdisTheme.typo.bodySm, color = c.danger500)
        }

        Box(Modifier.height(HdisTheme.spacing.sp7))
        // 按钮区
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4)) {
            // Both button slots use weight(1f), so they split the row evenly.
            Box(Modifier.weight(1f)) {
                // A hand-built outlined button, sized to fieldHeight, that calls onDismiss.
                // Nothing here disables it while isSubmitting is true.
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(HdisTheme.density.fieldHeight)
                        .background(c.bgPanel, HdisTheme.shapes.md)
                        .border(1.dp, c.borderBase, HdisTheme.shapes.md)
                        .clickable(onClick = onDismiss),
                    contentAlignment = Alignment.Center,
                ) {
                    Text("返回修改", style = HdisTheme.typo.titleLg, color = c.ink700)
                }
            }
            // onSubmit is passed straight through. Whether clicks are blocked while loading
            // depends on HdisPrimaryButton.
            Box(Modifier.weight(1f)) {
                // loading 期间防重复点击
                HdisPrimaryButton(
                    text = "签名并提交",
                    onClick = onSubmit,
                    loading = state.isSubmitting,
                )
            }
        }
    }
}

/** 复核行：药名 · 批次号 · 数量 · 金额。 */
@Composable
private fun ReviewRow(line: OrderDraftLine) {
    val c = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The name takes the remaining width and is cut off with an ellipsis after one line.
        Text(
            line.name,
            style = HdisTheme.typo.bodySm,
            color = c.ink900,
            modifier = Modifier.weight(1f),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        // A line with no batch shows an empty cell that keeps its 80 dp width, so quantity and
        // amount stay aligned. Longer batch numbers are clipped without an ellipsis, because
        // overflow is left at its default.
        Text(
            line.batch?.batchNo ?: "",
            style = HdisTheme.typo.caption,
            color = c.ink400,
            modifier = Modifier.width(80.dp),
            maxLines = 1,
        )
        // The quantity is prefixed with ×, so 3 shows as ×3.
        Text(
            "×${line.qty}",
            style = HdisTheme.typo.bodySm,
            color = c.ink600,
            textAlign = TextAlign.Center,
            modifier = Modifier.width(48.dp),
        )
        // Right-aligned in a fixed 90 dp column, so amounts line up down the list.
        Text(
            "¥${money(line.amount)}",
            style = HdisTheme.typo.bodySm,
            color = c.ink900,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End,
            modifier = Modifier.width(90.dp),
        )
    }
}

// 批次表的表头 / 单元格：右侧留 sp2 格距，单行显示。
@Composable
private fun RowScope.BHead(text: String, mod: Modifier, align: TextAlign = TextAlign.Start) {
    // Padding is chained after the caller's width modifier, so the sp2 gap comes out of the fixed
    // column width rather than being added to it.
    Text(
        text,
        modifier = mod.padding(end = HdisTheme.spacing.sp2),
        color = HdisTheme.colors.ink500,
        fontWeight = FontWeight.Medium,
        textAlign = align,
        maxLines = 1,
        style = HdisTheme.typo.caption,
    )
}

/**
 * Unlike BHead, this cell takes its colour from the caller, uses normal weight and adds an
 * ellipsis. The RowScope receiver lets callers pass Modifier.weight for the flexible column.
 */
@Composable
internal fun RowScope.BCell(
    text: String,
    mod: Modifier,
    color: androidx.compose.ui.graphics.Color,
    align: TextAlign = TextAlign.Start,
) {
    Text(
        text,
        modifier = mod.padding(end = HdisTheme.spacing.sp2),
        color = color,
        textAlign = align,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = HdisTheme.typo.caption,
    )
}
