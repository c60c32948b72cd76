/*
 * Renders the pre-dialysis evaluation entry form as one section card with Cancel and Save chips, a
 * vitals-and-weight group, an evaluation-detail group and an optional form-level error line. Data
 * flows one way. Every cell reads from the immutable state.form. On each edit, the cell hands
 * actions.onChange a copy of the whole form with one field replaced, so an edit appears only once
 * the caller passes the new form back in through state. Weight results come from state.derived and
 * are shown read-only. While a submit is in flight, both chips are disabled and Save is
 * relabelled.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.PreEvalDerived
import com.sollato.hdis.domain.treatment.TreatmentFormOptions

/**
 * 透前评估表单组件（录入/编辑），横向版。
 *
 * 2 组：生命体征 & 体重 / 评估详情
 */
@Composable
fun PreEvalEditForm(
    state: PreEvalEditState,
    options: TreatmentFormOptions,
    actions: PreEvalActions,
    modifier: Modifier = Modifier,
) {
    // Each onChange lambda below captures this snapshot, so a copy built from it keeps every other
    // field as it was at this composition.
    val form = state.form

    // Save requires both form.canSubmit and no submit in flight, while Cancel depends only on
    // isSubmitting. For example, canSubmit=true and isSubmitting=true disables both chips, and
    // Save reads "保存中…".
    FormSectionCard(
        title = "透前评估 · 录入",
        modifier = modifier,
        action = {
            androidx.compose.foundation.layout.Row(
                horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
                    HdisTheme.spacing.sp3
                ),
                verticalAlignment = androidx.compose.ui.Alignment.Top,
            ) {
                // 取消
                SectionActionChip(
                    label = "取消",
                    onClick = actions.onCancel,
                    enabled = !state.isSubmitting,
                )
                // 保存
                SectionActionChip(
                    label = if (state.isSubmitting) "保存中…" else "保存",
                    onClick = actions.onSubmit,
                    selected = true,
                    enabled = form.canSubmit && !state.isSubmitting,
                )
            }
        },
        content = {
            // ── § 生命体征 & 体重 ────────────────────────────────
            SectionGroupTitle(title = "生命体征 & 体重")

            Spacer(Modifier.height(HdisTheme.spacing.sp4))

            VitalsAndWeightGroup(form = form, derived = state.derived, onChange = actions.onChange)

            Spacer(Modifier.height(HdisTheme.spacing.sp7))

            // ── § 评估详情 ────────────────────────────────────────
            SectionGroupTitle(title = "评估详情")

            Spacer(Modifier.height(HdisTheme.spacing.sp4))

            DetailGroup(form = form, options = options, onChange = actions.onChange)

            // 表单级错误提示
            state.error?.let { err ->
                Spacer(Modifier.height(HdisTheme.spacing.sp4))
                // This line appears only when state.error is non-null. It comes after the detail
                // group, so it always sits at the bottom of the card whichever field it concerns.
                Text(
                    text = err,
                    style = HdisTheme.typo.caption,
                    color = HdisTheme.colors.danger500,
                )
            }
        },
    )
}

// ── 内部：生命体征 & 体重组 ────────────────────────────────────────────────────────
@Composable
private fun VitalsAndWeightGroup(
    form: PreEvalForm,
    derived: PreEvalDerived?,
    onChange: (PreEvalForm) -> Unit,
) {
    // Lays out four rows spaced sp5 apart, mixing editable cells with read-only derived cells that
    // come from a separate object.
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        // Row 1：T + P + R
        EditRow {
            // The error mark only mirrors whether temperatureError is set and is not computed
            // here. decimal = true allows a fractional reading, unlike pulse and respiration.
            NumCell(
                label = "T",
                value = form.temperatureC,
                unit = "℃",
                enabled = true,
                decimal = true,
                isError = form.temperatureError != null,
                onChange = { onChange(form.copy(temperatureC = it)) },
            )
            // The pulse cell takes whole numbers only (decimal = false), and its error mark
            // follows pulseError.
            NumCell(
                label = "P",
                value = form.pulsePerMin,
                unit = "次/分",
                enabled = true,
                decimal = false,
                isError = form.pulseError != null,
                onChange = { onChange(form.copy(pulsePerMin = it)) },
            )
            // The respiration cell is also whole-number and is flagged from respirationError, with
            // the same unit as pulse.
            NumCell(
                label = "R",
                value = form.respirationPerMin,
                unit = "次/分",
                enabled = true,
                decimal = false,
                isError = form.respirationError != null,
                onChange = { onChange(form.copy(respirationPerMin = it)) },
            )
        }

        // Row 2：BP + 上次透后体重 + 称重方式
        EditRow {
            // Blood pressure is free text with no isError flag. The "138/85" shape appears only
            // in the label and is not checked here.
            TextCell(
                label = "BP(mmHg) 如 138/85",
                value = form.bloodPressureMmhg,
                onChange = { onChange(form.copy(bloodPressureMmhg = it)) },
            )
            // No isError is passed, so this cell never shows an error mark from this form. The
            // same holds for clothing weight and extra UF.
            NumCell(
                label = "上次透后体重",
                value = form.lastPostWeightKg,
                unit = "kg",
                enabled = true,
                decimal = true,
                onChange = { onChange(form.copy(lastPostWeightKg = it)) },
            )
            // The choice is limited to WEIGHTING_OPTIONS, and the picked value is written back
            // into weightingMethod through a form copy.
            SegCell(
                label = "称重方式",
                options = WEIGHTING_OPTIONS,
                value = form.weightingMethod,
                onChange = { onChange(form.copy(weightingMethod = it)) },
            )
        }

        // Row 3：透前称重 + 透前衣物重 + 透前体重(kg)[派生]
        EditRow {
            // The asterisk in the label is the only required-field cue here, and the error mark
            // follows preWeightError.
            NumCell(
                label = "透前称重 *",
                value = form.preWeightKg,
                unit = "kg",
                enabled = true,
                decimal = true,
                isError = form.preWeightError != null,
                onChange = { onChange(form.copy(preWeightKg = it)) },
            )
            // Clothing weight is editable, but the form supplies no error flag for it, like the
            // last post-dialysis weight.
            NumCell(
                label = "透前衣物重",
                value = form.clothingWeightKg,
                unit = "kg",
                enabled = true,
                decimal = true,
                onChange = { onChange(form.copy(clothingWeightKg = it)) },
            )
            // This cell is read-only and shows derived.actualPreWeightKg formatted by
            // toTreatmentString. It shows an empty string when derived or the field is null, and
            // it changes only when the caller recomputes derived after an edit.
            DerivedFieldItem(
                label = "透前体重(kg)",
                value = derived?.actualPreWeightKg?.toTreatmentString() ?: "",
            )
        }

        // Row 4：体重增加(kg)[派生] + 预增脱水量 + 超滤总量[派生]
        EditRow {
            // Weight gain is display-only, comes from derived.weightGainKg, and falls back to an
            // empty string when derived or its field is null.
            DerivedFieldItem(
                label = "体重增加(kg)",
                value = derived?.weightGainKg?.toTreatmentString() ?: "",
            )
            // The only editable cell in this row sits between two derived cells, so the layout
            // alternates read-only and input fields.
            NumCell(
                label = "预增脱水量",
                value = form.extraUfLiters,
                unit = "L",
                enabled = true,
                decimal = true,
                onChange = { onChange(form.copy(extraUfLiters = it)) },
            )
            // Total UF is shown from derived.totalUfLiters and is blank until derived holds a
            // value.
            DerivedFieldItem(
                label = "超滤总量(L)",
                value = derived?.totalUfLiters?.toTreatmentString() ?: "",
            )
        }
    }
}

// ── 内部：评估详情组 ────────────────────────────────────────────────────────
@Composable
private fun DetailGroup(
    form: PreEvalForm,
    options: TreatmentFormOptions,
    onChange: (PreEvalForm) -> Unit,
) {
    // Arranges the evaluation details in four two-column rows. The select lists come from options,
    // and free-text fields are written straight into the form.
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
    ) {
        // Row 1：透析间期[select] + 透前症状[input]
        EditRow {
            // The interval choices come from options.intervals, and the chosen value replaces
            // interdialyticInterval.
            SelectCell(
                label = "透析间期",
                value = form.interdialyticInterval,
                options = options.intervals,
                onChange = { onChange(form.copy(interdialyticInterval = it)) },
            )
            // Symptoms are free text with no validation flag passed from the form.
            TextCell(
                label = "透前症状",
                value = form.preSymptoms,
                onChange = { onChange(form.copy(preSymptoms = it)) },
            )
        }

        // Row 2：内瘘[select] + 导管[select]
        EditRow {
            // The fistula note is picked from options.fistulaNotes and stored in
            // form.fistulaNotes.
            SelectCell(
                label = "内瘘",
                value = form.fistulaNotes,
                options = options.fistulaNotes,
                onChange = { onChange(form.copy(fistulaNotes = it)) },
            )
            // The catheter note is picked from options.catheterNotes, which is a list separate
            // from the fistula notes.
            SelectCell(
                label = "导管",
                value = form.catheterNotes,
                options = options.catheterNotes,
                onChange = { onChange(form.copy(catheterNotes = it)) },
            )
        }

        // Row 3：合并症[input] + A/V端血栓(cm)[input]
        EditRow {
            // Comorbidities are stored as free text exactly as typed.
            TextCell(
                label = "合并症",
                value = form.comorbidities,
                onChange = { onChange(form.copy(comorbidities = it)) },
            )
            // Although the label names centimetres, this is a text cell, so no number format is
            // enforced here.
            TextCell(
                label = "A/V端血栓(cm)",
                value = form.thrombosisNotesCm,
                onChange = { onChange(form.copy(thrombosisNotesCm = it)) },
            )
        }

        // Row 4：过敏史[input] + 占位空格（单字段行）
        EditRow {
            // The allergy history is the only field in this row, so a weighted spacer follows it.
            TextCell(
                label = "过敏史",
                value = form.allergyHistory,
                onChange = { onChange(form.copy(allergyHistory = it)) },
            )
            // 占位 spacer，保持两列对齐
            androidx.compose.foundation.layout.Spacer(
                modifier = androidx.compose.ui.Modifier.weight(1f),
            )
        }
    }
}

// ── Preview ────────────────────────────────────────────────────────────────

@Preview(name = "PreEvalEditForm · 新建", widthDp = 1203, heightDp = 900, showBackground = true)
@Composable
private fun PreEvalEditFormPreview() {
    // The preview starts from an empty form, so it renders as a new, empty entry with Save
    // following canSubmit for that empty form.
    HdisTheme {
        // Options start from TreatmentFormOptions.EMPTY with only the three select lists filled.
        // Every action is a no-op, so typing in the preview never changes the displayed form.
        PreEvalEditForm(
            state = PreEvalEditState(form = PreEvalForm(), derived = null, isSubmitting = false, error = null),
            options = TreatmentFormOptions.EMPTY.copy(
                intervals = listOf("48h", "72h", "96h"),
                fistulaNotes = listOf("AVF 右前臂", "无", "其他"),
                catheterNotes = listOf("带涤纶套 15cm", "无", "其他"),
            ),
            actions = PreEvalActions(
                onEdit = {},
                onChange = {},
                onSubmit = {},
                onCancel = {},
            ),
        )
    }
}
