/*
 * Renders a dialysis prescription and a pre-dialysis evaluation as read-only forms. Each section
 * is a FormSectionCard with a title, the model's status and an optional edit chip. Inside, two
 * groups follow the same pattern: a SectionGroupTitle, a small spacer, then a FieldGrid of
 * label-to-value pairs. Double values go through toTreatmentString, integers through toString, and
 * string fields are passed through unchanged, so every grid cell receives a string. A preview at
 * the end shows the prescription card with a partly filled model.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.PreEvaluation
import com.sollato.hdis.domain.treatment.Prescription

// =============================================================
// 表单模块: 处方 / 透前评估 (分组只读展示，字段取自 Prescription/PreEvaluation 领域模型)
// =============================================================

@Composable
fun PrescriptionSection(
    prescription: Prescription,
    modifier: Modifier = Modifier,
    editable: Boolean = false,
    onEdit: () -> Unit = {},
) {
    // The action slot receives a lambda only when editable is true; otherwise it gets null. With
    // the defaults (editable false, onEdit a no-op), no chip is built, so onEdit is never
    // reachable.
    FormSectionCard(
        title = "透析处方",
        status = prescription.status,
        action = if (editable) ({ SectionActionChip("编辑", onEdit) }) else null,
        modifier = modifier,
    ) {
        // Each group places its title, then an sp4 gap, then its grid. Keeping this order in every
        // group keeps the spacing the same across both cards.
        SectionGroupTitle("基础设置")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        // The pairs keep their list order, so reordering the list changes the on-screen order.
        // Every label carries its unit, so the values are shown without units.
        FieldGrid(
            listOf(
                "机号" to prescription.machineNo,
                "机型" to prescription.machineModel,
                "目标脱水量(L)" to prescription.targetUfLiters.toTreatmentString(),
                "处方脱水量(L)" to prescription.prescriptionUfLiters.toTreatmentString(),
                "抗凝剂" to prescription.anticoagulant,
                "首剂(mg)" to prescription.firstDoseMg.toString(),
                "维持(mg/h)" to prescription.maintenanceMgPerH.toString(),
                "总量(mg)" to prescription.totalDoseMg.toString(),
                "透析方式" to prescription.dialysisMode,
                "透析时长" to prescription.durationHours,
                "置换总量" to prescription.replacementVolume,
                "置换方式" to prescription.replacementMethod,
                "血透器" to prescription.dialyzer,
                "血滤器" to prescription.hemofilter,
                "灌流器" to prescription.perfuser,
                "调整干体重(kg)" to prescription.dryWeightKg.toTreatmentString(),
            ),
        )

        // The larger sp7 gap separates the groups, while the smaller sp4 gap sits inside a group
        // between its title and grid.
        Spacer(Modifier.height(HdisTheme.spacing.sp7))
        SectionGroupTitle("透析液成分")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        FieldGrid(
            listOf(
                "血管通路" to prescription.vascularAccess,
                "血流量(ml/min)" to prescription.bloodFlowMlPerMin.toString(),
                "透析液流速(ml/min)" to prescription.dialysateFlowMlPerMin.toString(),
                "钾(mmol/L)" to prescription.potassiumMmol.toTreatmentString(),
                "钠(mmol/L)" to prescription.sodiumMmol.toTreatmentString(),
                "钙(mmol/L)" to prescription.calciumMmol.toTreatmentString(),
                "碳酸氢根(mmol/L)" to prescription.bicarbonateMmol.toTreatmentString(),
                "葡萄糖" to prescription.glucose,
            ),
        )
    }
}

@Composable
fun PreEvalSection(
    preEval: PreEvaluation,
    modifier: Modifier = Modifier,
    editable: Boolean = false,
    onEdit: () -> Unit = {},
) {
    FormSectionCard(
        title = "透前评估",
        status = preEval.status,
        action = if (editable) ({ SectionActionChip("编辑", onEdit) }) else null,
        modifier = modifier,
    ) {
        // This card uses the same two-group layout and action handling as the prescription card,
        // with the evaluation's own status.
        SectionGroupTitle("生命体征 & 体重")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        // Weight gain and the ultrafiltration totals are read directly from the evaluation model.
        // Nothing is computed here from the weights shown beside them.
        FieldGrid(
            listOf(
                "T(℃)" to preEval.temperatureC.toTreatmentString(),
                "P(次/分)" to preEval.pulsePerMin.toString(),
                "R(次/分)" to preEval.respirationPerMin.toString(),
                "BP(mmHg)" to preEval.bloodPressureMmhg,
                "上次透后体重(kg)" to preEval.lastPostWeightKg.toTreatmentString(),
                "称重方式" to preEval.weightingMethod,
                "透前称重(kg)" to preEval.preWeightKg.toTreatmentString(),
                "透前衣物重(kg)" to preEval.clothingWeightKg.toTreatmentString(),
                "透前体重(kg)" to preEval.actualPreWeightKg.toTreatmentString(),
                "体重增加(kg)" to preEval.weightGainKg.toTreatmentString(),
                "预增脱水量(L)" to preEval.extraUfLiters.toTreatmentString(),
                "超滤总量(L)" to preEval.totalUfLiters.toTreatmentString(),
            ),
        )

        Spacer(Modifier.height(HdisTheme.spacing.sp7))
        SectionGroupTitle("评估详情")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        FieldGrid(
            listOf(
                "透析间期" to preEval.interdialyticInterval,
                "前次透析后" to "—",
                "透前症状" to preEval.preSymptoms,
                "内瘘" to preEval.fistulaNotes,
                "导管" to preEval.catheterNotes,
                "合并症" to preEval.comorbidities,
                "A/V端血栓(cm)" to preEval.thrombosisNotesCm,
                "过敏史" to preEval.allergyHistory,
            ),
        )
    }
}

/**
 * The preview renders the card at 360dp width on a background. It uses the default editable value,
 * so the edit chip does not appear.
 */
@Preview(showBackground = true, widthDp = 360)
@Composable
private fun PrescriptionSectionPreview() {
    HdisTheme {
        // The constructor receives only some named arguments, so the omitted fields take the
        // Prescription constructor's defaults. The machine, anticoagulant and dialysate cells
        // therefore show those default values.
        PrescriptionSection(
            prescription =
                Prescription(
                    prescriptionId = "RX-1",
                    targetUfLiters = 2.2,
                    prescriptionUfLiters = 2.0,
                    dialysisMode = "HD",
                    durationHours = "4h",
                    firstDoseMg = 2000,
                    maintenanceMgPerH = 500,
                    totalDoseMg = 3000,
                ),
        )
    }
}
