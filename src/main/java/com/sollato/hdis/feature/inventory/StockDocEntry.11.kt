package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.InventoryBatch
import kotlin.text.isBlank
import kotlin.text.trim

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
 // Seeded only once, because remember has no keys, so later changes to line do not reset the form.
 // An existing new-batch line refills every field, while any other line carries over only its
 // spec.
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
 // Both sides are trimmed, so a lot number differing only by surrounding spaces still counts as a
 // duplicate. A blank lot number is never flagged.
 val lotDup = form.lotNo.isNotBlank() && batches.any { it.lotNo.trim() == form.lotNo.trim() }
 // Same ISO string ordering as the list. A blank side passes here because canCreate already
 // requires both dates.
 val dateRangeOk =
  form.produceDate.isBlank() || form.expiry.isBlank() || form.expiry >= form.produceDate
 val canCreate = form.lotNo.isNotBlank() && form.expiry.isNotBlank() &&
         form.produceDate.isNotBlank() && form.ybLevel.isNotBlank() && form.spec.isNotBlank() && form.retailPrice > 0 &&
         !lotDup && dateRangeOk
 // 点外部关闭。各区有 clickable 兜住事件互不穿透
 Box(
  Modifier.fillMaxSize().background(colors.scrim).clickable(onClick = onClose),
  contentAlignment = Alignment.Center
 ) {
  // The disabled clickable takes taps on the panel so they never reach the scrim's onClose.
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
    // stockCode must be unique within batches, since LazyColumn rejects duplicate keys.
    items(batches, key = { it.stockCode }) { b ->
     val expired =
      b.endDate.isNotBlank() && b.endDate < java.time.LocalDate.now().toString()
     // Rows failing any check still show but get no click handler, so expired, empty, unpriced or
     // unnamed batches cannot be picked.
     val selectable =
      b.lotNo.isNotBlank() && !expired && b.stockInventory > 0 && b.retailPrice > 0
     Row(
      Modifier.fillMaxWidth().background(colors.bgInset, HdisTheme.shapes.sm)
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
       "效期 ${b.endDate.ifBlank { "未定" }}",
       color = if (expired) colors.textDanger else colors.ink600,
       style = HdisTheme.typo.caption,
       modifier = Modifier.width(110.dp)
      )
      Text(
       "余 ${b.stockInventory}",
       color = colors.ink600, style = HdisTheme.typo.caption,
       modifier = Modifier.width(70.dp)
      )
      Text(
       "零售 ${if (b.retailPrice > 0) "¥${b.retailPrice}" else "未定价"}",
       color = if (b.retailPrice > 0) colors.ink600 else colors.textWarn,
       style = HdisTheme.typo.caption, modifier = Modifier.weight(1f)
      )
     }
    }
    if (batches.isEmpty()) {
     item {
      Row(
       Modifier.fillMaxWidth().background(colors.bgInset, HdisTheme.shapes.sm)
        .padding(HdisTheme.spacing.sp4),
       verticalAlignment = Alignment.CenterVertically,
       horizontalArrangement = Arrangement.spacedBy(6.dp)
      ) {
       Icon(Icons.Outlined.WarningAmber, null, tint = colors.textWarn, modifier = Modifier.size(14.dp))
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
   NewBatchSection(
    form = form,
    ybLevels = ybLevels,
    lotDup = lotDup,
    dateRangeOk = dateRangeOk,
    canCreate = canCreate,
    onForm = { form = it },
    onCreate = { onCreate(form.copy(lotNo = form.lotNo.trim(), spec = form.spec.trim())) }
   )
  }
 }
}
