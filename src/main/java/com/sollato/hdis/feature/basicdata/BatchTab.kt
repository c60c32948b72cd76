/*
 * Renders the batch master-data tab: a search bar, then either an empty placeholder or a table of
 * the batches already filtered into the UI state. BatchHeader and BatchRow lay out the same
 * columns in the same order, using the shared width constants, so header and cells line up. Each
 * row colours its fields by a few fixed rules: expiry inside a month, reserved above zero,
 * openable below zero, and the status text. The tab keeps no state of its own. Every user intent
 * goes out through BasicDataActions, and the template, import, add, edit and delete buttons appear
 * only when state.canManage is true.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import java.time.LocalDate

/**
 * 此日前到期,效期列标红：今天起一个月内。Compared as plain text against batch.expiry, so it must
 * keep the same yyyy-MM-dd layout as the data.
 */
private fun expiryWarnBefore(): String = LocalDate.now().plusMonths(1).toString()
/**
 * Fixed column widths. Header and row must use the same constant for each column, or the cells
 * drift out of line. Name, factory and supplier instead share the leftover width in the ratio
 * 2:1:1.
 */
private val COL_BATCH = 88.dp
private val COL_LOT = 96.dp
private val COL_SPEC = 96.dp
private val COL_PRICE = 84.dp
private val COL_AVAIL = 64.dp // 「实物」「占用」分列同宽
private val COL_OPENABLE = 64.dp
/**
 * The gap is applied as padding before width in both header and row, so the expiry column takes
 * 120dp in total (10 + 110).
 */
private val EXPIRY_GAP = 10.dp
private val COL_EXPIRY = 110.dp
private val COL_STATUS = 64.dp
private val COL_OPS = 96.dp

/** 批次主数据 Tab：可管理时提供下载模板、导入、新增及行内编辑删除。 */
@Composable
fun BatchTab(
    state: BasicDataUiState,
    actions: BasicDataActions,
) {
    // Filtering by batchQuery happens in the state. This tab only renders what it is given.
    val rows = state.filteredBatches

    Column(Modifier.fillMaxSize()) {
        SubBar {
            MasterSearchField(
                value = state.batchQuery,
                onValueChange = actions.onBatchQueryChange,
                placeholder = "批次号、批号或耗材名称",
                modifier = Modifier.width(280.dp),
            )
            // The weighted spacer pushes the management buttons to the right end of the bar.
            Spacer(Modifier.weight(1f))
            if (state.canManage) {
                PillButton(
                    text = "下载模板",
                    onClick = { actions.onDownloadTemplate(CatalogImportTarget.Batch) },
                )
                PillButton(text = "导入", onClick = { actions.onImport(CatalogImportTarget.Batch) })
                PillButton(text = "＋ 新增批次", selected = true, onClick = actions.onAddBatch)
            }
        }

        // The weight gives the table all the height left under the search bar.
        Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
            if (rows.isEmpty()) {
                TabEmpty()
            } else {
                TableScaffold(
                    header = { BatchHeader() },
                    modifier = Modifier.padding(HdisTheme.spacing.sp6),
                ) {
                    // Rows are keyed by stockCode so items keep their identity as the filter
                    // changes. Lazy list keys must be unique, so rows must not share a stockCode.
                    items(
                        count = rows.size,
                        key = { rows[it].stockCode },
                    ) { i ->
                        val batch = rows[i]
                        BatchRow(
                            batch = batch,
                            zebra = i % 2 == 1,
                            canManage = state.canManage,
                            onEdit = { actions.onEditBatch(batch) },
                            onDelete = { actions.onRequestDeleteBatch(batch) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Cell order and widths here must match BatchRow exactly, because the two are laid out
 * independently.
 */
@Composable
private fun RowScope.BatchHeader() {
    HeadCell("批次号", Modifier.width(COL_BATCH))
    HeadCell("批号", Modifier.width(COL_LOT))
    HeadCell("耗材名称", Modifier.weight(2f))
    HeadCell("规格", Modifier.width(COL_SPEC))
    HeadCell("厂家", Modifier.weight(1f))
    HeadCell("供应商", Modifier.weight(1f))
    HeadCell("零售价", Modifier.width(COL_PRICE), textAlign = TextAlign.End)
    HeadCell("实物", Modifier.width(COL_AVAIL), textAlign = TextAlign.End)
    HeadCell("占用", Modifier.width(COL_AVAIL), textAlign = TextAlign.End)
    HeadCell("可开量", Modifier.width(COL_OPENABLE), textAlign = TextAlign.End)
    HeadCell("效期", Modifier.padding(start = EXPIRY_GAP).width(COL_EXPIRY))
    HeadCell("状态", Modifier.width(COL_STATUS))
    HeadCell("操作", Modifier.width(COL_OPS))
}

@Composable
private fun BatchRow(
    batch: ConsumableBatch,
    zebra: Boolean,
    canManage: Boolean,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = HdisTheme.colors
    // The cutoff is recomputed on every recomposition and compared as text. A blank expiry is
    // never red. Any non-blank value that sorts before today plus one month is red, which also
    // catches dates already past.
    val expiringSoon = batch.expiry.isNotBlank() && batch.expiry < expiryWarnBefore()
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (zebra) colors.ink50 else colors.bgPanel)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(
            text = batch.batchNo,
            modifier = Modifier.width(COL_BATCH),
            color = colors.ink700,
            style = HdisTheme.typo.caption,
        )
        TextCell(text = batch.lotNo, modifier = Modifier.width(COL_LOT), color = colors.ink500, style = HdisTheme.typo.caption)
        TextCell(text = batch.name, modifier = Modifier.weight(2f), color = colors.ink900)
        TextCell(text = batch.spec, modifier = Modifier.width(COL_SPEC), color = colors.ink600, style = HdisTheme.typo.caption)
        TextCell(text = batch.factory, modifier = Modifier.weight(1f), color = colors.ink600)
        TextCell(text = batch.supplier, modifier = Modifier.weight(1f), color = colors.ink600)
        TextCell(
            text = "¥" + money(batch.retailPrice),
            modifier = Modifier.width(COL_PRICE),
            textAlign = TextAlign.End,
            color = colors.ink900,
        )
        TextCell(
            text = batch.available.toString(),
            modifier = Modifier.width(COL_AVAIL),
            textAlign = TextAlign.End,
            color = colors.ink700,
        )
        // A reserved count above zero uses the brand colour. Zero is greyed out.
        TextCell(
            text = batch.reserved.toString(),
            modifier = Modifier.width(COL_AVAIL),
            textAlign = TextAlign.End,
            color = if (batch.reserved > 0) colors.brand600 else colors.ink400,
        )
        // An openable value below zero is shown in the danger colour.
        TextCell(
            text = batch.openable.toString(),
            modifier = Modifier.width(COL_OPENABLE),
            textAlign = TextAlign.End,
            color = if (batch.openable < 0) colors.danger500 else colors.ink900,
        )
        TextCell(
            text = batch.expiry,
            color = if (expiringSoon) colors.danger500 else colors.ink600,
            style = HdisTheme.typo.caption,
            modifier = Modifier.padding(start = EXPIRY_GAP).width(COL_EXPIRY),
        )
        // 状态标签：可用为绿，其余为灰
        Box(Modifier.width(COL_STATUS)) {
            // Only an exact match on "可用" gets the green pair. Any other status text, including a
            // blank one, gets grey.
            val (bg, fg) = if (batch.status == "可用") {
                colors.ok50 to colors.ok600
            } else {
                colors.ink100 to colors.ink500
            }
            MiniTag(text = batch.status, containerColor = bg, contentColor = fg)

        }
        // The ops cell keeps its fixed width even when it holds no buttons, so the columns still
        // line up with the header when canManage is false.
        Row(
            Modifier.width(COL_OPS),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.Top,
        ) {
            if (canManage) {
                XsButton(text = "编辑", onClick = onEdit)
                XsButton(text = "删除", danger = true, onClick = onDelete)
            }
        }
    }
}
