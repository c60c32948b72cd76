/*
 * Serializable dictionary types, entries and the save request exchanged with DictAdminApi.
 */
package com.sollato.hdis.data.dict.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class DictTypeDto(val code: String, val name: String)

/**
 * When omitted, an entry decodes as enabled, with sortNo 0 and an empty label. id and value are
 * required.
 */
@Serializable
data class DictEntryDto(
    val id: String,
    val value: String,
    val label: String = "",
    val sortNo: Int = 0,
    val enabled: Boolean = true,
)

/** 新增/修改字典选项的请求体；id 为空即新增。 */
@Serializable
data class SaveDictItemRequest(
    val id: String? = null,
    val dictType: String,
    val value: String,
    val label: String,
    val sortNo: Int,
    val enabled: Boolean,
)
