/*
 * Lays out bed occupancy as a two-column grid of zone cards, and each card holds a grid of bed
 * cells numbered from 1 to the zone's capacity. Data flows down from a list of ZoneOccupancy.
 * TodayBedBoard makes one ZoneBedCard per zone. That card shows the occupied/capacity count and
 * passes the zone to BedGrid, which looks up each bed number's occupant and draws one BedCell per
 * bed. Taps travel back up unchanged: an occupied cell passes its patient's patientNo to the same
 * onPatientAction callback, and empty cells take no clicks.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Hotel
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.ScheduleType
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import com.sollato.hdis.domain.schedule.model.ZoneOccupancy

// ============================================================
//  床位可视化面板（按分区 → 床位网格）
//  每分区一张面板，床格每行 5 个、宽度自适应；
//  床格显示床号标签 + ModeBadge + 姓名 + 性别 · 年龄 · 病程，空床淡化为"空闲"。
// ============================================================

private const val BEDS_PER_ROW = 5

/** 床位面板，两列网格，每分区一张卡。 */
@Composable
fun TodayBedBoard(
    zones: List<ZoneOccupancy>,
    onPatientAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(HdisTheme.spacing.sp7),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
    ) {
        // Each item is keyed by its zone code, so codes must be unique within the list, because
        // Compose's lazy grid rejects duplicate keys. A stable key also keeps a card's state tied
        // to its zone when the list reorders.
        items(zones.size, key = { zones[it].zone.code }) { index ->
            ZoneBedCard(occupancy = zones[index], onPatientClick = onPatientAction)
        }
    }
}

/**
 * Wraps one zone in a titled card whose header badge reads occupants over capacity, e.g. 3
 * patients in a 10-bed zone show 3/10. The count comes from the whole occupant list, not from the
 * beds BedGrid can actually place.
 */
@Composable
@Suppress("ParameterNaming")
private fun ZoneBedCard(
    occupancy: ZoneOccupancy,
    onPatientClick: (String) -> Unit,
) {
    val colors = HdisTheme.colors
    HdisCard(
        modifier = Modifier.fillMaxWidth(),
        title = "${occupancy.zone.code}区",
        icon = Icons.Outlined.Hotel,
        action = {
            Text(
                text = "${occupancy.occupants.size}/${occupancy.zone.capacity}",
                style = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold),
                color = colors.brand600,
                modifier = Modifier
                    .background(colors.brand50, HdisTheme.shapes.full)
                    .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp1),
            )
        },
    ) {
        BedGrid(occupancy = occupancy, onPatientClick = onPatientClick)
    }
}

@Composable
@Suppress("ParameterNaming")
private fun BedGrid(
    occupancy: ZoneOccupancy,
    onPatientClick: (String) -> Unit,
) {
    // Indexes occupants by bed number so each cell can look up its patient. If two occupants share
    // a bedNo, associateBy keeps the last one. Occupants whose bedNo lies outside 1..capacity are
    // never drawn.
    val byBed = occupancy.occupants.associateBy { it.bedNo }
    val capacity = occupancy.zone.capacity
    // Splits bed numbers into rows of BEDS_PER_ROW, e.g. capacity 12 gives 1-5, 6-10 and 11-12. A
    // capacity of zero or less gives an empty range and no rows.
    val rows = (1..capacity).chunked(BEDS_PER_ROW)

    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        horizontalAlignment = Alignment.Start,
    ) {
        // Each row is measured at the height of its tallest cell (IntrinsicSize.Max), and every
        // cell fills that height. This keeps the cells in one row level even when one of them
        // carries the extra tag.
        rows.forEach { rowBeds ->
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.Top,
            ) {
                // Cells share the row width by equal weight. The short row 11-12 above gets three
                // trailing weighted spacers, so its two cells keep the same width as cells in full
                // rows.
                rowBeds.forEach { bedNo ->
                    BedCell(
                        zoneCode = occupancy.zone.code,
                        bedNo = bedNo,
                        patient = byBed[bedNo],
                        onPatientClick = onPatientClick,
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxHeight(),
                    )
                }
                // 末行补齐，保证床格宽度一致
                repeat(BEDS_PER_ROW - rowBeds.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

/**
 * 单个床格：床号标签 + ModeBadge + 姓名 + 性别·年龄·病程；
 * 空床淡化为"空闲"。有患者时可点击。
 */
@Composable
private fun BedCell(
    zoneCode: String,
    bedNo: Int,
    patient: ScheduledPatient?,
    onPatientClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = HdisTheme.colors
    val empty = patient == null
    // Modifier order matters here. Background and border cover the full cell. Clickable is added
    // only when a patient is present, so an empty bed ignores taps. Padding comes last, so the
    // click area also covers the padded content.
    Column(
        modifier = modifier
            .heightIn(min = 84.dp)
            .background(if (empty) colors.bgSunken else colors.bgPanel, HdisTheme.shapes.md)
            .border(1.dp, colors.borderSoft, HdisTheme.shapes.md)
            .let { if (patient != null) it.clickable { onPatientClick(patient.patientNo) } else it }
            .padding(HdisTheme.spacing.sp3),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The label joins the last character of the zone code with the bed number, e.g. zone
            // code "2B" and bed 3 give "B3".
            Text(
                text = "${zoneCode.takeLast(1)}$bedNo", // 分区代码末位 + 床号
                style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold),
                color = if (empty) colors.ink400 else colors.brand600,
                modifier = Modifier
                    .background(if (empty) colors.bgPanel else colors.brand50, HdisTheme.shapes.xs)
                    .padding(horizontal = HdisTheme.spacing.sp2, vertical = 1.dp),
            )
            if (patient != null) {
                // 把 ModeBadge 推到行尾靠右对齐
                Spacer(Modifier.weight(1f))
                ModeBadge(mode = patient.mode)
            }
        }
        // This weighted spacer takes the cell's spare height (at least 84dp, or the height of the
        // row's tallest cell). That pushes the name lines or the idle text to the bottom, below
        // the label row.
        Spacer(Modifier.weight(1f))
        if (patient == null) {
            Text(text = "空闲", style = HdisTheme.typo.caption, color = colors.ink400)
        } else {
            Text(
                text = patient.name,
                style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.Medium),
                color = colors.ink900,
            )
            Text(
                text = "${patient.gender} ${patient.age}岁 · ${patient.duration}",
                style = HdisTheme.typo.tiny,
                color = colors.ink500,
            )
            // Only a OneOff schedule type adds the warning-coloured 临时 tag. The tag makes the cell
            // taller, and through the row's intrinsic height it stretches the other cells in that
            // row too.
            if (patient.scheduleType == ScheduleType.OneOff) {
                HdisTag(label = "临时", containerColor = colors.warn50, contentColor = colors.warn600)
            }
        }
    }
}
