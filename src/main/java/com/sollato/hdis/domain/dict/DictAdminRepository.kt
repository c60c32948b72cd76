/*
 * Declares the dictionary-admin contract: list categories, list one category's entries, and save a
 * single entry, each returning an AppResult.
 */
package com.sollato.hdis.domain.dict

import com.sollato.hdis.core.common.result.AppResult

/** 基础字典维护。 */
interface DictAdminRepository {
    suspend fun listTypes(): AppResult<List<DictType>>

    /** 某类目的全部选项（含停用），按排序号升序。 */
    suspend fun listItems(typeCode: String): AppResult<List<DictEntry>>

    suspend fun saveItem(input: SaveDictItemInput): AppResult<Unit>
}
