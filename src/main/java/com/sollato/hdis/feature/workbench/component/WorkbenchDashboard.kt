/*
 * Lays out the workbench dashboard from one WorkbenchSnapshot: a stats row across the top, then a
 * live-patient grid beside a sidebar of alerts and shift progress. Data flows one way, from the
 * snapshot down into the child composables. Every click leaves through the single onNavigate
 * callback as a route string, often one built by WorkbenchRoutes.treatment from a patient number.
 * The composables hold no state of their own except the sidebar's scroll position.
 */
package com.sollato.hdis.feature.workbench.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.MonitorHeart
import androidx.compose.material.icons.outlined.Schedule
import androidx.compose.material.icons.outlined.WarningAmber
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.sollato.hdis.core.designsystem.component.HdisCard
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot
import com.sollato.hdis.feature.workbench.WorkbenchRoutes

/**
 * The stats row takes its natural height, and the lower Row gets weight(1f), so the panels fill
 * all the height left below the stats.
 */
@Composable
fun WorkbenchDashboard(
    snapshot: WorkbenchSnapshot,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // The stats row receives only snapshot.stats and the navigation callback, not the whole
        // snapshot.
        WorkbenchStatRow(snapshot.stats, onNavigate)

        // 透析中实时面板（主体区域）
        Row(
            modifier = Modifier.fillMaxWidth().weight(1f),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the live panel whatever width the fixed 380dp sidebar leaves. For
            // example, a 1280dp screen minus 28dp padding, a 14dp gap and 380dp leaves 858dp.
            LivePanel(
                snapshot = snapshot,
                onNavigate = onNavigate,
                modifier = Modifier.weight(1f).fillMaxHeight(),
            )

            // 右侧侧边栏：告警 + 班次进度
            SidePanel(
                snapshot = snapshot,
                onNavigate = onNavigate,
                modifier = Modifier.width(380.dp).fillMaxHeight(),
            )
        }
    }
}

@Composable
private fun LivePanel(
    snapshot: WorkbenchSnapshot,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    HdisCard(
        modifier = modifier,
        title = "透析中实时面板",
        icon = Icons.Outlined.MonitorHeart,
    ) {
        // The empty placeholder takes the same weighted space as the grid, so the card keeps its
        // height when no patients are live.
        if (snapshot.livePatients.isEmpty()) {
            HdisEmptyState(
                title = "当前无透析中患者",
                description = "患者上机并录入体征后将实时显示",
                modifier = Modifier.fillMaxWidth().weight(1f),
            )
        } else {
            // The grid always has four columns, whatever the width. For example, 10 patients fill
            // three rows, and the last row holds two cards.
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // patientNo serves as the item key, so it must be unique within livePatients,
                // because duplicate keys make the lazy grid fail.
                items(snapshot.livePatients, key = { it.patientNo }) { patient ->
                    LivePatientCard(
                        patient = patient,
                        onClick = { onNavigate(WorkbenchRoutes.treatment(patient.patientNo)) },
                    )
                }
            }
        }
    }
}

@Composable
private fun SidePanel(
    snapshot: WorkbenchSnapshot,
    onNavigate: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The sidebar's height is fixed by its parent, so the whole column scrolls once the alerts and
    // shifts overflow. Both lists are composed eagerly rather than lazily.
    Column(
        modifier = modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // 告警面板
        HdisCard(
            title = "实时告警",
            icon = Icons.Outlined.WarningAmber,
        ) {
            if (snapshot.alerts.isEmpty()) {
                HdisEmptyState(title = "暂无告警", modifier = Modifier.fillMaxWidth().padding(vertical = 20.dp))
            } else {
                // Dividers go between alerts only. With 3 alerts, lastIndex is 2, so indices 0 and
                // 1 get a divider and the last does not.
                snapshot.alerts.forEachIndexed { index, alert ->
                    DialysisAlertItem(
                        alert = alert,
                        onClick = {
                            onNavigate(WorkbenchRoutes.treatment(alert.patientNo))
                        },
                        showDivider = index < snapshot.alerts.lastIndex,
                    )
                }
            }
        }

        // 班次进度
        HdisCard(
            title = "今日班次",
            icon = Icons.Outlined.Schedule,
        ) {
            // Shifts have no empty-state branch, so an empty list leaves this card with only its
            // title.
            snapshot.shifts.forEachIndexed { index, shift ->
                ShiftProgressRow(
                    shift = shift,
                    showBorder = index < snapshot.shifts.lastIndex,
                )
            }
        }
    }
}
