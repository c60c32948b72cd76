/*
 * Converts the latest handover log from wire to domain form and builds the note request for
 * submission. Stats are copied field by field by name. Each record keeps every field, but
 * patientNo is renamed to id. The note request is built positionally from the three evaluation
 * texts.
 */
package com.sollato.hdis.data.handover.mapper

import com.sollato.hdis.data.handover.remote.dto.HandoverLogDto
import com.sollato.hdis.data.handover.remote.dto.HandoverNoteRequest
import com.sollato.hdis.data.handover.remote.dto.HandoverRecordDto
import com.sollato.hdis.data.handover.remote.dto.HandoverStatsDto
import com.sollato.hdis.domain.handover.HandoverLog
import com.sollato.hdis.domain.handover.HandoverRecord
import com.sollato.hdis.domain.handover.HandoverStats
import com.sollato.hdis.domain.handover.SubmitHandoverNoteInput

/**
 * Stats convert first, then the records, keeping the order the server sent.
 */
fun HandoverLogDto.toDomain(): HandoverLog =
    HandoverLog(stats.toDomain(), records.map { it.toDomain() })

/**
 * Named arguments tie each count to the field of the same name, including the modeCounts map,
 * which is passed as is.
 */
fun HandoverStatsDto.toDomain(): HandoverStats = HandoverStats(
    scheduled = scheduled,
    inpatientScheduled = inpatientScheduled,
    outpatientScheduled = outpatientScheduled,
    modeCounts = modeCounts,
    dialysisSessions = dialysisSessions,
    extraDialysis = extraDialysis,
    longCath = longCath,
    tempCath = tempCath,
    fistula = fistula,
    transferIn = transferIn,
    transferOut = transferOut,
    deaths = deaths,
    feverCount = feverCount,
    hyperUfCount = hyperUfCount,
    punctureCount = punctureCount,
    dressingChangeCount = dressingChangeCount,
    retained = retained,
    coagulationGrade3 = coagulationGrade3,
    criticalCount = criticalCount,
)

/**
 * The domain id holds patientNo, the value HandoverApi.submitNote takes as its path parameter.
 */
fun HandoverRecordDto.toDomain(): HandoverRecord = HandoverRecord(
    bedZone = bedZone,
    machineNo = machineNo,
    id = patientNo,
    name = name,
    mode = mode,
    upTime = upTime,
    upNurse = upNurse,
    filterName = filterName,
    preEval = preEval,
    monitorNote = monitorNote,
    postEval = postEval,
    actualUfMl = actualUfMl,
    downTime = downTime,
    doctor = doctor,
    downNurse = downNurse,
)

/**
 * Positional arguments must stay in the order preEval, monitorNote, postEval. All three are
 * Strings, so a swap would still compile.
 */
fun SubmitHandoverNoteInput.toRequest(): HandoverNoteRequest =
    HandoverNoteRequest(preEval, monitorNote, postEval)
