/*
 * Wire shapes for body-composition records, pages and write requests. Most record fields default
 * to empty text or zero, so a record with only an id and a patient number still decodes.
 * setDryWeight is null when absent.
 */
package com.sollato.hdis.data.body.remote.dto

import kotlinx.serialization.Serializable

/** 检测记录；node 为 PRE / POST / QUARTERLY，gender 为 "M" / "F"。 */
@Serializable
data class BodyCompositionDto(
    val id: String,
    val patientNo: String,
    val name: String = "",
    val gender: String = "M",
    val age: Int = 0,
    val node: String = "PRE",
    val checkTime: String = "",
    val heightCm: Int = 0,
    val weightKg: Double = 0.0,
    val tbwL: Double = 0.0,
    val ecwL: Double = 0.0,
    val ecwRatio: Double = 0.0,
    val overloadL: Double = 0.0,
    val recommendedDryWeight: Double = 0.0,
    val setDryWeight: Double? = null,
)

/**
 * records defaults to an empty list, so a page without that field decodes with no items.
 */
@Serializable
data class BodyCompositionPageDto(
    val pageNum: Int,
    val pageSize: Int,
    val total: Long,
    val records: List<BodyCompositionDto> = emptyList(),
)

@Serializable
data class BodyCompositionRequest(
    val patientNo: String,
    val node: String,
    val checkTime: String,
    val heightCm: Int,
    val weightKg: Double,
    val tbwL: Double,
    val ecwL: Double,
    val overloadL: Double,
)

@Serializable
data class SetDryWeightRequest(val dryWeight: Double)
