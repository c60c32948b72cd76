/*
 * Shows the patient list screen and its create/edit dialog, driven entirely by a Hilt-provided
 * PatientViewModel. PatientScreen collects the view model's state, turns its one-shot events into
 * Toasts and binds the view model's methods into a PatientActions bundle. PatientContent is
 * stateless: it stacks status tabs, a filter bar and a body area that picks loading, error, empty
 * or table content, then overlays the form dialog whenever the state holds a form draft. The
 * previews feed a fixed sample state, or copies of it with one field changed, into PatientContent.
 */
package com.sollato.hdis.feature.patient

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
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
import com.sollato.hdis.domain.patient.ArchiveStatus
import com.sollato.hdis.domain.patient.Gender
import com.sollato.hdis.domain.patient.Patient

@Composable
fun PatientScreen(
    modifier: Modifier = Modifier,
    viewModel: PatientViewModel = hiltViewModel(),
) {
    // Collection is tied to the lifecycle, so it pauses while the screen is below STARTED, and
    // each new state value recomposes everything below.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Read in the composable body so the event callback below has a context to hand to Toast.
    val context = LocalContext.current

    // 一次性事件以 Toast 提示。
    ObserveAsEvents(viewModel.events) { event ->
        val msg = when (event) {
            is PatientEvent.Created -> "已建档：${event.name}"
            is PatientEvent.Updated -> "已保存：${event.name}"
            is PatientEvent.Deleted -> "已删除：${event.name}"
        }
        // Each event gets its own short Toast, so several quick saves or deletes queue one after
        // another.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    // Passing method references keeps PatientContent free of the view model, which is what lets
    // the previews render it with plain state.
    PatientContent(
        state = state,
        actions = PatientActions(
            onQueryChange = viewModel::onQueryChange,
            onStatusSelected = viewModel::onStatusSelected,
            onGenderSelected = viewModel::onGenderSelected,
            onModeSelected = viewModel::onModeSelected,
            onLoadMore = viewModel::loadMore,
            onRetry = viewModel::retry,
            onRowClick = viewModel::onOpenEdit,
            onOpenCreate = viewModel::onOpenCreate,
            onFormChange = viewModel::onFormChange,
            onSubmitForm = viewModel::submitForm,
            onDismissForm = viewModel::onDismissForm,
            onRequestDelete = viewModel::onRequestDelete,
            onConfirmDelete = viewModel::onConfirmDelete,
            onCancelDelete = viewModel::onCancelDelete,
        ),
        modifier = modifier,
    )
}

@Composable
fun PatientContent(
    state: PatientUiState,
    actions: PatientActions,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(HdisTheme.colors.bgApp),
    ) {
        // Tab counts come from tabCounts, separately from the loaded rows, so they can show totals
        // such as 426 while only a few rows are on screen.
        PatientTabs(
            counts = state.tabCounts,
            status = state.filter.status,
            onSelect = actions.onStatusSelected,
        )
        // The count is the size of the rows loaded so far, not a total, so it rises as loadMore
        // appends pages.
        PatientFilterBar(
            filter = state.filter,
            count = state.patients.size,
            onQueryChange = actions.onQueryChange,
            onGenderSelected = actions.onGenderSelected,
            onModeSelected = actions.onModeSelected,
            onAddPatient = actions.onOpenCreate,
        )
        // weight(1f) gives the body whatever height the tabs and filter bar leave, so the table
        // scrolls inside it instead of pushing the layout.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // Branches are tried in order: loading wins over an error, and an error wins over the
            // empty state. For example, isLoading = true with error "网络超时" still shows the
            // spinner. The table appears only when none of the three apply.
            when {
                state.isLoading -> HdisLoadingState(modifier = Modifier.fillMaxSize())
                state.error != null -> HdisErrorState(
                    message = state.error,
                    onRetry = actions.onRetry,
                    modifier = Modifier.fillMaxSize(),
                )
                state.isEmpty -> HdisEmptyState(
                    title = "没有匹配的患者",
                    modifier = Modifier.fillMaxSize(),
                    description = "调整搜索或筛选条件试试",
                )
                else -> PatientTable(
                    patients = state.patients,
                    onRowClick = actions.onRowClick,
                    hasMore = state.hasMore,
                    loading = state.isLoadingMore,
                    onLoadMore = actions.onLoadMore,
                    modifier = Modifier.fillMaxSize().padding(HdisTheme.spacing.sp6),
                )
            }
        }
    }

    // 有表单时显示建档/编辑弹窗。
    state.form?.let { draft ->
        PatientFormDialog(
            isEdit = state.isEditing,
            form = draft,
            pathwayOptions = state.options.vascularAccesses,
            isSubmitting = state.isSubmitting,
            error = state.formError,
            canDelete = state.showDeleteConfirm,
            onFormChange = actions.onFormChange,
            onSubmit = actions.onSubmitForm,
            onSecondaryAction = actions.onRequestDelete,
            onDeleteConfirm = actions.onConfirmDelete,
            onDeleteCancel = actions.onCancelDelete,
            onDismiss = actions.onDismissForm,
        )
    }
}

// ───────────────────────── Previews ─────────────────────────

private val sampleState = PatientUiState(
    isLoading = false,
    tabCounts = PatientTabCounts(all = 426, active = 287, new = 4, paused = 127),
    patients = samplePatients(),
)

/**
 * Four rows covering three archive statuses and four treatment modes; previewPatient fills the
 * other fields from the serial, e.g. serial 1 gives phone "138****1001" and 101 total sessions.
 */
private fun samplePatients(): List<Patient> = listOf(
    previewPatient("21000100", 1, "张一", Gender.Male, 62, "HDF", "自体动静脉内瘘", 64.5, ArchiveStatus.Active),
    previewPatient("21000101", 2, "李二", Gender.Female, 58, "HD", "长期导管", 55.2, ArchiveStatus.New),
    previewPatient("21000102", 3, "王三", Gender.Male, 71, "HD+HP", "颈内静脉导管", 70.1, ArchiveStatus.Paused),
    previewPatient("21000103", 4, "赵四", Gender.Female, 49, "HFHD", "左前臂内瘘", 48.8, ArchiveStatus.Active),
)

// 预览用患者样例，其余字段按序号生成。
private fun previewPatient(
    id: String,
    serial: Int,
    name: String,
    gender: Gender,
    age: Int,
    mode: String,
    pathway: String,
    dryWeightKg: Double,
    status: ArchiveStatus,
): Patient = Patient(
    id = id,
    serial = serial,
    name = name,
    gender = gender,
    age = age,
    phone = "138****" + (serial + 1000),
    nurseName = "孙五",
    doctorName = "周六",
    mode = mode,
    pathway = pathway,
    dryWeightKg = dryWeightKg,
    totalSessions = serial + 100,
    status = status,
)

/**
 * A 1280×800 canvas so the wide table and filter bar lay out as they would on a landscape tablet.
 */
@Preview(showBackground = true, widthDp = 1280, heightDp = 800)
@Composable
private fun PatientContentPreview() {
    HdisTheme {
        // PatientActions() is built from its default arguments, so no view model or Hilt graph is
        // needed.
        PatientContent(state = sampleState, actions = PatientActions())
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800, name = "Empty")
@Composable
private fun PatientContentEmptyPreview() {
    HdisTheme {
        // copy keeps the tab counts and isLoading = false from sampleState and only clears the row
        // list.
        PatientContent(
            state = sampleState.copy(patients = emptyList()),
            actions = PatientActions(),
        )
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800, name = "Error")
@Composable
private fun PatientContentErrorPreview() {
    HdisTheme {
        // With isLoading false and an error set, the second branch of the body selection shows the
        // error view with this message and a retry action.
        PatientContent(
            state = sampleState.copy(error = "网络超时"),
            actions = PatientActions(),
        )
    }
}

@Preview(showBackground = true, widthDp = 1280, heightDp = 800, name = "Edit dialog")
@Composable
private fun PatientContentEditPreview() {
    HdisTheme {
        // A non-null form makes the dialog render over the table; formError = null leaves the
        // dialog without an error message.
        PatientContent(
            state = sampleState.copy(
                form = NewPatientForm(name = "张一"),
                formError = null,
            ),
            actions = PatientActions(),
        )
    }
}
