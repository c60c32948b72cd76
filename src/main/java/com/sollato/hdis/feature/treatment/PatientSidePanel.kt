/*
 * Renders a side panel for today's scheduled patients: a header with a count, filter controls
 * (text query, shift picker, sort picker), then either an empty-state message or a scrolling list
 * of rows. The panel keeps no state of its own. It displays RosterPanelState exactly as given and
 * reports every interaction through the RosterPanelActions callbacks, so any filtering or sorting
 * must already be applied to state.patients by the caller. Each row is highlighted when its
 * patientNo equals activePatientNo and is tagged by whether that patientNo is in sheetPatientNos.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.sollato.hdis.core.designsystem.component.HdisPersonAvatar
import com.sollato.hdis.core.designsystem.component.HdisSegmentedPicker
import com.sollato.hdis.core.designsystem.component.HdisTag
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.component.ModeBadge
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.ScheduledPatient

/**
 * The null option means no shift filter, so a null state.shift selects the first segment. List
 * order is the on-screen segment order.
 */
private val SHIFT_OPTIONS = listOf<SegmentOption<DialysisShift?>>(
    SegmentOption(null, "全部"),
    SegmentOption(DialysisShift.Morning, "早班"),
    SegmentOption(DialysisShift.Afternoon, "下午"),
    SegmentOption(DialysisShift.Evening, "晚上"),
)

// 选中行的描边宽度
private val SELECTED_BAR_WIDTH = 2.dp

/**
 * 「今日患者」名单侧栏：表头、筛选条件与患者列表。
 */
@Composable
fun PatientSidePanel(
    state: RosterPanelState,
    actions: RosterPanelActions,
    modifier: Modifier = Modifier,
) {
    val c = HdisTheme.colors
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(c.bgPanel)
            .border(width = 1.dp, color = c.borderBase, shape = HdisTheme.shapes.xs),
    ) {
        // The count comes from totalCount, not patients.size, so the header shows whatever the
        // caller supplies even when the list below is shorter.
        RosterHeader(count = state.totalCount)
        HorizontalDivider(color = c.borderSoft)
        RosterFilters(state = state, actions = actions)
        HorizontalDivider(color = c.borderSoft)
        // An empty list swaps the list for a centred message while the filters stay visible, so
        // the user can still clear the query or change the shift.
        if (state.patients.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = "无匹配患者", color = c.ink400, style = HdisTheme.typo.caption)
            }
        } else {
            RosterList(
                patients = state.patients,
                activePatientNo = state.activePatientNo,
                sheetPatientNos = state.sheetPatientNos,
                onSelect = actions.onSelect,
            )
        }
    }
}

@Composable
private fun RosterHeader(count: Int) {
    val c = HdisTheme.colors
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(c.bgSunken)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Text(
            text = "今日患者",
            color = c.ink700,
            style = HdisTheme.typo.title,
            fontWeight = FontWeight.Medium,
        )
        // The weighted spacer takes all free width, pushing the count to the right edge.
        Spacer(Modifier.weight(1f))
        Text(
            text = "$count 人",
            color = c.ink400,
            style = HdisTheme.typo.caption,
        )
    }
}

@Composable
private fun RosterFilters(
    state: RosterPanelState,
    actions: RosterPanelActions,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        HdisTextField(
            value = state.query,
            onValueChange = actions.onQueryChange,
            placeholder = "透析号 / 姓名",
        )
        HdisSegmentedPicker(
            options = SHIFT_OPTIONS,
            selected = state.shift,
            onSelect = actions.onShiftChange,
            modifier = Modifier.fillMaxWidth(),
        )
        // The options are rebuilt from RosterSort.entries on each recomposition, so enum
        // declaration order fixes segment order. Each label gets the sort suffix appended.
        HdisSegmentedPicker(
            options = RosterSort.entries.map { SegmentOption(it, "${it.label}排序") },
            selected = state.sort,
            onSelect = actions.onSortChange,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

@Composable
private fun RosterList(
    patients: List<ScheduledPatient>,
    activePatientNo: String?,
    sheetPatientNos: Set<String>,
    onSelect: (String) -> Unit,
) {
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // Keying by patientNo keeps each row's identity when sorting or filtering reorders the
        // list. LazyColumn rejects duplicate keys, so patientNo values must be unique within
        // patients.
        items(items = patients, key = { it.patientNo }) { p ->
            val active = p.patientNo == activePatientNo
            // This is a set lookup: a patient with no entry in sheetPatientNos is treated as
            // having no sheet.
            val hasSheet = p.patientNo in sheetPatientNos
            RosterRow(
                patient = p,
                active = active,
                hasSheet = hasSheet,
                onClick = { onSelect(p.patientNo) },
            )
        }
    }
}

@Composable
private fun RosterRow(
    patient: ScheduledPatient,
    active: Boolean,
    hasSheet: Boolean,
    onClick: () -> Unit,
) {
    val c = HdisTheme.colors
    // Inactive rows draw the border in the panel colour instead of omitting it, so the row keeps
    // the same size when selection moves. Because clickable comes before padding, the padded area
    // also responds to taps.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(if (active) c.bgSelected else c.bgPanel)
            .border(SELECTED_BAR_WIDTH, if (active) c.brand500 else c.bgPanel)
            .clickable(onClick = onClick)
            .padding(horizontal = HdisTheme.spacing.sp4, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        HdisPersonAvatar(
            name = patient.name,
            textStyle = HdisTheme.typo.caption.copy(fontWeight = FontWeight.SemiBold),
        )
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The name is dimmed to ink500 until a sheet exists, matching the warning tag
                // beside it.
                Text(
                    text = patient.name,
                    color = if (hasSheet) c.ink900 else c.ink500,
                    style = HdisTheme.typo.bodySm,
                    fontWeight = FontWeight.Medium,
                )
                Spacer(Modifier.width(HdisTheme.spacing.sp2))
                SheetStatusTag(hasSheet = hasSheet)
                // This spacer pushes the machine-number badge to the right end of the first line.
                Spacer(Modifier.weight(1f))
                // machineNo is shown through a string template on a tinted rounded background,
                // forming a small badge.
                Text(
                    text = "${patient.machineNo}",
                    modifier = Modifier
                        .background(color = c.brand50, shape = HdisTheme.shapes.xs)
                        .padding(horizontal = HdisTheme.spacing.sp2, vertical = 1.dp),
                    color = c.brand600,
                    style = HdisTheme.typo.tiny.copy(fontWeight = FontWeight.SemiBold),
                )
            }
            Spacer(Modifier.height(2.dp))
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2),
            ) {
                Text(
                    text = patient.patientNo,
                    color = c.ink500,
                    style = HdisTheme.typo.tiny,
                )
                // This spacer right-aligns the mode badge under the machine badge.
                Spacer(Modifier.weight(1f))
                ModeBadge(mode = patient.mode)
            }
        }
    }
}

@Composable
private fun SheetStatusTag(hasSheet: Boolean) {
    val c = HdisTheme.colors
    // Background and foreground use the same boolean, so ok tones go with the created label and
    // warn tones with the not-created label. The dot reuses the foreground colour.
    val bg = if (hasSheet) c.ok50 else c.warn50
    val fg = if (hasSheet) c.ok600 else c.warn600
    HdisTag(
        label = if (hasSheet) "已建单" else "未建单",
        containerColor = bg,
        contentColor = fg,
        dotColor = fg,
    )
}

@Preview(name = "PatientSidePanel · 带 sheet disabled 标识")
@Composable
private fun PatientSidePanelPreview() {
    // Eight sample patients get numbers 21000110 through 21000117 (i + 10 appended). Names cycle
    // every five, modes every four, and shifts every three through DialysisShift.entries.
    val sample = (0 until 8).map { i ->
        ScheduledPatient(
            patientNo = "210001${i + 10}",
            name = listOf("张一", "李二", "王三", "赵四", "孙五")[i % 5],
            gender = if (i % 2 == 0) "男" else "女",
            age = 50 + i,
            mode = listOf("HD", "HDF", "HD+HP", "HFHD")[i % 4],
            machineNo = 1 + i,
            duration = "4h0min",
            zoneCode = "2F A",
            bedNo = i + 1,
            shift = DialysisShift.entries[i % 3],
        )
    }
    HdisTheme {
        // The active number 21000111 is sample i = 1, so the second row is highlighted. Sheets
        // exist for i = 0, 2 and 4, so the other five rows show the warning tag and a dimmed name.
        // The actions are RosterPanelActions.NONE.
        PatientSidePanel(
            state = RosterPanelState(
                patients = sample,
                totalCount = sample.size,
                query = "",
                shift = null,
                sort = RosterSort.Machine,
                activePatientNo = "21000111",
                sheetPatientNos = setOf("21000110", "21000112", "21000114"),
            ),
            actions = RosterPanelActions.NONE,
        )
    }
}
