package com.sollato.hdis.feature.treatment

import com.sollato.hdis.domain.queue.QueueStatus
import com.sollato.hdis.domain.treatment.DualCheck
import com.sollato.hdis.domain.treatment.PostEvaluation
import com.sollato.hdis.domain.treatment.PreEvaluation
import com.sollato.hdis.domain.treatment.Prescription
import com.sollato.hdis.domain.treatment.TreatmentFormOptions
import com.sollato.hdis.domain.treatment.TreatmentSheet
import com.sollato.hdis.domain.treatment.TreatmentSummary

// Preview 专用样本
val PREVIEW_TREATMENT_OPTIONS = TreatmentFormOptions.EMPTY.copy(
    listOf("费森尤斯 4008S", "贝朗 Dialog+"),
    listOf("3h30min", "4h0min"),
    listOf("费森尤斯 FX60", "费森尤斯 FX80"),
    listOf("—", "贝朗 Diacap Pro"),
    listOf("—", "珠海健帆 HA130"),
    listOf("—", "前稀释", "后稀释"),
    listOf("自体动静脉内瘘", "带隧道带涤纶套导管"),
    listOf("1天", "2天", "3天"),
    listOf("—", "震颤良好"),
    listOf("—", "通畅"),
    listOf("—", "0级", "Ⅰ级"),
)

/** A sheet just opened for today's session: every section still at its defaults. */
fun treatmentFreshSample(): TreatmentSheet = TreatmentSheet(
    sheetId = "TS-1", patientId = "21000110", patientName = "张一", patientGender = "男", patientAge = 56,
    machineNo = "3", bedZone = "A", bedNo = "3", sessionDate = "2026-07-08", sessionStatus = QueueStatus.Waiting,
    prescription = Prescription(), preEval = PreEvaluation(), postEval = PostEvaluation(),
    dualCheck = DualCheck(), summary = TreatmentSummary(), monitoringRecords = emptyList(),
)
