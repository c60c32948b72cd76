/*
 * Shows a stock document as a fixed-width side panel over a scrim that closes on an outside tap,
 * and offers a dialog for choosing the type of a new document. StockDocDetail stacks a header, a
 * grid of key fields, an optional note, a line table and a three-step timeline, each drawn by a
 * private composable that reads only the given StockDoc. The line table is a check table for CHK
 * documents and a priced table for every other type. LineHead and LineCell share column widths so
 * that header, body and total rows line up. NewDocPicker lays out every StockDocType as a card and
 * reports the tapped type through onPick.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocLine
import com.sollato.hdis.domain.inventory.model.StockDocStatus
import com.sollato.hdis.domain.inventory.model.StockDocType

@Composable
fun StockDocDetail(doc: StockDoc, onClose: () -> Unit) {
    val c = HdisTheme.colors
    // The scrim fills the screen and calls onClose on a tap, so tapping anywhere outside the panel
    // dismisses the detail view.
    Box(Modifier.fillMaxSize().background(c.scrim).clickable(onClick = onClose), Alignment.TopStart) {
        Column(
            Modifier.align(Alignment.CenterEnd).width(640.dp).fillMaxHeight().background(c.bgPanel)
                .clickable(enabled = false, onClick = {}),
        ) {
            DetailHeader(doc, onClose)
            // weight(1f) gives the body whatever height is left under the header, so only the body
            // scrolls and the header stays in place.
            Column(
                Modifier.weight(1f).verticalScroll(rememberScrollState()).padding(HdisTheme.spacing.sp7),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
            ) {
                DetailFields(doc)
                // The note block appears only when at least one of the three texts is non-blank.
                // Reason and purpose get their own labels, in that order, and the remark is
                // appended last without a label.
                if (doc.remark.isNotBlank() || doc.purpose.isNotBlank() || doc.reason.isNotBlank()) {
                    val text = buildString {
                        if (doc.reason.isNotBlank()) append("报损原因：${doc.reason}。")
                        if (doc.purpose.isNotBlank()) append("用途：${doc.purpose}。")
                        append(doc.remark)
                    }
                    Text(
                        text,
                        style = HdisTheme.typo.caption,
                        color = c.ink600,
                        modifier = Modifier.fillMaxWidth().background(c.info50, HdisTheme.shapes.md)
                            .padding(HdisTheme.spacing.sp4),
                    )
                }
                // The row count comes from doc.lines.size, so it matches the number of rows that
                // either table draws.
                SectionTitle("单据明细（${doc.lines.size} 行）")
                // Only CHK documents use the book/real/difference table. Every other type uses the
                // priced table, which also shows the totals row.
                if (doc.type == StockDocType.CHK) CheckLines(doc.lines) else NormalLines(doc)
                SectionTitle("流转记录")
                Timeline(doc)
            }
        }
    }
}

@Composable
private fun DetailHeader(doc: StockDoc, onClose: () -> Unit) {
    val c = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().background(c.bgSunken).padding(HdisTheme.spacing.sp7),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
    ) {
        // The type icon and its tint come from stockTypeIcon and stockTypeColor, the same pair
        // NewDocPicker uses on its type cards.
        Box(
            Modifier.size(44.dp).background(c.bgPanel, HdisTheme.shapes.md)
                .border(1.dp, c.borderBase, HdisTheme.shapes.md),
            Alignment.Center,
        ) { Icon(stockTypeIcon(doc.type), null, Modifier.size(22.dp), stockTypeColor(doc.type)) }
        Column(Modifier.weight(1f)) {
            Text(doc.docNo, style = HdisTheme.typo.h3, color = c.ink900, fontWeight = FontWeight.Bold)
            Text(
                "${doc.ward} · ${doc.type.partnerLabel} ${doc.partner}",
                style = HdisTheme.typo.caption, color = c.ink500,
            )
        }
        StockStatusBadge(doc.status)
        Spacer(Modifier.width(HdisTheme.spacing.sp3))
        Box(
            Modifier.size(32.dp).clickable(onClick = onClose),
            Alignment.Center,
        ) { Icon(Icons.Outlined.Close, "关闭", tint = c.ink500) }
    }
}

@Composable
private fun DetailFields(doc: StockDoc) {
    val c = HdisTheme.colors
    // The reviewer label depends on whether the type is LOSS, and a blank reviewer is replaced by
    // a placeholder rather than shown empty.
    val fields = listOf(
        "单据号" to doc.docNo,
        doc.type.partnerLabel to doc.partner,
        "经办人" to doc.operator,
        (if (doc.type == StockDocType.LOSS) "审批人" else "审核人") to doc.reviewer.ifBlank { "待指派" },
        "单据日期" to doc.date,
    )
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4)) {
        // chunked(2) turns the five fields into rows of 2, 2 and 1.
        fields.chunked(2).forEach { row ->
            Row(
                Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp8),
            ) {
                row.forEach { (label, value) ->
                    Column(Modifier.weight(1f)) {
                        Text(label, style = HdisTheme.typo.micro, color = c.ink500)
                        Text(
                            value, style = HdisTheme.typo.bodySm, color = c.ink900,
                            fontWeight = FontWeight.Medium, maxLines = 1,
                        )
                    }
                }
                // For the single-field last row, the Spacer takes the second weight so the lone
                // field stays at half width instead of stretching across.
                if (row.size == 1) Spacer(Modifier.weight(1f))
            }
        }
    }
}

@Composable
private fun SectionTitle(text: String) =
    Text(text, style = HdisTheme.typo.title, color = HdisTheme.colors.ink800, fontWeight = FontWeight.SemiBold)

@Composable
private fun NormalLines(doc: StockDoc) {
    val c = HdisTheme.colors
    Column(
        Modifier.fillMaxWidth().border(1.dp, c.borderSoft, HdisTheme.shapes.md),
    ) {
        // The header widths 24, flexible, 56, 64, 52 and 80 dp must match the LineCell widths in
        // each body row, or the columns drift apart.
        Row(Modifier.fillMaxWidth().background(c.bgSunken).padding(HdisTheme.spacing.sp3)) {
            LineHead("#", Modifier.width(24.dp))
            LineHead("名称", Modifier.weight(1f))
            LineHead("批次", Modifier.width(56.dp))
            LineHead("单价", Modifier.width(64.dp), TextAlign.End)
            LineHead("数量", Modifier.width(52.dp), TextAlign.End)
            LineHead("金额", Modifier.width(80.dp), TextAlign.End)
        }
        doc.lines.forEachIndexed { i, l ->
            Row(
                Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LineCell("${i + 1}", 24.dp, c.ink400)
                LineCell("${l.name} ${l.spec}", null, c.ink800)
                // The batch column shows batchNo if it is set. If only lotNo is set it shows a
                // marker instead, and if neither is set it shows a dash.
                LineCell(
                    if (l.batchNo.isNotBlank()) l.batchNo
                    else if (l.lotNo.isNotBlank()) "新" else "—",
                    56.dp, c.ink500,
                )
                // The price uses String.format with two decimals, so the decimal separator follows
                // the default locale.
                LineCell("¥%.2f".format(l.price), 64.dp, c.ink700, TextAlign.End)
                LineCell("${l.qty}${l.unit}", 52.dp, c.ink700, TextAlign.End)
                LineCell(stockMoney(l.amount), 80.dp, c.ink900, TextAlign.End, FontWeight.SemiBold)
            }
        }
        // In the totals row the label's weight(1f) spans the number, name, batch and price
        // columns. This leaves the 52 and 80 dp cells under the quantity and amount columns.
        Row(
            Modifier.fillMaxWidth().background(c.bgSunken).padding(HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "合计", Modifier.weight(1f), style = HdisTheme.typo.caption,
                color = c.ink600, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.End,
            )
            // The totals are read from doc.totalQty and doc.totalAmount, not summed from the lines
            // shown above.
            LineCell("${doc.totalQty}", 52.dp, c.ink900, TextAlign.End, FontWeight.Bold)
            LineCell(stockMoney(doc.totalAmount), 80.dp, c.brand600, TextAlign.End, FontWeight.Bold)
        }
    }
}

@Composable
private fun CheckLines(lines: List<StockDocLine>) {
    val c = HdisTheme.colors
    Column(
        Modifier.fillMaxWidth().border(1.dp, c.borderSoft, HdisTheme.shapes.md),
    ) {
        Row(Modifier.fillMaxWidth().background(c.bgSunken).padding(HdisTheme.spacing.sp3)) {
            LineHead("#", Modifier.width(24.dp))
            LineHead("名称 / 批次", Modifier.weight(1f))
            LineHead("账面", Modifier.width(56.dp), TextAlign.End)
            LineHead("实盘", Modifier.width(56.dp), TextAlign.End)
            LineHead("差异", Modifier.width(56.dp), TextAlign.End)
        }
        lines.forEachIndexed { i, l ->
            val d = l.diff ?: 0
            Row(
                Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                LineCell("${i + 1}", 24.dp, c.ink400)
                LineCell("${l.name} · ${l.batchNo}", null, c.ink800)
                LineCell("${l.bookQty ?: 0}", 56.dp, c.ink700, TextAlign.End)
                LineCell("${l.realQty ?: 0}", 56.dp, c.ink700, TextAlign.End)
                // Only positive values get an explicit sign, because negative ones already carry a
                // minus from toString. For example, 3 becomes "+3" in ok600, -2 becomes "-2" in
                // danger500, and 0 becomes "0" in ink300.
                LineCell(
                    if (d > 0) "+$d" else d.toString(), 56.dp,
                    when {
                        d > 0 -> c.ok600
                        d < 0 -> c.danger500
                        else -> c.ink300
                    },
                    TextAlign.End, FontWeight.SemiBold,
                )
            }
        }
    }
}

@Composable
private fun Timeline(doc: StockDoc) {
    val c = HdisTheme.colors
    // Completion is derived only from status Done. Every subtitle reuses doc.date, because no
    // separate step times are read.
    val done = doc.status == StockDocStatus.Done
    // The creation step is always checked. The review step is checked only when done and a
    // reviewer is named, and posting is checked whenever done. For example, a Done document with a
    // blank reviewer shows review as pending but posting as completed.
    val items = listOf(
        Triple("创建单据", "${doc.operator} · ${doc.date}", true),
        Triple(
            if (doc.type == StockDocType.LOSS) "审批" else "审核",
            if (done && doc.reviewer.isNotBlank()) "${doc.reviewer} · ${doc.date}" else "待处理",
            done && doc.reviewer.isNotBlank(),
        ),
        Triple(if (doc.type == StockDocType.CHK) "差异调整" else "过账", if (done) "系统 · ${doc.date}" else "待处理", done),
    )
    Column {
        items.forEach { (title, sub, ok) ->
            Row(
                Modifier.padding(bottom = HdisTheme.spacing.sp4),
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
                verticalAlignment = Alignment.Top,
            ) {
                // A completed step shows a tinted circle with a check mark, and a pending step
                // shows a small grey dot.
                Box(
                    Modifier.size(20.dp).background(if (ok) c.ok50 else c.bgSunken, CircleShape),
                    Alignment.Center,
                ) {
                    if (ok) Icon(Icons.Outlined.Check, null, Modifier.size(12.dp), c.ok600)
                    else Box(Modifier.size(6.dp).background(c.ink400, CircleShape))
                }
                Column {
                    Text(title, style = HdisTheme.typo.bodySm, color = c.ink900, fontWeight = FontWeight.SemiBold)
                    Text(sub, style = HdisTheme.typo.caption, color = c.ink500)
                }
            }
        }
    }
}

/**
 * maxLines = 1 keeps each header label on one line so the header row height stays fixed.
 */
@Composable
private fun LineHead(
    text: String,
    modifier: Modifier,
    align: TextAlign = TextAlign.Start,
) = Text(
    text, modifier, style = HdisTheme.typo.micro,
    color = HdisTheme.colors.ink500, textAlign = align, maxLines = 1,
)

/**
 * A null width gives the cell weight(1f), which is why each row has exactly one flexible column.
 * The 4 dp end padding sits inside the fixed width. The RowScope receiver is what makes weight
 * available here.
 */
@Suppress("LongParameterList")
@Composable
private fun RowScope.LineCell(
    text: String,
    width: androidx.compose.ui.unit.Dp?,
    color: Color,
    align: TextAlign = TextAlign.Start,
    weight: FontWeight = FontWeight.Normal,
) = Text(
    text,
    (if (width != null) Modifier.width(width) else Modifier.weight(1f)).padding(end = 4.dp),
    color = color,
    fontWeight = weight,
    textAlign = align,
    style = HdisTheme.typo.caption,
    maxLines = 1,
)

// ─── 新建单据：类型选择 ──────────────────────────────
@Composable
fun NewDocPicker(onPick: (StockDocType) -> Unit, onDismiss: () -> Unit) {
    val c = HdisTheme.colors
    // A type without an entry in this map shows an empty description, through the orEmpty call
    // below.
    val descs = mapOf(
        StockDocType.IN to "采购到货验收，登记批号、效期、购入价",
        StockDocType.OUT to "病区/科室领用，按批次先进先出扣减",
        StockDocType.BACK to "科室结余退回库房，原批次入账",
        StockDocType.LOSS to "破损/污染/过期报废，需审批",
        StockDocType.CHK to "库存盘点，录入实盘数生成差异",
    )
    // Dismissal by tapping outside or pressing back goes to onDismiss.
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.width(720.dp).background(c.bgPanel, HdisTheme.shapes.lg)
                .padding(HdisTheme.spacing.sp8),
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        ) {
            Text("新建单据", style = HdisTheme.typo.h3, color = c.ink900, fontWeight = FontWeight.SemiBold)
            Text("选择单据类型", style = HdisTheme.typo.caption, color = c.ink500)
            // Cards are laid out three per row. A shorter last row has no Spacer, so its cards
            // split the full width between them, unlike the last row in DetailFields.
            StockDocType.entries.chunked(3).forEach { row ->
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
                    verticalAlignment = Alignment.Top,
                ) {
                    row.forEach { t ->
                        Column(
                            Modifier.weight(1f).border(1.dp, c.borderBase, HdisTheme.shapes.lg)
                                .clickable { onPick(t) }
                                .padding(HdisTheme.spacing.sp6),
                            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                        ) {
                            Box(
                                Modifier.size(44.dp)
                                    .background(stockTypeColor(t).copy(alpha = 0.12f), HdisTheme.shapes.md),
                                Alignment.Center,
                            ) { Icon(stockTypeIcon(t), null, Modifier.size(22.dp), stockTypeColor(t)) }
                            Text("${t.label}单", style = HdisTheme.typo.titleLg, color = c.ink900, fontWeight = FontWeight.SemiBold)
                            Text(descs[t].orEmpty(), style = HdisTheme.typo.caption, color = c.ink500)
                        }
                    }
                }
            }
        }
    }
}
