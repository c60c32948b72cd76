/*
 * Renders a two-pane dictionary maintenance screen from one UI state and sends every user event to
 * a view model through an actions bundle. DictMaintenanceScreen collects the view model's state
 * and binds its methods into DictMaintenanceActions. Everything below it is stateless and reads
 * only that state and those actions. The left pane shows types from state.types and the right pane
 * shows entries of state.selectedType from state.items, each driven by a SectionState with
 * loading, error, empty and content branches. An edit dialog is shown while state.editForm is
 * non-null, and each field edit sends a whole copied form back through onFormChange, so the view
 * model owns the form.
 */
package com.sollato.hdis.feature.settings.dict

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.DictType
import com.sollato.hdis.feature.settings.SectionState
import com.sollato.hdis.feature.settings.SettingsSwitch
import com.sollato.hdis.feature.settings.SettingsTextButton

/**
 * 数据字典维护页。
 *
 * 两栏：左栏字典类目（可点击行，选中 `bgSelected`），竖分割线，右栏该类目选项
 * （SortNo·label + 启用开关 + 行内编辑）。新增/编辑走弹窗。
 */

/** 类目列宽。 */
private val TYPE_COL_WIDTH = 200.dp

/** 数据字典维护页入口。 */
@Composable
fun DictMaintenanceScreen(
    modifier: Modifier = Modifier,
    vm: DictMaintenanceViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, so a
    // backgrounded screen does not consume updates; type retry reuses loadTypes, while items have
    // their own retryItems entry point.
    DictMaintenanceContent(
        state = vm.state.collectAsStateWithLifecycle().value,
        actions =
            DictMaintenanceActions(
                onSelectType = vm::onSelectType,
                onRetryTypes = vm::loadTypes,
                onRetryItems = vm::retryItems,
                onAddItem = vm::onAddItem,
                onEditItem = vm::onEditItem,
                onFormChange = vm::onFormChange,
                onSubmit = vm::submit,
                onDismissDialog = vm::onDismissDialog,
                onToggleEnabled = vm::onToggleEnabled,
            ),
        modifier = modifier,
    )
}

/**
 * Takes plain state and actions instead of the view model, so every pane below can be composed
 * from any DictMaintenanceUiState value.
 */
@Composable
private fun DictMaintenanceContent(
    state: DictMaintenanceUiState,
    actions: DictMaintenanceActions,
    modifier: Modifier = Modifier,
) {
    // The left column has a fixed width and the right pane takes what remains through weight(1f);
    // on a 1000dp row that is 200dp + 1dp divider + 799dp, so only the right pane stretches.
    Row(modifier = modifier.fillMaxSize().background(HdisTheme.colors.bgApp)) {
        // 左栏：类目列表
        TypeColumn(
            state = state,
            actions = actions,
            modifier = Modifier.width(TYPE_COL_WIDTH).fillMaxHeight(),
        )

        // 1dp 竖分割线
        Box(
            modifier =
                Modifier
                    .fillMaxHeight()
                    .width(1.dp)
                    .background(HdisTheme.colors.borderBase),
        )

        // 右栏：选项列表
        ItemsPane(
            state = state,
            actions = actions,
            modifier = Modifier.weight(1f).fillMaxHeight(),
        )
    }

    // The dialog is composed outside the Row and only while editForm is non-null; AlertDialog
    // draws in its own window, so it does not affect the two-pane layout, and the dialog closes
    // only when the view model clears editForm.
    state.editForm?.let { form ->
        DictEntryEditDialog(
            form = form,
            isSubmitting = state.isSubmitting,
            error = state.submitError,
            actions = actions,
        )
    }
}

// ─── Left column: type list ───────────────────────────────────────────────────

@Composable
private fun TypeColumn(
    state: DictMaintenanceUiState,
    actions: DictMaintenanceActions,
    modifier: Modifier = Modifier,
) {
    // The theme colors are read once here and shared by the header and the background.
    val colorTheme = HdisTheme.colors
    Column(
        modifier = modifier.background(colorTheme.bgPanel),
    ) {
        // Column header
        Text(
            text = "字典类目",
            modifier = Modifier.padding(HdisTheme.spacing.sp5),
            color = colorTheme.brand600,
            style = HdisTheme.typo.micro.copy(fontWeight = FontWeight.SemiBold),
        )

        // Type list
        when (val types = state.types) {
            // Loading and Empty are matched as values, while Error and Content are matched with
            // `is` so the smart cast exposes message and data.
            SectionState.Loading ->
                HdisLoadingState(modifier = Modifier.fillMaxSize())
            is SectionState.Error ->
                HdisErrorState(
                    message = types.message,
                    onRetry = actions.onRetryTypes,
                    modifier = Modifier.fillMaxSize(),
                )
            SectionState.Empty ->
                HdisEmptyState(
                    title = "暂无字典类目",
                    modifier = Modifier.fillMaxSize(),
                )
            is SectionState.Content ->
                LazyColumn(modifier = Modifier.fillMaxSize()) {
                    // Rows are keyed by code, so LazyColumn keys must be unique codes; selection
                    // also compares codes rather than instances, so a reloaded list of new
                    // DictType objects still highlights the same type.
                    items(types.data, key = { it.code }) { type ->
                        TypeRow(
                            type = type,
                            selected = state.selectedType?.code == type.code,
                            onClick = { actions.onSelectType(type) },
                        )
                    }
                }
        }
    }
}

/**
 * Draws one type name as a full-width clickable row whose look depends only on `selected`.
 */
@Composable
internal fun TypeRow(
    type: DictType,
    selected: Boolean,
    onClick: () -> Unit,
) {
    val colorTheme = HdisTheme.colors
    // Selection changes background, text color and font weight together, so a selected row is
    // recognisable even if one color is close to the panel color.
    val backgroundColor = if (selected) colorTheme.bgSelected else colorTheme.bgPanel
    val textColor = if (selected) colorTheme.brand700 else colorTheme.ink700

    // Background comes before clickable so the ripple draws over the fill, and padding comes after
    // clickable so the padded area is part of the touch target.
    Text(
        text = type.name,
        modifier =
            Modifier
                .fillMaxWidth()
                .background(backgroundColor)
                .clickable(onClick = onClick)
                .padding(horizontal = HdisTheme.spacing.sp5, vertical = HdisTheme.spacing.sp4),
        color = textColor,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        style = HdisTheme.typo.body,
    )
}

// ─── Right pane: items list ───────────────────────────────────────────────────

@Composable
private fun ItemsPane(
    state: DictMaintenanceUiState,
    actions: DictMaintenanceActions,
    modifier: Modifier = Modifier,
) {
    val colorTheme = HdisTheme.colors
    val selectedType = state.selectedType
    Column(
        modifier = modifier.background(colorTheme.bgApp),
    ) {
        // Until a type is selected, neither the header nor state.items is composed, so any items
        // state is ignored in that case.
        if (selectedType == null) {
            // No type selected: empty hint
            HdisEmptyState(
                title = "请选择左侧字典类目",
                modifier = Modifier.fillMaxSize(),
            )
        } else {
            // 右栏 head 行（类目名 + 选项 + 右侧"新增"文字按钮）
            ItemsHeader(
                typeName = selectedType.name,
                onAddClick = actions.onAddItem,
            )

            // Separates the header from whichever item state is shown below it.
            HorizontalDivider(color = colorTheme.borderSoft)

            // Items list
            when (val items = state.items) {
                // Uses the same four SectionState branches as the type column, but retry calls
                // onRetryItems for the selected type.
                SectionState.Loading ->
                    HdisLoadingState(modifier = Modifier.fillMaxSize())
                is SectionState.Error ->
                    HdisErrorState(
                        message = items.message,
                        onRetry = actions.onRetryItems,
                        modifier = Modifier.fillMaxSize(),
                    )
                // The empty hint points to the add button in the header, which is still shown
                // above this branch.
                SectionState.Empty ->
                    HdisEmptyState(
                        title = "该类目暂无选项，点右上「新增」",
                        modifier = Modifier.fillMaxSize(),
                    )
                is SectionState.Content ->
                    LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Rows are keyed by entry id; only the row whose id equals busyItemId
                        // becomes read-only, so with busyItemId 7 just entry 7 has its switch and
                        // edit button disabled while the other rows stay usable.
                        items(items.data, key = { it.id }) { entry ->
                            ItemRow(
                                entry = entry,
                                readOnly = state.busyItemId == entry.id,
                                actions = actions,
                            )
                        }
                    }
            }
        }
    }
}

/**
 * SpaceBetween pins the title to the left and the add button to the right edge of the header.
 */
@Composable
private fun ItemsHeader(
    typeName: String,
    onAddClick: () -> Unit,
) {
    val colorTheme = HdisTheme.colors
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colorTheme.bgPanel)
                .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Shows the selected type's name followed by a fixed suffix.
        Text(
            text = "$typeName · 选项",
            color = colorTheme.ink900,
            fontWeight = FontWeight.SemiBold,
            style = HdisTheme.typo.title,
        )
        // The add button stays enabled in every items state, including loading and error, because
        // it is composed before the `when`.
        SettingsTextButton("＋ 新增", onClick = onAddClick)
    }
}

/**
 * Shows one entry; the label is drawn in ink400 when the entry is disabled, matching the sort
 * number's color.
 */
@Composable
internal fun ItemRow(
    entry: DictEntry,
    readOnly: Boolean,
    actions: DictMaintenanceActions,
) {
    val colorTheme = HdisTheme.colors
    // SortNo has a fixed 24dp width and the label takes the remaining width, so switches and edit
    // buttons line up across rows.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(colorTheme.bgApp)
                .padding(horizontal = HdisTheme.spacing.sp6, vertical = HdisTheme.spacing.sp3),
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // SortNo 列
        Text(
            text = entry.sortNo.toString(),
            modifier = Modifier.width(24.dp),
            color = colorTheme.ink400,
            style = HdisTheme.typo.tiny,
        )
        // Label 列
        Text(
            text = entry.label,
            modifier = Modifier.weight(1f),
            color = if (entry.enabled) colorTheme.ink900 else colorTheme.ink400,
            style = HdisTheme.typo.body,
        )
        // Enabled switch
        SettingsSwitch(
            checked = entry.enabled,
            enabled = !readOnly,
            onCheckedChange = { actions.onToggleEnabled(entry) },
        )
        // 「编辑」button
        SettingsTextButton("编辑", enabled = !readOnly) {
            // The edit action receives the whole entry, so the view model builds the form from it
            // rather than from an id.
            actions.onEditItem(entry)
        }
    }
}

// ─── Dictionary entry edit dialog ─────────────────────────────────────────────

@Composable
private fun DictEntryEditDialog(form: DictEntryForm, isSubmitting: Boolean, error: String?, actions: DictMaintenanceActions) {
    // The color is used by the enabled label and the error text inside the dialog body.
    val colorTheme = HdisTheme.colors
    // Back press, outside tap and the cancel button all call onDismissDialog; save is enabled only
    // when form.canSubmit holds and no submit is in flight, which blocks a second submit while one
    // is running.
    AlertDialog(
        onDismissRequest = actions.onDismissDialog,
        confirmButton = {
            TextButton(
                onClick = actions.onSubmit,
                enabled = form.canSubmit && !isSubmitting,
            ) {
                // The button text changes while saving, so the user can see why the button is
                // disabled.
                Text(
                    text = if (isSubmitting) "保存中…" else "保存",
                    style = HdisTheme.typo.body,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = actions.onDismissDialog) {
                Text(text = "取消", style = HdisTheme.typo.body)
            }
        },
        title = {
            Text(
                text = if (form.isEdit) "编辑选项" else "新增选项",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                horizontalAlignment = Alignment.Start,
            ) {
                // Label field
                HdisTextField(
                    value = form.label,
                    onValueChange = { actions.onFormChange(form.copy(label = it)) },
                    label = "显示文案",
                )

                // Value field
                HdisTextField(
                    value = form.value,
                    onValueChange = { actions.onFormChange(form.copy(value = it)) },
                    label = "选项值（落库到表单）",
                )

                // SortNo field
                HdisNumberField(
                    value = form.sortNo,
                    onValueChange = { actions.onFormChange(form.copy(sortNo = it)) },
                    label = "排序（小在前）",
                    allowDecimal = false,
                )

                // Enabled switch (edit mode only)
                if (form.isEdit) {
                    // The enabled switch exists only when editing; a new entry keeps whatever
                    // `enabled` value the form was created with.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "启用",
                            color = colorTheme.ink700,
                            style = HdisTheme.typo.body,
                        )
                        // Like the text fields, the switch sends a copy of the current form with
                        // one field changed, and the shown value updates only after the view model
                        // stores it.
                        SettingsSwitch(
                            checked = form.enabled,
                            onCheckedChange = { actions.onFormChange(form.copy(enabled = it)) },
                        )
                    }
                }

                // Error display
                if (error != null) {
                    // submitError is shown inside the dialog rather than on the screen, so a
                    // failed save leaves the form open with its values kept.
                    Text(
                        text = error,
                        color = colorTheme.danger500,
                        style = HdisTheme.typo.caption,
                    )
                }
            }
        },
    )
}
