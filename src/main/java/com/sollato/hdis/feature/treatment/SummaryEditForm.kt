/*
 * Renders an inline edit form for a treatment summary: a card whose header holds cancel and save
 * chips, and whose body stacks three titled groups of text and select cells. No cell edits state
 * in place. Each cell builds a new SummaryForm with copy and passes it to actions.onChange, so the
 * caller owns the state and must pass the updated form back in through state before the change
 * shows. Signature fields sit in a nested SignatureForm, so those cells copy the nested object
 * first and then the outer form through signaturesGroupUpdate.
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
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.domain.treatment.TreatmentFormOptions

/**
 * 治疗小结录入内联表单。按钮组嵌进 FormSectionCard 顶行，
 * 透后宣教 / 治疗小结 / 护士签名 三大组各占一段，用小标题分隔。
 *
 *    透后宣教: 宣教项 / 宣教人 / 宣教内容    (宣教人走选择)
 *    治疗小结: 小结类型 / 小结签名 / 小结正文* (类型与签名走选择)
 *    护士签名: 共 14 项  (除透析机编号外均选择)
 */
@Composable
fun SummaryEditForm(
    state: SummaryEditState,
    options: TreatmentFormOptions,
    staffNames: List<String>,
    actions: SummaryActions,
    modifier: Modifier = Modifier,
) {
    // Read once per composition. Every group below gets this same snapshot, and each edit callback
    // copies from it.
    val form = state.form

    FormSectionCard(
        title = "治疗小结 · 录入",
        modifier = modifier,
        action = {
            Row(horizontalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp3)) {
                // Cancel is disabled only while state.isSubmitting is true. Unlike save, it does
                // not depend on form.canSubmit.
                SectionActionChip("取消", onClick = actions.onCancel, enabled = !state.isSubmitting)
                // Save needs both form.canSubmit and no submit in flight. For example,
                // canSubmit=true with isSubmitting=true shows a disabled chip labelled 保存中….
                SectionActionChip(
                    label = if (state.isSubmitting) "保存中…" else "保存",
                    onClick = actions.onSubmit,
                    selected = true,
                    enabled = form.canSubmit && !state.isSubmitting,
                )
            }
        },
    ) {
        SectionGroupTitle("透后宣教")
        Spacer(modifier = Modifier.height(HdisTheme.spacing.sp4))
        EducationGroup(form, staffNames, actions.onChange)

        // The sp7 gap between groups is larger than the sp4 gap under each title, so groups read
        // as separate blocks.
        Spacer(modifier = Modifier.height(HdisTheme.spacing.sp7))
        SectionGroupTitle("治疗小结")
        Spacer(modifier = Modifier.height(HdisTheme.spacing.sp4))
        SummaryGroup(form, options, staffNames, actions.onChange)

        Spacer(modifier = Modifier.height(HdisTheme.spacing.sp7))
        SectionGroupTitle("护士签名")
        Spacer(modifier = Modifier.height(HdisTheme.spacing.sp4))
        SignaturesGroup(form, options, staffNames, actions.onChange)

        // Shown only when an error is present, and always below the last group.
        state.error?.let {
            Spacer(modifier = Modifier.height(HdisTheme.spacing.sp4))
            Text(it, color = HdisTheme.colors.danger500, style = HdisTheme.typo.caption)
        }
    }
}

@Composable
private fun EducationGroup(
    form: SummaryForm,
    staffNames: List<String>,
    onChange: (SummaryForm) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        horizontalAlignment = Alignment.Start,
    ) {
        EditRow {
            // The cell keeps showing form.educationTopic until the caller supplies new state.
            // Typing only reports a copied form through onChange.
            TextCell("宣教项", form.educationTopic) { onChange(form.copy(educationTopic = it)) }
            SelectCell("宣教人", form.educationNurse, staffNames) { onChange(form.copy(educationNurse = it)) }
            // The weighted spacer takes a share of the row's width next to the two cells, so this
            // row has the same three slots as the full rows.
            Spacer(Modifier.weight(1f))
        }
        EditRow {
            TextCell("宣教内容", form.educationNote) { onChange(form.copy(educationNote = it)) }
        }
    }
}

@Composable
private fun SummaryGroup(
    form: SummaryForm,
    options: TreatmentFormOptions,
    staffNames: List<String>,
    onChange: (SummaryForm) -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        horizontalAlignment = Alignment.Start,
    ) {
        EditRow {
            // The type comes from options.summaryTypes, while the signature is picked from the
            // same staffNames list used for people elsewhere.
            SelectCell("小结类型", form.summaryType, options.summaryTypes) { onChange(form.copy(summaryType = it)) }
            SelectCell("小结签名", form.summarySignature, staffNames) { onChange(form.copy(summarySignature = it)) }
            Spacer(Modifier.weight(1f))
        }
        EditRow {
            // The asterisk is only label text. Nothing here checks the body; saving is gated
            // solely by form.canSubmit above.
            TextCell("小结正文 *", form.summaryText) {
                onChange(form.copy(summaryText = it))
            }
        }
    }
}

/**
 * 护士签名：14 个 cell（13 选择 + 1 文本输入），分 5 行排布。
 */
@Composable
private fun SignaturesGroup(
    form: SummaryForm,
    options: TreatmentFormOptions,
    staffNames: List<String>,
    onChange: (SummaryForm) -> Unit,
) {
    // Each signature cell copies this snapshot with one field replaced, then wraps it into a form
    // copy.
    val sig = form.signatures
    Column(
        verticalArrangement = Arrangement.spacedBy(HdisTheme.spacing.sp5),
        horizontalAlignment = Alignment.Start,
    ) {
        // Trace: picking a name in 穿刺护士 runs sig.copy(punctureNurse = name). signaturesGroupUpdate
        // then calls onChange(form.copy(signatures = thatCopy)), and the other thirteen signature
        // fields stay as they were.
        EditRow {
            SelectCell("穿刺/换药", sig.punctureMethod, options.punctureOrDressing) { form.signaturesGroupUpdate(onChange, sig.copy(punctureMethod = it)) }
            SelectCell("穿刺护士", sig.punctureNurse, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(punctureNurse = it)) }
            SelectCell("治疗护士", sig.treatmentNurse, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(treatmentNurse = it)) }
        }
        EditRow {
            SelectCell("上机护士", sig.onMachineNurse, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(onMachineNurse = it)) }
            SelectCell("预充管路", sig.primeNurse, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(primeNurse = it)) }
            SelectCell("核对人员", sig.checkNurse, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(checkNurse = it)) }
        }
        EditRow {
            SelectCell("下机护士", sig.offMachineNurse, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(offMachineNurse = it)) }
            SelectCell("治疗医生", sig.treatmentDoctor, staffNames) { form.signaturesGroupUpdate(onChange, sig.copy(treatmentDoctor = it)) }
            // People fields choose from staffNames. Method, needle and site fields choose from
            // their own lists in options.
            SelectCell("穿刺方式", sig.needlePunctureMethod, options.punctureMethods) { form.signaturesGroupUpdate(onChange, sig.copy(needlePunctureMethod = it)) }
        }
        EditRow {
            SelectCell("穿刺针", sig.needleType, options.needleTypes) { form.signaturesGroupUpdate(onChange, sig.copy(needleType = it)) }
            SelectCell("穿刺针型号", sig.needleSpec, options.needleSpecs) { form.signaturesGroupUpdate(onChange, sig.copy(needleSpec = it)) }
            SelectCell("穿刺方向", sig.needleDirection, options.needleDirections) { form.signaturesGroupUpdate(onChange, sig.copy(needleDirection = it)) }
        }
        EditRow {
            SelectCell("穿刺位点", sig.punctureSite, options.punctureSites) { form.signaturesGroupUpdate(onChange, sig.copy(punctureSite = it)) }
            // 透析机编号为自由文本输入
            TextCell("透析机编号", sig.dialyzerNo) { form.signaturesGroupUpdate(onChange, sig.copy(dialyzerNo = it)) }
            // Two cells plus this spacer keep the last row aligned with the three-slot rows above.
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Replaces only the signatures field of the receiver and hands the result to onChange. All other
 * summary and education fields are carried over unchanged.
 */
private inline fun SummaryForm.signaturesGroupUpdate(
    onChange: (SummaryForm) -> Unit,
    signatures: SignatureForm,
) = onChange(copy(signatures = signatures))
