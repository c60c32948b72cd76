/*
 * Field-for-field conversions between dictionary wire types and domain types. Each value is copied
 * with no defaults or checks.
 */
package com.sollato.hdis.data.dict.mapper

import com.sollato.hdis.data.dict.remote.dto.DictEntryDto
import com.sollato.hdis.data.dict.remote.dto.DictTypeDto
import com.sollato.hdis.data.dict.remote.dto.SaveDictItemRequest
import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.DictType
import com.sollato.hdis.domain.dict.SaveDictItemInput

fun DictTypeDto.toDomain() = DictType(code = code, name = name)

fun DictEntryDto.toDomain() = DictEntry(id = id, value = value, label = label, sortNo = sortNo, enabled = enabled)

/**
 * A null id carries over unchanged. DictAdminRepositoryImpl.saveItem uses that null to choose
 * create over update.
 */
fun SaveDictItemInput.toRequest() = SaveDictItemRequest(
    id = id, dictType = dictType, value = value, label = label, sortNo = sortNo, enabled = enabled,
)
