/*
 * Draws the draft-order panel: a header row with order-type and mark tags, a pending-batch warning
 * and a clear action, then either an empty-state hint or a table of draft lines. It reads
 * everything from OrderEntryUiState and sends every edit to OrderEntryActions, passing the line's
 * lineId for per-line edits. The only state it holds is the self-pay text typed into each row. The
 * header row and every data row use the same COL_* widths and the same horizontal padding, so
 * their columns line up.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.DeleteOutline
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisQtyStepper
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.DraftKind
import com.sollato.hdis.domain.catalog.model.OrderDraftLine

// 表格列宽。
private val COL_IDX = 32.dp
/**
 * The fixed columns add up to 32+84+78+100+90+84+40 = 508 dp. The item column takes weight(1f) of
 * whatever width is left, so it is the only column that gets narrower on a small screen.
 */
private val COL_BATCH = 84.dp
private val COL_PRICE = 78.dp
private val COL_QTY = 100.dp
private val COL_AMOUNT = 90.dp
private val COL_SELF = 84.dp
private val COL_DEL = 40.dp

/** 草稿单面板：表头 + 明细表（草稿为空时显示空态）。 */
@Composable
fun OrderEntryDraftPanel(state: OrderEntryUiState, actions: OrderEntryActions, modifier: Modifier = Modifier) {
    val c = HdisTheme.colors
    Column(modifier.fillMaxHeight().background(c.bgApp)) {
        DraftHeader(state, actions)
        // weight(1f) gives this Box the height left over after the header. That gives the
        // LazyColumn's fillMaxSize in DraftTable a bounded height to fill.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            // isDraftEmpty chooses between the empty-state hint and the table, so DraftTable is
            // only composed when there is at least one line to show.
            if (state.isDraftEmpty) EmptyDraft() else DraftTable(state, actions)
        }
    }
}

@Composable
private fun DraftHeader(state: OrderEntryUiState, actions: OrderEntryActions) {
    val c = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp5),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "医嘱明细",
            style = HdisTheme.typo.titleLg,
            fontWeight = FontWeight.SemiBold,
            color = c.ink900,
        )
        // The two tags show whatever label the current orderType and mark carry. This panel only
        // displays them and never changes them.
        OeTag(label = state.orderType.label, bg = c.brand50, fg = c.brand600)
        OeTag(label = state.mark.label, bg = c.bgSunken, fg = c.ink600)
        // This empty weighted Box works as a spacer. It pushes the pending-batch tag and the clear
        // action to the right end of the row.
        Box(Modifier.weight(1f))
        // hasBatchPending comes from the UI state as it is; this panel does not work it out from
        // the lines. BatchCell marks which lines are affected.
        if (state.hasBatchPending) {
            OeTag(label = "有项目待选批次", bg = c.danger50, fg = c.danger500)
        }
        // The clear action is hidden when there is nothing to clear. Tapping it calls onClearDraft
        // directly, with no confirmation step here.
        if (!state.isDraftEmpty) {
            Text(
                "清空",
                style = HdisTheme.typo.bodySm,
                color = c.danger500,
                modifier = Modifier
                    .clickable(onClick = actions.onClearDraft)
                    .padding(horizontal = HdisTheme.spacing.sp3, vertical = 2.dp),
            )
        }
    }
}

@Composable
private fun DraftTable(state: OrderEntryUiState, actions: OrderEntryActions) {
    val c = HdisTheme.colors
    val hp = HdisTheme.spacing.sp7
    // hp pads the whole table, header included. Both the header row and the lines then add their
    // own sp4 padding inside it.
    Column(Modifier.fillMaxSize().padding(horizontal = hp)) {
        // 表头
        Row(
            Modifier.fillMaxWidth().background(c.bgSunken)
                .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each Head is given the same width as the matching cell in DraftRow. If you change a
            // width in one place, change it in the other or the columns will no longer line up.
            Head("#", Modifier.width(COL_IDX), align = TextAlign.Center)
            Head("项目 / 耗材", Modifier.weight(1f))
            Head("批次", Modifier.width(COL_BATCH))
            Head("单价", Modifier.width(COL_PRICE), align = TextAlign.End)
            Head("数量", Modifier.width(COL_QTY), align = TextAlign.Center)
            Head("金额", Modifier.width(COL_AMOUNT), align = TextAlign.End)
            Head("自付", Modifier.width(COL_SELF), align = TextAlign.Center)
            // The delete column gets a header with empty text so the header row still takes up its
            // 40 dp.
            Head("", Modifier.width(COL_DEL))
        }
        HorizontalDivider(color = c.borderSoft)
        LazyColumn(Modifier.fillMaxSize()) {
            // Keying items by lineId keeps each row's remembered self-pay text with its own line
            // when other lines are removed. The index i is 0-based, so the first line is shown as
            // 1.
            itemsIndexed(state.draft, key = { _, l -> l.lineId }) { i, line ->
                DraftRow(i + 1, line, actions)
                HorizontalDivider(color = c.borderSoft)
            }
        }
    }
}

@Composable
private fun RowScope.Head(text: String, modifier: Modifier, align: TextAlign = TextAlign.Start) {
    Text(
        text,
        style = HdisTheme.typo.caption,
        fontWeight = FontWeight.Medium,
        color = HdisTheme.colors.ink500,
        modifier = modifier.padding(end = HdisTheme.spacing.sp2),
        textAlign = align,
        maxLines = 1,
    )
}

/**
 * i is the number shown in the first column, already 1-based by the caller. Every callback in the
 * row passes line.lineId, not i.
 */
@Composable
internal fun DraftRow(
    i: Int,
    line: OrderDraftLine,
    actions: OrderEntryActions,
) {
    val c = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth().padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            i.toString(),
            style = HdisTheme.typo.caption,
            color = c.ink400,
            modifier = Modifier.width(COL_IDX),
            textAlign = TextAlign.Center,
        )
        // 项目名 + 规格/编码/医保码
        ItemCell(line, Modifier.weight(1f))
        // 批次
        Box(Modifier.width(COL_BATCH).padding(end = HdisTheme.spacing.sp2)) { BatchCell(line, actions) }
        // 单价
        Text(
            "¥${money(line.unitPrice)}",
            style = HdisTheme.typo.bodySm,
            color = c.ink700,
            modifier = Modifier.width(COL_PRICE).padding(end = HdisTheme.spacing.sp2),
            textAlign = TextAlign.End,
        )
        // 数量
        Box(Modifier.width(COL_QTY), contentAlignment = Alignment.Center) {
            // The stepper shows line.qty as given and only reports minus or plus for this lineId.
            // Any limit on the quantity is applied by the actions, not here.
            HdisQtyStepper(
                value = line.qty,
                onMinus = { actions.onDecQty(line.lineId) },
                onPlus = { actions.onIncQty(line.lineId) },
            )
        }
        // 金额
        Text(
            "¥${money(line.amount)}",
            style = HdisTheme.typo.bodySm,
            fontWeight = FontWeight.SemiBold,
            color = c.ink900,
            modifier = Modifier.width(COL_AMOUNT).padding(end = HdisTheme.spacing.sp2),
            textAlign = TextAlign.End,
        )
        // 自付（为 0 时显示为空）
        Box(Modifier.width(COL_SELF).padding(horizontal = HdisTheme.spacing.sp1)) {
            // A zero or negative selfPay shows as an empty field rather than "0.00"; whatever text
            // is typed goes to onSelfPayChange as-is, keyed by lineId. Once typed into, the keypad
            // edits the typed text, not the formatted amount.
            var typed by remember(line.lineId) { mutableStateOf<String?>(null) }
            // typed is remembered per lineId, so if this slot is bound to a different line the
            // field starts again from the formatted selfPay. For example, a selfPay of 12.5 starts
            // as money(12.5).
            InlineNumberCell(
                value = typed ?: if (line.selfPay > 0) money(line.selfPay) else "",
                onValueChange = { v -> typed = v; actions.onSelfPayChange(line.lineId, v) },
            )
        }
        // 删除
        Box(Modifier.width(COL_DEL), contentAlignment = Alignment.Center) {
            // Only the 20 dp icon is clickable, not the whole 40 dp cell. Tapping it removes the
            // line at once through onRemoveLine.
            Icon(
                Icons.Outlined.DeleteOutline,
                contentDescription = "删除",
                tint = c.ink400,
                modifier = Modifier.size(20.dp).clickable { actions.onRemoveLine(line.lineId) },
            )
        }
    }
}

@Composable
private fun ItemCell(line: OrderDraftLine, modifier: Modifier) {
    val c = HdisTheme.colors
    Column(modifier.padding(end = HdisTheme.spacing.sp2)) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        ) {
            // The 7 dp dot and the tag below both split on kind: a Charge line gets brand500 and
            // the 收费 tag, and any other kind gets ok500 and the 耗材 tag.
            Box(
                Modifier.size(7.dp).background(
                    if (line.kind == DraftKind.Charge) c.brand500 else c.ok500,
                    CircleShape,
                ),
            )
            // The name shows on one line with an ellipsis, because the weighted column can be
            // narrow.
            Text(
                line.name,
                style = HdisTheme.typo.bodySm,
                fontWeight = FontWeight.Medium,
                color = c.ink900,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            OeTag(
                label = if (line.kind == DraftKind.Charge) "收费" else "耗材",
                bg = c.bgSunken,
                fg = c.ink600,
            )
        }
        // A blank ybCode becomes null, and null or blank parts are then dropped. For example, spec
        // "10ml", code "A01" and ybCode "" give "10ml · A01". If every part is blank, the second
        // line is left out.
        val sub = listOf(line.spec, line.code, line.ybCode.takeIf { it.isNotBlank() }?.let { "医保 $it" })
            .filter { !it.isNullOrBlank() }.joinToString(" · ")
        if (sub.isNotBlank()) Text(
            sub,
            style = HdisTheme.typo.micro,
            color = c.ink400,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** 批次单元格：无需批次显示“—”；未选批次时高亮提示，点击打开批次选择。 */
@Composable
private fun BatchCell(line: OrderDraftLine, actions: OrderEntryActions) {
    val c = HdisTheme.colors
    // A line that does not need a batch shows a plain dash. It has no click handler, so the batch
    // picker cannot be opened for it.
    if (!line.needsBatch) {
        Text("—", style = HdisTheme.typo.bodySm, color = c.ink300)
        return
    }
    // A line counts as missing its batch only when batch is null. That case gets the danger
    // colours for both the background and the border.
    val missing = line.batch == null
    // The whole cell is clickable whether a batch is set or missing, so the picker can also be
    // used to change a batch that is already chosen.
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (missing) c.danger50 else c.bgSunken, HdisTheme.shapes.sm)
            .border(1.dp, if (missing) c.danger500 else c.borderBase, HdisTheme.shapes.sm)
            .clickable { actions.onOpenBatchPicker(line.lineId) }
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
    ) {
        if (missing) {
            Text(
                "选批次",
                style = HdisTheme.typo.caption,
                fontWeight = FontWeight.Medium,
                color = c.danger500,
            )
        } else {
            // This branch only runs when batch is not null, which is why the !! calls here do not
            // fail. The batch number and its expiry are each shown on one line.
            Text(
                line.batch!!.batchNo,
                style = HdisTheme.typo.caption,
                fontWeight = FontWeight.Medium,
                color = c.ink800,
                maxLines = 1,
            )
            Text(
                line.batch!!.expiry,
                style = HdisTheme.typo.micro,
                color = c.ink400,
                maxLines = 1,
            )
        }
    }
}

@Composable
private fun EmptyDraft() {
    val c = HdisTheme.colors
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This 88 dp rounded box has no content; it fills the space above the hint text.
        Box(
            Modifier.size(88.dp).background(c.bgSunken, HdisTheme.shapes.lg),
        )
        Text(
            "从左侧添加收费项目 / 耗材",
            style = HdisTheme.typo.title,
            color = c.ink600,
            modifier = Modifier.padding(top = HdisTheme.spacing.sp6),
        )
        Text(
            "医嘱字典可一键带出整组收费项目；带库存的项目需指定批次后方可提交",
            style = HdisTheme.typo.bodySm,
            color = c.ink400,
            modifier = Modifier.padding(
                top = HdisTheme.spacing.sp2,
                start = HdisTheme.spacing.sp9,
                end = HdisTheme.spacing.sp9,
            ),
            textAlign = TextAlign.Center,
        )
    }
}
