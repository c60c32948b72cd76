/*
 * Renders the consumables tab of the basic-data screen: a toolbar with search, a category filter
 * and, for managers, template download, Excel import and add buttons, above a table of the
 * consumables held in state. Data comes only from BasicDataUiState, and every user action is
 * passed out through BasicDataActions callbacks, so the tab keeps no state of its own. The header
 * and each row lay out the same cells in the same order, using the shared fixed widths and the
 * matching weights 2f and 1.4f. Changing one side without the other misaligns the columns.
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
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableCategory

/** 药品耗材 Tab：11 列（编码/名称/类别/规格/厂家/入库/发药/换算/门特/医保编码/操作）。 */
@Composable
fun ConsumableInfoTab(state: BasicDataUiState, actions: BasicDataActions) {
    // The tab does no filtering itself; it shows state.filteredConsumables exactly as given, so
    // the query and category below act only through the action callbacks.
    val consumables = state.filteredConsumables
    Column(Modifier.fillMaxSize()) {
        SubBar {
            MasterSearchField(
                value = state.consumableQuery,
                onValueChange = actions.onConsumableQueryChange,
                placeholder = "名称、编码或拼音码",
                modifier = Modifier.width(280.dp),
            )
            // The null option stands for "all", meaning no category filter; the cast gives the
            // list the element type ConsumableCategory? so that null and the enum values can share
            // one picker.
            HdisSegmentedPicker(
                options = listOf(
                    SegmentOption(null as ConsumableCategory?, "全部"),
                    SegmentOption(ConsumableCategory.Drug, "药品"),
                    SegmentOption(ConsumableCategory.Material, "耗材"),
                ),
                selected = state.consumableCategory,
                onSelect = actions.onConsumableCategoryChange,
            )
            // The weighted spacer takes up all free width in the bar, pushing the buttons that
            // follow to its far end.
            Spacer(Modifier.weight(1f))
            // Without manage rights the toolbar shows only search and filter, while each row still
            // shows its batches button.
            if (state.canManage) {
                PillButton(
                    text = "下载模板",
                    onClick = { actions.onDownloadTemplate(CatalogImportTarget.Consumable) },
                )
                PillButton(
                    text = "导入 Excel",
                    onClick = { actions.onImport(CatalogImportTarget.Consumable) },
                )
                PillButton(text = "＋ 新增", onClick = actions.onAddConsumable, selected = true)
            }
        }

        // weight(1f) gives the table area all the height left below the toolbar.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // An empty list shows TabEmpty in place of a table, so no header is drawn.
            if (consumables.isEmpty()) {
                TabEmpty()
            } else {
                TableScaffold(
                    header = { ConsumableHeader() },
                    modifier = Modifier.padding(HdisTheme.spacing.sp6),
                ) {
                    // Codes are used as lazy-list keys and must be unique within the list.
                    // Striping marks odd indexes: index 0 gets bgPanel, index 1 gets ink50, and so
                    // on.
                    itemsIndexed(consumables, key = { _, c -> c.code }) { index, consumable ->
                        ConsumableRow(
                            consumable = consumable,
                            striped = index % 2 == 1,
                            canManage = state.canManage,
                            onEdit = { actions.onEditConsumable(consumable) },
                            onBatches = { actions.onShowBatchesOf(consumable.code) },
                            onDelete = { actions.onRequestDeleteConsumable(consumable) },
                        )
                    }
                }
            }
        }
    }
}

/** 固定列宽，表头与数据行共用以保证对齐。 */
private val COL_CODE = 140.dp
private val COL_CATEGORY = 56.dp
private val COL_SPEC = 96.dp
/**
 * Shared by the stock-unit and dispense-unit columns in both the header and the rows.
 */
private val COL_UNIT = 52.dp
private val COL_CONV = 48.dp
private val COL_MENTE = 56.dp
private val COL_YB = 96.dp
private val COL_OPS = 168.dp

/**
 * The fixed columns add up to 764dp, counting COL_UNIT twice. Name and factory split the remaining
 * width 2 : 1.4; for example, if 340dp remains, name gets 200dp and factory gets 140dp.
 */
@Composable
private fun RowScope.ConsumableHeader() {
    HeadCell("药品耗材编码", modifier = Modifier.width(COL_CODE))
    HeadCell("名称", modifier = Modifier.weight(2f))
    HeadCell("类别", modifier = Modifier.width(COL_CATEGORY))
    HeadCell("规格", modifier = Modifier.width(COL_SPEC))
    HeadCell("厂家", modifier = Modifier.weight(1.4f))
    HeadCell("入库", modifier = Modifier.width(COL_UNIT), textAlign = TextAlign.Center)
    HeadCell("发药", modifier = Modifier.width(COL_UNIT), textAlign = TextAlign.Center)
    HeadCell("换算", modifier = Modifier.width(COL_CONV), textAlign = TextAlign.Center)
    HeadCell("门特", modifier = Modifier.width(COL_MENTE), textAlign = TextAlign.Center)
    HeadCell("医保编码", modifier = Modifier.width(COL_YB))
    HeadCell("操作", modifier = Modifier.width(COL_OPS))
}

/**
 * Draws one table row with cells in the same order and widths as ConsumableHeader. Edit and delete
 * are offered only when canManage is true.
 */
@Composable
private fun ConsumableRow(
    consumable: Consumable,
    striped: Boolean,
    canManage: Boolean,
    onEdit: () -> Unit,
    onBatches: () -> Unit,
    onDelete: () -> Unit,
) {
    val colors = HdisTheme.colors
    val typo = HdisTheme.typo
    val density = HdisTheme.density
    val spacing = HdisTheme.spacing

    // The background comes before the padding in the modifier chain, so the stripe colour also
    // fills the horizontal padding. The fixed rowHeight keeps every row the same height.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (striped) colors.ink50 else colors.bgPanel)
            .height(density.rowHeight)
            .padding(horizontal = spacing.sp5),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(consumable.code, modifier = Modifier.width(COL_CODE), color = colors.ink500, style = typo.caption)
        NameWithTag(consumable, modifier = Modifier.weight(2f))
        TextCell(consumable.category.label, modifier = Modifier.width(COL_CATEGORY), color = colors.ink600)
        TextCell(consumable.spec, modifier = Modifier.width(COL_SPEC), color = colors.ink600, style = typo.caption)
        TextCell(consumable.factory, modifier = Modifier.weight(1.4f), color = colors.ink600)
        TextCell(
            consumable.stockUnit, modifier = Modifier.width(COL_UNIT), color = colors.ink700,
            textAlign = TextAlign.Center,
        )
        TextCell(
            consumable.dispenseUnit, modifier = Modifier.width(COL_UNIT), color = colors.ink700,
            textAlign = TextAlign.Center,
        )
        TextCell(
            consumable.convRatio.toString(), modifier = Modifier.width(COL_CONV),
            color = colors.ink700, textAlign = TextAlign.Center,
        )
        // The 门特 column shows a tag when isMente is true and a muted "否" otherwise, both centred
        // in the fixed width.
        Box(modifier = Modifier.width(COL_MENTE), contentAlignment = Alignment.Center) {
            if (consumable.isMente) {
                MiniTag("门特", containerColor = colors.info50, contentColor = colors.info500)
            } else {
                Text("否", color = colors.ink400, style = typo.caption)
            }
        }
        TextCell(consumable.ybCode, modifier = Modifier.width(COL_YB), color = colors.ink500, style = typo.caption)
        // Batches is always shown, so read-only users can still open a consumable's batch list;
        // edit and delete appear only for managers.
        Row(
            modifier = Modifier.width(COL_OPS),
            horizontalArrangement = Arrangement.spacedBy(spacing.sp2),
            verticalAlignment = Alignment.Top,
        ) {
            if (canManage) XsButton("编辑", onClick = onEdit)
            XsButton("批次", onClick = onBatches)
            if (canManage) XsButton("删除", onClick = onDelete, danger = true)
        }
    }
}

/**
 * Shows the single-line name followed by a category tag and, for common items, a star tag. The end
 * padding keeps a gap before the category column.
 */
@Composable
private fun RowScope.NameWithTag(consumable: Consumable, modifier: Modifier) {
    val colors = HdisTheme.colors
    Row(
        modifier = modifier.padding(end = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = consumable.name,
            style = HdisTheme.typo.bodySm,
            fontWeight = FontWeight.Medium,
            color = colors.ink900,
            maxLines = 1,
        )
        // Drug gets brand colours; any other category, Material included, gets the ok colours.
        val (bg, fg) = if (consumable.category == ConsumableCategory.Drug) {
            colors.brand50 to colors.brand600
        } else {
            colors.ok50 to colors.ok600
        }
        MiniTag(text = consumable.category.label, containerColor = bg, contentColor = fg)
        // 常用项标记
        if (consumable.common) {
            MiniTag(text = "★", containerColor = colors.warn50, contentColor = colors.warn600)
        }
    }
}
