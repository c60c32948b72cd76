package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.StockDocType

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
  // CHK switches every summary row to its stocktake form: batches instead of lines, diff count
  // instead of quantity, and a profit/loss label on the amount.
  val isChk = type == StockDocType.CHK
  AlertDialog(
    onDismissRequest = onDismiss,
    confirmButton = {
      TextButton(onClick = onConfirm, enabled = !submitting) {
        // Both buttons are disabled while submitting, but onDismissRequest is not gated, so an
        // outside tap still calls onDismiss.
        Text(if (submitting) "提交中…" else "确认提交")
      }
    },
    dismissButton = { TextButton(onClick = onDismiss, enabled = !submitting) { Text("取消") } },
    title = { Text("确认提交${type.label}单", fontWeight = FontWeight.SemiBold, style = HdisTheme.typo.titleLg) },
    text = {
      Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        // A blank partner is shown as a dash.
        ConfirmRow(type.partnerLabel, partner.ifBlank { "—" })
        ConfirmRow(if (isChk) "盘点批次" else "明细行数", "$line " + if (isChk) "批" else "行")
        // diffCount is shown only for CHK and qty only otherwise; the other value is ignored.
        if (!isChk) ConfirmRow("数量合计", qty.toString())
        if (isChk) ConfirmRow("差异项", "$diffCount 项")
        ConfirmRow(if (isChk) "盈亏金额" else "金额合计", stockMoney(amount))
        Text(
          "提交即代表经办人已核对，${type.label}单据将实时更新库存台账。",
          color = colors.ink500,
          style = HdisTheme.typo.caption,
        )
        // A null error hides this line.
        if (error != null) Text("提交失败：$error", color = colors.danger500, style = HdisTheme.typo.caption)
      }
    },
  )
}
