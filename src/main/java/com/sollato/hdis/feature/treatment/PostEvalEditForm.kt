/*
 * Renders an editable evaluation form as a card with three grouped sections, an optional error
 * line and a cancel/save chip pair. Data flows one way: each cell's onChange copies the immutable
 * PostEvalForm with one field replaced and passes the copy to actions.onChange, so the caller owns
 * the form and must feed the new state back before the edit appears. Weight results come from
 * state.derived and are only displayed. Saving is gated by the form's own canSubmit flag together
 * with state.isSubmitting.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.PostEvalDerived
import com.sollato.hdis.domain.treatment.TreatmentFormOptions

/**
 * 透后评估编辑表单。
 *
 *  - 透后体重 / 体重减少为 display-only 字段
 *  - 字段按 row 横排
 */
@Composable
fun PostEvalEditForm(
    state: PostEvalEditState,
    options: TreatmentFormOptions,
    actions: PostEvalActions,
    modifier: Modifier = Modifier,
) {
    val f = state.form

    FormSectionCard(title = "透后评估 · 录入", modifier = modifier,
        action = {
            Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3), verticalAlignment = Alignment.Top) {
                // Cancel is disabled while a submit is in flight, so the form cannot be dismissed
                // from here mid-save.
                SectionActionChip(label = "取消", enabled = !state.isSubmitting, onClick = actions.onCancel)
                // Saving needs both f.canSubmit and no submit in progress, which blocks a second
                // tap from firing onSubmit twice; the label switches to a progress text meanwhile.
                SectionActionChip(
                    label = if (state.isSubmitting) "保存中…" else "保存",
                    selected = true,
                    enabled = f.canSubmit && !state.isSubmitting,
                    onClick = actions.onSubmit,
                )
            }
        }) {
        // 生命体征
        SectionGroupTitle(title = "生命体征 & 超滤")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        VitalsGroup(form = f, options = options, onChange = actions.onChange)
        // Groups are separated by sp7, wider than the sp4 gap under each group title, so titles
        // read as belonging to the fields below them.
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        // 透后体重
        SectionGroupTitle(title = "透后体重")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        WeightGroup(
            form = f,
            derived = state.derived,
            onChange = actions.onChange,
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        // 评估详情
        SectionGroupTitle(title = "评估详情")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        DetailGroup(form = f, options = options, onChange = actions.onChange)

        // The spacer sits inside let, so no extra gap appears when there is no error.
        state.error?.let {
            Spacer(Modifier.height(HdisTheme.spacing.sp4))
            Text(text = it, color = HdisTheme.colors.danger500, style = HdisTheme.typo.caption)
        }
    }
}

@Composable
private fun VitalsGroup(
    form: PostEvalForm,
    options: TreatmentFormOptions,
    onChange: (PostEvalForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5)) {
        EditRow {
            // The decimal flag differs per field: temperature accepts fractions, while pulse and
            // respiration are whole counts. isError only reflects whether a per-field error
            // exists; the error text itself is not shown in this group.
            NumCell(label = "T", value = form.temperatureC, unit = "℃",
                enabled = true, decimal = true, isError = form.temperatureError != null,
                onChange = { onChange(form.copy(temperatureC = it)) })
            NumCell(label = "P", value = form.pulsePerMin, unit = "次/分",
                enabled = true, decimal = false, isError = form.pulseError != null,
                onChange = { onChange(form.copy(pulsePerMin = it)) })
            NumCell(label = "R", value = form.respirationPerMin, unit = "次/分",
                enabled = true, decimal = false, isError = form.respirationError != null,
                onChange = { onChange(form.copy(respirationPerMin = it)) })
        }
        EditRow {
            // Blood pressure is a plain text cell, so the "152/95" shape in the label is a hint
            // and is not enforced by this cell.
            TextCell(label = "BP(mmHg) 如 152/95", value = form.bloodPressureMmhg,
                onChange = { onChange(form.copy(bloodPressureMmhg = it)) })
            NumCell(label = "实际超滤量", value = form.actualUfVolMl, unit = "ml",
                enabled = true, decimal = false, isError = form.ufError != null,
                onChange = { onChange(form.copy(actualUfVolMl = it)) })
            TextCell(label = "实际置换量(L)", value = form.actualReplacementLiters,
                onChange = { onChange(form.copy(actualReplacementLiters = it)) })
        }
        EditRow {
            // Duration and coagulation are limited to choices from the shared TreatmentFormOptions
            // rather than free input.
            SelectCell(label = "实际治疗时长", value = form.actualDurationHours,
                options = options.durations,
                onChange = { onChange(form.copy(actualDurationHours = it)) })
            TextCell(label = "透析中入量(L)", value = form.intakeVolumeLiters,
                onChange = { onChange(form.copy(intakeVolumeLiters = it)) })
            SelectCell(label = "凝血", value = form.coagulation, options = options.coagulations,
                onChange = { onChange(form.copy(coagulation = it)) })
        }
    }
}

@Composable
private fun WeightGroup(
    form: PostEvalForm,
    derived: PostEvalDerived?,
    onChange: (PostEvalForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5)) {
        EditRow {
            // The weighing-method choices come from the WEIGHTING_OPTIONS constant, not from the
            // injected options.
            SegCell(label = "称重方式", options = WEIGHTING_OPTIONS,
                value = form.weightingMethod,
                onChange = { onChange(form.copy(weightingMethod = it)) })
            // The asterisk marks post weight as required; unlike clothing weight, it also shows an
            // error state.
            NumCell(label = "透后称重 *", value = form.postWeightKg, unit = "kg", enabled = true, decimal = true,
                isError = form.postWeightError != null,
                onChange = { onChange(form.copy(postWeightKg = it)) })
            NumCell(label = "透后衣物重", value = form.clothingWeightKg, unit = "kg", enabled = true, decimal = true,
                onChange = { onChange(form.copy(clothingWeightKg = it)) })
        }
        EditRow {
            // When derived is null, as in the preview, both derived cells show an empty string
            // instead of a number.
            DerivedFieldItem(label = "透后体重(kg)", value = derived?.let { it.actualPostWeightKg.toTreatmentString() } ?: "")
            DerivedFieldItem(label = "体重减少(kg)", value = derived?.let { it.weightLossKg.toTreatmentString() } ?: "")
            // Fills the third slot so the two derived cells line up with the three-cell rows
            // above.
            Spacer(Modifier.weight(1f))  // 占位对齐栅格
        }
    }
}

@Composable
private fun DetailGroup(
    form: PostEvalForm,
    options: TreatmentFormOptions,
    onChange: (PostEvalForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5)) {
        // Detail rows hold two cells each, so these fields get wider columns than the three-cell
        // rows in the other groups.
        EditRow {
            TextCell(label = "透后症状", value = form.postSymptoms,
                onChange = { onChange(form.copy(postSymptoms = it)) })
            SelectCell(label = "内瘘", value = form.fistulaNotes, options = options.fistulaNotes,
                onChange = { onChange(form.copy(fistulaNotes = it)) })
        }
        EditRow {
            SelectCell(label = "导管", value = form.catheterNotes, options = options.catheterNotes,
                onChange = { onChange(form.copy(catheterNotes = it)) })
            TextCell(label = "并发症", value = form.complications,
                onChange = { onChange(form.copy(complications = it)) })
        }
    }
}

/**
 * The preview passes derived = null, so the derived weight cells render blank; its no-op callbacks
 * mean edits do not persist in the preview.
 */
@Preview(widthDp = 1440, heightDp = 1100)
@Composable
private fun PostEvalEditFormPreview() {
    HdisTheme {
        PostEvalEditForm(
            state = PostEvalEditState(
                form = PostEvalForm(postWeightKg = "53.5", actualUfVolMl = "3000"),
                derived = null,
                isSubmitting = false,
                error = null,
            ),
            options = PREVIEW_TREATMENT_OPTIONS,
            actions = PostEvalActions(
                onEdit = {}, onChange = {}, onSubmit = {}, onCancel = {},
            ),
        )
    }
}
