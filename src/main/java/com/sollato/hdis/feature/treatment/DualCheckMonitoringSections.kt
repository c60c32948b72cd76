/*
 * Renders two read-only treatment form sections inside FormSectionCard: the dual check, grouped
 * into four checklists plus signatures, and the in-dialysis monitoring table. The check section
 * turns each item's checked flag into status text and lays each group out with FieldGrid, adding
 * an edit chip only when editable. The monitoring section draws a fixed header row and then either
 * an empty message or a height-capped LazyColumn whose item content, keys and content types are
 * built by MonitoringTableItem, MonitoringTableKey and MonitoringTableContentType. Header and data
 * cells share the same padding and equal weights, so the seven columns line up.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.DualCheck
import com.sollato.hdis.domain.treatment.MonitoringRecord

// =============================================================
// 表单模块: 双人核对 / 透析中监测 (只读展示)
// =============================================================

@Composable
fun DualCheckSection(
    dualCheck: DualCheck,
    modifier: Modifier = Modifier,
    editable: Boolean = false,
    onEdit: () -> Unit = {},
) {
    // When not editable, action is null, so FormSectionCard gets no chip at all rather than a
    // disabled one.
    FormSectionCard(
        title = "双人核对",
        status = dualCheck.status,
        action = if (editable) ({ SectionActionChip("编辑", onEdit) }) else null,
        modifier = modifier,
    ) {
        // Groups render in this fixed order, each as a title, its items and a larger gap after; a
        // group with no items still shows its title.
        listOf(
            "透析物品核查" to dualCheck.supplies,
            "透析参数核查" to dualCheck.parameters,
            "血管通路核查" to dualCheck.vascularAccess,
            "管道连接核查" to dualCheck.tubing,
        ).forEach { (title, items) ->
            SectionGroupTitle(title)
            Spacer(Modifier.height(HdisTheme.spacing.sp4))
            // A checked item shows the checked text; any other item shows the unchecked text.
            FieldGrid(items.map { it.label to if (it.checked) "✓ 已核对" else "未核对" })
            Spacer(Modifier.height(HdisTheme.spacing.sp7))
        }
        SectionGroupTitle("签名确认")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        // Signature values are shown as given, with no dash for a blank name, unlike the recorder
        // cell in the table.
        FieldGrid(
            listOf(
                "操作护士" to dualCheck.operatorName,
                "核对护士" to dualCheck.checkerName,
                "核对时间" to dualCheck.checkedAt,
            ),
        )
    }
}

/** Column titles of the monitoring table; a row fills the same seven cells in this order. */
private val MONITORING_COLUMNS =
    listOf("时间", "血压(mmHg)", "脉搏(次/分)", "血流量(ml/min)", "静脉压(mmHg)", "超滤量(ml)", "记录人")

/** The table scrolls inside the page's own list, so it needs a bounded height. */
private val MONITORING_TABLE_MAX_H = 480.dp

@Composable
fun MonitoringSection(
    records: List<MonitoringRecord>,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    FormSectionCard(title = "透析中监测", modifier = modifier) {
        // The header row uses the same padding and weighted cells as the data rows, so its labels
        // sit over their columns.
        Row(Modifier.fillMaxWidth().background(colors.bgSunken).padding(MONITORING_CELL_PADDING)) {
            MONITORING_COLUMNS.forEach { MonitoringCell(it, HdisTheme.typo.micro, colors.ink500) }
        }
        if (records.isEmpty()) {
            Text(
                text = "暂无监测记录",
                style = HdisTheme.typo.caption,
                color = colors.ink400,
                modifier = Modifier.padding(vertical = HdisTheme.spacing.sp5),
            )
        } else {
            // The item content is built once per composition of this section and is then called
            // with the item scope for each index.
            val itemContent = MonitoringTableItem(records, colors)
            LazyColumn(Modifier.fillMaxWidth().heightIn(max = MONITORING_TABLE_MAX_H)) {
                // Keys come from record ids, so ids must be unique within records, because
                // LazyColumn throws when a key is used twice.
                items(
                    count = records.size,
                    key = MonitoringTableKey({ _, record -> record.id }, records),
                    contentType = MonitoringTableContentType(records),
                ) { i -> itemContent(this, i) }
            }
        }
    }
}

/** One monitoring record; [striped] rows get the sunken background. */
@Composable
internal fun MonitoringTableRow(record: MonitoringRecord, striped: Boolean) {
    val colors = HdisTheme.colors
    Row(
        Modifier
            .fillMaxWidth()
            .background(if (striped) colors.bgSunken else colors.bgPanel)
            .padding(MONITORING_CELL_PADDING),
    ) {
        // Cells must keep the order of MONITORING_COLUMNS; for example, systolic 120 with
        // diastolic 80 prints 120/80, and a blank recorder prints a dash.
        listOf(
            record.recordTime,
            "${record.bpSystolic}/${record.bpDiastolic}",
            record.pulse.toString(),
            record.bloodFlowMlPerMin.toString(),
            record.venousPressure.toString(),
            record.ufVolumeMl.toString(),
            record.recorder.ifBlank { "—" },
        ).forEach { MonitoringCell(it, HdisTheme.typo.bodySm, colors.ink800) }
    }
}

/**
 * Shared by the header and data rows so both have the same insets.
 */
private val MONITORING_CELL_PADDING = PaddingValues(horizontal = 12.dp, vertical = 8.dp)

/**
 * weight(1f) gives every cell an equal share of the row width, which keeps the header and data
 * cells aligned.
 */
@Composable
private fun RowScope.MonitoringCell(text: String, style: TextStyle, color: Color) =
    Text(text = text, style = style, color = color, modifier = Modifier.weight(1f))
