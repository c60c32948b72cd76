package com.sollato.hdis.data.treatment.mapper

import com.sollato.hdis.data.treatment.remote.dto.AddMonitoringRequest
import com.sollato.hdis.data.treatment.remote.dto.CheckItemDto
import com.sollato.hdis.data.treatment.remote.dto.DualCheckDto
import com.sollato.hdis.data.treatment.remote.dto.MonitoringRecordDto
import com.sollato.hdis.data.treatment.remote.dto.NurseSignaturesDto
import com.sollato.hdis.data.treatment.remote.dto.PostEvalDto
import com.sollato.hdis.data.treatment.remote.dto.PreEvalDto
import com.sollato.hdis.data.treatment.remote.dto.PrescriptionDto
import com.sollato.hdis.data.treatment.remote.dto.SaveDualCheckRequest
import com.sollato.hdis.data.treatment.remote.dto.SavePostEvalRequest
import com.sollato.hdis.data.treatment.remote.dto.SavePreEvalRequest
import com.sollato.hdis.data.treatment.remote.dto.SavePrescriptionRequest
import com.sollato.hdis.data.treatment.remote.dto.SaveSummaryRequest
import com.sollato.hdis.data.treatment.remote.dto.SummaryDto
import com.sollato.hdis.data.treatment.remote.dto.TreatmentSheetDto
import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.treatment.AddTreatmentMonitoringInput
import com.sollato.hdis.domain.treatment.CheckItem
import com.sollato.hdis.domain.treatment.DualCheck
import com.sollato.hdis.domain.treatment.MonitoringRecord
import com.sollato.hdis.domain.treatment.NurseSignatures
import com.sollato.hdis.domain.treatment.PostEvaluation
import com.sollato.hdis.domain.treatment.PreEvaluation
import com.sollato.hdis.domain.treatment.Prescription
import com.sollato.hdis.domain.treatment.SaveTreatmentDualCheckInput
import com.sollato.hdis.domain.treatment.SaveTreatmentPostEvalInput
import com.sollato.hdis.domain.treatment.SaveTreatmentPreEvalInput
import com.sollato.hdis.domain.treatment.SaveTreatmentPrescriptionInput
import com.sollato.hdis.domain.treatment.SaveTreatmentSummaryInput
import com.sollato.hdis.domain.treatment.SectionStatus
import com.sollato.hdis.domain.treatment.TreatmentSheet
import com.sollato.hdis.domain.treatment.TreatmentSummary

/** 未知或空的状态按「未录入」处理。 */
private fun sectionStatus(raw: String): SectionStatus =
    SectionStatus.entries.firstOrNull { it.name == raw } ?: SectionStatus.NotStarted

/**
 * The wire field patientNo is stored as patientId, and gender and age become patientGender and
 * patientAge. sessionStatus must equal a QueueStatus constant name exactly. Unlike the section
 * statuses, null or unmatched text yields null rather than a default, so text that differs from a
 * constant name only in case gives null. Monitoring records keep the order the server sent.
 */
fun TreatmentSheetDto.toDomain(): TreatmentSheet = TreatmentSheet(
    sheetId = sheetId,
    patientId = patientNo,
    patientName = patientName,
    patientGender = gender,
    patientAge = age,
    machineNo = machineNo,
    bedZone = bedZone,
    bedNo = bedNo,
    sessionDate = sessionDate,
    sessionStatus = QueueStatus.entries.firstOrNull { it.name == sessionStatus },
    prescription = prescription.toDomain(),
    preEval = preEval.toDomain(),
    postEval = postEval.toDomain(),
    dualCheck = dualCheck.toDomain(),
    summary = summary.toDomain(),
    monitoringRecords = monitoringRecords.map { it.toDomain() },
)

/**
 * Copies every prescription field unchanged; only status is converted. A status of "", or one that
 * differs in case from a SectionStatus name, reads as NotStarted. prescriptionId and status exist
 * only on this read path, because SavePrescriptionRequest has neither field.
 */
fun PrescriptionDto.toDomain(): Prescription = Prescription(
    prescriptionId = prescriptionId,
    machineNo = machineNo,
    machineModel = machineModel,
    targetUfLiters = targetUfLiters,
    prescriptionUfLiters = prescriptionUfLiters,
    anticoagulant = anticoagulant,
    firstDoseMg = firstDoseMg,
    maintenanceMgPerH = maintenanceMgPerH,
    totalDoseMg = totalDoseMg,
    dialysisMode = dialysisMode,
    durationHours = durationHours,
    replacementVolume = replacementVolume,
    replacementMethod = replacementMethod,
    dialyzer = dialyzer,
    hemofilter = hemofilter,
    perfuser = perfuser,
    dryWeightKg = dryWeightKg,
    vascularAccess = vascularAccess,
    bloodFlowMlPerMin = bloodFlowMlPerMin,
    dialysateFlowMlPerMin = dialysateFlowMlPerMin,
    potassiumMmol = potassiumMmol,
    sodiumMmol = sodiumMmol,
    calciumMmol = calciumMmol,
    bicarbonateMmol = bicarbonateMmol,
    glucose = glucose,
    status = sectionStatus(status),
)

/**
 * actualPreWeightKg, weightGainKg and totalUfLiters are taken exactly as the server sends them.
 * SaveTreatmentPreEvalInput.toRequest sends none of these three, so this mapper never writes them
 * back.
 */
fun PreEvalDto.toDomain(): PreEvaluation = PreEvaluation(
    temperatureC = temperatureC,
    pulsePerMin = pulsePerMin,
    respirationPerMin = respirationPerMin,
    bloodPressureMmhg = bloodPressureMmhg,
    lastPostWeightKg = lastPostWeightKg,
    weightingMethod = weightingMethod,
    preWeightKg = preWeightKg,
    clothingWeightKg = clothingWeightKg,
    actualPreWeightKg = actualPreWeightKg,
    weightGainKg = weightGainKg,
    extraUfLiters = extraUfLiters,
    totalUfLiters = totalUfLiters,
    interdialyticInterval = interdialyticInterval,
    preSymptoms = preSymptoms,
    fistulaNotes = fistulaNotes,
    catheterNotes = catheterNotes,
    comorbidities = comorbidities,
    thrombosisNotesCm = thrombosisNotesCm,
    allergyHistory = allergyHistory,
    status = sectionStatus(status),
)

/**
 * actualPostWeightKg and weightLossKg are read only here. SavePostEvalRequest omits them and sends
 * postWeightKg and clothingWeightKg instead. actualUfVolMl is a whole number of millilitres, while
 * the replacement, duration and intake values stay as text.
 */
fun PostEvalDto.toDomain(): PostEvaluation = PostEvaluation(
    temperatureC = temperatureC,
    pulsePerMin = pulsePerMin,
    respirationPerMin = respirationPerMin,
    bloodPressureMmhg = bloodPressureMmhg,
    actualUfVolMl = actualUfVolMl,
    actualReplacementLiters = actualReplacementLiters,
    actualDurationHours = actualDurationHours,
    weightingMethod = weightingMethod,
    postWeightKg = postWeightKg,
    clothingWeightKg = clothingWeightKg,
    actualPostWeightKg = actualPostWeightKg,
    weightLossKg = weightLossKg,
    coagulation = coagulation,
    postSymptoms = postSymptoms,
    intakeVolumeLiters = intakeVolumeLiters,
    fistulaNotes = fistulaNotes,
    catheterNotes = catheterNotes,
    complications = complications,
    status = sectionStatus(status),
)

/**
 * Paired with CheckItem.toDto below. The two functions copy the same three fields, so a round trip
 * leaves id, label and checked unchanged.
 */
fun CheckItemDto.toDomain(): CheckItem = CheckItem(id = id, label = label, checked = checked)

/**
 * Used when a dual check is saved, so edited checked flags go back with their original id and
 * label.
 */
fun CheckItem.toDto(): CheckItemDto = CheckItemDto(id = id, label = label, checked = checked)

/**
 * Each of the four checklists is mapped in order. The read side gives the operator and checker
 * names and checkedAt. Saving sends operatorCode, checkerUserId and checkerCode instead, so the
 * names are never written from this mapper.
 */
fun DualCheckDto.toDomain(): DualCheck = DualCheck(
    supplies = supplies.map { it.toDomain() },
    parameters = parameters.map { it.toDomain() },
    vascularAccess = vascularAccess.map { it.toDomain() },
    tubing = tubing.map { it.toDomain() },
    operatorName = operatorName,
    checkerName = checkerName,
    checkedAt = checkedAt,
    status = sectionStatus(status),
)

/**
 * Copies all fourteen signature and puncture fields one to one; the reverse mapping is
 * NurseSignatures.toDto.
 */
fun NurseSignaturesDto.toDomain(): NurseSignatures = NurseSignatures(
    punctureMethod = punctureMethod,
    punctureNurse = punctureNurse,
    treatmentNurse = treatmentNurse,
    onMachineNurse = onMachineNurse,
    primeNurse = primeNurse,
    checkNurse = checkNurse,
    offMachineNurse = offMachineNurse,
    treatmentDoctor = treatmentDoctor,
    needlePunctureMethod = needlePunctureMethod,
    needleType = needleType,
    needleSpec = needleSpec,
    needleDirection = needleDirection,
    punctureSite = punctureSite,
    dialyzerNo = dialyzerNo,
)

fun NurseSignatures.toDto(): NurseSignaturesDto = NurseSignaturesDto(
    punctureMethod = punctureMethod,
    punctureNurse = punctureNurse,
    treatmentNurse = treatmentNurse,
    onMachineNurse = onMachineNurse,
    primeNurse = primeNurse,
    checkNurse = checkNurse,
    offMachineNurse = offMachineNurse,
    treatmentDoctor = treatmentDoctor,
    needlePunctureMethod = needlePunctureMethod,
    needleType = needleType,
    needleSpec = needleSpec,
    needleDirection = needleDirection,
    punctureSite = punctureSite,
    dialyzerNo = dialyzerNo,
)

/**
 * The nested signatures block goes through its own mapper, and status uses the NotStarted
 * fallback.
 */
fun SummaryDto.toDomain(): TreatmentSummary = TreatmentSummary(
    educationTopic = educationTopic,
    educationNurse = educationNurse,
    educationNote = educationNote,
    summaryType = summaryType,
    summarySignature = summarySignature,
    summaryText = summaryText,
    signatures = signatures.toDomain(),
    status = sectionStatus(status),
)

/**
 * Keeps the server id, ufVolumeMl and recorder, none of which the add request sends.
 */
fun MonitoringRecordDto.toDomain(): MonitoringRecord = MonitoringRecord(
    id = id,
    recordTime = recordTime,
    bpSystolic = bpSystolic,
    bpDiastolic = bpDiastolic,
    pulse = pulse,
    bloodFlowMlPerMin = bloodFlowMlPerMin,
    venousPressure = venousPressure,
    ufVolumeMl = ufVolumeMl,
    recorder = recorder,
)

/**
 * Builds the body for a new reading. The reading is tied to the patient by patientNo, and id,
 * ufVolumeMl and recorder are not sent.
 */
fun AddTreatmentMonitoringInput.toRequest(): AddMonitoringRequest = AddMonitoringRequest(
    patientNo = patientNo,
    recordTime = recordTime,
    bpSystolic = bpSystolic,
    bpDiastolic = bpDiastolic,
    pulse = pulse,
    bloodFlowMlPerMin = bloodFlowMlPerMin,
    venousPressure = venousPressure,
)

/**
 * Sends the entered pre-dialysis fields keyed by patientNo. actualPreWeightKg, weightGainKg and
 * totalUfLiters are not part of the request.
 */
fun SaveTreatmentPreEvalInput.toRequest(): SavePreEvalRequest = SavePreEvalRequest(
    patientNo = patientNo,
    temperatureC = temperatureC,
    pulsePerMin = pulsePerMin,
    respirationPerMin = respirationPerMin,
    bloodPressureMmhg = bloodPressureMmhg,
    lastPostWeightKg = lastPostWeightKg,
    weightingMethod = weightingMethod,
    preWeightKg = preWeightKg,
    clothingWeightKg = clothingWeightKg,
    extraUfLiters = extraUfLiters,
    interdialyticInterval = interdialyticInterval,
    preSymptoms = preSymptoms,
    fistulaNotes = fistulaNotes,
    catheterNotes = catheterNotes,
    comorbidities = comorbidities,
    thrombosisNotesCm = thrombosisNotesCm,
    allergyHistory = allergyHistory,
)

/**
 * Has the same fields as the read model, minus prescriptionId and status, with patientNo added as
 * the key.
 */
fun SaveTreatmentPrescriptionInput.toRequest(): SavePrescriptionRequest = SavePrescriptionRequest(
    patientNo = patientNo,
    machineNo = machineNo,
    machineModel = machineModel,
    targetUfLiters = targetUfLiters,
    prescriptionUfLiters = prescriptionUfLiters,
    anticoagulant = anticoagulant,
    firstDoseMg = firstDoseMg,
    maintenanceMgPerH = maintenanceMgPerH,
    totalDoseMg = totalDoseMg,
    dialysisMode = dialysisMode,
    durationHours = durationHours,
    replacementVolume = replacementVolume,
    replacementMethod = replacementMethod,
    dialyzer = dialyzer,
    hemofilter = hemofilter,
    perfuser = perfuser,
    dryWeightKg = dryWeightKg,
    vascularAccess = vascularAccess,
    bloodFlowMlPerMin = bloodFlowMlPerMin,
    dialysateFlowMlPerMin = dialysateFlowMlPerMin,
    potassiumMmol = potassiumMmol,
    sodiumMmol = sodiumMmol,
    calciumMmol = calciumMmol,
    bicarbonateMmol = bicarbonateMmol,
    glucose = glucose,
)

/**
 * Omits actualPostWeightKg and weightLossKg, which appear only on PostEvaluation.
 */
fun SaveTreatmentPostEvalInput.toRequest(): SavePostEvalRequest = SavePostEvalRequest(
    patientNo = patientNo,
    temperatureC = temperatureC,
    pulsePerMin = pulsePerMin,
    respirationPerMin = respirationPerMin,
    bloodPressureMmhg = bloodPressureMmhg,
    actualUfVolMl = actualUfVolMl,
    actualReplacementLiters = actualReplacementLiters,
    actualDurationHours = actualDurationHours,
    weightingMethod = weightingMethod,
    postWeightKg = postWeightKg,
    clothingWeightKg = clothingWeightKg,
    coagulation = coagulation,
    postSymptoms = postSymptoms,
    intakeVolumeLiters = intakeVolumeLiters,
    fistulaNotes = fistulaNotes,
    catheterNotes = catheterNotes,
    complications = complications,
)

/**
 * Checklist items go back through CheckItem.toDto in the order given. checkerUserId is copied as
 * it is into a field that the request declares nullable.
 */
fun SaveTreatmentDualCheckInput.toRequest(): SaveDualCheckRequest = SaveDualCheckRequest(
    patientNo = patientNo,
    supplies = supplies.map { it.toDto() },
    parameters = parameters.map { it.toDto() },
    vascularAccess = vascularAccess.map { it.toDto() },
    tubing = tubing.map { it.toDto() },
    operatorCode = operatorCode,
    checkerUserId = checkerUserId,
    checkerCode = checkerCode,
)

/**
 * Nurse signatures are nested through NurseSignatures.toDto; the summary's status is not sent.
 */
fun SaveTreatmentSummaryInput.toRequest(): SaveSummaryRequest = SaveSummaryRequest(
    patientNo = patientNo,
    educationTopic = educationTopic,
    educationNurse = educationNurse,
    educationNote = educationNote,
    summaryType = summaryType,
    summarySignature = summarySignature,
    summaryText = summaryText,
    signatures = signatures.toDto(),
)
