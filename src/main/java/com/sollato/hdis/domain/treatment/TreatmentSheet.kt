/*
 * Read model for one patient's dialysis sheet for a day: header fields, one object per record
 * section and the monitoring rows. Every section class defaults each field to an empty string,
 * zero or empty list, with status NotStarted, so a sheet can be built for a patient with nothing
 * entered. Only sessionStatus is nullable. Sections mirror the Save…Input fields and add stored
 * results named like the derive outputs, plus a SectionStatus. DualCheck holds nurse names and a
 * time but no confirm codes, which travel only in the input. MonitoringRecord adds a cumulative UF
 * volume and a recorder that the add input does not carry.
 */
package com.sollato.hdis.domain.treatment

import com.sollato.hdis.domain.queue.QueueStatus

/** 某患者当日透析单：患者信息 + 各记录段（段总是存在，未录入时为默认值）。 */
data class TreatmentSheet(
    val sheetId: String,
    /** 透析号。 */
    val patientId: String,
    val patientName: String,
    val patientGender: String,
    val patientAge: Int,
    val machineNo: String,
    val bedZone: String,
    val bedNo: String,
    val sessionDate: String,
    val sessionStatus: QueueStatus?,
    val prescription: Prescription,
    val preEval: PreEvaluation,
    val postEval: PostEvaluation,
    val dualCheck: DualCheck,
    val summary: TreatmentSummary,
    val monitoringRecords: List<MonitoringRecord>,
)

/** 记录段状态。 */
enum class SectionStatus(val label: String) {
    /**
     * Each constant carries its Chinese display label. NotStarted is the default status of every
     * section class in this file, so a section with no saved data reads as not entered.
     */
    Confirmed("已确认"),
    Pending("待确认"),
    NotStarted("未录入"),
}

/** 透析处方。 */
data class Prescription(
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
    val status: SectionStatus = SectionStatus.NotStarted,
)

/** 透前评估。 */
data class PreEvaluation(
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
    val status: SectionStatus = SectionStatus.NotStarted,
)

/** 透后评估。 */
data class PostEvaluation(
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
    val status: SectionStatus = SectionStatus.NotStarted,
)

/** 核对项。 */
data class CheckItem(
    val id: String,
    val label: String,
    val checked: Boolean = false,
)

/** 双人核对：四组核对项 + 签名。 */
data class DualCheck(
    val supplies: List<CheckItem> = emptyList(),
    val parameters: List<CheckItem> = emptyList(),
    val vascularAccess: List<CheckItem> = emptyList(),
    val tubing: List<CheckItem> = emptyList(),
    /** 操作护士姓名（已核对时）。 */
    val operatorName: String = "",
    /** 核对护士姓名（双签时）。 */
    val checkerName: String = "",
    /** 核对时间。 */
    val checkedAt: String = "",
    val status: SectionStatus = SectionStatus.NotStarted,
)

/** 护理签名。 */
data class NurseSignatures(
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

/** 治疗小结。 */
data class TreatmentSummary(
    val educationTopic: String = "",
    val educationNurse: String = "",
    val educationNote: String = "",
    val summaryType: String = "",
    val summarySignature: String = "",
    val summaryText: String = "",
    val signatures: NurseSignatures = NurseSignatures(),
    val status: SectionStatus = SectionStatus.NotStarted,
)

/** 透析中监测记录。 */
data class MonitoringRecord(
    val id: String = "",
    val recordTime: String = "",
    val bpSystolic: Int = 0,
    val bpDiastolic: Int = 0,
    val pulse: Int = 0,
    val bloodFlowMlPerMin: Int = 0,
    val venousPressure: Int = 0,
    /** 累计超滤量 ml。 */
    val ufVolumeMl: Int = 0,
    val recorder: String = "",
)
