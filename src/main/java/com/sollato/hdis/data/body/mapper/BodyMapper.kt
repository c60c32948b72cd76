/*
 * Conversions between body-composition DTOs and domain types. The check node travels as PRE, POST
 * or QUARTERLY on the wire.
 */
package com.sollato.hdis.data.body.mapper

import com.sollato.hdis.data.body.remote.dto.BodyCompositionDto
import com.sollato.hdis.data.body.remote.dto.BodyCompositionRequest
import com.sollato.hdis.data.body.remote.dto.SetDryWeightRequest
import com.sollato.hdis.domain.body.BodyComposition
import com.sollato.hdis.domain.body.CheckNode
import com.sollato.hdis.domain.body.NewBodyCompositionDraft
import com.sollato.hdis.domain.body.SetDryWeightInput
import com.sollato.hdis.domain.patient.Gender

/**
 * The when is exhaustive, so adding a CheckNode entry requires a code here before the file
 * compiles.
 */
private fun CheckNode.code(): String = when (this) {
    CheckNode.PreDialysis -> "PRE"
    CheckNode.PostDialysis -> "POST"
    CheckNode.Quarterly -> "QUARTERLY"
}

/**
 * Any gender other than "F", including the default "M", becomes Male. The node code is matched
 * against each entry's code, so "POST" gives PostDialysis, while an unknown code falls back to
 * PreDialysis.
 */
fun BodyCompositionDto.toDomain(): BodyComposition = BodyComposition(
    id = id,
    patientNo = patientNo,
    name = name,
    gender = if (gender == "F") Gender.Female else Gender.Male,
    age = age,
    node = CheckNode.entries.firstOrNull { it.code() == node } ?: CheckNode.PreDialysis,
    checkTime = checkTime,
    heightCm = heightCm,
    weightKg = weightKg,
    totalBodyWaterL = tbwL,
    ecwRatioPercent = ecwRatio,
    recommendedDryWeightKg = recommendedDryWeight,
    excessWaterL = overloadL,
    setDryWeightKg = setDryWeight,
)

fun NewBodyCompositionDraft.toRequest(): BodyCompositionRequest = BodyCompositionRequest(
    patientNo = patientNo,
    node = node.code(),
    checkTime = checkTime,
    heightCm = heightCm,
    weightKg = weightKg,
    tbwL = tbwL,
    ecwL = ecwL,
    overloadL = overloadL,
)

/**
 * Only the weight goes in the body; the record id is sent as a path segment.
 */
fun SetDryWeightInput.toRequest(): SetDryWeightRequest = SetDryWeightRequest(dryWeight = setDryWeightKg)
