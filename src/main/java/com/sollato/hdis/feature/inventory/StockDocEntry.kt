package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import com.sollato.hdis.domain.inventory.model.InventoryItem
import com.sollato.hdis.domain.inventory.model.StockDocSubmission
import com.sollato.hdis.domain.inventory.model.StockDocType
import com.sollato.hdis.domain.inventory.model.StockGroup
import java.time.LocalDate

private const val PARTNER_MAX_LEN = 64

// 盘点范围：全部库存分组
private const val SCOPE_ALL = "全库房盘点"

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
    // Fixed at first composition and not refreshed while the page stays open.
    val date = remember { LocalDate.now().toString() }

    // For CHK, partner doubles as the count scope and starts as the whole store.
    var partner by remember { mutableStateOf(if (isChk) SCOPE_ALL else "") }
    var query by remember { mutableStateOf("") } // 品种目录搜索词
    // The State object itself is kept so addItem and updLine can read and replace the list outside
    // composition.
    val draftState = remember { mutableStateOf<List<EntryLine>>(emptyList()) }
    var draft by draftState
    var counts by remember { mutableStateOf<Map<String, Int>>(emptyMap()) } // 盘点：批号 stockCode → 实数
    // Sequence for line ids, which addItem advances, so repeated items still get distinct lineIds.
    val seqState = remember { mutableIntStateOf(0) }
    var pickerFor by remember { mutableStateOf<Int?>(null) }
    var confirmOpen by remember { mutableStateOf(false) }

    // 盘点：全部品种的批号，按所选范围过滤
    val chkBatches = remember(partner, isChk) {
        // SCOPE_ALL keeps every batch of every item. Any other scope keeps only batches whose
        // group label equals the selected option.
        if (!isChk) emptyList() else items.flatMap { batchesOf(it.code) }.filter { b -> partner == SCOPE_ALL || b.group.label == partner }
    }

    // 合计
    val qtySum = draft.sumOf { it.qty }
    val amount = if (isChk) {
        // Batches with no entered count fall back to the book quantity, so they add zero. For
        // example, book 10, counted 7 and purchase price 5 give (7 - 10) × 5 = -15.
        chkBatches.sumOf { b -> ((counts[b.stockCode] ?: b.available) - b.available) * b.purchasePrice }
    } else {
        draft.sumOf { l -> l.price * l.qty }
    }
    // Only batches whose entered count differs from the book quantity are counted. Untouched
    // batches count as matching.
    val differCount = if (isChk) chkBatches.count { b -> (counts[b.stockCode] ?: b.available) != b.available } else 0

    // 提交校验：盘点只需有批号；入库需数量、价格及已选批号或完整新批信息；其余需已选批且不超可用量
    val canSubmit = if (isChk) {
        chkBatches.isNotEmpty()
    } else {
        // IN lines need positive qty and price, plus either an existing batch or a complete new
        // batch with positive retail price.
        draft.isNotEmpty() && if (isIn) {
            draft.all { l ->
                l.qty > 0 && l.price > 0 && (l.batch != null || (
                    l.isNewBatch && l.lotNo.isNotBlank() && l.expiry.isNotBlank() &&
                        l.produceDate.isNotBlank() && l.ybLevel.isNotBlank() && l.spec.isNotBlank() && l.retailPrice > 0
                    ))
            }
        } else {
            // Each line needs a chosen batch, and its qty must stay within the available value
            // captured when that batch was picked.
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
            Box(Modifier.size(40.dp).clickable(onClick = onClose), contentAlignment = Alignment.Center) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = "返回", tint = c.ink700)
            }
            Icon(stockTypeIcon(type), contentDescription = null, modifier = Modifier.size(22.dp), tint = stockTypeColor(type))
            Text("新建${type.label}单", color = c.ink900, fontWeight = FontWeight.SemiBold, style = HdisTheme.typo.h3)

            Spacer(Modifier.width(HdisTheme.spacing.sp5))
            // 盘点：下拉选择范围（切换时清空实数）；其余单据：供应商/科室等文本框
            Box(Modifier.width(220.dp)) {
                if (isChk) {
                    HdisSelectField(
                        value = partner,
                        onValueChange = { partner = it; counts = emptyMap() },
                        label = type.partnerLabel,
                        options = groupOptions,
                        searchable = false,
                    )
                } else {
                    HdisTextField(partner, { partner = it }, label = type.partnerLabel, placeholder = partnerPlaceholder(type), maxLength = PARTNER_MAX_LEN)
                }
            }

            Spacer(Modifier.weight(1f))
            Column(horizontalAlignment = Alignment.End) {
                Text("单据日期", color = c.ink500, style = HdisTheme.typo.micro)
                Text(date, color = c.ink900, fontWeight = FontWeight.SemiBold, style = HdisTheme.typo.bodySm)
            }
        }

        Box(Modifier.weight(1f).fillMaxWidth()) {
            if (isChk) {
                // 盘点：库存清单录实数，不走品种目录/草稿
                ChkPanel(chkBatches, counts) { code, n -> counts = counts + (code to n) }
            } else {
                // 品种目录 + 草稿列表
                Row(Modifier.fillMaxSize()) {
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
                    DraftPanel(
                        modifier = Modifier.weight(1f).fillMaxHeight(),
                        type = type,
                        lines = draft,
                        onQty = { id, q -> updLine(draftState, id) { l -> l.copy(qty = q.coerceAtLeast(1)) } },
                        onPrice = { id, p -> updLine(draftState, id) { l -> l.copy(price = p) } },
                        onSelect = { pickerFor = it },
                        onRemove = { id -> draft = draft.filter { it.lineId != id } },
                        onClear = { draft = emptyList() },
                    )
                }
            }
        }

        EntryFooter(
            count = if (isChk) chkBatches.size else draft.size,
            qty = if (isChk) null else qtySum,
            diff = if (isChk) differCount else null,
            amount = amount,
            amountLabel = when {
                // 盘点：累计「盈亏金额」= Σ(实数-账面)×进价（正=盘盈 / 负=盘亏，合计值）
                isChk -> "盈亏金额"
                isIn -> "入库金额"
                type == StockDocType.LOSS -> "报损金额"
                else -> "出库金额"
            },
            canSubmit = canSubmit,
            submitText = if (isChk) "完成盘点 ($differCount 差异)" else "提交${type.label} (${draft.size})",
            onClose = onClose,
            onSubmit = { confirmOpen = true },
        )
    }

    // The picker shows only while pickerFor matches a line still in draft. Removing that line
    // hides it.
    val picked = draft.find { it.lineId == pickerFor }
    if (picked != null) {
        if (isIn) {
            InBatchPicker(
                name = picked.name,
                line = picked,
                batches = batchesOf(picked.code),
                ybLevels = ybLevels,
                onPick = { b ->
                    updLine(draftState, picked.lineId) { it.copy(batch = b) }
                    pickerFor = null
                },
                onNewBatch = { nb ->
                    updLine(draftState, picked.lineId) {
                        // Clearing batch moves the line onto the new-batch branch of canSubmit,
                        // which requires every new-batch field to be filled.
                        it.copy(batch = null, isNewBatch = true, lotNo = nb.lotNo, expiry = nb.expiry, produceDate = nb.produceDate, ybLevel = nb.ybLevel, spec = nb.spec, retailPrice = nb.retailPrice)
                    }
                    pickerFor = null
                },
                onDismiss = { pickerFor = null },
            )
        } else {
            BatchPicker(
                name = picked.name,
                batches = batchesOf(picked.code),
                onPick = { b ->
                    updLine(draftState, picked.lineId) { it.copy(batch = b, available = outQtyLimit(b)) }
                    pickerFor = null
                },
                onDismiss = { pickerFor = null },
            )
        }
    }

    // ── 确认提交预览 ──
    if (confirmOpen) {
        EntryConfirm(
            type = type,
            partner = partner,
            count = if (isChk) chkBatches.size else draft.size,
            qty = qtySum,
            amount = amount,
            diff = differCount,
            isBusy = isBusy,
            note = note,
            onDismiss = {
                if (!isBusy) {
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
