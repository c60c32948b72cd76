/*
 * Wire shapes for the treatment API. Response types give every field a default, so a field absent
 * from the JSON decodes as an empty string, 0, false, an empty list or an empty nested object. As
 * a result, a missing number reads the same as a recorded zero. Request types have no defaults
 * apart from checkerUserId, so callers must supply every value. Section status stays as raw text
 * here and is interpreted by the mapper.
 */
package com.sollato.hdis.data.treatment.remote.dto

import kotlinx.serialization.Serializable

/**
 * A label and value pair, returned in lists per dictionary type by getDict.
 */
@Serializable
data class DictItemDto(
    val label: String = "",
    val value: String = "",
)

/**
 * Every section defaults to an empty instance, so a sheet with no prescription or evaluations
 * still decodes. Each empty section's status "" then maps to NotStarted. patientNo becomes the
 * domain patientId.
 */
@Serializable
data class TreatmentSheetDto(
    val sheetId: String = "",
    val patientNo: String = "",
    val patientName: String = "",
    val gender: String = "",
    val age: Int = 0,
    val machineNo: String = "",
    val bedZone: String = "",
    val bedNo: String = "",
    val sessionDate: String = "",
    /** Waiting / OnDialysis / Done，未排班时为空。 */
    val sessionStatus: String? = null,
    val prescription: PrescriptionDto = PrescriptionDto(),
    val preEval: PreEvalDto = PreEvalDto(),
    val postEval: PostEvalDto = PostEvalDto(),
    val dualCheck: DualCheckDto = DualCheckDto(),
    val summary: SummaryDto = SummaryDto(),
    val monitoringRecords: List<MonitoringRecordDto> = emptyList(),
)

/**
 * Volumes, dry weight and ion concentrations are Double, and doses and flows are Int, while
 * durationHours, replacementVolume and glucose are text.
 */
@Serializable
data class PrescriptionDto(
    val prescriptionId: String = "",
    val machineNo: String = "",
    val machineModel: String = "",
    val targetUfLiters: Double = 0.0,
    val prescriptionUfLiters: Double = 0.0,
    val anticoagulant: String = "",
    val firstDoseMg: Int = 0,
    val maintenanceMgPerH: Int = 0,
    val totalDoseMg: Int = 0,
    val dialysisMode: String = "",
    val durationHours: String = "",
    val replacementVolume: String = "",
    val replacementMethod: String = "",
    val dialyzer: String = "",
    val hemofilter: String = "",
    val perfuser: String = "",
    val dryWeightKg: Double = 0.0,
    val vascularAccess: String = "",
    val bloodFlowMlPerMin: Int = 0,
    val dialysateFlowMlPerMin: Int = 0,
    val potassiumMmol: Double = 0.0,
    val sodiumMmol: Double = 0.0,
    val calciumMmol: Double = 0.0,
    val bicarbonateMmol: Double = 0.0,
    val glucose: String = "",
    val status: String = "",
)

/**
 * actualPreWeightKg, weightGainKg and totalUfLiters have no counterpart in SavePreEvalRequest, so
 * they are only ever received.
 */
@Serializable
data class PreEvalDto(
    val temperatureC: Double = 0.0,
    val pulsePerMin: Int = 0,
    val respirationPerMin: Int = 0,
    val bloodPressureMmhg: String = "",
    val lastPostWeightKg: Double = 0.0,
    val weightingMethod: String = "",
    val preWeightKg: Double = 0.0,
    val clothingWeightKg: Double = 0.0,
    val actualPreWeightKg: Double = 0.0,
    val weightGainKg: Double = 0.0,
    val extraUfLiters: Double = 0.0,
    val totalUfLiters: Double = 0.0,
    val interdialyticInterval: String = "",
    val preSymptoms: String = "",
    val fistulaNotes: String = "",
    val catheterNotes: String = "",
    val comorbidities: String = "",
    val thrombosisNotesCm: String = "",
    val allergyHistory: String = "",
    val status: String = "",
)

/**
 * actualUfVolMl is an Int in millilitres, while actualReplacementLiters, actualDurationHours and
 * intakeVolumeLiters are text.
 */
@Serializable
data class PostEvalDto(
    val temperatureC: Double = 0.0,
    val pulsePerMin: Int = 0,
    val respirationPerMin: Int = 0,
    val bloodPressureMmhg: String = "",
    val actualUfVolMl: Int = 0,
    val actualReplacementLiters: String = "",
    val actualDurationHours: String = "",
    val weightingMethod: String = "",
    val postWeightKg: Double = 0.0,
    val clothingWeightKg: Double = 0.0,
    val actualPostWeightKg: Double = 0.0,
    val weightLossKg: Double = 0.0,
    val coagulation: String = "",
    val postSymptoms: String = "",
    val intakeVolumeLiters: String = "",
    val fistulaNotes: String = "",
    val catheterNotes: String = "",
    val complications: String = "",
    val status: String = "",
)

/**
 * Used both in DualCheckDto and in SaveDualCheckRequest, so the same three fields travel in each
 * direction.
 */
@Serializable
data class CheckItemDto(
    val id: String = "",
    val label: String = "",
    val checked: Boolean = false,
)

/**
 * The four checklists default to empty lists. operatorName, checkerName and checkedAt appear only
 * on this read shape.
 */
@Serializable
data class DualCheckDto(
    val supplies: List<CheckItemDto> = emptyList(),
    val parameters: List<CheckItemDto> = emptyList(),
    val vascularAccess: List<CheckItemDto> = emptyList(),
    val tubing: List<CheckItemDto> = emptyList(),
    val operatorName: String = "",
    val checkerName: String = "",
    val checkedAt: String = "",
    val status: String = "",
)

/**
 * Used inside SummaryDto and also unchanged in SaveSummaryRequest, so its fields are sent back
 * under exactly these names.
 */
@Serializable
data class NurseSignaturesDto(
    val punctureMethod: String = "",
    val punctureNurse: String = "",
    val treatmentNurse: String = "",
    val onMachineNurse: String = "",
    val primeNurse: String = "",
    val checkNurse: String = "",
    val offMachineNurse: String = "",
    val treatmentDoctor: String = "",
    val needlePunctureMethod: String = "",
    val needleType: String = "",
    val needleSpec: String = "",
    val needleDirection: String = "",
    val punctureSite: String = "",
    val dialyzerNo: String = "",
)

/**
 * signatures defaults to a NurseSignaturesDto with every field empty when it is absent.
 */
@Serializable
data class SummaryDto(
    val educationTopic: String = "",
    val educationNurse: String = "",
    val educationNote: String = "",
    val summaryType: String = "",
    val summarySignature: String = "",
    val summaryText: String = "",
    val signatures: NurseSignaturesDto = NurseSignaturesDto(),
    val status: String = "",
)

/**
 * ufVolumeMl, recorder and id are read only; AddMonitoringRequest has none of them.
 */
@Serializable
data class MonitoringRecordDto(
    val id: String = "",
    val recordTime: String = "",
    val bpSystolic: Int = 0,
    val bpDiastolic: Int = 0,
    val pulse: Int = 0,
    val bloodFlowMlPerMin: Int = 0,
    val venousPressure: Int = 0,
    val ufVolumeMl: Int = 0,
    val recorder: String = "",
)

/**
 * Body for a new reading, which names its patient by patientNo. Every field is required.
 */
@Serializable
data class AddMonitoringRequest(
    val patientNo: String,
    val recordTime: String,
    val bpSystolic: Int,
    val bpDiastolic: Int,
    val pulse: Int,
    val bloodFlowMlPerMin: Int,
    val venousPressure: Int,
)

/**
 * Holds the PreEvalDto fields without actualPreWeightKg, weightGainKg, totalUfLiters and status,
 * plus patientNo.
 */
@Serializable
data class SavePreEvalRequest(
    val patientNo: String,
    val temperatureC: Double,
    val pulsePerMin: Int,
    val respirationPerMin: Int,
    val bloodPressureMmhg: String,
    val lastPostWeightKg: Double,
    val weightingMethod: String,
    val preWeightKg: Double,
    val clothingWeightKg: Double,
    val extraUfLiters: Double,
    val interdialyticInterval: String,
    val preSymptoms: String,
    val fistulaNotes: String,
    val catheterNotes: String,
    val comorbidities: String,
    val thrombosisNotesCm: String,
    val allergyHistory: String,
)

/**
 * Holds the PrescriptionDto fields without prescriptionId and status, plus patientNo.
 */
@Serializable
data class SavePrescriptionRequest(
    val patientNo: String,
    val machineNo: String,
    val machineModel: String,
    val targetUfLiters: Double,
    val prescriptionUfLiters: Double,
    val anticoagulant: String,
    val firstDoseMg: Int,
    val maintenanceMgPerH: Int,
    val totalDoseMg: Int,
    val dialysisMode: String,
    val durationHours: String,
    val replacementVolume: String,
    val replacementMethod: String,
    val dialyzer: String,
    val hemofilter: String,
    val perfuser: String,
    val dryWeightKg: Double,
    val vascularAccess: String,
    val bloodFlowMlPerMin: Int,
    val dialysateFlowMlPerMin: Int,
    val potassiumMmol: Double,
    val sodiumMmol: Double,
    val calciumMmol: Double,
    val bicarbonateMmol: Double,
    val glucose: String,
)

/**
 * Holds the PostEvalDto fields without actualPostWeightKg, weightLossKg and status, plus
 * patientNo.
 */
@Serializable
data class SavePostEvalRequest(
    val patientNo: String,
    val temperatureC: Double,
    val pulsePerMin: Int,
    val respirationPerMin: Int,
    val bloodPressureMmhg: String,
    val actualUfVolMl: Int,
    val actualReplacementLiters: String,
    val actualDurationHours: String,
    val weightingMethod: String,
    val postWeightKg: Double,
    val clothingWeightKg: Double,
    val coagulation: String,
    val postSymptoms: String,
    val intakeVolumeLiters: String,
    val fistulaNotes: String,
    val catheterNotes: String,
    val complications: String,
)

/**
 * Identifies the operator and checker by codes and an optional user id rather than by name.
 * checkerUserId is the only nullable, defaulted field among the request types here.
 */
@Serializable
data class SaveDualCheckRequest(
    val patientNo: String,
    val supplies: List<CheckItemDto>,
    val parameters: List<CheckItemDto>,
    val vascularAccess: List<CheckItemDto>,
    val tubing: List<CheckItemDto>,
    val operatorCode: String,
    val checkerUserId: Long? = null,
    val checkerCode: String,
)

/**
 * Carries the nurse signatures nested as a NurseSignaturesDto; no status is sent.
 */
@Serializable
data class SaveSummaryRequest(
    val patientNo: String,
    val educationTopic: String,
    val educationNurse: String,
    val educationNote: String,
    val summaryType: String,
    val summarySignature: String,
    val summaryText: String,
    val signatures: NurseSignaturesDto,
)
