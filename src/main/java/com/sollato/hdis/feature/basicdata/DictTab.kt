/*
 * Renders the order-dictionary tab: a search and management bar above two equal panels, order
 * templates on the left and the charge items bound to the selected template on the right. Nothing
 * here holds state. Every value is read from BasicDataUiState, and every click or edit goes out
 * through a BasicDataActions callback. Clicking a template row passes its code to
 * onSelectTemplate, and the right panel then reads state.selectedTemplate for its bindings. Each
 * binding's name, unit and price are looked up by charge code in state.charges. Edit, import and
 * binding buttons show only when state.canManage is true.
 */
package com.sollato.hdis.feature.basicdata

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/** 列宽常量。 */
private val COL_TCODE = 88.dp
/**
 * Header cells and row cells use the same width constants, so changing one value moves the header
 * and the rows together and keeps the columns aligned.
 */
private val COL_PINYIN = 76.dp
private val COL_TIME = 118.dp
private val COL_TOPS = 104.dp
private val COL_IDX = 44.dp
private val COL_BUNIT = 52.dp
private val COL_BPRICE = 80.dp
private val COL_BOPS = 60.dp

// ── 医嘱字典：左右双面板 ────────────────────────

@Composable
fun DictTab(
    state: BasicDataUiState,
    actions: BasicDataActions,
) {
    Column(Modifier.fillMaxSize()) {
        // 子栏：搜索 + 管理操作
        SubBar {
            // The query is only passed up. Filtering happens in the state, and this tab renders
            // the result as filteredTemplates.
            MasterSearchField(
                value = state.dictQuery,
                onValueChange = actions.onDictQueryChange,
                placeholder = "医嘱编码、名称或拼音码",
                modifier = Modifier.width(240.dp),
            )
            // A weighted spacer takes the free width, which pushes the management buttons to the
            // right end of the bar.
            Spacer(Modifier.weight(1f))
            if (state.canManage) {
                // Both the template download and the import pass
                // CatalogImportTarget.OrderTemplate, so the handler knows which catalog the file
                // belongs to.
                PillButton(
                    text = "下载模板",
                    onClick = { actions.onDownloadTemplate(CatalogImportTarget.OrderTemplate) },
                )
                PillButton(
                    text = "导入",
                    onClick = { actions.onImport(CatalogImportTarget.OrderTemplate) },
                )
                PillButton(text = "＋ 新增医嘱", onClick = actions.onAddTemplate, selected = true)
            }
        }

        Box(Modifier.weight(1f).fillMaxWidth()) {
            // If no template passes the filter, both panels are replaced by TabEmpty, so the
            // binding panel disappears too, even when a template is still selected.
            if (state.filteredTemplates.isEmpty()) {
                TabEmpty()
            } else {
                Row(
                    Modifier.fillMaxSize().padding(HdisTheme.spacing.sp6),
                    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Both panels get weight 1f, so each takes half the width left after padding
                    // and spacing.
                    TemplateListPanel(state, actions, Modifier.weight(1f))
                    BindingListPanel(state, actions, Modifier.weight(1f))
                }
            }
        }
    }
}

/** 左：医嘱项目列表。 */
@Composable
private fun TemplateListPanel(
    state: BasicDataUiState,
    actions: BasicDataActions,
    modifier: Modifier,
) {
    val t = HdisTheme.colors
    val selected = state.selectedTemplate
    PanelCard(modifier, "医嘱项目列表") {
        Row(
            Modifier
                .fillMaxWidth()
                .background(t.bgSunken)
                .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HeadCell("医嘱编码", Modifier.width(COL_TCODE))
            HeadCell("医嘱名称", Modifier.weight(1f))
            HeadCell("拼音码", Modifier.width(COL_PINYIN))
            HeadCell("创建时间", Modifier.width(COL_TIME))
            HeadCell("操作", Modifier.width(COL_TOPS))
        }
        HorizontalDivider(color = t.borderSoft)
        LazyColumn(Modifier.fillMaxSize()) {
            // Lazy list keys must be unique, so template codes must not repeat within
            // filteredTemplates.
            itemsIndexed(
                items = state.filteredTemplates,
                key = { _, row -> row.code },
            ) { _, row ->
                TemplateRow(
                    template = row,
                    selected = selected?.code == row.code,
                    showActions = state.canManage,
                    onClick = { actions.onSelectTemplate(row.code) },
                    onEdit = { actions.onEditTemplate(row) },
                    onDelete = { actions.onRequestDeleteTemplate(row) },
                )
            }
        }
    }
}

/**
 * Draws one template row whose whole surface is clickable for selection. Its cell widths match the
 * headers in TemplateListPanel, and the selected flag only switches the background colour.
 */
@Composable
internal fun TemplateRow(
    template: OrderTemplate,
    selected: Boolean,
    showActions: Boolean,
    onClick: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
) {
    val t = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (selected) t.bgSelected else t.bgPanel)
            .clickable(onClick = onClick)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell(template.code, Modifier.width(COL_TCODE), t.ink500, style = HdisTheme.typo.caption)
        TextCell(template.name, Modifier.weight(1f), t.ink900, weight = FontWeight.Medium)
        TextCell(template.pinyin, Modifier.width(COL_PINYIN), t.ink400, style = HdisTheme.typo.caption)
        TextCell(template.createTime, Modifier.width(COL_TIME), t.ink400, style = HdisTheme.typo.caption)
        // The actions cell keeps its full width even when the buttons are hidden, so the columns
        // stay aligned with the header.
        Row(Modifier.width(COL_TOPS), horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
            if (showActions) {
                XsButton("编辑", onClick = onEdit)
                XsButton("删除", danger = true, onClick = onDelete)
            }
        }
    }
}

/** 右：收费项目列表（当前医嘱下绑定了几条收费）。 */
@Composable
private fun BindingListPanel(
    state: BasicDataUiState,
    actions: BasicDataActions,
    modifier: Modifier,
) {
    val t = HdisTheme.colors
    val selected = state.selectedTemplate
    // 收费编码 → 收费项目详情（用单价/单位/名称渲染绑定行）。
    val chargeByCode = state.charges.associateBy { it.code }
    // Example: a selected template named A with 3 bindings gives "收费项目列表（3） · A". With nothing
    // selected the title is "收费项目列表（0）".
    PanelCard(
        modifier,
        "收费项目列表（${selected?.charges?.size ?: 0}）${if (selected != null) " · ${selected.name}" else ""}",
        headerActions = {
            if (selected != null && state.canManage) {
                // Binding needs both a selected template to bind to and the manage permission.
                PillButton("＋ 添加绑定", onClick = actions.onOpenBind, selected = true)
            }
        },
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .background(t.bgSunken)
                .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            HeadCell("序号", Modifier.width(COL_IDX), TextAlign.Center)
            HeadCell("项目编码", Modifier.width(COL_TCODE))
            HeadCell("项目名称", Modifier.weight(1f))
            HeadCell("单位", Modifier.width(COL_BUNIT), TextAlign.Center)
            HeadCell("单价", Modifier.width(COL_BPRICE), TextAlign.End)
            HeadCell("操作", Modifier.width(COL_BOPS))
        }
        HorizontalDivider(color = t.borderSoft)
        // A null selection and a template with no charges both lead to the empty-binding message.
        val bindings = selected?.charges.orEmpty()
        if (bindings.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("该医嘱暂未绑定收费项目", color = t.ink400, style = HdisTheme.typo.bodySm)
            }
        } else {
            LazyColumn(Modifier.fillMaxSize()) {
                // Bindings are keyed by charge code, so one template binding the same charge code
                // twice would break the list's unique-key rule.
                itemsIndexed(
                    items = bindings,
                    key = { _, b -> b.chargeCode },
                ) { i, bind ->
                    BindingRow(
                        index = i + 1,
                        chargeCode = bind.chargeCode,
                        quantity = bind.qty,
                        item = chargeByCode[bind.chargeCode],
                        canManage = state.canManage,
                        onUnbind = { actions.onUnbindCharge(bind.chargeCode) },
                    )
                }
            }
        }
    }
}

/**
 * Draws one binding row. When the charge code is not found in the charge map, the name falls back
 * to the raw code and the unit and price cells stay blank. No row-level selection exists here;
 * only the unbind button acts.
 */
@Composable
internal fun BindingRow(
    index: Int,
    chargeCode: String,
    quantity: Int,
    item: ChargeItem?,
    canManage: Boolean,
    onUnbind: () -> Unit,
) {
    val t = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (index % 2 == 0) t.ink50 else t.bgPanel)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TextCell("$index", Modifier.width(COL_IDX), t.ink400, textAlign = TextAlign.Center)
        TextCell(chargeCode, Modifier.width(COL_TCODE), t.ink500, style = HdisTheme.typo.caption)
        Row(
            Modifier.weight(1f).padding(end = HdisTheme.spacing.sp3),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = item?.name ?: chargeCode,
                color = t.ink900,
                style = HdisTheme.typo.bodySm,
                maxLines = 1,
            )
            // The quantity comes from the binding rather than the charge item, so it shows even
            // when the item lookup fails.
            MiniTag("数量 $quantity", t.brand50, t.brand600)
        }
        TextCell(item?.unit.orEmpty(), Modifier.width(COL_BUNIT), t.ink600, textAlign = TextAlign.Center)
        TextCell(
            item?.let { "¥${money(it.price)}" }.orEmpty(),
            Modifier.width(COL_BPRICE),
            t.ink800,
            textAlign = TextAlign.End,
        )
        // A fixed-width box reserves the operation column even without permission, keeping
        // alignment with the header.
        Box(Modifier.width(COL_BOPS)) {
            if (canManage) {
                XsButton("解绑", danger = true, onClick = onUnbind)
            }
        }
    }
}

/** 面板卡片：圆角卡片 + 标题栏，标题栏右侧为头部操作区。 */
@Composable
private fun PanelCard(
    modifier: Modifier,
    title: String,
    headerActions: @Composable () -> Unit = {},
    content: @Composable () -> Unit,
) {
    val t = HdisTheme.colors
    // fillMaxSize comes after the caller's modifier, so a weight from the caller sets the width
    // and the card still fills the full height.
    Column(
        modifier
            .fillMaxSize()
            .background(t.bgPanel, HdisTheme.shapes.lg)
            .border(1.dp, t.borderSoft, HdisTheme.shapes.lg),
    ) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The title takes the weighted width and stays on one line, which keeps headerActions
            // pinned at the right edge.
            Text(
                title,
                color = t.ink900,
                style = HdisTheme.typo.titleLg,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                modifier = Modifier.weight(1f),
            )
            headerActions()
        }
        // The content sits directly under the title row in the column, so a fillMaxSize list
        // inside it takes only the height that is left.
        content()
    }
}
