/*
 * Shows the patient queue as a board of grouped cards. QueueScreen collects QueueUiState from a
 * Hilt-provided QueueViewModel and passes it, along with the model's retry, check-in and check-out
 * functions, to the stateless QueueContent. QueueContent shows exactly one of four views: loading,
 * error, empty, or a card grid. The grid holds an optional full-width action error banner, then up
 * to three sections in fixed order: waiting, on dialysis, done. Each section gets a header and one
 * card per patient, and a single QueueActions value carries the busy id, the operate flag and the
 * callbacks to every card.
 */
package com.sollato.hdis.feature.queue

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.queue.QueuePatient
import com.sollato.hdis.domain.queue.QueueStatus

/** 卡片最小宽度:Adaptive 网格据此自适应列数。 */
private val CardMinWidth = 240.dp

@Composable
fun QueueScreen(
    modifier: Modifier = Modifier,
    onPatientClick: (String) -> Unit = {},
    model: QueueViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so the state stops updating while the screen is below
    // STARTED and resumes with the latest value.
    val state by model.state.collectAsStateWithLifecycle()
    // The card click gives a QueuePatient, but the outer callback takes only its id, so callers of
    // QueueScreen never see the full patient object.
    QueueContent(
        state = state,
        onRetry = model::retry,
        onPatientClick = { onPatientClick(it.id) },
        modifier = modifier,
        // 上机/下机操作入口
        onCheckIn = model::checkIn,
        onCheckOut = model::checkOut,
    )
}

/** 操作失败提示条。 */
@Composable
private fun ActionErrorBanner(message: String) {
    val hc = HdisTheme.colors
    val t = HdisTheme.typo
    Text(
        text = message,
        modifier =
            Modifier
                .fillMaxWidth()
                .background(hc.danger50, HdisTheme.shapes.sm)
                .padding(HdisTheme.spacing.sp3),
        color = hc.danger500,
        style = t.caption,
    )
}

/**
 * 排床看板 Stateless 分区看板 —— 分组 + 卡片网格。
 * 分组:待上机(warn)→ 透析中(ok)→ 已下机(ink)。
 */
@Composable
fun QueueContent(
    state: QueueUiState,
    onRetry: () -> Unit,
    onPatientClick: (QueuePatient) -> Unit,
    modifier: Modifier = Modifier,
    onCheckIn: (String) -> Unit = {},
    onCheckOut: (String) -> Unit = {},
) {
    val hc = HdisTheme.colors
    Box(modifier = modifier.fillMaxSize().background(hc.bgApp), contentAlignment = Alignment.Center) {
        // The branches are checked in order, so loading wins over error and error wins over empty.
        // A state that is loading and also has an error shows only the loading view.
        when {
            state.isLoading -> HdisLoadingState(Modifier.fillMaxSize())
            state.error != null -> HdisErrorState(state.error, onRetry, Modifier.fillMaxSize())
            state.isEmpty -> HdisEmptyState("当前无队列患者", Modifier.fillMaxSize())
            else ->
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = CardMinWidth),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(HdisTheme.spacing.sp7),
                    verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
                    horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
                ) {
                    // 操作参数包:busyId 标记进行中的行,canOperate 控制操作按钮
                    val actions =
                        QueueActions(
                            busyId = state.busyId,
                            canOperate = state.canOperate,
                            onPatientClick = onPatientClick,
                            onCheckIn = onCheckIn,
                            onCheckOut = onCheckOut,
                        )
                    // The action error is shown inside the grid rather than in place of it. A
                    // failed check-in or check-out therefore keeps the board visible, with the
                    // message above the first section.
                    if (state.actionError != null) {
                        // The fixed keys here and in section headers share one key space with
                        // patient ids. The grid needs every key to be unique, so an id must appear
                        // in only one section.
                        item(key = "action-error", span = { GridItemSpan(maxLineSpan) }) {
                            ActionErrorBanner(state.actionError)
                        }
                    }
                    // An empty list adds nothing to the grid, so only non-empty sections appear,
                    // always in this order. For example, with patients only in done, the grid
                    // starts straight at the done header.
                    queueSection("待上机", state.waiting, hc.warn500, actions)
                    queueSection("透析中", state.onDialysis, hc.ok500, actions)
                    queueSection("已下机", state.done, hc.ink400, actions)
                }
        }
    }
}

/** 一组:分组头(占满整行)+ 该组卡片。空组不渲染。 */
private fun LazyGridScope.queueSection(
    title: String,
    patients: List<QueuePatient>,
    dotColor: Color,
    actions: QueueActions,
) {
    // Returning before the header is added is what drops the whole group, header included, when it
    // has no patients.
    if (patients.isEmpty()) return
    // maxLineSpan is the current column count of the adaptive grid. If the width fits three 240dp
    // cards, the header covers all three columns and the cards start on the next row.
    item(key = "header-$title", span = { GridItemSpan(maxLineSpan) }) { SectionHeader(title, patients.size, dotColor) }
    // Items are keyed by patient id, so a card keeps its state when the patient moves position
    // within the list.
    items(
        patients.size,
        key = { patients[it].id },
        contentType = { null },
    ) { i ->
        val p = patients[i]
        // busy is true only for the card whose id matches busyId. When busyId is null, no card is
        // busy. canOperate is the same for every card.
        QueuePatientCard(
            patient = p,
            onClick = { actions.onPatientClick(p) },
            busy = p.id == actions.busyId,
            canOperate = actions.canOperate,
            onCheckIn = { actions.onCheckIn(p.id) },
            onCheckOut = { actions.onCheckOut(p.id) },
        )
    }
}

/** 分组头(色点 + 标题 + 人数)。 */
@Composable
private fun SectionHeader(title: String, count: Int, dotColor: Color) {
    val hc = HdisTheme.colors
    val t = HdisTheme.typo
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp2)) {
        Box(Modifier.size(HdisTheme.spacing.sp3).background(dotColor, CircleShape))
        Text(title, style = t.titleLg, fontWeight = FontWeight.SemiBold, color = hc.ink800)
        // The count is the size of the list passed to queueSection, so it equals the number of
        // cards under this header.
        Text("$count", style = t.caption, color = hc.ink400)
    }
}

// ── Preview ─────────────────────────────────────────────────────────────────

internal fun samplePatient(
    id: String,
    name: String,
    machine: Int,
    mode: String,
    status: QueueStatus,
    alert: Boolean = false,
    selfChecked: Boolean = true,
    sbp: Int? = null,
    dbp: Int? = null,
) = QueuePatient(
    id,
    name,
    machine,
    mode,
    "男",
    60,
    "2F A",
    5,
    "4h0min",
    status,
    alert,
    selfChecked,
    sbp,
    dbp,
)

/** 排床分区看板 preview(待上机/透析中/已下机)。 */
@com.sollato.hdis.core.designsystem.theme.HdisPreview
@Composable
private fun QueueContentPreview() {
    // The theme wrapper supplies the HdisTheme colors, typography, spacing and shapes that
    // QueueContent and its children read.
    com.sollato.hdis.core.designsystem.theme.HdisTheme {
        // With one patient in each list, the grid shows all three headers, each with a count of 1,
        // while the other state fields keep their defaults. The on-dialysis sample carries blood
        // pressure values 162 and 96 so that the card shows them.
        QueueContent(
            state = QueueUiState(
                waiting = listOf(
                    samplePatient("p1", "患者甲", 3, "A区", QueueStatus.Waiting, alert = false),
                ),
                onDialysis = listOf(
                    samplePatient(
                        "p2", "患者乙", 1, "A区", QueueStatus.OnDialysis, sbp = 162, dbp = 96,
                    ),
                ),
                done = listOf(
                    samplePatient("p3", "患者丙", 2, "B区", QueueStatus.Done),
                ),
            ),
            onRetry = {},
            onPatientClick = {},
            onCheckIn = {},
            onCheckOut = {},
        )
    }
}
