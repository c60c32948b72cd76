/*
 * Renders the schedule screen's top toolbar as one horizontal row built from ScheduleUiState. The
 * row holds a Today/Week picker, then the controls for the selected view (shift and zone filters,
 * or week navigation), then action chips pushed to the right edge. The toolbar keeps no state of
 * its own: each tap only invokes a passed-in callback, and the display changes only when a new
 * state arrives. The week controls disable themselves while week data loads. The zone, add and
 * pending chips appear only when canManage is true.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.ChevronLeft
import androidx.compose.material.icons.outlined.ChevronRight
import androidx.compose.material.icons.outlined.EventRepeat
import androidx.compose.material.icons.outlined.GridView
import androidx.compose.material.icons.outlined.PauseCircle
import androidx.compose.material.icons.outlined.Print
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.feature.schedule.ScheduleUiState
import com.sollato.hdis.feature.schedule.ScheduleView

/** 排班页头部工具条：视图切换·班次/分区筛选（今日）或周导航（本周）+ 编辑动作。 */
@Composable
fun ScheduleToolbar(
    state: ScheduleUiState,
    onSelectView: (ScheduleView) -> Unit,
    onSelectShift: (DialysisShift) -> Unit,
    onSelectZone: (String?) -> Unit,
    actions: ScheduleToolbarActions = ScheduleToolbarActions(),
    modifier: Modifier = Modifier,
) {
    // Theme colors are read once and reused for the row background and border.
    val c = HdisTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(c.bgPanel)
            .border(1.dp, c.borderSoft)
            .padding(horizontal = HdisTheme.spacing.sp7, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        // 视图切换：今日 / 本周
        HdisSegmentedPicker(
            options = listOf(SegmentOption(ScheduleView.Today, "今日"), SegmentOption(ScheduleView.Week, "本周")),
            selected = state.view,
            onSelect = onSelectView,
        )
        // Separates the view picker from the view-specific controls that follow.
        VDivider()

        // Only one branch renders: Today shows shift and zone filters, and Week shows week
        // navigation, so the two views never share controls.
        when (state.view) {
            ScheduleView.Today -> TodayFilters(state, onSelectShift, onSelectZone)
            ScheduleView.Week -> WeekNav(state, actions)
        }

        // The weighted spacer takes all remaining width, which pushes every chip after it to the
        // right end of the row.
        Spacer(Modifier.weight(1f))

        // 待处理：临时/请假
        if (state.canManage && state.exceptionItems.isNotEmpty()) {
            // The chip text includes the list size, so three pending items read as "临时/请假 3". With
            // zero items the chip is hidden.
            ActionChip(Icons.Outlined.EventRepeat, "临时/请假 ${state.exceptionItems.size}", onClick = actions.onOpenExceptions)
        }
        // 停排中的排班
        if (state.canManage && state.pausedItems.isNotEmpty()) {
            ActionChip(Icons.Outlined.PauseCircle, "停排中 ${state.pausedItems.size}", onClick = actions.onOpenPaused)
        }
        // Print is the only action shown whatever the value of canManage.
        ActionChip(icon = Icons.Outlined.Print, label = "打印", onClick = actions.onPrint)
        if (state.canManage) {
            ActionChip(icon = Icons.Outlined.GridView, label = "分区管理", onClick = actions.onManageZones)
        }
        if (state.canManage) {
            // highlighted = true fills the chip with the brand color and switches its icon and
            // text to ink0, which marks this as the primary action.
            ActionChip(icon = Icons.Outlined.Add, label = "新增排班", highlighted = true, onClick = actions.onAddSchedule)
        }
    }
}

@Composable
private fun TodayFilters(
    state: ScheduleUiState,
    onSelectShift: (DialysisShift) -> Unit,
    onSelectZone: (String?) -> Unit,
) {
    // 班次
    LabeledControl("班次") {
        HdisSegmentedPicker(
            options = DialysisShift.entries.map {
                // A shift with no entry in shiftCounts shows 0, so each shift stays selectable
                // even with no schedules.
                SegmentOption(it, "${it.label} (${state.shiftCounts[it] ?: 0})")
            },
            selected = state.selectedShift,
            onSelect = onSelectShift,
        )
    }
    VDivider()
    // 分区
    LabeledControl("分区") {
        // The leading null option means "全部". Choosing it passes null to onSelectZone, which
        // clears the zone filter, and the named zones follow in zoneFilterOptions order.
        HdisSegmentedPicker(
            options = listOf(SegmentOption<String?>(null, "全部")) +
                state.zoneFilterOptions.map { SegmentOption<String?>(it, it) },
            selected = state.zoneFilter,
            onSelect = onSelectZone,
        )
    }
}

@Composable
private fun WeekNav(state: ScheduleUiState, actions: ScheduleToolbarActions) {
    val c = HdisTheme.colors
    // One flag disables previous, next, reset and refresh together, so no second week request can
    // be started from here during a load.
    val loading = state.isWeekLoading
    LabeledControl("周次") {
        Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3), verticalAlignment = Alignment.CenterVertically) {
            NavArrow(Icons.Outlined.ChevronLeft, enabled = !loading, onClick = actions.onPrevWeek)
            // When displayWeek is null, the label renders as an empty string rather than failing.
            Text(state.displayWeek?.weekLabel.orEmpty(), style = HdisTheme.typo.bodySm.copy(fontWeight = FontWeight.SemiBold), color = c.ink900)
            NavArrow(Icons.Outlined.ChevronRight, enabled = !loading, onClick = actions.onNextWeek)
            // The clickable "返回本周" link appears only away from the current week. On the current
            // week, a plain grey "本周" label takes its place and cannot be tapped.
            if (!state.isThisWeek) {
                Text(
                    text = "返回本周",
                    modifier = Modifier
                        .background(c.bgSunken, HdisTheme.shapes.md)
                        .clickable(enabled = !loading, onClick = actions.onResetWeek)
                        .padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
                    style = HdisTheme.typo.bodySm,
                    color = c.brand600,
                )
            } else {
                Text(
                    text = "本周",
                    modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp3, vertical = HdisTheme.spacing.sp2),
                    style = HdisTheme.typo.bodySm,
                    color = c.ink500,
                )
            }
            // 刷新
            NavArrow(Icons.Outlined.Refresh, enabled = !loading, onClick = actions.onRefreshWeek, size = 22.dp, padding = 9.dp)
            // Any week error text is shown in red inline after the buttons, and nothing is shown
            // when weekError is null.
            state.weekError?.let { Text(it, style = HdisTheme.typo.tiny, color = c.danger500) }
        }
    }
}

@Composable
private fun NavArrow(vector: ImageVector, enabled: Boolean, onClick: () -> Unit, size: Dp = 18.dp, padding: Dp = 2.dp) {
    val c = HdisTheme.colors
    Icon(
        imageVector = vector, contentDescription = null,
        modifier = Modifier.background(c.bgSunken, HdisTheme.shapes.md).clickable(enabled) { onClick() }
            .padding(padding).size(size),
        tint = if (enabled) c.ink600 else c.ink400,
    )
}

@Composable
private fun LabeledControl(label: String, content: @Composable () -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        Text(label, style = HdisTheme.typo.caption, color = HdisTheme.colors.ink500)
        content()
    }
}

@Composable
private fun VDivider() {
    // Draws a 1dp-wide, 20dp-tall vertical line in the base border color.
    Box(Modifier.width(1.dp).height(20.dp).background(HdisTheme.colors.borderBase))
}

@Composable
private fun ActionChip(icon: ImageVector, label: String, highlighted: Boolean = false, onClick: (() -> Unit)? = null) {
    val c = HdisTheme.colors
    // Background is applied first, so the rounded fill sits under both the click ripple and the
    // padding.
    val base = Modifier.background(if (highlighted) c.brand500 else c.bgSunken, HdisTheme.shapes.md)
    // A null onClick leaves the chip as a static, non-interactive label instead of an empty click
    // handler.
    val clickable = if (onClick != null) base.clickable(onClick = onClick) else base
    Row(
        modifier = clickable.padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is fixed at 16dp and follows the same highlighted color switch as the text.
        Icon(icon, null, modifier = androidx.compose.ui.Modifier.size(16.dp), tint = if (highlighted) c.ink0 else c.ink600)
        Text(label, style = HdisTheme.typo.bodySm, color = if (highlighted) c.ink0 else c.ink700)
    }
}
