/*
 * Renders the treatment screen: a fixed-width roster panel on the left and, on the right,
 * whichever of loading, error, patient sheet or empty state the UI state selects. TreatmentScreen
 * collects the view model's state, binds every callback to view-model methods and hands both to
 * the stateless TreatmentContent. Because of that split, previews can drive TreatmentContent with
 * hand-built states and no-op callbacks. Roster values are repackaged into a RosterPanelState from
 * the same state snapshot on each recomposition. The add-monitoring dialog is composed after the
 * layout Row, so it depends only on whether the state holds an open form, not on the right-panel
 * branch.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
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
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState

/** Width of the left roster side panel. */
private val SIDE_PANEL_WIDTH = 260.dp

/**
 * Hilt supplies the view model unless a caller passes one; patientNo lets navigation open a
 * specific patient's sheet directly.
 */
@Composable
fun TreatmentScreen(
    modifier: Modifier = Modifier,
    patientNo: String? = null,
    viewModel: TreatmentViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so the UI
    // is not updated while the screen is in the background.
    val state by viewModel.state.collectAsStateWithLifecycle()

    // A non-null patientNo opens that patient's sheet; null is plain navigation.
    LaunchedEffect(patientNo) {
        // The effect is keyed on patientNo, so it reruns only when that value changes. Picking a
        // different roster row calls showPatient through onSelect without touching this key, so
        // re-navigating with the same patientNo afterwards does not reopen it.
        if (patientNo != null) viewModel.showPatient(patientNo)
    }

    // totalCount takes the full roster size while patients takes visibleRoster, so with 40
    // patients and a query matching 5, the panel receives 5 rows and a total of 40.
    TreatmentContent(
        state = state,
        onTabSelected = viewModel::onTabSelected,
        onRetry = viewModel::retry,
        modifier = modifier,
        actions = sectionActionsOf(viewModel),
        onOpenAddMonitoring = viewModel::onOpenAddMonitoring,
        onAddMonitoringFormChange = viewModel::onAddMonitoringFormChange,
        onSubmitAddMonitoring = viewModel::submitAddMonitoring,
        onDismissAddMonitoring = viewModel::onDismissAddMonitoring,
        rosterState =
            RosterPanelState(
                patients = state.visibleRoster,
                totalCount = state.roster.size,
                query = state.rosterQuery,
                shift = state.rosterShift,
                sort = state.rosterSort,
                sheetPatientNos = state.sheetPatientNos,
                activePatientNo = state.activePatientNo,
            ),
        rosterActions =
            RosterPanelActions(
                onQueryChange = viewModel::onRosterQueryChange,
                onShiftChange = viewModel::onRosterShiftChange,
                onSortChange = viewModel::onRosterSortChange,
                onSelect = viewModel::showPatient,
            ),
    )
}

/** Binds every section's edit/change/submit/cancel callbacks to [vm]. */
private fun sectionActionsOf(vm: TreatmentViewModel): TreatmentSectionActions =
    TreatmentSectionActions(
        preEval = PreEvalActions(vm::onEditPreEval, vm::onPreEvalFormChange, vm::submitPreEval, vm::onCancelPreEval),
        prescription =
            PrescriptionActions(
                vm::onEditPrescription,
                vm::onPrescriptionFormChange,
                vm::submitPrescription,
                vm::onCancelPrescription,
            ),
        postEval = PostEvalActions(vm::onEditPostEval, vm::onPostEvalFormChange, vm::submitPostEval, vm::onCancelPostEval),
        dualCheck = DualCheckActions(vm::onEditDualCheck, vm::onDualCheckFormChange, vm::submitDualCheck, vm::onCancelDualCheck),
        summary = SummaryActions(vm::onEditSummary, vm::onSummaryFormChange, vm::submitSummary, vm::onCancelSummary),
    )

/**
 * Stateless body. The right panel is driven by [state.isLoading]/[state.error]/[state.sheet].
 * [actions] wires the section edit forms and [rosterActions] wires the roster
 * search/shift/sort and patient selection; both default to no-ops.
 */
@Composable
fun TreatmentContent(
    state: TreatmentUiState,
    onTabSelected: (TreatmentTab) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    actions: TreatmentSectionActions = TreatmentSectionActions.NONE,
    onOpenAddMonitoring: () -> Unit = {},
    onAddMonitoringFormChange: (AddMonitoringForm) -> Unit = {},
    onSubmitAddMonitoring: () -> Unit = {},
    onDismissAddMonitoring: () -> Unit = {},
    rosterState: RosterPanelState = RosterPanelState.EMPTY,
    rosterActions: RosterPanelActions = RosterPanelActions.NONE,
) {
    // Roster panel on the left; selecting a row shows that patient's sheet on the right.
    Row(
        modifier =
            modifier
                .fillMaxSize()
                .background(HdisTheme.colors.bgApp),
        verticalAlignment = Alignment.Top,
    ) {
        // The panel keeps a fixed width of SIDE_PANEL_WIDTH; the column beside it takes whatever
        // width remains.
        PatientSidePanel(
            state = rosterState,
            actions = rosterActions,
            modifier = Modifier.width(SIDE_PANEL_WIDTH),
        )
        // weight(1f) gives this column all width the side panel leaves, and fillMaxSize then fills
        // that slot vertically.
        Column(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .background(HdisTheme.colors.bgPanel)
                    .border(1.dp, HdisTheme.colors.borderBase, HdisTheme.shapes.lg),
        ) {
            // Branch order sets priority: loading wins over an error or sheet, and an error wins
            // over a sheet. A reload that still carries an old sheet therefore shows the spinner,
            // not stale data.
            when {
                state.isLoading -> HdisLoadingState(modifier = Modifier.fillMaxSize())
                // onRetry is only reachable from this branch; the caller decides what retrying
                // reloads.
                state.error != null -> HdisErrorState(message = state.error, onRetry = onRetry, modifier = Modifier.fillMaxSize())
                // This branch is reached only with a non-null sheet; the tab bar, monitoring entry
                // point and section callbacks all pass through SheetBody.
                state.sheet != null -> SheetBody(state, onTabSelected, onOpenAddMonitoring, actions)
                // No patient selected yet.
                else -> NoPatientSelectedState(modifier = Modifier.fillMaxSize())
            }
        }
    }
    // The dialog host sits outside the Row, after the when, so it is composed in every branch,
    // including loading and error.
    MonitoringDialogHost(state, onAddMonitoringFormChange, onSubmitAddMonitoring, onDismissAddMonitoring)
}

/** Shows the add-monitoring dialog only while a form is open (state.monitoringForm != null). */
@Composable
private fun MonitoringDialogHost(
    state: TreatmentUiState,
    onFormChange: (AddMonitoringForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The dialog stays composed exactly as long as monitoringForm is non-null; a dismiss or submit
    // that clears the form removes it from composition.
    state.monitoringForm?.let { form ->
        AddMonitoringDialog(
            form = form,
            // empty when no sheet is loaded
            patientName = state.sheet?.patientName.orEmpty(),
            isSubmitting = state.isSubmitting,
            error = state.submitError,
            onChange = onFormChange,
            onSubmit = onSubmit,
            onDismiss = onDismiss,
        )
    }
}

/** Patient banner + tab bar + the active tab's content. */
@Composable
private fun SheetBody(
    state: TreatmentUiState,
    onTabSelected: (TreatmentTab) -> Unit,
    onOpenAddMonitoring: () -> Unit,
    actions: TreatmentSectionActions,
) {
    // This guard repeats the caller's null check and gives a non-null local, so a recomposition
    // racing a cleared sheet renders nothing instead of failing.
    val sheet = state.sheet ?: return
    // The banner, tab bar and divider are fixed above the LazyColumn, so only the tab content
    // scrolls.
    Column(modifier = Modifier.fillMaxSize()) {
        // The banner reads the sheet captured above, the same one that keys the list item.
        PatientBanner(sheet)
        // Tab selection goes straight to the callback; the active tab comes back through
        // state.activeTab, not through local state.
        TreatmentTabBar(activeTab = state.activeTab, onTabSelected = onTabSelected)
        // The divider separates the fixed header from the scrolling content below.
        HorizontalDivider(color = HdisTheme.colors.borderBase)
        // Page-level scroll: every tab's content lives inside one LazyColumn.
        LazyColumn(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(HdisTheme.colors.bgApp)
                    .padding(HdisTheme.spacing.sp7),
            verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp6),
        ) {
            // The whole tab is one item, so the LazyColumn provides scrolling but no per-row
            // laziness. The item is keyed by sheetId so its content is tied to the loaded sheet.
            item(key = sheet.sheetId) { SheetBodyItemContent(state, actions, sheet, onOpenAddMonitoring)(this) }
        }
    }
}

/** Empty state when no patient has been selected yet. */
@Composable
private fun NoPatientSelectedState(modifier: Modifier = Modifier) =
    HdisEmptyState(
        title = "未选择患者",
        modifier = modifier,
        description = "请从左侧花名册选择一位患者，查看或录入其透析单",
    )
// ---- Previews ----

@Preview(showBackground = true, widthDp = 960)
@Composable
private fun TreatmentContentLoadingPreview() {
    // The previews call TreatmentContent directly, so they need no view model or Hilt. The roster
    // and section actions fall back to EMPTY and NONE.
    HdisTheme { LoadingPreviewContent() }
}

/**
 * The wide preview width leaves room for the 260dp side panel plus the right panel.
 */
@Preview(showBackground = true, widthDp = 960)
@Composable
private fun TreatmentContentErrorPreview() {
    // The error preview targets the second branch of the when.
    HdisTheme { ErrorPreviewContent() }
}

/**
 * The no-patient preview targets the final else branch.
 */
@Preview(showBackground = true, widthDp = 960)
@Composable
private fun TreatmentContentNoPatientPreview() {
    // This shows the empty prompt that points the user to the roster.
    HdisTheme { NoPatientPreviewContent() }
}

/**
 * isLoading = true takes the first branch regardless of any other field.
 */
@Composable
private fun LoadingPreviewContent() =
    TreatmentContent(state = TreatmentUiState(isLoading = true), onTabSelected = {}, onRetry = {})

/**
 * isLoading is set false explicitly so the when can reach the error branch whatever the
 * constructor's default for isLoading is.
 */
@Composable
private fun ErrorPreviewContent() =
    TreatmentContent(state = TreatmentUiState(isLoading = false, error = "网络连接失败"), onTabSelected = {}, onRetry = {})

/**
 * Loading is off and no error or sheet is passed, so this state targets the else branch of the
 * when.
 */
@Composable
private fun NoPatientPreviewContent() =
    TreatmentContent(state = TreatmentUiState(isLoading = false), onTabSelected = {}, onRetry = {})
