/*
 * Builds the entry screen for stock documents of the five StockDocType values IN, OUT, BACK, LOSS
 * and CHK. StockDocEntry owns all screen state and passes values and callbacks down to the
 * catalog, draft, stocktake, footer, picker and confirm composables. That state covers the partner
 * text or stocktake scope, the catalog query, the draft lines, counted quantities per batch, a
 * line-id counter, the line whose picker is open and the confirm flag. Draft edits go through
 * addItem, updLine, pickBatch and applyBatchQty. Each of these writes a new list into the draft
 * MutableState, which triggers recomposition. Totals and the submit gate are recomputed from that
 * state on every composition. The confirm button only opens EntryConfirm, whose own confirm turns
 * the state into a StockDocSubmission through buildSubmission and hands it to onSubmit.
 */
package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Remove
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisColors
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.AdjustLineInput
import com.sollato.hdis.domain.inventory.model.InboundLineInput
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.model.StockGroup
import java.time.LocalDate
import kotlin.text.isBlank
import kotlin.text.trim

/**
 * Passed as maxLength to the partner text field. It does not apply to the stocktake scope, which
 * is picked from a fixed list rather than typed.
 */
private const val PARTNER_MAX_LEN = 64

// 盘点范围：全部库存分组
private const val SCOPE_ALL = "全库房盘点"

/**
 * Hint text for the partner field, chosen per document type. Because the when is an expression
 * over the enum, adding a StockDocType value will not compile until a case is added here.
 */
private fun partnerPlaceholder(type: StockDocType): String = when (type) {
    StockDocType.IN -> "供应商名称（选填）"
    StockDocType.OUT -> "领用病区 / 科室"
    StockDocType.BACK -> "退回病区 / 科室"
    StockDocType.LOSS -> "如 破损 / 污染 / 过期报废"
    StockDocType.CHK -> SCOPE_ALL
}

/**
 * 库存单据录入页：入库/出库/退回/报损/盘点共用，按 [type] 切换表头字段、
 * 品种目录与草稿面板或盘点清单、金额口径与提交校验。
 */
@Composable
fun StockDocEntry(
    type: StockDocType,
    items: List<InventoryItem>,
    batchesOf: (String) -> List<InventoryBatch>,
    ybLevels: List<String>,
    isBusy: Boolean,
    note: String?,
    onSubmit: (StockDocSubmission) -> Unit,
    onClearError: () -> Unit,
    onClose: () -> Unit,
) {
    // The three flags below steer almost every branch on this screen. BACK and LOSS take the same
    // paths as OUT except where type is compared directly.
    val c = HdisTheme.colors
    val isIn = type == StockDocType.IN
    val isChk = type == StockDocType.CHK
    val isOut = type == StockDocType.OUT

    // 出库的库存上限：可用 - 已占用；其余单据：可用
    val outQtyLimit: (InventoryBatch) -> Int = remember(isOut) {
        { b -> if (isOut) b.available - b.reserved else b.available }
    }

    // 盘点范围选项：全库房 + 各库存分组
    val groupOptions = remember { listOf(SCOPE_ALL) + StockGroup.entries.map { it.label } }
    // Remembered once, so the header keeps showing the date from the first composition.
    // buildSubmission reads LocalDate.now() again when the document is submitted.
    val date = remember { LocalDate.now().toString() }

    // For a stocktake the scope starts at SCOPE_ALL, so chkBatches first holds the batches of
    // every item in every group.
    var partner by remember { mutableStateOf(if (isChk) SCOPE_ALL else "") }
    var query by remember { mutableStateOf("") } // 品种目录搜索词
    // The draft, the counter and the picker selection are kept as MutableState objects, not only
    // as delegates. This lets addItem, updLine, pickBatch and applyBatchQty read and write them
    // directly from inside callbacks.
    val draftState = remember { mutableStateOf<List<EntryLine>>(emptyList()) }
    var draft by draftState
    // A batch with no entry in this map counts as equal to its book quantity (available). Both the
    // totals and buildSubmission fall back to that value.
    var counts by remember { mutableStateOf<Map<String, Int>>(emptyMap()) } // 盘点：批号 stockCode → 实数
    // Source of lineId values. makeLine only ever increments it and nothing resets it, not even
    // clearing the draft, so ids stay unique while this screen lives and can serve as lazy-list
    // keys.
    val seqState = remember { mutableIntStateOf(0) }
    val pickerState = remember { mutableStateOf<Int?>(null) }
    // Holds the lineId of the draft line whose batch picker is open, or null when no picker is
    // shown.
    var pickerFor by pickerState
    var confirmOpen by remember { mutableStateOf(false) }

    // 盘点：全部品种的批号，按所选范围过滤
    val chkBatches = remember(partner, isChk, items, batchesOf) {
        // Collects the batches of every catalog item and keeps those whose group label equals the
        // chosen scope. SCOPE_ALL keeps them all. Outside stocktake the list stays empty, so the
        // CHK-only totals read zero.
        if (!isChk) emptyList() else items.flatMap { batchesOf(it.code) }.filter { b -> partner == SCOPE_ALL || b.group.label == partner }
    }

    // 合计
    val qtySum = draft.sumOf { it.qty }
    val amount = if (isChk) {
        // Signed gain or loss: the sum of (counted − book) × purchasePrice. For example, book 10,
        // counted 8 and price 2.5 give −5.0; another batch with book 4, counted 6 and price 1.0
        // adds +2.0, for a total of −3.0.
        chkBatches.sumOf { b -> ((counts[b.stockCode] ?: b.available) - b.available) * b.purchasePrice }
    } else {
        // Each draft line contributes price × qty. Inbound lines start at 0 × 0 until the user
        // fills them in.
        draft.sumOf { l -> l.price * l.qty }
    }
    // Counts the batches whose counted quantity differs from the book quantity. A batch the user
    // never edited is not counted.
    val differCount = if (isChk) chkBatches.count { b -> (counts[b.stockCode] ?: b.available) != b.available } else 0

    // 提交校验：盘点只需有批号；入库需数量、价格及已选批号或完整新批信息；其余需已选批且不超可用量
    val canSubmit = if (isChk) {
        // A stocktake can be submitted as soon as its scope contains at least one batch; unedited
        // rows are sent at their book quantity.
        chkBatches.isNotEmpty()
    } else {
        draft.isNotEmpty() && if (isIn) {
            // Each inbound line needs qty > 0 and price > 0. It also needs either an existing
            // batch or a new batch with lot number, expiry, production date, insurance level and
            // spec filled in, plus a retail price above zero.
            draft.all { l ->
                l.qty > 0 && l.price > 0 && (l.batch != null || (
                    l.isNewBatch && l.lotNo.isNotBlank() && l.expiry.isNotBlank() &&
                        l.produceDate.isNotBlank() && l.ybLevel.isNotBlank() && l.spec.isNotBlank() && l.retailPrice > 0
                    ))
            }
        } else {
            // Outbound, return and loss lines each need a chosen batch and a quantity no larger
            // than the line's available figure. Exceeding it only shows red text on the row; this
            // check is what blocks the submit.
            draft.all { l -> l.batch != null && l.qty <= l.available }
        }
    }

    Column(Modifier.fillMaxSize().background(c.bgApp)) {
        // 顶栏：返回 + 标题 + 往来方/盘点范围 + 单据日期
        Row(
            Modifier.fillMaxWidth().background(c.bgPanel).padding(HdisTheme.spacing.sp5),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        ) {
            // Back control. It calls onClose directly, with no check for unsaved draft lines.
            Box(Modifier.size(40.dp).clickable(onClick = onClose), contentAlignment = Alignment.Center) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回", tint = c.ink700)
            }
            // Icon and tint come from stockTypeIcon and stockTypeColor, chosen by the document
            // type.
            Icon(stockTypeIcon(type), contentDescription = null, modifier = Modifier.size(22.dp), tint = stockTypeColor(type))
            Text("新建${type.label}单", color = c.ink900, fontWeight = FontWeight.SemiBold, style = HdisTheme.typo.h3)

            Spacer(Modifier.width(HdisTheme.spacing.sp5))
            // 盘点：下拉选择范围（切换时清空实数）；其余单据：供应商/科室等文本框
            Box(Modifier.width(220.dp)) {
                if (isChk) {
                    // Changing the scope also clears every counted quantity, so counts entered for
                    // one scope do not carry over to batches in another.
                    HdisSelectField(
                        value = partner,
                        onValueChange = { partner = it; counts = emptyMap() },
                        label = type.partnerLabel,
                        options = groupOptions,
                        searchable = false,
                    )
                } else {
                    // For non-stocktake types the partner is free text capped at PARTNER_MAX_LEN.
                    // It is submitted as the supplier for IN and as the remark for OUT, BACK and
                    // LOSS.
                    HdisTextField(partner, { partner = it }, label = type.partnerLabel, placeholder = partnerPlaceholder(type), maxLength = PARTNER_MAX_LEN)
                }
            }

            // Weighted spacer that pushes the document date to the right end of the header.
            Spacer(Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                Text("单据日期", color = c.ink500, style = HdisTheme.typo.micro)
                Text(date, color = c.ink900, fontWeight = FontWeight.SemiBold, style = HdisTheme.typo.bodySm)
            }
        }

        // Takes all height left between the header and the footer, so the footer stays pinned to
        // the bottom.
        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (isChk) {
                // 盘点：库存清单录实数，不走品种目录/草稿
                ChkPanel(chkBatches, counts) { code, n -> counts = counts + (code to n) }
            } else {
                // 品种目录 + 草稿列表
                Row(Modifier.fillMaxSize()) {
                    // Adding an item goes through addItem with noBatch = isIn. Inbound therefore
                    // appends a new line on every tap, while the other types ignore an item code
                    // that is already in the draft.
                    CatalogPanel(
                        modifier = Modifier.width(420.dp).fillMaxHeight(),
                        items = items,
                        query = query,
                        onQuery = { query = it },
                        isIn = isIn,
                        batchesOf = batchesOf,
                        inDraft = { code -> draft.any { it.code == code } },
                        onAdd = { item ->
                            addItem(isIn, draftState, batchesOf, outQtyLimit, seqState, item)
                        },
                    )
                    // Quantity edits are clamped to at least 1, so pressing minus at 1 leaves 1. A
                    // price that fails to parse is stored as 0.0. Remove and clear filter or empty
                    // the draft list, but the line counter is left as it is.
                    DraftPanel(
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        type = type,
                        lines = draft,
                        onQtyChange = { id, q -> updLine(draftState, id) { l -> l.copy(qty = q.coerceAtLeast(1)) } },
                        onCostChange = { id, p -> updLine(draftState, id) { l -> l.copy(price = p ?: 0.0) } },
                        onEdit = { pickerFor = it },
                        onRemove = { id -> draft = draft.filter { it.lineId != id } },
                        onClear = { draft = emptyList() },
                    )
                }
            }
        }

        // A null totalQty hides the quantity item and a null diffCount hides the difference item.
        // Stocktake shows batches and differences; other types show lines and quantity.
        EntryFooter(
            count = if (isChk) chkBatches.size else draft.size,
            totalQty = if (isChk) null else qtySum,
            diffCount = if (isChk) differCount else null,
            amount = amount,
            amountLabel = when {
                // 盘点：累计「盈亏金额」= Σ(实数-账面)×进价（正=盘盈 / 负=盘亏，合计值）
                isChk -> "盈亏金额"
                // OUT and BACK fall through to the same outbound amount label below.
                isIn -> "入库金额"
                type == StockDocType.LOSS -> "报损金额"
                else -> "出库金额"
            },
            confirmEnabled = canSubmit,
            confirmLabel = if (isChk) "完成盘点 ($differCount 差异)" else "提交${type.label} (${draft.size})",
            onCancel = onClose,
            onConfirm = { confirmOpen = true },
        )
    }

    // The open picker follows the line id. If that line is removed while the picker is open, find
    // returns null and no picker is drawn.
    val picked = draft.find { it.lineId == pickerFor }
    if (picked != null) {
        if (isIn) {
            // Inbound picker: choosing an existing batch goes through pickBatch, and creating a
            // new batch copies the entered fields onto the line. Both paths close the picker.
            InBatchPicker(
                goodsName = picked.name,
                line = picked,
                batches = batchesOf(picked.code),
                ybLevels = ybLevels,
                onPick = { b -> pickBatch(picked.lineId, draftState, pickerState, b) },
                onCreate = { nb ->
                    updLine(draftState, picked.lineId) {
                        // Sets batch to null and isNewBatch to true, and copies the new batch's
                        // details, including its spec, onto the line. The purchase price entered
                        // on the row is left untouched.
                        it.copy(batch = null, isNewBatch = true, lotNo = nb.lotNo, expiry = nb.expiry, produceDate = nb.produceDate, ybLevel = nb.ybLevel, spec = nb.spec, retailPrice = nb.retailPrice)
                    }
                    pickerFor = null
                },
                onClose = { pickerFor = null },
            )
        } else {
            // The two writes run in order. First, available is set to the batch's limit (available
            // − reserved for OUT, available otherwise). Then applyBatchQty sets batch, price and
            // qty and closes the picker. Each updLine reads the latest list, so the second write
            // keeps the first.
            BatchPicker(
                title = picked.name,
                list = batchesOf(picked.code),
                onSelect = { b ->
                    updLine(draftState, picked.lineId) { it.copy(available = outQtyLimit(b)) }
                    applyBatchQty(picked.lineId, outQtyLimit, draftState, pickerState, b)
                },
                onDismiss = { pickerFor = null },
            )
        }
    }

    // ── 确认提交预览 ──
    if (confirmOpen) {
        // For stocktake the line count is the number of batches in scope. The quantity total it
        // receives is 0 in that mode, and the dialog does not show it.
        EntryConfirm(
            type = type,
            partner = partner,
            line = if (isChk) chkBatches.size else draft.size,
            qty = qtySum,
            amount = amount,
            diffCount = differCount,
            submitting = isBusy,
            error = note,
            onDismiss = {
                if (!isBusy) {
                    // Runs only while no submission is in progress. It clears the error first so
                    // the next opening starts without the old message.
                    onClearError()
                    confirmOpen = false
                }
            },
            onConfirm = {
                onSubmit(buildSubmission(type, partner, chkBatches, draft, counts))
            },
        )
    }
}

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

/**
 * Writes a whole new list object. The draft is only ever replaced, never changed in place, which
 * is what makes Compose notice each edit.
 */
private fun writeLines(s: MutableState<List<EntryLine>>, lines: List<EntryLine>) {
    s.value = lines
}

private fun writeLineCounter(s: MutableIntState, n: Int) {
    s.intValue = n
}

private fun writeSelectedId(s: MutableState<Int?>, id: Int?) {
    s.value = id
}

/**
 * Builds one draft line and takes the next lineId from the counter. With noBatch (the inbound
 * case) the line has no batch, price 0 and quantity 0. Otherwise the first batch returned by
 * batchesFor is preselected. For example, an OUT batch with available 20, reserved 5 and price 3.0
 * gives qty 15, available 15 and price 3.0.
 */
private fun makeLine(
    batchesFor: (String) -> List<InventoryBatch>,
    noBatch: Boolean,
    batchQty: (InventoryBatch) -> Int,
    counter: MutableIntState,
    item: InventoryItem,
): EntryLine {
    val batches = batchesFor(item.code)
    val first = batches.firstOrNull()
    val lineId = readLineCounter(counter)
    // The counter is advanced before the line is built, so two lines created in a row get
    // consecutive ids, such as 4 and then 5.
    writeLineCounter(counter, lineId + 1)
    return EntryLine(
        lineId = lineId,
        code = item.code,
        name = item.name,
        spec = item.spec,
        unit = item.dispenseUnit,
        // noBatch 时不预选批次；否则预选首个批次，并回填其进价与数量
        batch = if (noBatch) null else first,
        price = if (noBatch || first == null) 0.0 else first.purchasePrice,
        qty = if (noBatch || first == null) 0 else batchQty(first),
        available = if (noBatch || first == null) 0 else batchQty(first),
    )
}

/**
 * Appends a line for the item. When noBatch is false, an item whose code is already in the draft
 * is skipped, so outbound-type documents hold one line per item.
 */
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

/**
 * Replaces only the line whose lineId matches and leaves the order unchanged. An unknown id
 * returns an equal list and changes nothing.
 */
private fun updLine(
    s: MutableState<List<EntryLine>>,
    lineId: Int,
    transform: (EntryLine) -> EntryLine,
) {
    writeLines(s, readLines(s).map { if (it.lineId == lineId) transform(it) else it })
}

/** 把当前单据的行组装成提交参数；[partner] 为供应商 / 科室 / 原因 / 盘点范围。 */
internal fun buildSubmission(
    type: StockDocType,
    partner: String,
    checkBatches: List<InventoryBatch>,
    lines: List<EntryLine>,
    qtyByStock: Map<String, Int>,
): StockDocSubmission = when (type) {
    // Supplier is the partner text. The document date is taken at submission time.
    StockDocType.IN -> StockDocSubmission.Inbound(
        docDate = LocalDate.now().toString(),
        supplier = partner,
        lines = lines.map { e ->
            val b = e.batch
            // A line with an existing batch sends only that batch's number, the cost price and the
            // quantity.
            if (b != null) {
                InboundLineInput(
                    stockCode = e.code, batchNo = b.batchNo,
                    costPrice = e.price, qty = e.qty,
                )
            } else {
                // A new-batch line sends its lot number, spec, expiry, production date, insurance
                // level and retail price along with the cost price and quantity.
                InboundLineInput(
                    stockCode = e.code, batchNo = "", lotNo = e.lotNo, spec = e.spec,
                    expiry = e.expiry, produceDate = e.produceDate, ybLevel = e.ybLevel,
                    costPrice = e.price, price = e.retailPrice, qty = e.qty,
                )
            }
        },
    )
    // Lines without a batch are dropped by mapNotNull. canSubmit already requires a batch on every
    // such line before confirm can be reached.
    StockDocType.OUT, StockDocType.BACK, StockDocType.LOSS -> StockDocSubmission.Adjust(
        type = type, docDate = LocalDate.now().toString(), remark = partner,
        lines = lines.mapNotNull { e -> e.batch?.let { AdjustLineInput(it.batchNo, e.qty) } },
    )
    // Every batch in scope is sent, whether or not it was edited, with the partner text as the
    // remark.
    StockDocType.CHK -> StockDocSubmission.Adjust(
        type = StockDocType.CHK, docDate = LocalDate.now().toString(), remark = partner,
        // 实盘未录入的按账面库存（available）提交。
        lines = checkBatches.map { b -> AdjustLineInput(b.batchNo, qtyByStock[b.stockCode] ?: b.available) },
    )
}

/** 批次单选：以该批次为源，回填 批号/效期/进价，并取消“新增批次”。 */
private fun pickBatch(lineId: Int, state: MutableState<List<EntryLine>>, selectedId: MutableState<Int?>, b: InventoryBatch) {
    // Switching to an existing batch takes its lot number, expiry and purchase price. It also
    // clears the production date, insurance level and retail price typed for a new batch, so that
    // data is lost if the user goes back.
    updLine(state, lineId) {
        it.copy(
            lotNo = b.lotNo, expiry = b.expiry, produceDate = "", ybLevel = "", retailPrice = 0.0,
            batch = b, isNewBatch = false, price = b.purchasePrice,
        )
    }
    // Clearing the selected id closes the picker, because StockDocEntry only draws it when a line
    // matches.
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
    // Quantity is reset to the batch limit on each pick, so any quantity entered earlier is
    // replaced. For example, a batch with limit 8 sets qty to 8.
    updLine(state, lineId) { it.copy(batch = b, price = b.purchasePrice, qty = batchQty(b)) }
    writeSelectedId(selectedId, null)
}

private fun dismissIfIdle(isSaving: Boolean, onDismiss: () -> Unit, editing: MutableState<Boolean>) {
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
    onSubmit(buildSubmission(type, readDocText(docText), checkBatches, readLines(lines), readQtyMap(qtyByStock)))
}

/** 商品检索区：按名称/规格/拼音过滤，点击即入单。 */
@Composable
private fun CatalogPanel(
    modifier: Modifier,
    items: List<InventoryItem>,
    query: String,
    onQuery: (String) -> Unit,
    isIn: Boolean,
    batchesOf: (String) -> List<InventoryBatch>,
    inDraft: (String) -> Boolean,
    onAdd: (InventoryItem) -> Unit,
) {
    val c = HdisTheme.colors
    val q = query.trim().lowercase()
    // Matching is case-insensitive and checks whether the trimmed query appears anywhere in the
    // name, spec or pinyin. A blank query keeps every item.
    val filtered = items.filter { q.isBlank() || it.name.lowercase().contains(q) || it.spec.lowercase().contains(q) || it.pinyin.lowercase().contains(q) }
    // Row and empty-state contents are built once per composition and then called from inside the
    // lazy list.
    val row = CatalogPanelItemContent(filtered, batchesOf, isIn, inDraft, c, onAdd)
    val empty = CatalogPanelEmptyItem(c)
    Column(modifier = modifier.background(c.bgPanel).padding(HdisTheme.spacing.sp5)) {
        InvSearchField(query, onQuery, "搜索耗材名称 / 规格 / 拼音", Modifier.fillMaxWidth())
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        LazyColumn(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
            // Keys are item codes, so codes in items must be unique, because LazyColumn rejects
            // duplicate keys.
            items(filtered.size, key = { filtered[it].code }) { row(it) }
            // The empty row is added only when the filter leaves nothing, for example when a query
            // matches no item.
            if (filtered.isEmpty()) item { with(empty) { invoke() } }
        }
    }
}

// Draft panel of the stock document entry screen: its header with the type label and a clear
// button, and either a hint for an empty draft or a lazy list of the draft lines.
@Composable
private fun DraftPanel(
    modifier: Modifier,
    type: StockDocType,
    lines: List<EntryLine>,
    onQtyChange: (Int, Int) -> Unit,
    onCostChange: (Int, Double?) -> Unit,
    onEdit: (Int) -> Unit,
    onRemove: (Int) -> Unit,
    onClear: () -> Unit,
) {
    val c = HdisTheme.colors
    val isIn = type == StockDocType.IN
    Column(modifier = modifier.padding(HdisTheme.spacing.sp5)) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(type.label + "明细", style = HdisTheme.typo.titleLg, color = c.ink900, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.width(HdisTheme.spacing.sp3))
            // The text and colours of the direction tag come from type.isInbound(), not from the
            // IN check used for the row layout.
            HdisTag(
                if (type.isInbound()) "入库 +" else "出库 −",
                if (type.isInbound()) c.ok50 else c.danger50,
                if (type.isInbound()) c.ok600 else c.danger600,
            )
            Spacer(Modifier.weight(1f))
            // The clear button appears only when there is at least one line.
            if (lines.isNotEmpty()) PillButton("清空", onClear)
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        if (lines.isEmpty()) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("从左侧添加耗材", style = HdisTheme.typo.titleLg, color = c.ink500)
                    // The hint describes the inbound batch workflow for IN and batch deduction for
                    // the other types.
                    Text(
                        if (isIn) "入库按批次补库：选已登记批次(效期自动带出)，新到货批号可就地新建" else "按批次先进先出扣减库存，可切换批次",
                        style = HdisTheme.typo.caption,
                        color = c.ink400,
                    )
                }
            }
        } else {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                // Keyed by lineId so row state, such as the typed price text, stays with its line
                // when earlier lines are removed. The number shown is the position starting at 1.
                itemsIndexed(lines, key = { _, ln -> ln.lineId }) { idx, line ->
                    DraftRow(idx + 1, line, isIn, onQtyChange, onCostChange, onEdit, onRemove)
                }
            }
        }
    }
}

/** 单据草稿明细行：上半为品项信息，下半为入库或出库的批次、数量与价格 */
@Composable
private fun DraftRow(
    index: Int,
    line: EntryLine,
    editable: Boolean,
    onQtyChange: (Int, Int) -> Unit,
    onPriceChange: (Int, Double) -> Unit,
    onBatchPick: (Int) -> Unit,
    onRemove: (Int) -> Unit,
) {
    val c = HdisTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.bgPanel, HdisTheme.shapes.md)
            .border(1.dp, c.borderSoft, HdisTheme.shapes.md)
            .padding(HdisTheme.spacing.sp4),
    ) {
        // 上半：编号 · 名称规格 · 金额 · ×
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Display position only. Callbacks below use line.lineId.
            Text(
                "$index",
                style = HdisTheme.typo.caption,
                color = c.ink400,
                modifier = Modifier.width(20.dp),
            )
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    line.name,
                    style = HdisTheme.typo.bodySm,
                    fontWeight = FontWeight.Medium,
                    color = c.ink900,
                    maxLines = 1,
                )
                Text(
                    "${line.code} · ${line.spec}",
                    style = HdisTheme.typo.caption,
                    color = c.ink500,
                    maxLines = 1,
                )
            }
            // Line amount is price × qty, for example 2.5 × 4 = 10.0, formatted by stockMoney.
            Text(
                stockMoney(line.price * line.qty),
                style = HdisTheme.typo.bodySm,
                fontWeight = FontWeight.SemiBold,
                color = c.ink900,
            )
            Spacer(Modifier.width(HdisTheme.spacing.sp3))
            // Every callback is keyed by line.lineId, not by the display index, so removing or
            // reordering rows keeps the edits on the right item.
            Box(
                modifier = Modifier.size(28.dp).clickable { onRemove(line.lineId) },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.Remove,
                    contentDescription = "删除",
                    modifier = Modifier.size(16.dp),
                    tint = c.ink400,
                )
            }
        }
        Spacer(Modifier.height(HdisTheme.spacing.sp3))
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        ) {
            // True only for inbound documents, where the price is typed by the user. The other
            // types show the price of the chosen batch as read-only text.
            if (editable) {
                InboundBatchCell(
                    line = line,
                    modifier = Modifier.weight(1f),
                ) { onBatchPick(line.lineId) }
                // Passes the raw ±1 value up. The clamp to at least 1 is applied in StockDocEntry.
                QtyStepper(line.qty, onChange = { onQtyChange(line.lineId, it) })
                Box(modifier = Modifier.width(96.dp)) {
                    // Holds the exact text typed so that partial input such as "3." is not
                    // rewritten while the user types.
                    var priceText by remember { mutableStateOf("") }
                    // The typed text is shown while it parses to the stored price. Otherwise the
                    // stored price is shown, or nothing when it is 0. For example, typing "3."
                    // stores 3.0 and keeps "3.". If the price changes to 5.0, such as after a
                    // batch pick, "3." no longer matches and "5.0" is shown.
                    MiniInput(
                        value = if ((priceText.toDoubleOrNull() ?: 0.0) == line.price) priceText else if (line.price == 0.0) "" else line.price.toString(),
                        hint = "购入价",
                        onChange = { v -> priceText = v; onPriceChange(line.lineId, v.toDoubleOrNull() ?: 0.0) },
                    )
                }
            } else {
                // 批次选择：未选批次时以警示色描边
                val batch = line.batch
                // The warning border marks a line that cannot be submitted yet because it has no
                // batch.
                val pickColor = if (batch == null) c.warn500 else c.borderBase
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .border(1.dp, pickColor, HdisTheme.shapes.sm)
                        .clickable { onBatchPick(line.lineId) }
                        .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (batch != null) {
                        Text(
                            text = "${batch.batchNo} · 效期 ${batch.expiry}",
                            style = HdisTheme.typo.caption,
                            color = c.ink800,
                            maxLines = 1,
                        )
                    } else {
                        Text("选批次", style = HdisTheme.typo.caption, color = c.warn600)
                    }
                }
                // Turns red when qty exceeds available, the same condition that disables submit.
                // For example, available 15 with qty 16 is red.
                Text(
                    "可用 ${line.available}",
                    style = HdisTheme.typo.caption,
                    color = if (line.qty > line.available) c.danger500 else c.ink500,
                    modifier = Modifier.width(64.dp),
                )
                QtyStepper(line.qty, onChange = { onQtyChange(line.lineId, it) })
                // Read-only cost taken from the batch, shown with two decimals.
                Text(
                    "¥%.2f".format(line.price),
                    style = HdisTheme.typo.caption,
                    color = c.ink700,
                    modifier = Modifier.width(72.dp),
                    textAlign = TextAlign.End,
                )
            }
        }
    }
}

// Compact bordered single-line text field; the hint is shown while the value is empty.
@Composable
private fun MiniInput(value: String, onChange: (String) -> Unit, hint: String) {
    val colors = HdisTheme.colors
    Box(
        modifier = Modifier
            .height(38.dp)
            .background(colors.bgApp, HdisTheme.shapes.sm)
            .border(1.dp, colors.borderBase, HdisTheme.shapes.sm)
            .padding(horizontal = HdisTheme.spacing.sp3),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The hint is drawn under the text field only while the value is empty. Passing an empty
        // hint, as ChkRow does, shows nothing.
        if (value.isEmpty()) {
            Text(hint, color = colors.ink400, maxLines = 1, style = HdisTheme.typo.caption)
        }
        BasicTextField(
            value = value,
            onValueChange = onChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = HdisTheme.typo.bodySm.copy(color = colors.ink900),
            singleLine = true,
            cursorBrush = SolidColor(colors.brand500),
        )
    }
}

/** 数量步进：减号按钮、当前数量、加号按钮 */
@Composable
private fun QtyStepper(value: Int, onChange: (Int) -> Unit) {
    val c = HdisTheme.colors
    Row(
        modifier = Modifier
            .height(38.dp)
            .background(c.bgApp, HdisTheme.shapes.sm)
            .border(1.dp, c.borderBase, HdisTheme.shapes.sm),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Sends value − 1 with no lower bound. Callers that need a minimum must apply it
        // themselves.
        Box(
            modifier = Modifier
                .size(34.dp, 38.dp)
                .clickable { onChange(value - 1) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Outlined.Remove, "减", Modifier.size(15.dp), tint = c.ink600)
        }
        Text(
            value.toString(),
            modifier = Modifier.width(36.dp),
            style = HdisTheme.typo.bodySm,
            color = c.ink900,
            textAlign = TextAlign.Center,
        )
        // Sends value + 1 with no upper bound. For outbound types, going over the limit is caught
        // by the red available label and canSubmit.
        Box(
            modifier = Modifier
                .size(34.dp, 38.dp)
                .clickable { onChange(value + 1) },
            contentAlignment = Alignment.Center,
        ) {
            Icon(Icons.Outlined.Add, "加", Modifier.size(15.dp), tint = c.ink600)
        }
    }
}

/** 盘点单面板：标题栏（名称/账面/实盘/差异/差异金额）+ 行。 */
@Composable
private fun ChkPanel(
    list: List<InventoryBatch>,
    chkQty: Map<String, Int>,
    onChange: (batchNo: String, value: Int) -> Unit,
) {
    val colors = HdisTheme.colors
    val spacing = HdisTheme.spacing

    Column(Modifier.fillMaxSize().padding(spacing.sp6)) {
        // 标题栏
        Row(
            Modifier
                .fillMaxWidth()
                .background(colors.bgSunken)
                .padding(spacing.sp4),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // Header column widths (80, 96, 72 and 96 dp) must stay matched with the cell widths
            // in ChkRow, or the columns will not line up.
            HeadCell("名称 / 批次", Modifier.weight(1f))
            HeadCell("账面", Modifier.width(80.dp), TextAlign.End)
            HeadCell("实盘", Modifier.width(96.dp), TextAlign.Center)
            HeadCell("差异", Modifier.width(72.dp), TextAlign.End)
            HeadCell("差异金额", Modifier.width(96.dp), TextAlign.End)
        }

        // 行按库存编码作为 key
        val rowContent = remember(list, chkQty, colors, onChange) {
            { scope: LazyListScope ->
                scope.itemsIndexed(list, key = { _, b -> b.stockCode }) { _, batch ->
                    ChkRow(batch, chkQty, colors, onChange)
                }
            }
        }
        // Weight lets the list scroll within the space left below the fixed header.
        LazyColumn(
            modifier = Modifier.weight(1f),
            content = rowContent,
        )
    }
}

// Footer of a stock document entry: summary items, a spacer, a cancel button and a
// confirm control that is only clickable when enabled.
/** 盘点行：名称 / 批次、账面、实盘输入、差异、差异金额；清空或非数字回退为账面数。 */
@Composable
private fun ChkRow(batch: InventoryBatch, chkQty: Map<String, Int>, color: HdisColors, onChange: (String, Int) -> Unit) {
    // With no counted entry the row shows the book quantity, so the difference starts at 0.
    val actual = chkQty[batch.stockCode] ?: batch.available
    // Positive means more was counted than the book shows, and negative means less. For example,
    // book 12 and counted 9 give −3.
    val diff = actual - batch.available
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(color.bgPanel)
            .height(HdisTheme.density.rowHeight)
            .padding(horizontal = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = batch.name,
                    color = color.ink900,
                    maxLines = 1,
                    style = HdisTheme.typo.bodySm,
                )
                Spacer(Modifier.width(4.dp))
                HdisTag(batch.batchNo, color.brand50, color.brand600)
            }
            Text(
                text = "批号 ${batch.lotNo}",
                color = color.ink500,
                maxLines = 1,
                style = HdisTheme.typo.caption,
            )
        }
        Text(
            text = "${batch.available}",
            modifier = Modifier.width(80.dp),
            color = color.ink500,
            textAlign = TextAlign.End,
            style = HdisTheme.typo.bodySm,
        )
        Box(
            modifier = Modifier
                .width(96.dp)
                .padding(horizontal = HdisTheme.spacing.sp2),
        ) {
            // The input handler is remembered per callback and batch, so it is not rebuilt on
            // every keystroke.
            val onCount = remember(onChange, batch) { ChkPanelCountInput(onChange, batch) }
            // The field always shows the number currently in effect, either the counted or the
            // book quantity, so clearing it does not leave an empty box.
            MiniInput("$actual", onCount, "")
        }
        // A positive difference gets a leading plus sign; a negative one already carries its minus
        // sign.
        Text(
            text = if (diff > 0) "+$diff" else "$diff",
            modifier = Modifier.width(72.dp),
            color = if (diff > 0) color.ok600 else if (diff < 0) color.danger500 else color.ink300,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.End,
            style = HdisTheme.typo.bodySm,
        )
        // Per-batch money effect, the same term summed for the footer. For example, −3 × 4.5 =
        // −13.5.
        val diffAmount = diff * batch.purchasePrice
        // A zero difference shows a dash instead of a zero amount.
        Text(
            text = if (diff == 0) "—" else stockMoney(diffAmount),
            modifier = Modifier.width(96.dp),
            color = if (diff < 0) color.danger500 else if (diff > 0) color.ok600 else color.ink300,
            textAlign = TextAlign.End,
            style = HdisTheme.typo.caption,
        )
    }
}

/**
 * Optional summary items are shown only when their value is not null. The amount turns red when
 * negative, such as a stocktake loss. The confirm box is greyed out and ignores taps unless
 * confirmEnabled is true.
 */
@Composable
private fun EntryFooter(
    count: Int,
    totalQty: Int?,
    diffCount: Int?,
    amount: Double,
    amountLabel: String,
    confirmEnabled: Boolean,
    confirmLabel: String,
    onCancel: () -> Unit,
    onConfirm: () -> Unit,
) {
    val colors = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgPanel)
            .border(1.dp, colors.borderSoft)
            .padding(HdisTheme.spacing.sp5),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SumItem("行数", count.toString(), colors.ink900)
        totalQty?.let { SumItem("数量合计", it.toString(), colors.ink900) }
        diffCount?.let {
            SumItem(
                "差异项", it.toString(),
                if (it > 0) colors.warn600 else colors.ink400,
            )
        }
        SumItem(
            amountLabel, stockMoney(amount),
            if (amount < 0) colors.danger500 else colors.brand600,
        )
        Spacer(Modifier.weight(1f))
        PillButton("取消", onCancel)
        // The box's click handler is disabled together with its grey colour, so onConfirm cannot
        // fire while the gate is closed.
        Box(
            modifier = Modifier
                .background(
                    if (confirmEnabled) colors.brand500 else colors.ink200,
                    HdisTheme.shapes.md,
                )
                .clickable(enabled = confirmEnabled, onClick = onConfirm)
                .padding(
                    horizontal = HdisTheme.spacing.sp7,
                    vertical = HdisTheme.spacing.sp3,
                ),
            contentAlignment = Alignment.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(
                    imageVector = Icons.Outlined.Check,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = colors.ink0,
                )
                Spacer(Modifier.width(4.dp))
                Text(confirmLabel, style = HdisTheme.typo.titleLg, color = colors.ink0)
            }
        }
    }
}

/**
 * Small label above a bold value, used for every footer figure.
 */
@Composable
private fun SumItem(label: String, value: String, color: Color) {
    Column {
        Text(label, style = HdisTheme.typo.micro, color = HdisTheme.colors.ink500)
        Text(value, style = HdisTheme.typo.titleLg, fontWeight = FontWeight.Bold, color = color)
    }
}

/**
 * Batch picker for outbound-type lines. It shows the batches for the item and reports the chosen
 * one through onSelect. Closing happens in the caller's callback, not here.
 */
@Composable
private fun BatchPicker(
    title: String,
    list: List<InventoryBatch>,
    onSelect: (InventoryBatch) -> Unit,
    onDismiss: () -> Unit,
) {
    val c = HdisTheme.colors
    // Full-screen scrim; tapping it dismisses the picker
    Box(
        Modifier.fillMaxSize().background(c.scrim).clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            Modifier
                .width(640.dp)
                .background(c.bgPanel, HdisTheme.shapes.lg)
                .clickable(enabled = false, onClick = {})
                .padding(HdisTheme.spacing.sp6),
        ) {
            Text(
                "选择批次 · $title",
                style = HdisTheme.typo.titleLg,
                color = c.ink900,
                fontWeight = FontWeight.SemiBold,
            )
            Text(
                "按效期排序 · 建议先进先出（FIFO）",
                style = HdisTheme.typo.caption, color = c.ink500,
            )
            Spacer(Modifier.height(HdisTheme.spacing.sp4))
            // Fixed height, so long batch lists scroll inside the dialog.
            LazyColumn(
                Modifier.height(320.dp),
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                val row = BatchPickerItemContent(list, c, onSelect)
                // Keyed by stockCode, so stockCode values in the list must be unique.
                items(list.size, key = { list[it].stockCode }) { with(row) { invoke(it) } }
                // The empty row is shown only when the item has no batches at all.
                if (list.isEmpty()) item { with(BatchPickerEmptyItem(c)) { invoke() } }
            }
        }
    }
}

@Suppress("LongMethod", "CyclomaticComplexMethod")
@Composable
private fun InboundBatchCell(
    line: EntryLine,
    modifier: Modifier,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    // No existing batch chosen and not marked as a new batch: border shows a warning
    val unselected = line.batch == null && !line.isNewBatch
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = if (unselected) c.warn500 else c.borderBase,
                shape = HdisTheme.shapes.sm,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val b = line.batch
        // An existing batch is checked first, so its text wins even if isNewBatch were also true.
        // pickBatch and the create callback keep the two states exclusive.
        when {
            b != null -> {
                Text(
                    text = "批号 ${b.lotNo.ifBlank { b.batchNo }} · 效期 ${b.expiry}",
                    modifier = Modifier.weight(1f),
                    color = c.ink800,
                    maxLines = 1,
                    style = HdisTheme.typo.caption,
                )
            }
            line.isNewBatch -> {
                HdisTag("新批次", c.brand50, c.brand600)
                Spacer(Modifier.width(HdisTheme.spacing.sp2))
                // Placeholders keep a half-filled new batch readable, for example "（未填批号） · 效期 —".
                val lotShown = line.lotNo.ifBlank { "（未填批号）" }
                val expShown = line.expiry.ifBlank { "—" }
                Text(
                    text = "$lotShown · 效期 $expShown",
                    modifier = Modifier.weight(1f),
                    color = c.ink800,
                    maxLines = 1,
                    style = HdisTheme.typo.caption,
                )
            }
            else -> {
                Text(
                    text = "选批次",
                    modifier = Modifier.weight(1f),
                    color = c.warn600,
                    style = HdisTheme.typo.caption,
                )
            }
        }
    }
}

@Composable
private fun InBatchPicker(
 goodsName: String,
 line: EntryLine,
 batches: List<InventoryBatch>,
 ybLevels: List<String>,
 onPick: (InventoryBatch) -> Unit,
 onCreate: (NewBatchDraft) -> Unit,
 onClose: () -> Unit
) {
 val colors = HdisTheme.colors
 // Remembered without keys, so the form is seeded once each time the picker opens. A line already
 // marked as new reloads its entered data; otherwise only the spec is carried over.
 var form by remember {
  mutableStateOf(
   if (line.isNewBatch) {
    NewBatchDraft(
     lotNo = line.lotNo,
     expiry = line.expiry,
     produceDate = line.produceDate,
     ybLevel = line.ybLevel,
     retailPrice = line.retailPrice,
     spec = line.spec
    )
   } else {
    NewBatchDraft(spec = line.spec)
   }
  )
 }
 // Compares trimmed lot numbers, so " A1 " matches an existing "A1". A match means the lot should
 // be topped up through the list above, and it blocks creation.
 val lotDup = form.lotNo.isNotBlank() && batches.any { it.lotNo.trim() == form.lotNo.trim() }
 // A check that passes while either date is blank. The plain string comparison orders dates
 // correctly only when both are written as YYYY-MM-DD.
 val dateRangeOk =
  form.produceDate.isBlank() || form.expiry.isBlank() || form.expiry >= form.produceDate
 // Mirrors the new-batch conditions in StockDocEntry's canSubmit, and adds the duplicate and
 // date-order checks.
 val canCreate = form.lotNo.isNotBlank() && form.expiry.isNotBlank() &&
         form.produceDate.isNotBlank() && form.ybLevel.isNotBlank() && form.spec.isNotBlank() && form.retailPrice > 0 &&
         !lotDup && dateRangeOk
 // 点外部关闭。各区有 clickable 兜住事件互不穿透
 Box(
  Modifier.fillMaxSize().background(colors.scrim).clickable(onClick = onClose),
  contentAlignment = Alignment.Center
 ) {
  Column(
   Modifier.width(700.dp).background(colors.bgPanel, HdisTheme.shapes.lg)
    .clickable(enabled = false, onClick = {}).padding(HdisTheme.spacing.sp6)
  ) {
   Text(
    "选择 / 新增批次 · $goodsName",
    color = colors.ink900,
    style = HdisTheme.typo.titleLg,
    fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold
   )
   Text(
    "已登记批次直接选（补库，效期自动带出）；新到货批号点下方「新批次」录入",
    color = colors.ink500,
    style = HdisTheme.typo.caption
   )
   Spacer(Modifier.height(HdisTheme.spacing.sp4))
   // 已有批次列表（LazyColumn，200dp）
   LazyColumn(
    modifier = Modifier.height(200.dp),
    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)
   ) {
    // A batch counts as expired when its non-blank expiry sorts before today's ISO date string. A
    // blank expiry is never treated as expired.
    items(batches, key = { it.stockCode }) { b ->
     val expired =
      b.expiry.isNotBlank() && b.expiry < java.time.LocalDate.now().toString()
     // A row is selectable only with a lot number, no expiry before today, stock above zero and a
     // retail price above zero. Other rows are shown but ignore taps.
     val selectable =
      b.lotNo.isNotBlank() && !expired && b.available > 0 && b.retailPrice > 0
     Row(
      Modifier.fillMaxWidth().background(colors.bgSunken, HdisTheme.shapes.sm)
       .then(if (selectable) Modifier.clickable { onPick(b) } else Modifier)
       .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)
     ) {
      Text(
       b.lotNo.ifBlank { "(未填)" },
       color = colors.ink800,
       style = HdisTheme.typo.body,
       modifier = Modifier.width(120.dp)
      )
      Text(
       "效期 ${b.expiry.ifBlank { "未定" }}",
       color = if (expired) colors.danger500 else colors.ink600,
       style = HdisTheme.typo.caption,
       modifier = Modifier.width(110.dp)
      )
      Text(
       "余 ${b.available}",
       color = colors.ink600, style = HdisTheme.typo.caption,
       modifier = Modifier.width(70.dp)
      )
      // A missing retail price is flagged in the warning colour. This is one of the reasons a row
      // cannot be picked.
      Text(
       "零售 ${if (b.retailPrice > 0) "¥${b.retailPrice}" else "未定价"}",
       color = if (b.retailPrice > 0) colors.ink600 else colors.warn600,
       style = HdisTheme.typo.caption, modifier = Modifier.weight(1f)
      )
     }
    }
    // The empty state points the user to the new-batch section below.
    if (batches.isEmpty()) {
     item {
      Row(
       Modifier.fillMaxWidth().background(colors.bgSunken, HdisTheme.shapes.sm)
        .padding(HdisTheme.spacing.sp4),
       verticalAlignment = Alignment.CenterVertically,
       horizontalArrangement = Arrangement.spacedBy(6.dp)
      ) {
       Icon(Icons.Outlined.WarningAmber, null, tint = colors.warn600, modifier = Modifier.size(14.dp))
       Text(
        "暂无批次——先在下方「新批次」录入并创建，再选 Price 行",
        color = colors.ink600,
        style = HdisTheme.typo.code
       )
      }
     }
    }
   }
   Spacer(Modifier.height(HdisTheme.spacing.sp4))
   // On create, the lot number and spec are trimmed, so the stored values match what the duplicate
   // check compared.
   NewBatchSection(
    form = form,
    ybLevels = ybLevels,
    isRegistered = lotDup,
    isExpiryValid = dateRangeOk,
    isSelected = canCreate,
    onForm = { form = it },
    onClick = { onCreate(form.copy(lotNo = form.lotNo.trim(), spec = form.spec.trim())) }
   )
  }
 }
}

@Composable
private fun ExistingBatchRow(batch: InventoryBatch, selected: Boolean, onClick: () -> Unit) {
    val colors = HdisTheme.colors
    Row(
        Modifier.fillMaxWidth()
            .background(if (selected) colors.brand50 else colors.bgApp, HdisTheme.shapes.sm)
            .clickable(onClick = onClick)
            .padding(HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(batch.batchNo, Modifier.width(70.dp), color = colors.ink800, style = HdisTheme.typo.caption)
        Text(batch.lotNo.ifBlank { "—" }, Modifier.width(110.dp), color = colors.ink500, style = HdisTheme.typo.caption)
        Text("¥%.2f".format(batch.purchasePrice), Modifier.weight(1f), color = colors.ink700, style = HdisTheme.typo.caption)
        Text("可用 ${batch.available}", Modifier.width(80.dp), color = colors.ink700, textAlign = TextAlign.End, style = HdisTheme.typo.caption)
        Text(batch.expiry, Modifier.width(96.dp), color = colors.ink600, textAlign = TextAlign.End, style = HdisTheme.typo.caption)
    }
}

// Entry section for a batch not yet in the system: its fields, a warning for an
// already registered lot number or an expiry before the production date, and the
// button that uses the new batch (clickable only when isSelected is true).
@Composable
private fun NewBatchSection(
    form: NewBatchDraft,
    ybLevels: List<String>,
    isRegistered: Boolean,
    isExpiryValid: Boolean,
    isSelected: Boolean,
    onForm: (NewBatchDraft) -> Unit,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colors.bgApp, HdisTheme.shapes.md)
            .padding(HdisTheme.spacing.sp4),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        // Section heading with an add icon.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                Icons.Outlined.Add,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = colors.ink600,
            )
            Spacer(modifier = Modifier.width(HdisTheme.spacing.sp2))
            Text(
                "新批次（系统里还没有的批号）· 必填项与「添加批次」一致",
                color = colors.ink600,
                fontWeight = FontWeight.Medium,
                style = HdisTheme.typo.caption,
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.Top,
        ) {
            // Each edit copies the whole draft and hands it to onForm. The section keeps only the
            // typed retail price text, so a field changes only once the caller passes the new draft back in.
            NewBatchField("生产批号", Modifier.weight(1f)) {
                // Each edit copies the whole draft and hands it to onForm. The field changes only
                // when the caller passes the new draft back.
                MiniInput(
                    form.lotNo,
                    onChange = { onForm(form.copy(lotNo = it)) },
                    hint = "生产批号",
                )
            }
            NewBatchField("有效期截止", Modifier.weight(1f)) {
                MiniInput(
                    form.expiry,
                    onChange = { onForm(form.copy(expiry = it)) },
                    hint = "YYYY-MM-DD",
                )
            }
            NewBatchField("生产日期", Modifier.weight(1f)) {
                MiniInput(
                    form.produceDate,
                    onChange = { onForm(form.copy(produceDate = it)) },
                    hint = "YYYY-MM-DD",
                )
            }
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
            verticalAlignment = Alignment.Top,
        ) {
            NewBatchField("医保级别", Modifier.weight(1f)) {
                // Insurance level is picked from ybLevels with an empty label, because
                // NewBatchField already draws the label.
                HdisSelectField(form.ybLevel, { onForm(form.copy(ybLevel = it)) }, "", ybLevels)
            }
            NewBatchField("零售价", Modifier.weight(1f)) {
                // Same typed-text trick as the purchase price in DraftRow, so that input such as
                // "12." survives while the stored value is 12.0.
                var retailText by remember { mutableStateOf("") }
                MiniInput(
                    if ((retailText.toDoubleOrNull() ?: 0.0) == form.retailPrice) retailText else form.retailPrice.takeIf { it != 0.0 }?.toString().orEmpty(),
                    onChange = { retailText = it; onForm(form.copy(retailPrice = it.toDoubleOrNull() ?: 0.0)) },
                    hint = "0.00",
                )
            }
            NewBatchField("规格", Modifier.weight(1f)) {
                MiniInput(
                    form.spec,
                    onChange = { onForm(form.copy(spec = it)) },
                    hint = "规格",
                )
            }
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Only one warning is shown at a time; a duplicate lot number takes precedence over a
            // bad date order.
            when {
                isRegistered -> HdisTag(
                    "该批号已登记，请上方选择补库",
                    colors.warn50,
                    colors.warn600,
                )
                !isExpiryValid -> HdisTag(
                    "有效期不得早于生产日期",
                    colors.warn50,
                    colors.warn600,
                )
            }
            Spacer(Modifier.weight(1f))
            // The enable flag controls both the colour and the click handler, so onClick runs only
            // when the form passes every check.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .background(
                        if (isSelected) colors.brand500 else colors.ink200,
                        HdisTheme.shapes.md,
                    )
                    .clickable(isSelected, onClick = onClick)
                    .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp2),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        Icons.Outlined.Check,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = colors.ink0,
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text("用此新批次", color = colors.ink0, style = HdisTheme.typo.bodySm)
                }
            }
        }
    }
}

// Label marked as required with a leading "*", followed by the field content.
@Composable
private fun NewBatchField(text: String, modifier: Modifier, content: @Composable () -> Unit) {
    // Required-field label: a red asterisk before the text, with the field content below.
    val colors = HdisTheme.colors
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2), modifier = modifier) {
        Row(verticalAlignment = Alignment.Top) {
            Text("*", style = HdisTheme.typo.micro, color = colors.danger500)
            Spacer(Modifier.width(2.dp)); Text(text, style = HdisTheme.typo.micro, color = colors.ink500)
        }; content()
    }
}

/** 入库单来源。 */
private enum class InventoryDocReference { PurchaseOrder, Manual }

private fun inboundModalTitle(reference: InventoryDocReference, locked: Boolean): String =
    if (locked) "编辑入库单" else when (reference) {
        InventoryDocReference.PurchaseOrder -> "创建入库单"
        InventoryDocReference.Manual -> "创建手动入库单"
    }

/**
 * One summary line in the confirm dialog, with the key on the left and the value on the right.
 */
@Composable
private fun ConfirmRow(k: String, v: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.Top) {
        Text(k, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink500)
        Text(v, style = HdisTheme.typo.bodySm, color = HdisTheme.colors.ink900, fontWeight = FontWeight.SemiBold)
    }
}

// Confirmation dialog shown before submitting a stock document; lists the document's summary rows.
@Composable
private fun EntryConfirm(
  type: StockDocType,
  partner: String,
  line: Int,
  qty: Int,
  amount: Double,
  diffCount: Int,
  submitting: Boolean,
  error: String?,
  onDismiss: () -> Unit,
  onConfirm: () -> Unit,
) {
  val colors = HdisTheme.colors
  val isChk = type == StockDocType.CHK
  // Dismiss and confirm are both disabled while submitting. onConfirm does not close the dialog
  // itself; StockDocEntry only closes it from onDismiss.
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton(onClick = onConfirm, enabled = !submitting) {
        Text(if (submitting) "提交中…" else "确认提交")
      }
    },
    dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting) { Text("取消") } },
    title = { Text("确认提交${type.label}单", fontWeight = FontWeight.SemiBold, style = HdisTheme.typo.titleLg) },
    text = {
      Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        // A blank partner is shown as a dash. The value is still submitted exactly as entered.
        ConfirmRow(type.partnerLabel, partner.ifBlank { "—" })
        // The unit suffix follows the mode: batches for stocktake, lines otherwise.
        ConfirmRow(if (isChk) "盘点批次" else "明细行数", "$line " + if (isChk) "批" else "行")
        if (!isChk) ConfirmRow("数量合计", qty.toString())
        if (isChk) ConfirmRow("差异项", "$diffCount 项")
        // For stocktake this is the signed gain or loss total from StockDocEntry; for other types
        // it is the sum of price × qty.
        ConfirmRow(if (isChk) "盈亏金额" else "金额合计", stockMoney(amount))
        Text(
          "提交即代表经办人已核对，${type.label}单据将实时更新库存台账。",
          color = colors.ink500,
          style = HdisTheme.typo.caption,
        )
        // The error text comes from the caller's note and stays until it is cleared through
        // onClearError on dismiss.
        if (error != null) Text("提交失败：$error", color = colors.danger500, style = HdisTheme.typo.caption)
      }
    },
  )
}
