/*
 * Renders the body-composition screen: a summary row, a filter bar and a loading, error, empty or
 * table body, plus the new-record, dry-weight and patient-picker dialogs on top.
 * BodyCompositionScreen collects the view model's state and one-shot events, then forwards that
 * state and every handler as method references into BodyContent. BodyContent only draws, so
 * previews can feed it fixed states. A dialog shows when its part of the state is set (a non-null
 * form, or showPatientPicker), and each user action goes back through a callback that changes that
 * state.
 */
package com.sollato.hdis.feature.body

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisPersonPickerDialog
import com.sollato.hdis.core.designsystem.component.PersonPickItem
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.body.BodyComposition
import com.sollato.hdis.domain.body.CheckNode
import com.sollato.hdis.domain.patient.Gender

@Composable
fun BodyCompositionScreen(
    modifier: Modifier = Modifier,
    viewModel: BodyViewModel = hiltViewModel(),
) {
    // The state is collected only while the lifecycle is at least STARTED, so a hidden screen does
    // not keep collecting.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    // One-shot events become short toasts naming the saved patient, so they are not redrawn from
    // state on recomposition or rotation.
    ObserveAsEvents(viewModel.events) { event ->
        val message = when (event) {
            is BodyEvent.Created -> "已保存：${event.name}"
            is BodyEvent.DryWeightSet -> "已设定干体重：${event.name}"
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    // Every handler is a method reference to the view model, so BodyContent holds no view model
    // and all logic stays there.
    BodyContent(
        state = state,
        onQueryChange = viewModel::onQueryChange,
        onNodeSelected = viewModel::onNodeSelected,
        onRetry = viewModel::retry,
        onLoadMore = viewModel::loadMore,
        onOpenNewRecord = viewModel::openNewRecord,
        onNewRecordFormChange = viewModel::onNewRecordFormChange,
        onSubmitNewRecord = viewModel::submitNewRecord,
        onDismissNewRecord = viewModel::dismissNewRecord,
        onOpenSetDryWeight = viewModel::onOpenSetDryWeight,
        onDryWeightFormChange = viewModel::onDryWeightFormChange,
        onSubmitSetDryWeight = viewModel::submitSetDryWeight,
        onDismissSetDryWeight = viewModel::onDismissSetDryWeight,
        onOpenPatientPicker = viewModel::onOpenPatientPicker,
        onPatientQueryChange = viewModel::onPatientQueryChange,
        onPickPatient = viewModel::onPickPatient,
        onDismissPatientPicker = viewModel::onDismissPatientPicker,
        modifier = modifier,
    )
}

/** 选中态/报错可视化的纯 UI（与状态来源解耦，便于预览）。 */
@Composable
fun BodyContent(
    state: BodyUiState,
    onQueryChange: (String) -> Unit,
    onNodeSelected: (CheckNode?) -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
    onLoadMore: () -> Unit = {},
    onOpenNewRecord: () -> Unit = {},
    onNewRecordFormChange: (NewBodyCompositionForm) -> Unit = {},
    onSubmitNewRecord: () -> Unit = {},
    onDismissNewRecord: () -> Unit = {},
    onOpenSetDryWeight: (BodyComposition) -> Unit = {},
    onDryWeightFormChange: (SetDryWeightForm) -> Unit = {},
    onSubmitSetDryWeight: () -> Unit = {},
    onDismissSetDryWeight: () -> Unit = {},
    onOpenPatientPicker: () -> Unit = {},
    onPatientQueryChange: (String) -> Unit = {},
    onPickPatient: (String) -> Unit = {},
    onDismissPatientPicker: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(HdisTheme.colors.bgApp),
    ) {
        // The summary row gets its numbers from state.summary, not from the loaded records.
        BodySummaryRow(
            summary = state.summary,
            modifier = Modifier.padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp5),
        )

        // count is the size of the records loaded so far, which can differ from summary.total; in
        // the sample state it is 4 against a total of 24.
        BodyFilterBar(
            query = state.filter.query,
            node = state.filter.node,
            count = state.records.size,
            onQueryChange = onQueryChange,
            onNodeSelected = onNodeSelected,
            onOpenNewRecord = onOpenNewRecord,
        )

        // 正文区：由 loading / error / empty 三态驱动
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            contentAlignment = Alignment.Center,
        ) {
            // Branch order sets precedence: loading beats error, error beats empty. A state with
            // isLoading true and an error set shows only the spinner, and the table appears only
            // when none of the three applies.
            when {
                state.isLoading -> HdisLoadingState(modifier = Modifier.fillMaxSize())
                // HdisErrorState's retry goes to onRetry, which the screen wires to
                // viewModel.retry.
                state.error != null ->
                    HdisErrorState(
                        message = state.error,
                        onRetry = onRetry,
                        modifier = Modifier.fillMaxSize(),
                    )
                // The empty hint points to the add-record button that BodyFilterBar draws through
                // onOpenNewRecord.
                state.isEmpty ->
                    HdisEmptyState(
                        title = "还没有检测记录",
                        modifier = Modifier.fillMaxSize(),
                        description = "点右上角「新增检测」录入第一条记录",
                    )
                else ->
                    BodyCompositionTable(
                        records = state.records,
                        hasMore = state.hasMore,
                        isLoading = state.isLoadingMore,
                        onLoadMore = onLoadMore,
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(HdisTheme.spacing.sp6),
                        canSetDryWeight = state.canSetDryWeight,
                        onSetDryWeight = onOpenSetDryWeight,
                    )
            }
        }
    }

    // 新增检测对话框
    state.newRecordForm?.let { form ->
        AddBodyCompositionDialog(
            form = form,
            isSubmitting = state.isSubmitting,
            error = state.submitError,
            onChoosePatient = onOpenPatientPicker,
            onChange = onNewRecordFormChange,
            onSubmit = onSubmitNewRecord,
            onDismiss = onDismissNewRecord,
        )
    }

    // 设定干体重对话框
    state.dryWeightForm?.let { form ->
        SetDryWeightDialog(
            form = form,
            isSubmitting = state.isSubmitting,
            error = state.submitError,
            onFormChange = onDryWeightFormChange,
            onSubmit = onSubmitSetDryWeight,
            onDismiss = onDismissSetDryWeight,
        )
    }

    // 选择患者
    if (state.showPatientPicker) {
        // The picker can be opened from the new-record dialog through onChoosePatient. It turns
        // patientOptions into PersonPickItem rows and gives back only the picked item's id to
        // onPickPatient.
        HdisPersonPickerDialog(
            query = state.patientQuery,
            items = state.patientOptions.map {
                // The subtitle joins the dialysis number (the patient id), gender label, age and
                // mode. A 62-year-old male patient 21000100 would read "透析号 21000100 · <male
                // label> · 62岁 · <mode>".
                PersonPickItem(
                    it.id,
                    it.name,
                    "透析号 ${it.id} · ${it.gender.label} · ${it.age}岁 · ${it.mode}",
                )
            },
            onQueryChange = onPatientQueryChange,
            onPick = { onPickPatient(it.id) },
            onDismiss = onDismissPatientPicker,
        )
    }
}

/**
 * 设定干体重对话框。
 */
@Composable
private fun SetDryWeightDialog(
    form: SetDryWeightForm,
    isSubmitting: Boolean,
    error: String?,
    onFormChange: (SetDryWeightForm) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Tapping outside or pressing back calls onDismiss, the same as the dialog's cancel action, so
    // the view model clears the form either way.
    Dialog(onDismissRequest = onDismiss) {
        // The Surface gives the dialog its panel colour and large rounded shape, because Dialog
        // itself draws no background.
        Surface(
            color = HdisTheme.colors.bgPanel,
            shape = HdisTheme.shapes.lg,
        ) {
            // isSubmitting and error come from fields that the new-record dialog also reads, so
            // both dialogs show the same in-flight and error values.
            DryWeightDialogContent(
                form = form,
                onChange = onFormChange,
                error = error,
                onDismiss = onDismiss,
                onSubmit = onSubmit,
                isSubmitting = isSubmitting,
            )
        }
    }
}

// —— 预览：注入固定状态，验证各态渲染 ——
private fun sampleRecords(): List<BodyComposition> = listOf(
    previewRecord("9001", "21000100", "张三", Gender.Male, 62, CheckNode.PreDialysis, 64.5, 41.0, 1.6),
    previewRecord("9002", "21000101", "李四", Gender.Female, 58, CheckNode.PostDialysis, 55.2, 39.0, -0.4),
    previewRecord("9003", "21000102", "王五", Gender.Male, 71, CheckNode.Quarterly, 70.1, 44.0, 2.8),
    previewRecord("9004", "21000104", "赵六", Gender.Female, 49, CheckNode.PreDialysis, 48.8, 45.0, 1.2),
)

/**
 * Values are derived from age so each row differs. For 张三 at age 62: height 158+2=160,
 * TBW 64.5−1.6=62.9, set dry weight 64.5−1.5=63.0.
 */
private fun previewRecord(
    id: String,
    patientNo: String,
    name: String,
    gender: Gender,
    age: Int,
    node: CheckNode,
    weight: Double,
    ecwRatio: Double,
    excess: Double,
) = BodyComposition(
    id = id,
    patientNo = patientNo,
    name = name,
    gender = gender,
    age = age,
    node = node,
    checkTime = "2026-05-18 09:0${age % 6}",
    heightCm = 158 + (age % 10),
    weightKg = weight,
    ecwRatioPercent = ecwRatio,
    totalBodyWaterL = weight - excess,
    recommendedDryWeightKg = weight - excess,
    excessWaterL = excess,
    setDryWeightKg = if (node == CheckNode.PreDialysis) weight - 1.5 else null,
)

/**
 * The summary counts are fixed and not computed from the four sample records, so the preview does
 * not check that they agree. canSetDryWeight is true so the table shows its set-dry-weight action.
 */
private val sampleState = BodyUiState(
    isLoading = false,
    records = sampleRecords(),
    summary = BodySummary(total = 24, withDryWeightSet = 12, fluidOverloadAlerts = 6, avgExcessWaterL = 2.0),
    canSetDryWeight = true,
)

/**
 * Only the four required callbacks are passed; every other handler falls back to its no-op
 * default.
 */
@Preview(name = "Body_Content (light)", widthDp = 1280, heightDp = 900)
@Composable
private fun BodyContentPreview() {
    // HdisTheme must wrap the content because BodyContent reads HdisTheme colors, spacing and
    // shapes.
    HdisTheme {
        BodyContent(state = sampleState, onQueryChange = {}, onNodeSelected = {}, onRetry = {})
    }
}

/**
 * An empty record list with loading off is meant to land in the empty-state branch, if BodyUiState
 * derives isEmpty from records.
 */
@Preview(name = "Body_Empty (light)", widthDp = 1280, heightDp = 900)
@Composable
private fun BodyContentEmptyPreview() {
    // The empty preview also shows the summary row and filter bar, which stay visible in every
    // body state.
    HdisTheme {
        BodyContent(
            state = BodyUiState(isLoading = false, records = emptyList()),
            onQueryChange = {}, onNodeSelected = {}, onRetry = {},
        )
    }
}

/**
 * With isLoading false and error set, the second branch draws HdisErrorState with the message;
 * retry does nothing in the preview.
 */
@Preview(name = "Body_Error (light)", widthDp = 1280, heightDp = 900)
@Composable
private fun BodyContentErrorPreview() {
    // Only the body area changes in the error preview; the summary row and filter bar still render
    // above it.
    HdisTheme {
        BodyContent(
            state = BodyUiState(isLoading = false, error = "数据加载失败，请稍后重试"),
            onQueryChange = {}, onNodeSelected = {}, onRetry = {},
        )
    }
}
