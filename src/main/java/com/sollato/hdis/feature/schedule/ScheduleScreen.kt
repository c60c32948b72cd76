/*
 * Shows a schedule screen with a toolbar over one body view, which is a loading, error or empty
 * state, a today bed board or a week board, with dialogs on top. ScheduleScreen gathers the view
 * model's state flow and one-off events, and passes every view model handler to ScheduleContent as
 * a ScheduleActions bundle. Each dialog opens from a nullable or boolean field of ScheduleUiState,
 * so dialogs appear and close only when the view model changes that state. The one exception is
 * the bed-zone management dialog, whose flag lives in the composition. previewBoard builds a fixed
 * sample board for the previews.
 */
package com.sollato.hdis.feature.schedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.DialysisShift
import com.sollato.hdis.domain.schedule.model.PatientWeekRow
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.model.ScheduleDay
import com.sollato.hdis.domain.schedule.model.ScheduledPatient
import com.sollato.hdis.domain.schedule.model.ShiftLoadCell
import com.sollato.hdis.domain.schedule.model.ShiftLoadRow
import com.sollato.hdis.domain.schedule.model.WeekSchedule
import com.sollato.hdis.feature.schedule.bedzone.BedZoneManageDialog
import com.sollato.hdis.feature.schedule.component.AdjustScheduleDialog
import com.sollato.hdis.feature.schedule.component.ExceptionPanelDialog
import com.sollato.hdis.feature.schedule.component.NewScheduleDialog
import com.sollato.hdis.feature.schedule.component.PatientActionDialog
import com.sollato.hdis.feature.schedule.component.PatientPickerDialog
import com.sollato.hdis.feature.schedule.component.PausedPanelDialog
import com.sollato.hdis.feature.schedule.component.ScheduleToolbar
import com.sollato.hdis.feature.schedule.component.ScheduleToolbarActions
import com.sollato.hdis.feature.schedule.component.TodayBedBoard
import com.sollato.hdis.feature.schedule.component.WeekScheduleBoard
import java.time.LocalDate

/**
 * Binds the view model to the stateless ScheduleContent, so that content can run in previews with
 * a plain ScheduleUiState and no view model.
 */
@Composable
fun ScheduleScreen(
    modifier: Modifier = Modifier,
    onOpenPatient: (String) -> Unit = {},
    model: ScheduleViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops gathering state while the lifecycle is below STARTED and
    // picks up the latest value when it resumes.
    val state by model.state.collectAsStateWithLifecycle()
    // Events are one-off. OpenPatient is not turned into UI state but is handed to the caller's
    // onOpenPatient with the patient number.
    ObserveAsEvents(model.events) { event ->
        when (event) {
            is ScheduleEvent.OpenPatient -> onOpenPatient(event.patientNo)
        }
    }
    // Method references route each UI callback directly to the view model; this screen adds no
    // logic between them.
    ScheduleContent(
        state = state,
        actions =
            ScheduleActions(
                onSelectView = model::onSelectView,
                onSelectShift = model::onSelectShift,
                onSelectZone = model::onSelectZone,
                onRetry = model::retry,
                onPrevWeek = model::onPrevWeek,
                onNextWeek = model::onNextWeek,
                onResetWeek = model::onResetWeek,
                onRefreshWeek = model::onRefreshWeek,
                onPatientAction = model::onPatientAction,
                onPatientClick = model::onPatientClick,
                onOpenCreate = model::onOpenCreate,
                onCreateFormChange = model::onCreateFormChange,
                onSubmitCreate = model::submitCreate,
                onDismissCreate = model::onDismissCreate,
                onOpenPatientPicker = model::onOpenPatientPicker,
                onDismissPatientPicker = model::onDismissPatientPicker,
                onPatientQueryChange = model::onPatientQueryChange,
                onSelectPatient = model::onSelectPatient,
                onDismissAction = model::onDismissAction,
                onPause = model::onPause,
                onResume = model::onResume,
                onOpenAdjust = model::onOpenAdjust,
                onAdjustFormChange = model::onAdjustFormChange,
                onSubmitAdjust = model::submitAdjust,
                onDismissAdjust = model::onDismissAdjust,
                onLeave = model::onLeave,
                onOpenPaused = model::onOpenPaused,
                onDismissPaused = model::onDismissPaused,
                onOpenExceptions = model::onOpenExceptions,
                onDismissExceptions = model::onDismissExceptions,
                onCancelException = model::onCancelException,
            ),
        modifier = modifier,
    )
}

/**
 * ScheduleActions() as the default shows that every handler has a default, which is why the
 * previews can pass state alone.
 */
@Composable
fun ScheduleContent(
    state: ScheduleUiState,
    actions: ScheduleActions = ScheduleActions(),
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // A plain remember, not rememberSaveable, so this flag is lost on configuration change and the
    // bed-zone dialog closes.
    var showBedZoneManage by remember { mutableStateOf(false) }
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(HdisTheme.colors.bgApp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Two toolbar actions are handled here and not in the view model. Manage zones sets the
        // local dialog flag. Print builds a title from the selected shift and today's date at
        // click time, then prints the occupants of the currently visible zones only, flattened in
        // zone order.
        ScheduleToolbar(
            state = state,
            onSelectView = actions.onSelectView,
            onSelectShift = actions.onSelectShift,
            onSelectZone = actions.onSelectZone,
            actions =
                ScheduleToolbarActions(
                    onAddSchedule = actions.onOpenCreate,
                    onOpenPaused = actions.onOpenPaused,
                    onOpenExceptions = actions.onOpenExceptions,
                    onManageZones = {
                        showBedZoneManage = true
                    },
                    onPrint = {
                        val title = "排班花名册 · ${state.selectedShift.label} · ${LocalDate.now()}"
                        val patients = state.visibleZones.flatMap { it.occupants }
                        printScheduleRoster(context, title, patients)
                    },
                    onPrevWeek = actions.onPrevWeek,
                    onNextWeek = actions.onNextWeek,
                    onResetWeek = actions.onResetWeek,
                    onRefreshWeek = actions.onRefreshWeek,
                ),
        )
        // weight(1f) makes the body take all height left below the toolbar inside the Column.
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Order of checks sets priority: loading beats error, and error beats empty. For
            // example, isLoading true with a non-null error still shows the spinner.
            when {
                state.isLoading ->
                    HdisLoadingState(modifier = Modifier.fillMaxSize())
                state.error != null ->
                    HdisErrorState(
                        message = state.error,
                        onRetry = actions.onRetry,
                        modifier = Modifier.fillMaxSize(),
                    )
                // Only reached when not loading and without an error, so an empty board is never
                // shown over a failure message.
                state.isEmpty ->
                    HdisEmptyState(
                        title = "暂无排班数据",
                        description = "当前还没有排班记录",
                        modifier = Modifier.fillMaxSize(),
                    )
                // Any view other than Today falls to the week board. If displayWeek is null there,
                // the body is left blank.
                state.view == ScheduleView.Today ->
                    TodayBedBoard(
                        zones = state.visibleZones,
                        onPatientAction = actions.onPatientAction,
                    )
                else -> state.displayWeek?.let { week ->
                    WeekScheduleBoard(
                        week = week,
                        onPatientClick = actions.onPatientClick,
                    )
                }
            }
        }
    }
    // Dialogs are composed after the Column, so they appear whichever body branch is active,
    // including loading and error.
    ScheduleDialogs(state = state, actions = actions)
    // The bed-zone dialog closes only when its onDismiss resets the local flag.
    if (showBedZoneManage) {
        BedZoneManageDialog(onDismiss = { showBedZoneManage = false })
    }
}

/**
 * Each dialog is driven by its own state field, so several can be composed at once if the state
 * sets more than one.
 */
@Composable
private fun ScheduleDialogs(
    state: ScheduleUiState,
    actions: ScheduleActions,
) {
    // A missing board gives an empty zone list, so the adjust and create dialogs always receive a
    // list.
    val zones = state.board?.zones.orEmpty()
    CreateScheduleDialog(state = state, actions = actions)

    // busy is true when any patient or exception operation is running, not only one for this
    // target. Open-patient dismisses the action dialog first and then raises the click, so the
    // dialog is not left open behind the navigation.
    state.actionTarget?.let { target ->
        PatientActionDialog(
            target = target,
            busy = state.busyPatientNo != null || state.busyExceptionId != null,
            error = state.actionError,
            canManage = state.canManage,
            onAdjust = actions.onOpenAdjust,
            onPause = { actions.onPause(target.patientNo) },
            onCancelException = { actions.onCancelException(target.id) },
            onOpenPatient = {
                actions.onDismissAction()
                actions.onPatientClick(target.patientNo)
            },
            onDismiss = actions.onDismissAction,
        )
    }
    // The adjust dialog shares actionError and isSubmitting with the other action dialogs.
    state.adjustForm?.let { form ->
        AdjustScheduleDialog(
            form = form,
            zones = zones,
            slot = state.adjustSlotOptions,
            isSubmitting = state.isSubmitting,
            error = state.actionError,
            onChange = actions.onAdjustFormChange,
            onSubmit = actions.onSubmitAdjust,
            onLeave = actions.onLeave,
            onDismiss = actions.onDismissAdjust,
        )
    }
    // busyPatientNo lets the panel mark which paused row has a resume in progress.
    if (state.showPausedPanel) {
        PausedPanelDialog(
            items = state.pausedItems,
            busyPatientNo = state.busyPatientNo,
            error = state.actionError,
            onResume = actions.onResume,
            onDismiss = actions.onDismissPaused,
        )
    }
    // busyExceptionId plays the same role for the exception row being cancelled.
    if (state.showExceptionPanel) {
        ExceptionPanelDialog(
            items = state.exceptionItems,
            busyExceptionId = state.busyExceptionId,
            error = state.actionError,
            onCancel = actions.onCancelException,
            onDismiss = actions.onDismissExceptions,
        )
    }
}

/**
 * Returns early without a create form, so the patient picker can only appear while the create
 * dialog is open, even if showPatientPicker is true.
 */
@Composable
private fun CreateScheduleDialog(
    state: ScheduleUiState,
    actions: ScheduleActions,
) {
    val form = state.createForm ?: return
    NewScheduleDialog(
        form = form,
        zones = state.board?.zones.orEmpty(),
        slot = state.createSlotOptions,
        isSubmitting = state.isSubmitting,
        error = state.createError,
        onChange = actions.onCreateFormChange,
        onSubmit = actions.onSubmitCreate,
        onDismiss = actions.onDismissCreate,
        onOpenPatientPicker = actions.onOpenPatientPicker,
    )
    // The picker is composed after NewScheduleDialog and draws above it.
    if (state.showPatientPicker) {
        PatientPickerDialog(
            query = state.patientQuery,
            results = state.patientOptions,
            onQueryChange = actions.onPatientQueryChange,
            onPick = actions.onSelectPatient,
            onDismiss = actions.onDismissPatientPicker,
        )
    }
}

/**
 * Today view with a filled board, so the body reaches TodayBedBoard.
 */
@Preview(showBackground = true)
@Composable
private fun ScheduleTodayPreview() {
    HdisTheme {
        ScheduleContent(
            state =
                ScheduleUiState(
                    isLoading = false,
                    view = ScheduleView.Today,
                    board = previewBoard(),
                ),
        )
    }
}

/**
 * Same board in Week view, reaching WeekScheduleBoard through displayWeek.
 */
@Preview(showBackground = true)
@Composable
private fun ScheduleWeekPreview() {
    HdisTheme {
        ScheduleContent(
            state =
                ScheduleUiState(
                    isLoading = false,
                    view = ScheduleView.Week,
                    board = previewBoard(),
                ),
        )
    }
}

@Preview(showBackground = true)
@Composable
private fun ScheduleEmptyPreview() {
    // Only the view is set; every other field takes its ScheduleUiState default.
    HdisTheme {
        ScheduleContent(
            state = ScheduleUiState(view = ScheduleView.Today),
        )
    }
}

/**
 * Builds 40 patients spread over four zones, a seven-day week, a load row per shift and attendance
 * rows for the first 12 patients.
 */
internal fun previewBoard(): ScheduleBoard {
    val zones =
        listOf(
            BedZone("1F A", 10),
            BedZone("1F B", 10),
            BedZone("2F A", 10),
            BedZone("2F B", 10),
        )
    // Modes, names and durations cycle by index; the duration is picked by shift, so every patient
    // in a shift shares one duration.
    val programs = listOf("HD", "HDF", "HD+HP", "HFHD")
    val names = listOf("张三", "王五", "赵六", "孙七", "周八", "郑九")
    val times = listOf("4h0min", "3h30min", "3h50min")
    // DialysisShift.entries[shift] with shift = i % 3 requires at least three shift entries.
    val patients =
        (0 until 40).map { i ->
            val shift = i % 3
            // Example for i = 5: patientNo "21000105", name "王五", shift 2, zone "1F B", bedNo
            // 6, age 55. Serial numbers run 1 to 10 and ages run 50 to 84.
            ScheduledPatient(
                patientNo = "21000${100 + i}",
                name = names[i % names.size],
                gender = if (i % 2 == 0) "男" else "女",
                age = 50 + i % 35,
                mode = programs[i % programs.size],
                machineNo = i + 1,
                duration = times[shift],
                zoneCode = zones[i % zones.size].code,
                bedNo = i % 10 + 1,
                shift = DialysisShift.entries[shift],
            )
        }
    val weekDays =
        listOf(
            ScheduleDay("一", "5/18", "2026-05-18", true),
            ScheduleDay("二", "5/19", "2026-05-19", false),
            ScheduleDay("三", "5/20", "2026-05-20", false),
            ScheduleDay("四", "5/21", "2026-05-21", false),
            ScheduleDay("五", "5/22", "2026-05-22", false),
            ScheduleDay("六", "5/23", "2026-05-23", false),
            ScheduleDay("日", "5/24", "2026-05-24", false),
        )
    // used = 38 + (key % 11) with key = shiftIndex * 7 + dayIndex * 3, so used runs 38 to 48. For
    // shift 1, day 2: key 13, so used is 38 + 2 = 40.
    val loadRows =
        DialysisShift.entries.mapIndexed { shiftIndex, shift ->
            ShiftLoadRow(
                shift = shift,
                cells =
                    weekDays.indices.map { dayIndex ->
                        val used = 38 + ((shiftIndex * 7 + dayIndex * 3) % 11)
                        // Only the first day gets completed counts: shift 1 on day 0 has key 7, so
                        // used is 45 and completed is 45 − 8 = 37. Alerts are 2 when key % 11 is
                        // 4, for example shift 0 on day 5 with key 15.
                        ShiftLoadCell(
                            scheduled = used,
                            completed = if (dayIndex == 0) used - shiftIndex * 8 else 0,
                            alerts = if ((shiftIndex * 7 + dayIndex * 3) % 11 == 4) 2 else 0,
                        )
                    },
            )
        }
    // Index 0 gets days 0, 2 and 4, and index 1 gets days 1, 3 and 5, alternating down the 12
    // rows.
    val patientRows =
        patients.take(12).mapIndexed { index, patient ->
            val days = if ((index + 1) % 2 == 0) setOf(1, 3, 5) else setOf(0, 2, 4)
            // attendance always has one flag per week day, 7 here, in the same order as weekDays.
            PatientWeekRow(
                patient = patient,
                attendance = weekDays.indices.map { it in days },
            )
        }
    // The zones and patients passed here are the same ones the patient rows were built from, so
    // patient zone codes match the zone list.
    return ScheduleBoard(
        zones = zones,
        patients = patients,
        week =
            WeekSchedule(
                weekLabel = "2026 · 第 20 周 (5/18-5/24)",
                days = weekDays,
                loadRows = loadRows,
                patientRows = patientRows,
            ),
    )
}
