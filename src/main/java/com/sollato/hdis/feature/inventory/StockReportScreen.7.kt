package com.sollato.hdis.feature.inventory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.inventory.model.ConsumptionRecord

// Consumption detail table: shows at most the first 300 records and a notice when more exist.
@Composable
private fun ConsumeDetailTable(list: List<ConsumptionRecord>) {
    // take returns the whole list when it is shorter, so an empty list gives an empty table and no
    // notice.
    val visible = list.take(300)
    Column(Modifier.fillMaxSize()) {
        // Weight 1f gives the table only the height left after the notice, so the notice below
        // stays on screen.
        Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
            TableScaffold(
                {
                    // Each header width must equal the width of the row cell in the same position,
                    // or the columns drift apart.
                    CellText("日期", width = 95.dp)
                    CellText("病历号", width = 80.dp)
                    CellText("姓名", width = 70.dp)
                    CellText("耗材编码", width = 100.dp)
                    CellText("耗材名称", width = 140.dp)
                    CellText("规格型号", width = 100.dp)
                    CellText("批号", width = 100.dp)
                    CellText("单位", width = 50.dp)
                    CellText("数量", width = 60.dp)
                    CellText("耗材类型", width = 85.dp)
                    CellText("是否支持产品追溯", width = 110.dp)
                    CellText("生产企业", width = 130.dp)
                    CellText("生产日期", width = 95.dp)
                    CellText("失效日期", width = 95.dp)
                }
            ) {
                // The index ends the key because Compose lazy keys must be unique, and two records
                // can share date, patient, consumable code and batch.
                itemsIndexed(
                    items = visible,
                    key = { i, r -> "${r.date}-${r.patientNo}-${r.consumableCode}-${r.batchNo}-$i" }
                ) { i, r ->
                    CellText(r.date, width = 95.dp)
                    CellText(r.patientNo, width = 80.dp)
                    CellText(r.patientName, width = 70.dp)
                    CellText(r.consumableCode, mono = true, width = 100.dp)
                    CellText(r.consumableName, width = 140.dp)
                    CellText(r.spec, width = 100.dp)
                    CellText(r.batchNo, mono = true, width = 100.dp)
                    CellText(r.unit, width = 50.dp)
                    CellText(formatQuantity(r.quantity), align = TextAlign.End, width = 60.dp)
                    CellText(r.consumableType, width = 85.dp)
                    CellText(r.traceable, width = 110.dp)
                    CellText(r.manufacturerCode, width = 130.dp)
                    CellText(r.prodDate, width = 95.dp)
                    CellText(r.expiryDate, width = 95.dp)
                }
            }
        }
        // This limit must match take(300). With 450 records, 300 rows are shown and the notice
        // reports 450.
        if (list.size > 300) {
            Text(
                "仅显示前 300 条（共 ${list.size} 条），请缩小区间或搜索范围",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = HdisTheme.spacing.sp3),
                style = HdisTheme.typo.caption,
                color = HdisTheme.colors.ink500,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
        }
    }
}
