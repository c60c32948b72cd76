/*
 * Draws the header of the patient list: a row of archive-status tabs with counts, and a filter bar
 * with a search field, gender and dialysis-mode dropdowns, a hit count and an add-patient button.
 * The filter state is held by the caller. Each edit leaves through a callback, and nothing changes
 * on screen until the caller passes a new PatientFilter or status back in. The only local state is
 * each dropdown's open/closed flag. A null value stands for "no restriction" in both the tabs and
 * the dropdowns.
 */
package com.sollato.hdis.feature.patient

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ExpandMore
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.PatientFilter

/**
 * Builds the tabs from a fixed list of four label/count/status triples. The "all" tab carries
 * null, so a null status selects it. A tab is selected only when its value equals status, so at
 * most one tab is highlighted.
 */
@Composable
fun PatientTabs(
    counts: PatientTabCounts,
    status: ArchiveStatus?,
    onSelect: (ArchiveStatus?) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp8),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp8),
        verticalAlignment = Alignment.Top,
    ) {
        // The click passes the tab's value as it is, including null for the "all" tab. Clicking
        // the tab that is already selected still calls onSelect with the same value.
        listOf(
            Triple("全部", counts.all, null),
            Triple("在透", counts.active, ArchiveStatus.Active),
            Triple("新建档", counts.new, ArchiveStatus.New),
            Triple("停透", counts.paused, ArchiveStatus.Paused),
        ).forEach { (label, count, value) ->
            TabItem(
                label = label,
                count = count,
                selected = value == status,
                onClick = { onSelect(value) },
            )
        }
    }
}

/**
 * Draws one tab: the label, a count badge, and a 2dp underline that is coloured only when
 * selected.
 */
@Composable
private fun TabItem(
    label: String,
    count: Int,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // IntrinsicSize.Max sizes the column to its widest child, the label/count row, so the
    // fillMaxWidth underline below spans only that row and not the whole bar. Because clickable
    // comes before padding, the top padding is part of the tap area.
    Column(
        modifier = Modifier
            .clickable(onClick = onClick)
            .width(IntrinsicSize.Max)
            .padding(top = HdisTheme.spacing.sp4),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text(
                text = label,
                color = if (selected) HdisTheme.colors.brand600 else HdisTheme.colors.ink600,
                fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                style = HdisTheme.typo.bodySm,
            )
            // The count is shown through toString with no formatting or capping, so 0 shows as "0"
            // and 1234 as "1234".
            Text(
                text = count.toString(),
                modifier = Modifier
                    .background(
                        color = if (selected) HdisTheme.colors.brand50 else HdisTheme.colors.ink100,
                        shape = HdisTheme.shapes.full,
                    )
                    .padding(horizontal = 6.dp, vertical = 1.dp),
                color = if (selected) HdisTheme.colors.brand600 else HdisTheme.colors.ink400,
                style = HdisTheme.typo.caption,
            )
        }
        Spacer(modifier = Modifier.height(HdisTheme.spacing.sp4))
        // When not selected, the underline takes the panel background colour. It is then invisible
        // but still 2dp tall, so selected and unselected tabs keep the same height.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(2.dp)
                .background(if (selected) HdisTheme.colors.brand500 else HdisTheme.colors.bgPanel),
        )
    }
}

/**
 * Reads query, gender and mode from filter and hands each edit straight to its callback without
 * changing it. The count is shown as given and is not worked out from filter. onAddPatient
 * defaults to a no-op, so the button still shows but does nothing unless a handler is passed.
 */
@Composable
fun PatientFilterBar(
    filter: PatientFilter,
    count: Int,
    onQueryChange: (String) -> Unit,
    onGenderSelected: (Gender?) -> Unit,
    onModeSelected: (String?) -> Unit,
    onAddPatient: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(HdisTheme.colors.bgPanel)
            .padding(horizontal = HdisTheme.spacing.sp8, vertical = HdisTheme.spacing.sp5),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        PatientSearchField(
            query = filter.query,
            onQueryChange = onQueryChange,
            modifier = Modifier.width(280.dp),
        )
        // The first option has a null value, so choosing it calls onGenderSelected(null) to clear
        // the gender restriction.
        PatientFilterDropdown(
            title = "性别",
            selected = filter.gender,
            options = listOf(
                FilterOption("不限", null),
                FilterOption(Gender.Male.label, Gender.Male),
                FilterOption(Gender.Female.label, Gender.Female),
            ),
            onSelect = onGenderSelected,
        )
        // Labels and values are the same strings. If filter.mode is "HDF", the button reads "透析模式:
        // HDF". If it holds any string outside this list, no option matches, and the label falls
        // back to "不限" while the filter keeps that value.
        PatientFilterDropdown(
            title = "透析模式",
            selected = filter.mode,
            options = listOf(
                FilterOption("不限", null),
                FilterOption("HD", "HD"),
                FilterOption("HDF", "HDF"),
                FilterOption("HD+HP", "HD+HP"),
                FilterOption("HFHD", "HFHD"),
            ),
            onSelect = onModeSelected,
        )
        // The weighted spacer takes all the leftover width, which pushes the hit count and the add
        // button to the end of the row.
        Spacer(modifier = Modifier.weight(1f))
        Text(
            text = "命中 $count 人",
            color = HdisTheme.colors.ink500,
            style = HdisTheme.typo.caption,
        )
        Spacer(modifier = Modifier.width(HdisTheme.spacing.sp4))
        AddPatientButton(onClick = onAddPatient)
    }
}

/**
 * clip comes before background and clickable, so the fill and the ripple stay inside the pill
 * shape. padding comes after clickable, so the whole pill, padding included, responds to taps.
 */
@Composable
private fun AddPatientButton(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clip(HdisTheme.shapes.full)
            .background(HdisTheme.colors.brand500)
            .clickable { onClick() }
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("＋", color = HdisTheme.colors.ink0, style = HdisTheme.typo.bodySm)
        Text(
            text = "新增患者",
            color = HdisTheme.colors.ink0,
            fontWeight = FontWeight.SemiBold,
            style = HdisTheme.typo.bodySm,
        )
    }
}

/**
 * A controlled field that shows query and reports every edit through onQueryChange. Typed text
 * stays only if the caller writes it back into the query it passes in.
 */
@Composable
private fun PatientSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .background(HdisTheme.colors.bgSunken, HdisTheme.shapes.md)
            .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = Icons.Outlined.Search,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = HdisTheme.colors.ink400,
        )
        Spacer(Modifier.width(HdisTheme.spacing.sp3))
        // The weighted Box takes the width left over after the icon and spacer, so the field fills
        // the rest of the 280dp search box.
        Box(Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
            // The placeholder is drawn first in the Box, so the text field sits on top of it. It
            // is removed on the first recomposition after query becomes non-empty.
            if (query.isEmpty()) {
                Text(
                    text = "姓名 / 透析号",
                    color = HdisTheme.colors.ink400,
                    style = HdisTheme.typo.bodySm,
                )
            }
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth(),
                textStyle = HdisTheme.typo.bodySm.copy(color = HdisTheme.colors.ink900),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                singleLine = true,
                cursorBrush = SolidColor(HdisTheme.colors.brand500),
            )
        }
    }
}

/**
 * A generic dropdown in which options are matched to selected by equality. A null value marks the
 * "no restriction" option, so a null selection matches the option whose value is null.
 */
@Composable
private fun <T> PatientFilterDropdown(
    title: String,
    selected: T?,
    options: List<FilterOption<T>>,
    onSelect: (T?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The open state is remembered per call site. It is set by clicking the row and cleared on
    // dismiss or after an item is picked. It resets to closed if this composable leaves the
    // composition.
    var expanded by remember { mutableStateOf(false) }
    // Falls back to the "no restriction" label when the selected value has no matching option
    val selectedLabel = options.firstOrNull { it.value == selected }?.label ?: "不限"

    // The Box wraps both the button row and the menu, so the DropdownMenu is anchored to the row's
    // position.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .border(1.dp, HdisTheme.colors.borderBase, HdisTheme.shapes.md)
                .clickable { expanded = true }
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Shows the title and the current choice together, for example "性别: 不限" when no gender
            // is selected.
            Text(
                text = "$title: $selectedLabel",
                color = HdisTheme.colors.ink700,
                style = HdisTheme.typo.bodySm,
            )
            Icon(
                imageVector = Icons.Outlined.ExpandMore,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = HdisTheme.colors.ink400,
            )
        }
        DropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
        ) {
            // Each item is highlighted when its value equals selected. Picking an item calls
            // onSelect even when it is already selected, then closes the menu. The button label
            // changes only after the caller passes the new selected value back.
            options.forEach { option ->
                DropdownMenuItem(
                    text = {
                        Text(
                            text = option.label,
                            color = if (option.value == selected) HdisTheme.colors.brand600 else HdisTheme.colors.ink800,
                            style = HdisTheme.typo.bodySm,
                        )
                    },
                    onClick = {
                        onSelect(option.value)
                        expanded = false
                    },
                )
            }
        }
    }
}
