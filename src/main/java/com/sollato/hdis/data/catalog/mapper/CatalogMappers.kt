/*
 * Field-by-field conversions between catalog DTOs and domain models for consumables, batches,
 * charge items and order templates, in both directions. It also converts the combined master data,
 * form options and import results, and gives the URL segment for each import target. Most pairs
 * copy fields by name without change. The consumable category is mapped to and from the DRUG and
 * MATERIAL codes. MasterData conversion hands each list to the per-type mapper.
 */
package com.sollato.hdis.data.catalog.mapper

import com.sollato.hdis.data.catalog.remote.dto.CatalogOptionsDto
import com.sollato.hdis.data.catalog.remote.dto.ChargeBindingDto
import com.sollato.hdis.data.catalog.remote.dto.ChargeItemDto
import com.sollato.hdis.data.catalog.remote.dto.ConsumableBatchDto
import com.sollato.hdis.data.catalog.remote.dto.ConsumableDto
import com.sollato.hdis.data.catalog.remote.dto.ImportResultDto
import com.sollato.hdis.data.catalog.remote.dto.MasterDataDto
import com.sollato.hdis.data.catalog.remote.dto.OrderTemplateDto
import com.sollato.hdis.domain.catalog.model.CatalogFormOptions
import com.sollato.hdis.domain.catalog.model.CatalogImportTarget
import com.sollato.hdis.domain.catalog.model.ChargeBinding
import com.sollato.hdis.domain.catalog.model.ChargeItem
import com.sollato.hdis.domain.catalog.model.Consumable
import com.sollato.hdis.domain.catalog.model.ConsumableBatch
import com.sollato.hdis.domain.catalog.model.ConsumableCategory
import com.sollato.hdis.domain.catalog.model.ImportResult
import com.sollato.hdis.domain.catalog.model.MasterData
import com.sollato.hdis.domain.catalog.model.OrderTemplate

/**
 * Wire codes for the consumable category; DRUG is the only code checked when reading.
 */
private const val DRUG = "DRUG"
private const val MATERIAL = "MATERIAL"

/**
 * Any category code other than DRUG becomes Material, including MATERIAL, an unknown code or a
 * misspelled one.
 */
fun ConsumableDto.toDomain() = Consumable(
    code = code, name = name,
    category = if (category == DRUG) ConsumableCategory.Drug else ConsumableCategory.Material,
    pinyin = pinyin, approvalNo = approvalNo, isMente = isMente, factory = factory, group = group, spec = spec,
    stockUnit = stockUnit, dispenseUnit = dispenseUnit, convRatio = convRatio, allowSplit = allowSplit,
    doseUnit = doseUnit, baseContent = baseContent, ybName = ybName, ybCode = ybCode, ybLevel = ybLevel,
    active = active, common = common,
)

/**
 * Drug writes DRUG and every other category writes MATERIAL, so Material survives a round trip
 * through both mappers unchanged.
 */
fun Consumable.toDto() = ConsumableDto(
    code = code, name = name, category = if (category == ConsumableCategory.Drug) DRUG else MATERIAL,
    pinyin = pinyin, approvalNo = approvalNo, isMente = isMente, factory = factory, group = group, spec = spec,
    stockUnit = stockUnit, dispenseUnit = dispenseUnit, convRatio = convRatio, allowSplit = allowSplit,
    doseUnit = doseUnit, baseContent = baseContent, ybName = ybName, ybCode = ybCode, ybLevel = ybLevel,
    active = active, common = common,
)

/**
 * Batch fields are copied by name with no conversion. The reverse mapper below mirrors this list,
 * so a field added to one should be added to both.
 */
fun ConsumableBatchDto.toDomain() = ConsumableBatch(
    stockCode = stockCode, batchNo = batchNo, lotNo = lotNo, consumableCode = consumableCode, name = name,
    spec = spec, factory = factory, supplier = supplier, purchasePrice = purchasePrice, retailPrice = retailPrice,
    available = available, expiry = expiry, produceDate = produceDate, ybLevel = ybLevel, status = status,
    reserved = reserved, openable = openable, unit = unit,
)

fun ConsumableBatch.toDto() = ConsumableBatchDto(
    stockCode = stockCode, batchNo = batchNo, lotNo = lotNo, consumableCode = consumableCode, name = name,
    spec = spec, factory = factory, supplier = supplier, purchasePrice = purchasePrice, retailPrice = retailPrice,
    available = available, expiry = expiry, produceDate = produceDate, ybLevel = ybLevel, status = status,
    reserved = reserved, openable = openable, unit = unit,
)

/**
 * Charge-item fields are copied by name with no conversion, mirrored by the reverse mapper below.
 */
fun ChargeItemDto.toDomain() = ChargeItem(
    code = code, name = name, unit = unit, price = price, ybCode = ybCode, ybName = ybName,
    ybCategory = ybCategory, linkCode = linkCode, menteDefault = menteDefault,
)

fun ChargeItem.toDto() = ChargeItemDto(
    code = code, name = name, unit = unit, price = price, ybCode = ybCode, ybName = ybName,
    ybCategory = ybCategory, linkCode = linkCode, menteDefault = menteDefault,
)

/**
 * Each charge binding is rebuilt from its charge code and quantity, keeping the list order.
 */
fun OrderTemplateDto.toDomain() = OrderTemplate(
    code = code, name = name, pinyin = pinyin,
    charges = charges.map { ChargeBinding(it.chargeCode, it.qty) }, createTime = createTime,
)

fun OrderTemplate.toDto() = OrderTemplateDto(
    code = code, name = name, pinyin = pinyin,
    charges = charges.map { ChargeBindingDto(it.chargeCode, it.qty) }, createTime = createTime,
)

/**
 * Each list is converted element by element, keeping its order; an empty list stays empty.
 */
fun MasterDataDto.toDomain() = MasterData(
    consumables = consumables.map { it.toDomain() },
    batches = batches.map { it.toDomain() },
    charges = charges.map { it.toDomain() },
    templates = templates.map { it.toDomain() },
)

/**
 * Units and yb levels pass through as they are.
 */
fun CatalogOptionsDto.toDomain() = CatalogFormOptions(units = units, ybLevels = ybLevels)

/**
 * Positional copy, so total, created, updated, failed and errors must match the order of
 * ImportResult's constructor parameters.
 */
fun ImportResultDto.toDomain() = ImportResult(total, created, updated, failed, errors)

/** 导入/模板接口路径中的目录类别段。 */
fun CatalogImportTarget.toPath(): String = when (this) {
    // The when is exhaustive, so a new target needs a segment here. For example, ChargeItem
    // becomes charge-items in the import URL.
    CatalogImportTarget.Consumable -> "consumables"
    CatalogImportTarget.Batch -> "batches"
    CatalogImportTarget.ChargeItem -> "charge-items"
    CatalogImportTarget.OrderTemplate -> "order-templates"
}
