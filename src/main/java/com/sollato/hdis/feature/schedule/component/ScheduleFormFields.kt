/*
 * Stateless Compose form widgets for a schedule editor: a label-left row wrapper, a seven-day pill
 * toggle driven by a '0'/'1' string, two dropdowns that delegate to HdisSelectField, and a
 * bed-number grid. None of them holds state. Each renders from its parameters and reports taps
 * through a callback, so the caller must store the new value and recompose before a change shows.
 * The week toggle and the bed grid both read theme colors once, then pick a background and text
 * color for each item from its selected or occupied flag.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSelectField
import com.sollato.hdis.core.designsystem.theme.HdisTheme

/** 一周 7 天标签；索引同 weekPattern 位。 */
val WEEKDAY_LABELS: List<String> = listOf("一", "二", "三", "四", "五", "六", "日")

/** 透析模式下拉选项。 */
val DIALYSIS_MODES: List<String> = listOf("HD", "HDF", "HD+HP", "HFHD")

/**
 * Minimum chip width and height in dp; a chip with a longer number grows wider, because widthIn
 * only sets a floor and horizontal padding is added inside it.
 */
private const val BED_CHIP_MIN = 40
/**
 * Fixed square size in dp for every day pill.
 */
private const val WEEK_TOGGLE_SIZE = 34

/** 横向标签行（标签左 / 内容右），标签 ink500。 */
@Composable
fun LabeledField(label: String, content: @Composable () -> Unit) {
  Row(
    modifier = Modifier.fillMaxWidth(),
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp4),
  ) {
    Text(label, style = HdisTheme.typo.bodySm, color = HdisTheme.colors.ink500)
    // The content sits after the label with an sp4 gap and has no weight, so it takes only its own
    // width.
    content()
  }
}

/**
 * 周频 7 天 pill 多选。
 * 入参 [weekPattern] 7 位 '0'/'1'，[onToggle] 点击回写索引。
 */
@Composable
fun WeekPatternToggle(weekPattern: String, onToggle: (Int) -> Unit) {
  val colors = HdisTheme.colors
  Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
    WEEKDAY_LABELS.forEachIndexed { index, label ->
      val selected = weekPattern.getOrNull(index) == '1'
      Box(
        modifier = Modifier
          .size(WEEK_TOGGLE_SIZE.dp)
          .background(
            color = if (selected) colors.brand500 else colors.bgSunken,
            shape = HdisTheme.shapes.sm,
          )
          .clickable { onToggle(index) },
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = label,
          style = HdisTheme.typo.bodySm,
          color = if (selected) colors.ink0 else colors.ink600,
          fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}

/** 透析模式下拉（HD / HDF / HD+HP / HFHD）。 */
@Composable
fun ModeSelectField(value: String, onChange: (String) -> Unit) {
  HdisSelectField(value = value, onValueChange = onChange, label = "透析模式", options = DIALYSIS_MODES)
}

/** 机号下拉，选项由调用方提供。 */
@Composable
fun MachineSelectField(value: String, machineOptions: List<String>, onChange: (String) -> Unit) {
  HdisSelectField(value = value, onValueChange = onChange, label = "机号", options = machineOptions)
}

/**
 * 床位号点选（1..[capacity]，capacity≤0 时提示先选择分区）。
 * [occupiedBeds] 中的床位灰显不可选；选中项再次点击取消选择；格子最小 40dp。
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun BedPickerField(
  capacity: Int,
  occupiedBeds: Set<Int>,
  selectedBed: String,
  onSelect: (String) -> Unit,
) {
  val colors = HdisTheme.colors
  // With zero or negative capacity the range 1..capacity would be empty, so a hint replaces the
  // grid.
  if (capacity <= 0) {
    Text("请先选择分区", style = HdisTheme.typo.caption, color = colors.ink400)
    return
  }
  FlowRow(
    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
  ) {
    for (bed in 1..capacity) {
      val label = bed.toString()
      val occupied = bed in occupiedBeds
      // The bed number is compared as text, so an empty selectedBed matches no chip.
      val selected = label == selectedBed
      // The when branches are ordered so that selected is checked before occupied; a bed that is
      // both is colored as selected.
      val background = when {
        selected -> colors.brand500
        occupied -> colors.bgSunken
        else -> colors.brand50
      }
      val foreground = when {
        selected -> colors.ink0
        occupied -> colors.ink300
        else -> colors.brand600
      }
      Box(
        modifier = Modifier
          .widthIn(min = BED_CHIP_MIN.dp)
          .heightIn(min = BED_CHIP_MIN.dp)
          .background(background, HdisTheme.shapes.sm)
          .then(
            if (occupied) {
              // Occupied beds get no clickable modifier, so taps on them do nothing.
              Modifier
            } else {
              // Tapping the selected chip sends "" to clear the choice; tapping any other free
              // chip sends its number, for example bed 7 sends "7".
              Modifier.clickable { onSelect(if (selected) "" else label) }
            },
          )
          .padding(horizontal = HdisTheme.spacing.sp2),
        contentAlignment = Alignment.Center,
      ) {
        Text(
          text = label,
          style = HdisTheme.typo.bodySm,
          color = foreground,
          fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
          textAlign = TextAlign.Center,
        )
      }
    }
  }
}
