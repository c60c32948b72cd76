/*
 * Adapts DictAdminApi to the domain repository. Each call runs once inside safeApiCall, with no
 * retry. Lists are mapped entry by entry to domain types, and a save reduces to success or the
 * failure unchanged.
 */
package com.sollato.hdis.data.dict.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.dict.mapper.toDomain
import com.sollato.hdis.data.dict.mapper.toRequest
import com.sollato.hdis.data.dict.remote.DictAdminApi
import com.sollato.hdis.domain.dict.DictAdminRepository
import com.sollato.hdis.domain.dict.DictEntry
import com.sollato.hdis.domain.dict.DictType
import com.sollato.hdis.domain.dict.SaveDictItemInput
import javax.inject.Inject

class DictAdminRepositoryImpl @Inject constructor(
    private val api: DictAdminApi,
) : DictAdminRepository {

    /**
     * Types map one to one in server order, and an empty list stays empty.
     */
    override suspend fun listTypes(): AppResult<List<DictType>> =
        when (val result = safeApiCall { api.types() }) {
            is AppResult.Success -> AppResult.Success(result.data.map { it.toDomain() })
            is AppResult.Failure -> result
        }

    /**
     * Items of one type are mapped in the order the server returns them.
     */
    override suspend fun listItems(typeCode: String): AppResult<List<DictEntry>> =
        when (val result = safeApiCall { api.items(typeCode) }) {
            is AppResult.Success -> AppResult.Success(result.data.map { it.toDomain() })
            is AppResult.Failure -> result
        }

    /** id 为空即新增，否则修改该选项。 */
    override suspend fun saveItem(input: SaveDictItemInput): AppResult<Unit> {
        // The body is built once and shared by both branches.
        val body = input.toRequest()
        // input.id picks the call. Only null goes to createItem, and any non-null id, such as "7",
        // calls updateItem with it in the path. The elvis fallback cannot fire after an update,
        // because updateItem returns a non-null envelope.
        return when (val result = safeApiCall { input.id?.let { api.updateItem(it, body) } ?: api.createItem(body) }) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> result
        }
    }
}
