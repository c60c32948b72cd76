/*
 * Compose UI for managing bed zones. The main dialog draws the zone list from
 * BedZoneManageViewModel's state flow, and a form dialog is layered on top whenever state.form is
 * non-null. Every user action is passed back as a call on the view model. The next state decides
 * which of the form, delete-confirm and shrink-confirm dialogs are visible. One-shot events from
 * the view model become toasts. The composables keep no state of their own, so each visible part
 * is derived from the collected BedZoneManageUiState and the view model must clear the matching
 * fields to close a dialog.
 */
package com.sollato.hdis.feature.schedule.bedzone

import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.sollato.hdis.core.designsystem.component.HdisNumberField
import com.sollato.hdis.core.designsystem.component.HdisTextField
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.core.ui.event.ObserveAsEvents
import com.sollato.hdis.core.ui.state.HdisEmptyState
import com.sollato.hdis.core.ui.state.HdisErrorState
import com.sollato.hdis.core.ui.state.HdisLoadingState
import com.sollato.hdis.domain.schedule.model.BedZone

/**
 * Height cap for the list area, so a long zone list scrolls inside the dialog instead of
 * stretching the dialog past the screen.
 */
private val LIST_MAX_HEIGHT = 380.dp

/**
 * 床位分区管理弹窗：列出所有分区（编码 + 床位数），可新增分区、点击行进入编辑表单；
 * 表单内可保存或删除，缩小床位数时弹二次确认。操作结果经 ObserveAsEvents 订阅单次
 * [BedZoneEvent] 后 toast 提示。
 */
@Composable
fun BedZoneManageDialog(
    onDismiss: () -> Unit,
    model: BedZoneManageViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so updates stop while the screen is below STARTED and
    // resume with the latest value. Each recomposition reads one consistent snapshot of the UI
    // state.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The `when` below is an expression with no else branch, so adding a new event subtype fails
    // to compile until a toast message is added here. Each event is handled once and is not
    // replayed on recomposition.
    ObserveAsEvents(events = model.events) { event ->
        val msg = when (event) {
            is BedZoneEvent.Created -> "已新增分区：${event.code}"
            is BedZoneEvent.Updated -> "已保存：${event.code}"
            is BedZoneEvent.Deleted -> "已删除分区：${event.code}"
        }
        // The context comes from the composition, so the toast is tied to the hosting Activity
        // rather than to the view model.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    // The close button and an outside tap or back press both call onDismiss. This dialog does not
    // reset the form or any other view model state itself.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text("关闭", style = HdisTheme.typo.body)
            }
        },
        title = {
            // 标题（撑满）+ "新增分区" 按钮
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Weight 1f makes the title take all remaining width, which pushes the create
                // button to the right edge of the title row.
                Text(
                    text = "床位分区管理",
                    style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
                    modifier = Modifier.weight(1f),
                )
                // This only asks the view model to open the form. The form dialog appears once the
                // view model sets state.form.
                TextButton(onClick = { model.onOpenCreate() }) {
                    Text("新增分区", style = HdisTheme.typo.body)
                }
            }
        },
        text = {
            ZoneListBody(
                state = state,
                onSelect = { model.onOpenEdit(it) },
                onRetry = { model.retry() },
            )
        },
    )

    // The form dialog is composed after the main dialog, so it shows above it. It stays visible
    // exactly as long as state.form is non-null, so every way of closing it relies on the view
    // model clearing form.
    state.form?.let { form ->
        ZoneFormDialog(
            isEdit = state.isEditing,
            form = form,
            isSubmitting = state.isSubmitting,
            error = state.formError,
            showDeleteConfirm = state.showDeleteConfirm,
            shrink = state.pendingShrink,
            onFormChange = { model.onFormChange(it) },
            onSubmit = { model.submitForm() },
            onRequestDelete = { model.onRequestDelete() },
            onConfirmDelete = { model.onConfirmDelete() },
            onCancelDelete = { model.onCancelDelete() },
            onConfirmShrink = { model.onConfirmShrink() },
            onCancelShrink = { model.onCancelShrink() },
            onDismissForm = { model.onDismissForm() },
        )
    }
}

/**
 * 列表体（`state=` 只读 + 单一 [onSelect] Action + 重试 [onRetry]）。LCE（loading / error / empty）
 * 判定在此完成，成功态渲染分区列表。
 */
@Composable
private fun ZoneListBody(
    state: BedZoneManageUiState,
    onSelect: (BedZone) -> Unit,
    onRetry: () -> Unit,
) {
    // The Box centres the loading, error and empty placeholders inside the same height cap the
    // list uses, so the dialog size stays stable between states.
    Box(
        modifier = Modifier.fillMaxWidth().heightIn(max = LIST_MAX_HEIGHT),
        contentAlignment = Alignment.Center,
    ) {
        // Order matters: loading is checked first, then error, then empty. For example, a state
        // with isLoading true and an error still set shows only the spinner.
        when {
            state.isLoading -> HdisLoadingState(Modifier.fillMaxWidth())
            state.error != null -> HdisErrorState(
                message = state.error,
                onRetry = onRetry,
                modifier = Modifier.fillMaxWidth(),
            )

            // The empty state is chosen only when not loading and no error is set, so a failed
            // first load never looks like an empty list.
            state.isEmpty -> HdisEmptyState(
                title = "暂无分区",
                modifier = Modifier.fillMaxWidth(),
                description = "点右上角「新增分区」创建",
            )

            else -> LazyColumn(modifier = Modifier.fillMaxWidth()) {
                // Zone code is the item key, so codes must be unique in the list. Compose throws
                // on duplicate keys, and a stable key keeps row identity when the list is reloaded
                // or reordered.
                items(state.zones, key = { it.code }) { zone ->
                    ZoneRow(
                        zone = zone,
                        onClick = { onSelect(zone) },
                    )
                }
            }
        }
    }
}

/** 编辑/新增表单弹窗，外加删除确认（仅编辑模式）与缩容确认两个二次确认弹窗。 */
@Composable
private fun ZoneFormDialog(
    isEdit: Boolean,
    form: ZoneForm,
    isSubmitting: Boolean,
    error: String?,
    showDeleteConfirm: Boolean,
    shrink: PendingShrink?,
    onFormChange: (ZoneForm) -> Unit = {},
    onSubmit: () -> Unit = {},
    onRequestDelete: () -> Unit = {},
    onConfirmDelete: () -> Unit = {},
    onCancelDelete: () -> Unit = {},
    onConfirmShrink: () -> Unit = {},
    onCancelShrink: () -> Unit = {},
    onDismissForm: () -> Unit = {},
) {
    // Back press or an outside tap routes to onDismissForm, the same path as the cancel button.
    // This keeps dismissal under view model control even during a submit.
    AlertDialog(
        onDismissRequest = onDismissForm,
        confirmButton = {
            // 编辑模式多一个「删除」入口；保存按钮编辑/新增共用
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Delete only makes sense for an existing zone, so create mode shows just the
                // submit button.
                if (isEdit) {
                    TextButton(
                        onClick = onRequestDelete,
                        enabled = !isSubmitting,
                    ) {
                        Text(
                            text = "删除",
                            style = HdisTheme.typo.body,
                            color = HdisTheme.colors.danger500,
                        )
                    }
                }
                // Submit stays disabled while a request is in flight, to block double submits. It
                // is also disabled while canSubmit rejects the form (blank code when new, blank or
                // out-of-range capacity), the same check submitForm applies.
                TextButton(
                    onClick = onSubmit,
                    enabled = !isSubmitting && form.canSubmit(isEdit),
                ) {
                    // The label reflects both mode and in-flight status; see submitLabel for the
                    // precedence.
                    Text(submitLabel(isEdit, isSubmitting), style = HdisTheme.typo.body)
                }
            }
        },
        dismissButton = {
            TextButton(onClick = onDismissForm) {
                Text("取消", style = HdisTheme.typo.body)
            }
        },
        title = {
            Text(
                text = if (isEdit) "编辑分区" else "新增分区",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            ZoneFormBody(
                isEdit = isEdit,
                form = form,
                error = error,
                onFormChange = onFormChange,
            )
        },
    )
    // ── 二次确认弹窗（独立 overlay，按前提条件可见）─────────────────────────
    if (isEdit && showDeleteConfirm) {
        // Both isEdit and showDeleteConfirm are required. A stale showDeleteConfirm in create mode
        // therefore shows nothing.
        DeleteZoneConfirmDialog(
            code = form.code,
            isSubmitting = isSubmitting,
            onConfirm = onConfirmDelete,
            onCancel = onCancelDelete,
        )
    }
    // Unlike delete, this check does not look at isEdit. The dialog appears over the form whenever
    // the view model sets pendingShrink, and confirm or cancel hand control back to it.
    if (shrink != null) {
        ShrinkZoneConfirmDialog(
            shrink = shrink,
            isSubmitting = isSubmitting,
            onConfirm = onConfirmShrink,
            onCancel = onCancelShrink,
        )
    }
}

/** 编辑/新增表单体：分区编码（编辑模式不可改）/ 床位数 / 排序号 + 校验错误 / 服务端错误。 */
@Composable
private fun ZoneFormBody(
    isEdit: Boolean,
    form: ZoneForm,
    error: String?,
    onFormChange: (ZoneForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
        // Each keystroke copies the whole form with one field changed and passes it up. The field
        // only shows what the view model writes back into state.form. The code is locked in edit
        // mode, so the code shown in the delete prompt and used as the list key stays fixed.
        HdisTextField(
            value = form.code,
            onValueChange = { onFormChange(form.copy(code = it)) },
            placeholder = if (isEdit) "分区编码（不可改）" else "分区编码（如 1F A）",
            enabled = !isEdit,
        )
        // Decimals are disabled, so capacity input is limited to whole numbers before
        // capacityError and canSubmit check the range.
        HdisNumberField(
            value = form.capacity,
            onValueChange = { onFormChange(form.copy(capacity = it)) },
            placeholder = "床位数（0-200）",
            unit = "床",
            allowDecimal = false,
        )
        // Range feedback is computed from the form on every recomposition, so it updates live as
        // the user types, before any submit.
        form.capacityError()?.let { msg ->
            Text(
                text = msg,
                color = HdisTheme.colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
        // The sort number is passed through unchecked here. Any validation of it happens outside
        // this file.
        HdisNumberField(
            value = form.sortNo,
            onValueChange = { onFormChange(form.copy(sortNo = it)) },
            placeholder = "排序号（选填，越小越前）",
            allowDecimal = false,
        )
        // The error comes from the view model and is separate from the local capacity message, so
        // both can show at once. It is placed last, under all fields.
        error?.let { msg ->
            Text(
                text = msg,
                color = HdisTheme.colors.danger500,
                style = HdisTheme.typo.caption,
            )
        }
    }
}

/** 单行：编码（主键，撑满） + 床位数（meta，右）。点击整行进编辑。 */
@Composable
private fun ZoneRow(
    zone: BedZone,
    onClick: () -> Unit,
) {
    val colors = HdisTheme.colors
    // Clickable comes before padding, so the whole padded row, not just the text, is the tap
    // target and ripple area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = HdisTheme.spacing.sp4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
    ) {
        Text(
            text = zone.code,
            style = HdisTheme.typo.body,
            color = colors.ink900,
            modifier = Modifier.weight(1f),
        )
        // Capacity has no weight and keeps its natural width at the right, while the code text
        // takes the rest.
        Text(
            text = "${zone.capacity} 床",
            style = HdisTheme.typo.bodySm,
            color = colors.ink600,
        )
    }
}

/** 防误删二次确认。提交期间禁点确认按钮。 */
@Composable
private fun DeleteZoneConfirmDialog(
    code: String,
    isSubmitting: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // Cancel and outside tap stay active while submitting. Only the confirm button is disabled, so
    // the user can always back out of the prompt.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = !isSubmitting,
            ) {
                // The label switches to the in-progress text while the delete request runs,
                // matching the disabled state.
                Text(
                    text = if (isSubmitting) "删除中…" else "删除",
                    style = HdisTheme.typo.body,
                    color = HdisTheme.colors.danger500,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text("取消", style = HdisTheme.typo.body)
            }
        },
        title = {
            Text(
                text = "删除床位分区？",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            Text(
                text = "确认删除分区「$code」？分区下若仍有在排患者将无法删除。",
                style = HdisTheme.typo.body,
            )
        },
    )
}

/**
 * 缩容二次确认：告知床位号从 [PendingShrink.newCapacity]+1 到 [PendingShrink.oldCapacity]
 * 将从该分区移除，若这些床位上仍有患者，保存会被后端拒绝。提交期间禁点确认按钮。
 */
@Composable
private fun ShrinkZoneConfirmDialog(
    shrink: PendingShrink,
    isSubmitting: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // This uses the same dismissal pattern as the delete prompt: cancel and outside tap always go
    // to onCancel, and only confirm is blocked during a submit.
    AlertDialog(
        onDismissRequest = onCancel,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                enabled = !isSubmitting,
            ) {
                // The in-progress label says saving rather than shrinking, because confirming here
                // submits the edited form.
                Text(
                    text = if (isSubmitting) "保存中…" else "确认缩小",
                    style = HdisTheme.typo.body,
                    color = HdisTheme.colors.danger500,
                )
            }
        },
        dismissButton = {
            TextButton(onClick = onCancel) {
                Text("取消", style = HdisTheme.typo.body)
            }
        },
        title = {
            Text(
                text = "缩小床位数？",
                style = HdisTheme.typo.titleLg.copy(fontWeight = FontWeight.SemiBold),
            )
        },
        text = {
            Text(
                text = "床位数将从 ${shrink.oldCapacity} 减到 ${shrink.newCapacity}，" +
                    "${removedBedsLabel(shrink.oldCapacity, shrink.newCapacity)}" +
                    "将从该分区移除。若这些床位上仍有在排 / 在透患者，保存会被后端拒绝。" +
                    "确认继续？",
                style = HdisTheme.typo.body,
            )
        },
    )
}

/**
 * 被移除床位段文案：`oldCapacity - newCapacity` 个床位数对应的床位号区间。
 *
 * 床位号 1..[oldCapacity]，移除 [newCapacity]+1..oldCapacity；只减 1 个（oldCapacity =
 * newCapacity+1）时文案简化为单个床位号，避免"N-N 号床"的别扭表述。
 */
private fun removedBedsLabel(oldCapacity: Int, newCapacity: Int): String {
    // The first removed bed number is one past the new capacity. For example, old 10 and new 8
    // give from 9 and the label "9-10 号床".
    val from = newCapacity + 1
    // When exactly one bed is removed, from equals oldCapacity. For example, old 10 and new 9 give
    // "10 号床" instead of "10-10 号床".
    return if (from == oldCapacity) "${oldCapacity} 号床" else "$from-$oldCapacity 号床"
}

/** 表单主按钮文案（保存/创建及其进行中态）。 */
private fun submitLabel(isEdit: Boolean, isSubmitting: Boolean): String =
    when {
        // isSubmitting is checked before isEdit, so the in-progress labels take priority over the
        // plain save and create labels in both modes.
        isSubmitting && isEdit -> "保存中…"
        isSubmitting -> "创建中…"
        isEdit -> "保存"
        else -> "创建"
    }
