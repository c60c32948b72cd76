/*
 * One-way mappings from order-entry DTOs into the domain ChargeItem, Consumable, OrderTemplate and
 * patient types. Named arguments fill only the fields order entry receives and leave every other
 * domain field at its constructor default. NewOrderInput is mapped the other way into the request
 * body, with its enums sent by constant name.
 */
package com.sollato.hdis.data.catalog.mapper

import com.sollato.hdis.data.catalog.remote.dto.NewOrderLineDto
import com.sollato.hdis.data.catalog.remote.dto.NewOrderRequest
import com.sollato.hdis.data.catalog.remote.dto.OeChargeItemDto
import com.sollato.hdis.data.catalog.remote.dto.OeConsumableDto
import com.sollato.hdis.data.catalog.remote.dto.OeOrderTemplateDto
import com.sollato.hdis.data.catalog.remote.dto.OrderEntryCatalogDto
import com.sollato.hdis.data.catalog.remote.dto.OrderEntryPatientDto
import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.NewOrderInput
import com.sollato.hdis.domain.catalog.model.NewOrderLine
import com.sollato.hdis.domain.catalog.model.OrderEntryCatalog
import com.sollato.hdis.domain.catalog.model.OrderEntryPatient
import com.sollato.hdis.domain.catalog.model.OrderTemplate

// —— 医嘱录入 ——

fun OeChargeItemDto.toDomain(): ChargeItem = ChargeItem(
    code = code, name = name, unit = unit, price = price, ybCode = ybCode,
    linkCode = linkCode, category = category, menteDefault = menteDefault,
)

/**
 * Adds unit, stock and price, which the catalog mapper never sets; category stays at its default.
 */
fun OeConsumableDto.toDomain(): Consumable = Consumable(
    code = code, name = name, spec = spec, pinyin = pinyin, factory = factory,
    dispenseUnit = dispenseUnit, ybCode = ybCode, unit = unit, stock = stock, price = price, common = common,
)

/**
 * Besides the charge bindings, templates here carry group, applyTo and executeChargeCode.
 */
fun OeOrderTemplateDto.toDomain(): OrderTemplate = OrderTemplate(
    code = code, name = name, pinyin = pinyin,
    charges = charges.map { ChargeBinding(it.chargeCode, it.qty) },
    group = group, applyTo = applyTo, executeChargeCode = executeChargeCode,
)

/**
 * The DTO's patientNo becomes the domain field no.
 */
fun OrderEntryPatientDto.toDomain(): OrderEntryPatient = OrderEntryPatient(
    no = patientNo, name = name, gender = gender, age = age, mode = mode, machineNo = machineNo,
)

/**
 * todayPatients becomes patients, and allPatients is converted separately into allPatients.
 */
fun OrderEntryCatalogDto.toDomain(): OrderEntryCatalog = OrderEntryCatalog(
    charges = charges.map { it.toDomain() },
    consumables = consumables.map { it.toDomain() },
    templates = templates.map { it.toDomain() },
    patients = todayPatients.map { it.toDomain() },
    allPatients = allPatients.map { it.toDomain() },
)

/**
 * kind is sent as the enum constant's name, so renaming a constant changes the value on the wire.
 */
fun NewOrderLine.toDto(): NewOrderLineDto = NewOrderLineDto(
    kind = kind.name, code = code, name = name, batchNo = batchNo, qty = qty,
    listPrice = listPrice, selfPay = selfPay, amount = amount,
)

/**
 * orderType and mark are also sent as enum constant names, and each line goes through
 * NewOrderLine.toDto.
 */
fun NewOrderInput.toRequest(): NewOrderRequest = NewOrderRequest(
    cardNo = cardNo,
    patientName = patientName,
    patientGender = patientGender,
    patientAge = patientAge,
    treatMode = treatMode,
    dialysisMachine = dialysisMachine,
    orderType = orderType.name,
    mark = mark.name,
    lines = lines.map { it.toDto() },
)
