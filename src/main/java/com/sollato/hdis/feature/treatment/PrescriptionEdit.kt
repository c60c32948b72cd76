/*
 * Maps a stored Prescription to an all-text edit form and maps that form back to save input. On
 * the way in, decimals get one fixed decimal place, integers use toString, and a blank
 * anticoagulant, dialysis mode or glucose gets a default. On the way out, most text fields are
 * trimmed, but anticoagulant, dialysis mode and glucose pass through untouched. Any number that is
 * blank or will not parse becomes 0; an integer field holding "12.5" also becomes 0.
 */
package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.treatment.Prescription
import com.sollato.hdis.domain.treatment.SaveTreatmentPrescriptionInput
import java.util.Locale

/**
 * These limits are Double so they can be passed straight to checkRxRange as its min and max.
 */
private const val BICARB_MAX = 60.0
private const val BLOOD_FLOW_MAX = 600.0
private const val DIALYSATE_FLOW_MAX = 1000.0
private const val DOSE_MIN = 0.0
private const val DRY_WEIGHT_MAX = 200.0
private const val DRY_WEIGHT_MIN = 20.0
private const val FIRST_TOTAL_DOSE_MAX = 10000.0
private const val FLOW_MIN = 0.0
private const val ION_MAX_10 = 10.0
private const val ION_MIN = 0.0
private const val MAINTENANCE_MAX = 5000.0
private const val SODIUM_MAX = 200.0
private const val SODIUM_MIN = 100.0
private const val UF_MAX = 15.0
private const val UF_MIN = 0.0

/** 空值不校验；非数字或超出 [min]..[max] 时返回提示文案，否则返回 null。 */
internal fun checkRxRange(raw: String, name: String, min: Double, max: Double, disp: String): String? {
    // A blank or whitespace-only entry counts as empty and passes, so optional fields are never
    // flagged.
    if (raw.isBlank()) return null
    // Text that does not parse as a Double, such as "12,5", gets the not-a-number message instead
    // of a range check.
    val value = raw.toDoubleOrNull() ?: return "$name 请输入数字"
    // Both bounds are inclusive: with 100.0..200.0, both 200 and 100 pass, but 200.1 fails. The
    // disp text is only shown to the user and is never checked against min or max.
    if (value < min || value > max) return "$name 需在 $disp 之间"
    return null
}

/** Prescription → 编辑表单。 */
fun Prescription.toForm(): PrescriptionForm = PrescriptionForm(
    machineNo = machineNo,
    machineModel = machineModel,
    targetUfLiters = targetUfLiters.toTreatmentString(),
    prescriptionUfLiters = prescriptionUfLiters.toTreatmentString(),
    anticoagulant = anticoagulant.ifBlank { "低分子量肝素钠" },
    firstDoseMg = firstDoseMg.toString(),
    maintenanceMgPerH = maintenanceMgPerH.toString(),
    totalDoseMg = totalDoseMg.toString(),
    dialysisMode = dialysisMode.ifBlank { "HD" },
    durationHours = durationHours,
    replacementVolume = replacementVolume,
    replacementMethod = replacementMethod,
    dialyzer = dialyzer,
    hemofilter = hemofilter,
    perfuser = perfuser,
    dryWeightKg = dryWeightKg.toTreatmentString(),
    vascularAccess = vascularAccess,
    bloodFlowMlPerMin = bloodFlowMlPerMin.toString(),
    dialysateFlowMlPerMin = dialysateFlowMlPerMin.toString(),
    potassiumMmol = potassiumMmol.toString(),
    sodiumMmol = sodiumMmol.toString(),
    calciumMmol = calciumMmol.toString(),
    bicarbonateMmol = bicarbonateMmol.toString(),
    glucose = glucose.ifBlank { "无糖" },
)

/** 表单 → SaveTreatmentPrescriptionInput。 */
fun PrescriptionForm.toInput(patientNo: String) = SaveTreatmentPrescriptionInput(
    patientNo = patientNo,
    machineNo = machineNo.trim(),
    machineModel = machineModel.trim(),
    targetUfLiters = targetUfLiters.toDoubleOrNull() ?: 0.0,
    prescriptionUfLiters = prescriptionUfLiters.toDoubleOrNull() ?: 0.0,
    anticoagulant = anticoagulant,
    firstDoseMg = firstDoseMg.toIntOrNull() ?: 0,
    maintenanceMgPerH = maintenanceMgPerH.toIntOrNull() ?: 0,
    totalDoseMg = totalDoseMg.toIntOrNull() ?: 0,
    dialysisMode = dialysisMode,
    durationHours = durationHours.trim(),
    replacementVolume = replacementVolume.trim(),
    replacementMethod = replacementMethod.trim(),
    dialyzer = dialyzer.trim(),
    hemofilter = hemofilter.trim(),
    perfuser = perfuser.trim(),
    dryWeightKg = dryWeightKg.toDoubleOrNull() ?: 0.0,
    vascularAccess = vascularAccess.trim(),
    bloodFlowMlPerMin = bloodFlowMlPerMin.toIntOrNull() ?: 0,
    dialysateFlowMlPerMin = dialysateFlowMlPerMin.toIntOrNull() ?: 0,
    potassiumMmol = potassiumMmol.toDoubleOrNull() ?: 0.0,
    sodiumMmol = sodiumMmol.toDoubleOrNull() ?: 0.0,
    calciumMmol = calciumMmol.toDoubleOrNull() ?: 0.0,
    bicarbonateMmol = bicarbonateMmol.toDoubleOrNull() ?: 0.0,
    glucose = glucose,
)

fun Double.toTreatmentString(): String = String.format(Locale.ROOT, "%.1f", this)
