package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.AdjustLineInput
import com.sollato.hdis.domain.inventory.model.InboundLineInput
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType

private fun readDocText(s: MutableState<String>) = s.value

private fun readRemark(s: MutableState<String>) = s.value

private fun readLines(s: MutableState<List<EntryLine>>) = s.value

/** 盘点按商品聚合的“实盘合计”。 */
private fun readQtyMap(s: MutableState<Map<String, Int>>) = s.value

private fun readLineCounter(s: MutableIntState) = s.intValue

private fun readSelectedId(s: MutableState<Int?>) = s.value

private fun readEditing(s: MutableState<Boolean>) = s.value

private fun writeEditing(s: MutableState<Boolean>, z: Boolean) {
    s.value = z
}

private fun makeLine(
    batchesFor: (String) -> List<InventoryBatch>,
    noBatch: Boolean,
    batchQty: (InventoryBatch) -> Int,
    counter: MutableIntState,
    item: InventoryItem,
): EntryLine {
    val batches = batchesFor(item.code)
    val first = batches.firstOrNull()
    // The counter is read and then advanced before the line is built, so each new line gets a
    // distinct lineId; updLine finds lines only by that id.
    val lineId = readLineCounter(counter)
    writeLineCounter(counter, lineId + 1)
    return EntryLine(
        lineId = lineId,
        code = item.code,
        name = item.name,
        spec = item.spec,
        dispenseUnit = item.dispenseUnit,
        // noBatch 时不预选批次；否则预选首个批次，并回填其进价与数量
        batch = if (noBatch) null else first,
        price = if (noBatch || first == null) 0.0 else first.purchasePrice,
        qty = if (noBatch || first == null) 0 else batchQty(first),
    )
}

private fun addItem(
    noBatch: Boolean,
    state: MutableState<List<EntryLine>>,
    batchesFor: (String) -> List<InventoryBatch>,
    batchQty: (InventoryBatch) -> Int,
    counter: MutableIntState,
    item: InventoryItem,
) {
    // noBatch 时不校验重复，每点一次新增一行；否则同一商品只入单一次。
    if (!noBatch && readLines(state).any { it.code == item.code }) return
    writeLines(state, readLines(state) + makeLine(batchesFor, noBatch, batchQty, counter, item))
}

private fun updLine(
    s: MutableState<List<EntryLine>>,
    lineId: Int,
    transform: (EntryLine) -> EntryLine,
) {
    writeLines(s, readLines(s).map { if (it.lineId == lineId) transform(it) else it })
}

/** 把当前单据的行组装成提交参数。 */
private fun buildSubmission(
    type: StockDocType,
    checkBatches: List<InventoryBatch>,
    docText: MutableState<String>,
    lines: MutableState<List<EntryLine>>,
    qtyByStock: MutableState<Map<String, Int>>,
): StockDocSubmission = when (type) {
    StockDocType.IN -> StockDocSubmission.Inbound(
        docDate = readDocText(docText),
        supplier = "",
        lines = readLines(lines).map { e ->
            val b = e.batch
            // A line holding an existing batch is sent by that batch's batchNo. A line without one
            // is sent as a new batch with an empty batchNo plus its own lot, expiry and retail
            // details.
            if (b != null) {
                InboundLineInput(
                    stockCode = e.code, batchNo = b.batchNo,
                    costPrice = e.price, qty = e.qty,
                )
            } else {
                InboundLineInput(
                    stockCode = e.code, batchNo = "", lotNo = e.lotNo, spec = e.spec,
                    expiry = e.expiry, produceDate = e.produceDate, ybLevel = e.ybLevel,
                    costPrice = e.price, price = e.retailPrice, qty = e.qty,
                )
            }
        },
    )
    StockDocType.OUT, StockDocType.BACK, StockDocType.LOSS -> StockDocSubmission.Adjust(
        type = type, docDate = readDocText(docText), remark = "",
        lines = readLines(lines).mapNotNull { e -> e.batch?.let { AdjustLineInput(it.batchNo, e.qty) } },
    )
    StockDocType.CHK -> StockDocSubmission.Adjust(
        type = StockDocType.CHK, docDate = readDocText(docText), remark = "",
        // 实盘未录入的按账面库存（available）提交。
        lines = checkBatches.map { b -> AdjustLineInput(b.batchNo, readQtyMap(qtyByStock)[b.stockCode] ?: b.available) },
    )
}

/** 批次单选：以该批次为源，回填 批号/效期/进价，并取消“新增批次”。 */
private fun pickBatch(lineId: Int, state: MutableState<List<EntryLine>>, selectedId: MutableState<Int?>, b: InventoryBatch) {
    updLine(state, lineId) {
        // produceDate, ybLevel and retailPrice are cleared because only the new-batch branch of
        // the inbound submission reads them. qty is left as it was.
        it.copy(
            lotNo = b.lotNo, expiry = b.expiry, produceDate = "", ybLevel = "", retailPrice = 0.0,
            batch = b, isNewBatch = false, price = b.purchasePrice,
        )
    }
    writeSelectedId(selectedId, null)
}

/** 新批次确认：以录入的批次信息为准。 */
private fun applyNewBatch(lineId: Int, state: MutableState<List<EntryLine>>, selectedId: MutableState<Int?>, d: NewBatchDraft) {
    updLine(state, lineId) {
        val lotNo = d.lotNo
        it.copy(
            spec = d.spec, lotNo = lotNo, expiry = d.expiry, produceDate = d.produceDate,
            ybLevel = d.ybLevel, retailPrice = d.retailPrice, batch = null, isNewBatch = true,
            // 原先选过批次时进价清零，否则保留已录入的进价
            price = if (it.batch != null) 0.0 else it.price,
        )
    }
    writeSelectedId(selectedId, null)
}

/** 单选批次：数量回填为 batchQty 给出的该批次数量。 */
private fun applyBatchQty(
    lineId: Int,
    batchQty: (InventoryBatch) -> Int,
    state: MutableState<List<EntryLine>>,
    selectedId: MutableState<Int?>,
    b: InventoryBatch,
) {
    // Unlike pickBatch, this overwrites the entered quantity and keeps the line's lot and expiry
    // fields.
    updLine(state, lineId) { it.copy(batch = b, price = b.purchasePrice, qty = batchQty(b)) }
    writeSelectedId(selectedId, null)
}

private fun dismissIfIdle(isSaving: Boolean, onDismiss: () -> Unit, editing: MutableState<Boolean>) {
    // Closing is ignored while a save is running. editing is reset before onDismiss is called.
    if (!isSaving) { writeEditing(editing, false); onDismiss() }
}

private fun submitDoc(
    onSubmit: (StockDocSubmission) -> Unit,
    type: StockDocType,
    checkBatches: List<InventoryBatch>,
    docText: MutableState<String>,
    lines: MutableState<List<EntryLine>>,
    qtyByStock: MutableState<Map<String, Int>>,
) {
    onSubmit(buildSubmission(type, checkBatches, docText, lines, qtyByStock))
}

/** 商品检索区：按名称/规格/拼音过滤，点击即入单。 */
@Composable
private fun CatalogPanel(
    modifier: Modifier,
    items: List<InventoryItem>,
    query: String,
    onQueryChange: (String) -> Unit,
    isLocked: Boolean,
    batchesFor: (String) -> List<InventoryBatch>,
    canPick: (String) -> Boolean,
    onPick: (InventoryItem) -> Unit,
) {
    val c = HdisTheme.colors
    // The query is trimmed and lowercased before matching. A blank query shows every item.
    val q = query.trim().lowercase()
    val filtered = items.filter { q.isBlank() || it.name.lowercase().contains(q) || it.spec.lowercase().contains(q) || it.pinyin.lowercase().contains(q) }
    Column(modifier = modifier.background(c.bgPanel).padding(HdisTheme.spacing.sp5)) {
        InvSearchField(query = query, onQueryChange = onQueryChange, placeholder = "搜索耗材名称 / 规格 / 拼音", modifier = Modifier.fillMaxWidth())
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
            // Item codes must be unique within items, because LazyColumn rejects duplicate keys.
            items(filtered, key = { it.code }) { item ->
                CatalogItem(item, batchesFor, isLocked, canPick, c, onPick)
            }
            // The placeholder row replaces the list only when the filter leaves nothing.
            if (filtered.isEmpty()) {
                item { EmptyCatalog(c) }
            }
        }
    }
}

@Composable
private fun CatalogItem(item: InventoryItem, batchesFor: (String) -> List<InventoryBatch>, isLocked: Boolean, canPick: (String) -> Boolean, c: HdisColors, onPick: (InventoryItem) -> Unit) {
    val disabled = !canPick(item.code)
    val rowAlpha = if (disabled) 0.45f else 1f
    val shape = RoundedCornerShape(8.dp)
    val rowBg = if (disabled) Color(0x080E1525) else Color(0xFF0E1525)
    val borderColor = if (isLocked) Color(0x8CC9A94B) else Color(0x14FFFFFF)
    val selected = if (isLocked) Color(0x0FC9A94B) else Color(0x0AFFFFFF)
    // The unit suffix is added only when a dispense unit is present.
    val unit = if (item.dispenseUnit.isBlank()) "" else "/${item.dispenseUnit}"
    // This shows the first batch, the same one makeLine preselects.
    val first = batchesFor(item.code).firstOrNull()
    val lotExp = if (first != null) "批号 ${first.lotNo} · 效期 ${first.expiry}" else "无批次"
    // Items that canPick rejects get no click handler at all, not just reduced opacity.
    val dispense = if (disabled) Modifier else Modifier.clickable { onPick(item) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(rowAlpha)
            .clip(shape)
            .background(if (isLocked) Color(0xFF1A140A) else rowBg)
            .then(
                if (disabled) Modifier.border(1.dp, Color(0x0AFFFFFF), shape)
                else Modifier.border(1.dp, borderColor, shape)
            )
            .background(if (isLocked) selected else Color.Transparent)
            .then(dispense)
            .padding(10.dp),
    ) {
        Column {
            Text(item.name, color = c.fg, style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium))
            Spacer(Modifier.height(HdisTheme.spacing.sp1))
            Text("$lotExp · ${item.spec}$unit", color = c.fgMuted, style = TextStyle(fontSize = 11.sp))
        }
    }
}

@Composable
private fun EmptyCatalog(c: HdisColors) {
    Box(modifier = Modifier.padding(16.dp)) { Text("暂无可入库商品", color = c.fgMuted, style = TextStyle(fontSize = 13.sp)) }
}
