/*
 * Renders the hemodialysis workbench by connecting a Hilt-provided WorkbenchViewModel to a
 * stateless content composable. WorkbenchScreen collects the view model's state, asks it to
 * refresh whenever refreshKey changes, and passes the route of each Navigate event out through its
 * onNavigate. WorkbenchContent chooses a loading, error or dashboard body from the state and draws
 * the alert toast banner above it. A sample snapshot and three previews show the populated, error
 * and empty-live cases.
 */
package com.sollato.hdis.feature.workbench

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.workbench.model.AlertSeverity
import com.sollato.hdis.domain.workbench.model.AlertToast
import com.sollato.hdis.domain.workbench.model.DialysisAlert
import com.sollato.hdis.domain.workbench.model.DialysisStats
import com.sollato.hdis.domain.workbench.model.LiveDialysisPatient
import com.sollato.hdis.domain.workbench.model.ShiftPeriod
import com.sollato.hdis.domain.workbench.model.ShiftProgress
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot
import com.sollato.hdis.feature.workbench.component.AlertToastBanner
import com.sollato.hdis.feature.workbench.component.WorkbenchDashboard

/**
 * The LaunchedEffect also runs on first composition, so refresh is called on entry as well as on
 * each refreshKey change. The caller's onNavigate only receives routes that arrive as
 * WorkbenchEvent.Navigate events; dashboard and toast clicks go to the view model's onNavigate
 * instead.
 */
@Composable
fun WorkbenchScreen(
    modifier: Modifier = Modifier,
    onNavigate: (String) -> Unit = {},
    refreshKey: Int = 0,
    viewModel: WorkbenchViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED, so a hidden screen is not recomposed
    // by state updates.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // refreshKey 变化时刷新
    LaunchedEffect(refreshKey) { viewModel.refresh() }

    // Each Navigate event hands its route to the caller unchanged.
    ObserveAsEvents(viewModel.events) { event ->
        when (event) {
            is WorkbenchEvent.Navigate -> onNavigate(event.route)
        }
    }

    WorkbenchContent(
        state = state,
        onNavigate = viewModel::onNavigate,
        onDismissToast = viewModel::onDismissToast,
        onRetry = viewModel::retry,
        modifier = modifier,
    )
}

/** 无状态渲染层。 */
@Composable
fun WorkbenchContent(
    state: WorkbenchUiState,
    onNavigate: (String) -> Unit,
    onDismissToast: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The toast banner is a later child of this Box, so it draws above whichever body is chosen.
    // It shows in the loading and error states too, sits at the top end with a 16dp inset, and its
    // view action builds a route from the toast's patientNo, e.g. 21000172 gives
    // #/treatment/21000172.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(HdisTheme.colors.bgApp),
    ) {
        // The order of branches sets precedence: loading hides any error or snapshot, and an error
        // hides a snapshot. If no branch matches, the body stays empty but the toast can still
        // appear.
        when {
            state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
            // Retry goes to the view model's retry, not refresh.
            state.error != null -> HdisErrorState(
                message = state.error,
                onRetry = onRetry,
                modifier = Modifier.fillMaxSize(),
            )
            // Clicks inside the dashboard reach onNavigate, which in WorkbenchScreen is the view
            // model's handler.
            state.snapshot != null -> WorkbenchDashboard(
                snapshot = state.snapshot,
                onNavigate = onNavigate,
            )
        }

        // 实时告警浮层
        state.toast?.let { toast ->
            AlertToastBanner(
                toast = toast,
                onView = { onNavigate("#/treatment/${toast.patientNo}") },
                onDismiss = onDismissToast,
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 16.dp, end = 16.dp),
            )
        }
    }
}

/** 预览用样例快照。 */
internal fun previewSnapshot(): WorkbenchSnapshot = WorkbenchSnapshot(
    stats = DialysisStats(
        scheduled = 127, onMachine = 23, pending = 15, completed = 89,
        bedsUsed = 47, bedsTotal = 60, bedUsagePercent = 78, alerts = 4,
    ),
    livePatients = listOf(
        LiveDialysisPatient("21000172", "样例甲", "男", 62, "35", "HDF", 178, 84, 78, 2.8, 142, 240, "4h0min"),
        LiveDialysisPatient("21000364", "样例乙", "男", 58, "22", "HD", 179, 109, 88, 3.2, 96, 210, "3h30min"),
        LiveDialysisPatient("21000339", "样例丙", "女", 71, "41", "HD", 145, 88, 80, 2.1, 168, 240, "4h0min"),
        LiveDialysisPatient("21000428", "样例丁", "男", 66, "12", "HFHD", 138, 82, 72, 2.5, 60, 230, "3h50min"),
        LiveDialysisPatient("21000110", "样例戊", "女", 55, "08", "HDF", 132, 79, 68, 1.9, 200, 240, "4h0min"),
        LiveDialysisPatient("21000118", "样例己", "女", 60, "17", "HD+HP", 150, 85, 75, 2.7, 75, 180, "3h0min"),
        LiveDialysisPatient("21000125", "样例庚", "男", 64, "29", "HFHD", 128, 76, 70, 3.0, 130, 240, "4h0min"),
        LiveDialysisPatient("21000131", "样例辛", "男", 59, "33", "HD", 141, 80, 73, 2.3, 40, 210, "3h30min"),
    ),
    alerts = listOf(
        DialysisAlert("a1", AlertSeverity.Danger, "样例甲 收缩压 179/84", "机号 35 · 透中第4次 · 14:32", "21000172"),
        DialysisAlert("a2", AlertSeverity.Danger, "样例乙 收缩压 179/109", "机号 35 · 透中第3次 · 14:18", "21000364"),
        DialysisAlert("a3", AlertSeverity.Warning, "样例丙 静脉压偏高 220mmHg", "机号 B1 · 14:05", "21000339"),
        DialysisAlert("a4", AlertSeverity.Warning, "样例丁 超滤量超预设", "机号 35 · 13:58", "21000428"),
    ),
    shifts = listOf(
        ShiftProgress(ShiftPeriod.Morning, "早班", total = 42, completed = 42, timeRange = "07:00-12:00"),
        ShiftProgress(ShiftPeriod.Afternoon, "下午", total = 43, completed = 38, timeRange = "13:00-18:00"),
        ShiftProgress(ShiftPeriod.Night, "晚上", total = 42, completed = 9, timeRange = "19:00-23:00"),
    ),
    toast = AlertToast("21000172", "样例甲 · 血压预警", "机号 35 · 178/84 mmHg · 刚刚"),
)

// ── Preview ──

@Preview
@Composable
private fun WorkbenchContentPreview() {
    // The toast is passed into the state separately because the banner reads state.toast, not the
    // snapshot's toast field; previewSnapshot() is therefore built twice here.
    HdisTheme {
        WorkbenchContent(
            state = WorkbenchUiState(isLoading = false, snapshot = previewSnapshot(), toast = previewSnapshot().toast),
            onNavigate = {}, onDismissToast = {}, onRetry = {},
        )
    }
}

@Preview
@Composable
private fun WorkbenchContentErrorPreview() {
    HdisTheme {
        // No snapshot is given, so only the error branch and its retry action render.
        WorkbenchContent(
            state = WorkbenchUiState(isLoading = false, error = "数据源不可用"),
            onNavigate = {}, onDismissToast = {}, onRetry = {},
        )
    }
}

@Preview
@Composable
private fun WorkbenchContentEmptyLivePreview() {
    HdisTheme {
        // copy keeps the stats and shift progress but clears live patients, alerts and the toast,
        // which shows the dashboard with empty lists and no banner.
        WorkbenchContent(
            state = WorkbenchUiState(
                isLoading = false,
                snapshot = previewSnapshot().copy(livePatients = emptyList(), alerts = emptyList(), toast = null),
            ),
            onNavigate = {}, onDismissToast = {}, onRetry = {},
        )
    }
}
