/*
 * Renders the stock document ledger: a filter bar, a paged table of documents, and overlays for
 * document detail, choosing a new document type and entering a new document. StockDocsScreen reads
 * the view model's state flow and passes each user action on as a method reference in
 * StockDocsActions, so StockDocsContent and everything below it take only state and callbacks and
 * can be previewed. Data flows one way: state decides what the body shows and which overlays are
 * open, and each click goes back through an action to the view model, which publishes the next
 * state.
 */
package com.sollato.hdis.feature.inventory

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.paging.OnReachedEnd
import com.sollato.hdis.core.ui.paging.pagingFooter
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.inventory.model.StockDoc
import com.sollato.hdis.domain.inventory.model.StockDocType

// 列宽
private val COL_TYPE = 60.dp
private val COL_NO = 128.dp
private val COL_SMALL = 56.dp   // 明细 / 总数量
private val COL_MONEY = 100.dp  // 总金额
private val COL_OP = 72.dp
private val COL_DATE = 124.dp
private val COL_STATUS = 84.dp

// 入口：接 ViewModel
@Composable
fun StockDocsScreen(modifier: Modifier = Modifier, model: StockDocsViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so
    // updates pause while the screen is in the background and resume with the latest value.
    val state by model.state.collectAsStateWithLifecycle()
    // The actions bundle is rebuilt on every recomposition, and each entry is a bound reference,
    // so each call reaches this model instance.
    StockDocsContent(
        state = state,
        actions = StockDocsActions(
            onTypeFilter = model::onTypeFilter,
            onQueryChange = model::onQueryChange,
            onLoadMore = model::loadMore,
            onRetry = model::retry,
            onOpenDetail = model::onOpenDetail,
            onCloseDetail = model::onCloseDetail,
            onOpenTypePicker = model::onOpenTypePicker,
            onCloseTypePicker = model::onCloseTypePicker,
            onPickType = model::onPickType,
            onCloseEntry = model::onCloseEntry,
            onSubmitEntry = model::onSubmitEntry,
            onDismissSubmitError = model::onDismissSubmitError,
        ),
        modifier = modifier,
    )
}

// 无状态渲染：单据列表 + 明细抽屉 + 选类型弹层 + 录入抽屉。
@Composable
fun StockDocsContent(
    state: StockDocsUiState,
    actions: StockDocsActions,
    modifier: Modifier = Modifier,
) {
    // The overlays are declared after the main Column in the same Box, so they draw over it. Later
    // ones draw above earlier ones: the entry drawer sits over the type picker, which sits over
    // the detail drawer.
    Box(modifier = modifier.fillMaxSize().background(HdisTheme.colors.bgApp)) {
        Column(modifier = Modifier.fillMaxSize()) {
            DocsSubBar(state, actions)
            Box(modifier = Modifier.weight(1f).fillMaxWidth().padding(HdisTheme.spacing.sp6)) {
                // Branch order sets priority. Loading hides any error or data, an error hides the
                // empty message, and the table shows only when none of the three apply.
                when {
                    state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
                    state.error != null -> HdisErrorState(
                        message = state.error,
                        onRetry = actions.onRetry,
                        modifier = Modifier.fillMaxSize(),
                    )
                    state.isEmpty -> InvEmpty("无匹配单据", "调整类型 / 关键字试试")
                    else -> DocsTable(state.docs, state.hasMore, state.isLoadingMore, actions.onOpenDetail, actions.onLoadMore)
                }
            }
        }

        // 明细抽屉（有 detail 时）
        state.detail?.let { StockDocDetail(it, actions.onCloseDetail) }
        // 选类型弹层
        if (state.showTypePicker) NewDocPicker(actions.onPickType, actions.onCloseTypePicker)
        // 录入抽屉（有 entryType 时）
        state.entryType?.let { StockDocEntry(it, state.items, state::batchesOf, state.ybLevels, state.submitting, state.submitError, actions.onSubmitEntry, actions.onDismissSubmitError, actions.onCloseEntry) }
    }
}

@Composable
private fun DocsSubBar(state: StockDocsUiState, actions: StockDocsActions) {
    // The chip row takes weight(1f) and scrolls sideways, so many chips scroll instead of pushing
    // the fixed-width search field and the create button off the bar.
    SubBar {
        // 类型筛选 chip（分段）
        Row(
            modifier = Modifier.weight(1f).horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The 全部 chip passes null as its type, which clears the type filter, and it is
            // selected exactly when typeFilter is null. The other chips follow StockDocType
            // declaration order.
            TypeChip(null, "全部", state.typeFilter == null, actions.onTypeFilter)
            StockDocType.entries.forEach { TypeChip(it, it.label, state.typeFilter == it, actions.onTypeFilter) }
        }
        InvSearchField(state.query, actions.onQueryChange, "单据号 / 对象 / 经办人", Modifier.width(220.dp))
        // The create button shows only when canManage is true, and it opens the type picker rather
        // than the entry drawer.
        if (state.canManage) PillButton("＋ 新建单据", actions.onOpenTypePicker, selected = true)
    }
}

@Composable
private fun TypeChip(type: StockDocType?, label: String, selected: Boolean, onClick: (StockDocType?) -> Unit) {
    val c = HdisTheme.colors
    val bg = if (selected) c.brand500 else c.bgPanel
    val fg = if (selected) c.ink0 else c.ink600
    // A selected chip is filled with the brand colour and has no border. An unselected chip sits
    // on the panel colour with a 1dp border.
    Row(
        modifier = Modifier
            .background(bg, HdisTheme.shapes.full)
            .then(if (!selected) Modifier.border(1.dp, c.borderBase, HdisTheme.shapes.full) else Modifier)
            .clickable { onClick(type) }
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) { Text(label, color = fg, maxLines = 1, style = HdisTheme.typo.bodySm) }
}

// 单据表（台账）
@Composable
private fun DocsTable(docs: List<StockDoc>, hasMore: Boolean, loadingMore: Boolean, onRow: (StockDoc) -> Unit, onLoadMore: () -> Unit) {
    val list = rememberLazyListState()
    // The same LazyListState is handed to OnReachedEnd together with onLoadMore and to
    // TableScaffold, which ties the load-more hook to this table's list.
    list.OnReachedEnd(onLoadMore = onLoadMore)
    TableScaffold(
        header = {
            HeadCell("类型", Modifier.width(COL_TYPE))
            HeadCell("单据号", Modifier.width(COL_NO))
            HeadCell("对象", Modifier.weight(1f))
            HeadCell("明细", Modifier.width(COL_SMALL), TextAlign.End)
            HeadCell("总数量", Modifier.width(COL_SMALL), TextAlign.End)
            HeadCell("总金额", Modifier.width(COL_MONEY), TextAlign.End)
            HeadCell("经办人", Modifier.width(COL_OP))
            HeadCell("日期", Modifier.width(COL_DATE))
            HeadCell("状态", Modifier.width(COL_STATUS))
        },
        state = list,
    ) {
        // Rows are keyed by docNo, so docNo must be unique across all loaded pages, because lazy
        // lists reject duplicate keys. Odd indexes (1, 3, 5…) get the zebra background. The paging
        // footer comes after all rows and is told whether the list is empty.
        itemsIndexed(docs, key = { _, d -> d.docNo }) { i, d -> DocRow(d, i % 2 == 1, onRow) }
        pagingFooter(hasMore, loadingMore, docs.isEmpty())
    }
}

@Composable
private fun DocRow(doc: StockDoc, zebra: Boolean, onClick: (StockDoc) -> Unit) {
    val c = HdisTheme.colors
    val isChk = doc.type == StockDocType.CHK
    val base = if (zebra) c.ink50 else c.bgPanel
    Row(
        Modifier.fillMaxWidth().background(base).clickable { onClick(doc) }
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(modifier = Modifier.width(COL_TYPE)) { StockTypePill(doc.type) }
        TextCell(doc.docNo, Modifier.width(COL_NO), c.ink600, style = HdisTheme.typo.caption)
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Text(doc.partner, color = c.ink900, fontWeight = FontWeight.Medium, maxLines = 1, style = HdisTheme.typo.bodySm)
        }
        TextCell(doc.lines.size.toString(), Modifier.width(COL_SMALL), c.ink700, TextAlign.End)
        // Stocktake (CHK) documents show — for total quantity. Other types show totalQty as it is,
        // including 0.
        TextCell(if (isChk) "—" else doc.totalQty.toString(), Modifier.width(COL_SMALL), c.ink700, TextAlign.End)
        // 总金额：盘点是盈亏净额（可负），负值走 danger 色；盘点净额为 0 时显示 —
        val amt = if (isChk && doc.totalAmount == 0.0) "—" else stockMoney(doc.totalAmount)
        // Only CHK documents turn red when negative. A non-CHK document with totalAmount 0.0 still
        // shows stockMoney(0.0), while a CHK one with -12.5 shows stockMoney(-12.5) in the danger
        // colour.
        val amtColor = if (isChk && doc.totalAmount < 0) c.danger500 else c.ink900
        TextCell(amt, Modifier.width(COL_MONEY), amtColor, TextAlign.End, fontWeight = FontWeight.SemiBold)
        TextCell(doc.operator, Modifier.width(COL_OP), c.ink500, style = HdisTheme.typo.caption)
        TextCell(doc.date, Modifier.width(COL_DATE), c.ink500, style = HdisTheme.typo.caption)
        Box(modifier = Modifier.width(COL_STATUS)) { StockStatusBadge(doc.status) }
    }
}

/**
 * Both previews draw an empty default state with default actions, and isLoading is set to false so
 * the non-loading branches render.
 */
@Preview(name = "单据列表 · 浅色", widthDp = 1180, heightDp = 760)
@Preview(name = "单据列表 · 暗色", widthDp = 1180, heightDp = 760, uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
private fun StockDocsPreview() = HdisTheme { StockDocsContent(StockDocsUiState(isLoading = false), StockDocsActions()) }
