/*
 * Renders the post-treatment part of a treatment record as Compose cards: a post-evaluation card,
 * and a column holding an education card above a summary card with a signature grid. Each card
 * turns fields of a domain object into label/value pairs and hands them to FieldGrid, with
 * SectionGroupTitle headings and themed spacers separating groups. PostEvalSection and
 * SummarySection are the public entry points; the private education, summary and signature pieces
 * are reached only through SummarySection. Editing happens elsewhere: when editable is true, an
 * edit chip only invokes the caller's onEdit lambda.
 */
package com.sollato.hdis.feature.treatment

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.NurseSignatures
import com.sollato.hdis.domain.treatment.PostEvaluation
import com.sollato.hdis.domain.treatment.TreatmentSummary

/**
 * Column count for the two-field rows in the education and summary cards; every other grid here
 * leaves FieldGrid's columns argument at its default.
 */
private const val SUMMARY_INLINE_COLS = 2

// —— 第三层：透后评估 / 总结与宣教 / 签名 ——————————————————————————

@Composable
fun PostEvalSection(postEval: PostEvaluation, modifier: Modifier = Modifier, editable: Boolean = false, onEdit: () -> Unit = {}) {
    // The action slot gets a chip lambda only when editable is true; with null the card header
    // shows no action, while postEval.status is passed either way.
    FormSectionCard("透后评估", modifier, postEval.status, action = if (editable) {
        { SectionActionChip(label = "编辑", onClick = onEdit) }
    } else null) {
        // 生命体征 & 超滤 / 透后体重 / 评估详情 三块
        SectionGroupTitle(title = "生命体征 & 超滤")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        // Temperature goes through toTreatmentString and the pulse, respiration and
        // ultrafiltration counts through toString; the other entries are passed unconverted.
        FieldGrid(items = listOf(
            "T(℃)" to postEval.temperatureC.toTreatmentString(),
            "P(次/分)" to postEval.pulsePerMin.toString(),
            "R(次/分)" to postEval.respirationPerMin.toString(),
            "BP(mmHg)" to postEval.bloodPressureMmhg,
            "实际超滤量(ml)" to postEval.actualUfVolMl.toString(),
            "实际置换量(L)" to postEval.actualReplacementLiters,
            "实际治疗时长" to postEval.actualDurationHours,
            "透析中入量(L)" to postEval.intakeVolumeLiters,
        ))
        // Groups are separated by sp7, and each title sits sp4 above its grid; the same pattern
        // repeats in the summary card.
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        SectionGroupTitle(title = "透后体重")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        FieldGrid(items = listOf(
            "称重方式" to postEval.weightingMethod,
            "透后称重(kg)" to postEval.postWeightKg.toTreatmentString(),
            "透后衣物重(kg)" to postEval.clothingWeightKg.toTreatmentString(),
            "透后体重(kg)" to postEval.actualPostWeightKg.toTreatmentString(),
            "体重减少(kg)" to postEval.weightLossKg.toTreatmentString(),
        ))
        Spacer(Modifier.height(HdisTheme.spacing.sp7))

        SectionGroupTitle(title = "评估详情")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        FieldGrid(items = listOf(
            "凝血" to postEval.coagulation,
            "透后症状" to postEval.postSymptoms,
            "内瘘" to postEval.fistulaNotes,
            "导管" to postEval.catheterNotes,
            "并发症" to postEval.complications,
        ))
    }
}

@Composable
fun SummarySection(summary: TreatmentSummary, modifier: Modifier = Modifier, editable: Boolean = false, onEdit: () -> Unit = {}) {
    // fillMaxWidth is chained onto the caller's modifier, so the two cards stack at full width
    // whatever modifier is passed.
    Column(
        modifier = modifier.fillMaxWidth(),
    ) {
        // Only the summary card receives editable and onEdit, so the education card never shows an
        // edit chip.
        EducationCard(summary)
        Spacer(Modifier.height(HdisTheme.spacing.sp6))
        SummaryCard(summary, editable = editable, onEdit = onEdit)
    }
}

@Composable
private fun EducationCard(summary: TreatmentSummary) {
    FormSectionCard(title = "透后宣教") {
        FieldGrid(
            items = listOf(
                "宣教项" to summary.educationTopic,
                "宣教人" to summary.educationNurse,
            ),
            columns = SUMMARY_INLINE_COLS,
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp5))
        // ifBlank swaps an empty or whitespace-only note for a dash, so the card still shows a
        // visible value line.
        Text(
            text = summary.educationNote.ifBlank { "—" },
            color = HdisTheme.colors.ink700,
            style = HdisTheme.typo.bodySm,
        )
    }
}

@Composable
private fun SummaryCard(summary: TreatmentSummary, editable: Boolean = false, onEdit: () -> Unit = {}) {
    // Uses the same chip logic as PostEvalSection, with summary.status shown in the header.
    FormSectionCard("治疗小结", status = summary.status, action = if (editable) {
        { SectionActionChip(label = "编辑", onClick = onEdit) }
    } else null) {
        FieldGrid(
            items = listOf(
                "小结类型" to summary.summaryType,
                "小结签名" to summary.summarySignature,
            ),
            columns = SUMMARY_INLINE_COLS,
        )
        Spacer(Modifier.height(HdisTheme.spacing.sp5))
        // Same dash fallback as the education note, applied to the free-text summary.
        Text(
            text = summary.summaryText.ifBlank { "—" },
            color = HdisTheme.colors.ink700,
            style = HdisTheme.typo.bodySm,
        )

        Spacer(Modifier.height(HdisTheme.spacing.sp7))
        SectionGroupTitle(title = "护士签名")
        Spacer(Modifier.height(HdisTheme.spacing.sp4))
        NurseSignaturesGrid(summary.signatures)
    }
}

@Composable
private fun NurseSignaturesGrid(signatures: NurseSignatures) {
    // Fourteen pairs in FieldGrid's default columns; besides staff names it also carries puncture
    // method, needle details, puncture site and dialyzer number.
    FieldGrid(items = listOf(
        "穿刺/换药" to signatures.punctureMethod,
        "穿刺护士" to signatures.punctureNurse,
        "治疗护士" to signatures.treatmentNurse,
        "上机护士" to signatures.onMachineNurse,
        "预充管路" to signatures.primeNurse,
        "核对人员" to signatures.checkNurse,
        "下机护士" to signatures.offMachineNurse,
        "治疗医生" to signatures.treatmentDoctor,
        "穿刺方式" to signatures.needlePunctureMethod,
        "穿刺针" to signatures.needleType,
        "穿刺针型号" to signatures.needleSpec,
        "穿刺方向" to signatures.needleDirection,
        "穿刺位点" to signatures.punctureSite,
        "透析器编号" to signatures.dialyzerNo,
    ))
}

// —— Preview ——————————————————————————————————————————————————

@Preview(name = "透后评估·不全", showBackground = true, backgroundColor = 0xFFEEF3F8)
@Composable
private fun PostEvalSectionPreview() = HdisTheme {
    // Renders with treatmentFreshSample's postEval and default arguments, so editable is false and
    // no edit chip appears.
    PostEvalSection(postEval = treatmentFreshSample().postEval)
}
