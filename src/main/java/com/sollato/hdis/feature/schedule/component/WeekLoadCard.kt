/*
 * Draws a weekly shift-load card as a grid: a header row of days, then one row per shift with a
 * label cell followed by one load cell per day. The header and every shift row use the same
 * spacing, start with a column of the same fixed width, and give each day a column of equal
 * weight, so the day columns line up vertically. Each load cell is tinted with its shift's accent
 * colour, and the tint gets stronger as more people are scheduled. Today's column stands out with
 * an outline and a completed/scheduled count.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.domain.schedule.model.ScheduleDay
import com.sollato.hdis.domain.schedule.model.ShiftLoadCell
import com.sollato.hdis.domain.schedule.model.ShiftLoadRow

/** 本周班次负荷 —— 天 × 班次矩阵，展示已排 / 已透 / 警报 */
@Composable
public fun WeekLoadCard(
  days: List<ScheduleDay>,
  loadRows: List<ShiftLoadRow>,
  modifier: Modifier = Modifier,
) {
  HdisCard(
    title = "本周班次负荷",
    icon = Icons.Outlined.CalendarMonth,
    modifier = modifier.fillMaxWidth(),
  ) {
    // With no shift rows, the empty state replaces the whole grid, so the header is not drawn even
    // when days is not empty.
    if (loadRows.isEmpty()) {
      HdisEmptyState(
        title = "本周暂无班次负荷",
        modifier = Modifier.fillMaxWidth().padding(vertical = HdisTheme.spacing.sp8),
      )
    } else {
      Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        horizontalAlignment = Alignment.Start,
      ) {
        // Header: weekday + date
        LoadHeaderRow(days = days)

        // Each row's cells are matched to days by position: cell i belongs to days[i], so a row
        // must have no more cells than there are days.
        loadRows.forEach { row ->
          Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
          ) {
            ShiftLabelCell(row)
            // The accent is resolved once per row and shared by all of that row's cells.
            val accent = row.shift.accent()
            row.cells.forEachIndexed { idx, cell ->
              LoadCell(accent = accent, day = days[idx], cell = cell, modifier = Modifier.weight(1f))
            }
          }
        }
      }
    }
  }
}

/**
 * Both the header spacer and the shift label cell use this width, which keeps the day columns
 * aligned with the cells below them.
 */
private val LABEL_COL_WIDTH = 72.dp

@Composable
private fun LoadHeaderRow(days: List<ScheduleDay>) {
  val colors = HdisTheme.colors
  Row(
    verticalAlignment = Alignment.Top,
    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
  ) {
    // Leaves an empty slot above the label column.
    Spacer(Modifier.width(LABEL_COL_WIDTH))
    days.forEach { day ->
      Column(
        modifier = Modifier.weight(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
      ) {
        Text("周${day.weekdayLabel}", color = colors.ink500, style = HdisTheme.typo.micro)
        Text(
          day.dateLabel,
          color = if (day.isToday) colors.brand600 else colors.ink900,
          style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.SemiBold),
        )
      }
    }
  }
}

@Composable
private fun ShiftLabelCell(row: ShiftLoadRow) {
  val colors = HdisTheme.colors
  Column(
    modifier = Modifier
      .width(LABEL_COL_WIDTH)
      .background(row.shift.softAccent(), HdisTheme.shapes.md)
      .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp4),
    verticalArrangement = Arrangement.spacedBy(2.dp),
    horizontalAlignment = Alignment.Start,
  ) {
    Text(
      row.shift.label,
      color = row.shift.accent(),
      style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.SemiBold),
    )
    Text(row.shift.timeRange, color = colors.ink500, style = HdisTheme.typo.tiny)
  }
}

@Composable
private fun LoadCell(
  accent: Color,
  day: ScheduleDay,
  cell: ShiftLoadCell,
  modifier: Modifier = Modifier,
) {
  val colors = HdisTheme.colors
  // 排班密度越高底色越深
  val intensity = (0.15f + (cell.scheduled / 50f) * 0.7f).coerceIn(0.15f, 0.85f)
  val bg = accent.copy(alpha = intensity)
  // Every cell gets a border, but only today's is visible: it is 1.5dp in the accent colour, while
  // other days get a transparent 1dp border.
  val borderColor = if (day.isToday) accent else Color.Transparent
  Column(
    modifier = modifier
      .heightIn(min = 64.dp)
      .background(bg, HdisTheme.shapes.md)
      .border(if (day.isToday) 1.5.dp else 1.dp, borderColor, HdisTheme.shapes.md)
      .padding(HdisTheme.spacing.sp3),
    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp1),
    horizontalAlignment = Alignment.Start,
  ) {
    Row(
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.Start,
    ) {
      Text(
        cell.scheduled.toString(),
        color = accent,
        style = HdisTheme.typo.h4.copy(fontWeight = FontWeight.Bold),
      )
      // The alert badge appears only for a positive alert count, and the weighted spacer pushes it
      // to the far end of the row, away from the scheduled number.
      if (cell.alerts > 0) {
        Spacer(Modifier.weight(1f))
        // 警报数徽标
        Row(
          modifier = Modifier
            .background(colors.danger500, HdisTheme.shapes.full)
            .padding(horizontal = HdisTheme.spacing.sp2, vertical = 1.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.Start,
        ) {
          // The icon has no content description because the count drawn beside it carries the
          // information.
          Icon(
            imageVector = Icons.Outlined.WarningAmber,
            contentDescription = null,
            tint = colors.ink0,
            modifier = Modifier.size(10.dp),
          )
          Spacer(Modifier.width(2.dp))
          Text(
            cell.alerts.toString(),
            color = colors.ink0,
            style = HdisTheme.typo.tiny,
            fontWeight = FontWeight.SemiBold,
          )
        }
      }
    }
    // 今天显示「已透 x/y」；其他天显示「已排 x」
    Text(
      text = if (day.isToday) "已透 ${cell.completed}/${cell.scheduled}" else "已排 ${cell.scheduled}",
      color = colors.ink600,
      style = HdisTheme.typo.tiny,
    )
  }
}
