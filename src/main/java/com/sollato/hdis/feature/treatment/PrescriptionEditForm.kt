/*
 * Renders an editable dialysis prescription inside a section card, with cancel and save chips in
 * the card header. Every field cell reports an edit by copying the current PrescriptionForm with
 * one property replaced and handing that whole new form to actions.onChange. The caller keeps the
 * state, and an edit shows only once it comes back through state.form. Three private group
 * composables lay out the fields row by row. Below them, one feedback line shows the submit error
 * if there is one, and otherwise the form's range error.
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
import com.sollato.hdis.core.designsystem.component.SegmentOption
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.TreatmentFormOptions

/**
 * 处方编辑表单.
 *
 * 结构: [FormSectionCard] 标题 + 取消/保存按钮, body 内字段分 3 组 ([EditRow] 逐行排列).
 */
@Composable
fun PrescriptionEditForm(
    state: PrescriptionEditState,
    options: TreatmentFormOptions,
    actions: PrescriptionActions,
    modifier: Modifier = Modifier,
) {
    // The form is read once per composition. All groups get this same snapshot, so each edit
    // copies from the value that was last passed in.
    val form = state.form
    FormSectionCard(
        title = "透析处方 · 录入",
        modifier = modifier,
        action = {
            Row(
                horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3),
                verticalAlignment = Alignment.Top,
            ) {
                // Cancel is turned off while a submission is running, so the form can't be closed
                // in the middle of a save.
                SectionActionChip(
                    label = "取消",
                    onClick = actions.onCancel,
                    enabled = !state.isSubmitting,
                )
                // Save shows as selected and is enabled only when form.canSubmit holds and no
                // submission is running. Its label switches to the in-progress text while
                // isSubmitting is true.
                SectionActionChip(
                    label = if (state.isSubmitting) "保存中…" else "保存",
                    onClick = actions.onSubmit,
                    selected = true,
                    enabled = form.canSubmit && !state.isSubmitting,
                )
            }
        },
    ) {
        // —— 基础设置 ——
        SectionGroupTitle("基础设置")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))

        // Each group gets the same onChange. Any cell edit therefore sends a complete
        // PrescriptionForm upward, not a single field.
        MachineGroup(form, options, actions.onChange)

        Spacer(Modifier.height(HdisTheme.spacing.sp5))

        DoseGroup(form, options, actions.onChange)

        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        // —— 透析液成分 ——
        SectionGroupTitle("透析液成分")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        FluidGroup(form, options, actions.onChange)

        // —— 提交反馈 ——
        val rangeError = form.rangeError
        val err = state.error
        // The first non-null branch wins, so a submit error hides any range error. For example,
        // err = "a" and rangeError = "b" shows only "a" in danger500. If both are null, nothing is
        // added, not even the spacer.
        when {
            err != null -> {
                Spacer(Modifier.height(HdisTheme.spacing.sp4))
                Text(
                    text = err,
                    style = HdisTheme.typo.caption,
                    color = HdisTheme.colors.danger500,
                )
            }
            rangeError != null -> {
                Spacer(Modifier.height(HdisTheme.spacing.sp4))
                Text(
                    text = rangeError,
                    style = HdisTheme.typo.caption,
                    color = HdisTheme.colors.warn600,
                )
            }
        }
    }
}

/**
 * Each mode string is passed as both SegmentOption arguments.
 */
private val DIALYSIS_MODE_OPTIONS: List<SegmentOption<String>> =
    listOf("HD", "HDF", "HFHD", "HD+HP").map { SegmentOption(it, it) }

private val GLUCOSE_OPTIONS: List<SegmentOption<String>> =
    listOf(
        SegmentOption("无糖", "无糖"),
        SegmentOption("葡萄糖", "葡萄糖"),
    )

/**
 * The dialysate flow choices are fixed here as strings rather than taken from
 * TreatmentFormOptions.
 */
private val DIALYSATE_FLOW_OPTIONS = listOf("500", "600", "800")

@Composable
private fun MachineGroup(
    form: PrescriptionForm,
    opts: TreatmentFormOptions,
    onChange: (PrescriptionForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5), horizontalAlignment = Alignment.Start) {
        EditRow {
            // The machine number is passed enabled = false but stays wired to onChange. The
            // anticoagulant dose cells and the blood flow cell follow the same pattern.
            NumCell("机号 *", form.machineNo, unit = "号", enabled = false, onChange = { onChange(form.copy(machineNo = it)) })
            SelectCell("机型", form.machineModel, opts.machineModels, onChange = { onChange(form.copy(machineModel = it)) })
            NumCell("目标脱水量 *", form.targetUfLiters, unit = "L", enabled = true) { onChange(form.copy(targetUfLiters = it)) }
        }
        EditRow {
            NumCell("处方脱水量", form.prescriptionUfLiters, unit = "L", enabled = true) { onChange(form.copy(prescriptionUfLiters = it)) }
            SelectCell("透析时长", form.durationHours, opts.durations, onChange = { onChange(form.copy(durationHours = it)) })
            NumCell("调整干体重", form.dryWeightKg, unit = "kg", enabled = true) { onChange(form.copy(dryWeightKg = it)) }
        }
        EditRow {
            // The dialysis mode and anticoagulant each sit alone in their row.
            SegCell("透析方式 *", DIALYSIS_MODE_OPTIONS, value = form.dialysisMode, onChange = { onChange(form.copy(dialysisMode = it)) })
        }

        EditRow {
            SelectCell("抗凝剂", value = form.anticoagulant, options = opts.anticoagulants, onChange = { onChange(form.copy(anticoagulant = it)) })
        }
    }
}

/** 抗凝剂用量 (首剂/维持/总量)、透析器与置换参数. */
@Composable
private fun DoseGroup(
    form: PrescriptionForm,
    opts: TreatmentFormOptions,
    onChange: (PrescriptionForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5), horizontalAlignment = Alignment.Start) {
        EditRow {
            // First dose, maintenance rate and total dose are all passed enabled = false.
            NumCell("首剂", form.firstDoseMg, unit = "mg", enabled = false) { onChange(form.copy(firstDoseMg = it)) }
            NumCell("维持", form.maintenanceMgPerH, unit = "mg/h", enabled = false) { onChange(form.copy(maintenanceMgPerH = it)) }
            NumCell("总量", form.totalDoseMg, unit = "mg", enabled = false) { onChange(form.copy(totalDoseMg = it)) }
        }
        EditRow {
            SelectCell("血透器 *", form.dialyzer, opts.dialyzers, onChange = { onChange(form.copy(dialyzer = it)) })
            SelectCell("血滤器", form.hemofilter, opts.hemofilters, onChange = { onChange(form.copy(hemofilter = it)) })
            SelectCell("灌流器", form.perfuser, opts.perfusers, onChange = { onChange(form.copy(perfuser = it)) })
        }
        EditRow {
            // Replacement volume goes through TextCell, not NumCell, so its value is edited as
            // free text.
            TextCell("置换总量", form.replacementVolume, onChange = { onChange(form.copy(replacementVolume = it)) })
            SelectCell("置换方式", form.replacementMethod, opts.replacementMethods, onChange = { onChange(form.copy(replacementMethod = it)) })
            // The weighted Spacer takes the leftover share of the row after the two cells.
            // Modifier.weight shows that EditRow's content runs in a RowScope.
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Lays out vascular access, blood and dialysate flow, and the electrolyte, bicarbonate and glucose
 * settings of the dialysate.
 */
@Composable
private fun FluidGroup(
    form: PrescriptionForm,
    opts: TreatmentFormOptions,
    onChange: (PrescriptionForm) -> Unit,
) {
    Column(verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5), horizontalAlignment = Alignment.Start) {
        EditRow {
            SelectCell("血管通路 *", form.vascularAccess, opts.vascularAccesses, onChange = { onChange(form.copy(vascularAccess = it)) })
            NumCell("血流量", form.bloodFlowMlPerMin, unit = "ml/min", enabled = false) { onChange(form.copy(bloodFlowMlPerMin = it)) }
            // Uses the fixed DIALYSATE_FLOW_OPTIONS list instead of a list from opts.
            SelectCell("透析液流速(ml/min)", form.dialysateFlowMlPerMin, DIALYSATE_FLOW_OPTIONS, onChange = { onChange(form.copy(dialysateFlowMlPerMin = it)) })
        }
        EditRow {
            NumCell("钾", form.potassiumMmol, unit = "mmol/L", enabled = true) { onChange(form.copy(potassiumMmol = it)) }
            NumCell("钠", form.sodiumMmol, unit = "mmol/L", enabled = true) { onChange(form.copy(sodiumMmol = it)) }
            NumCell("钙", form.calciumMmol, unit = "mmol/L", enabled = true) { onChange(form.copy(calciumMmol = it)) }
        }
        EditRow {
            NumCell("碳酸氢根", form.bicarbonateMmol, unit = "mmol/L", enabled = true) { onChange(form.copy(bicarbonateMmol = it)) }
            // Glucose is picked from the two fixed GLUCOSE_OPTIONS segments.
            SegCell("葡萄糖", GLUCOSE_OPTIONS, value = form.glucose, onChange = { onChange(form.copy(glucose = it)) })
            // This fills the row's third slot the same way as in DoseGroup.
            Spacer(Modifier.weight(1f))
        }
    }
}

@Preview
@Composable
private fun PrescriptionEditFormPreview() {
    // The preview uses a default form and empty options, so the select cells have nothing to
    // choose from.
    HdisTheme {
        // All four PrescriptionActions lambdas are no-ops. Edits and chip taps do nothing here, so
        // the preview always shows the default PrescriptionForm.
        PrescriptionEditForm(
            state = PrescriptionEditState(PrescriptionForm(), isSubmitting = false, error = null),
            options = TreatmentFormOptions.EMPTY,
            actions = PrescriptionActions({}, {}, {}, {}),
        )
    }
}
