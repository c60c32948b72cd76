/*
 * Lays out one week's schedule as a single vertically scrolling column. A load summary card sits
 * above a patient-by-day card, and both are built from the same WeekSchedule. Patient taps are
 * passed up to the caller through onPatientClick.
 */
package com.sollato.hdis.feature.schedule.component

import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.schedule.model.WeekSchedule

@Composable
fun WeekScheduleBoard(
    week: WeekSchedule,
    onPatientClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll comes before padding in the chain, so the padding is inside the scrolled
    // content and scrolls with it.
    Column(
        modifier = modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(HdisTheme.spacing.sp7),
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
        horizontalAlignment = Alignment.Start,
    ) {
        // Both cards get the same week.days list as their day axis.
        WeekLoadCard(days = week.days, loadRows = week.loadRows)
        // Only this card gets the click callback; the load card takes none.
        PatientWeekCard(
            days = week.days,
            rows = week.patientRows,
            onPatientClick = onPatientClick,
        )
    }
}
