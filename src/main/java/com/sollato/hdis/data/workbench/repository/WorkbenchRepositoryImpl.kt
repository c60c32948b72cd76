/*
 * Fetches the dashboard through safeApiCall and, on success, maps it to a WorkbenchSnapshot; a
 * Failure is returned unchanged.
 */
package com.sollato.hdis.data.workbench.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.workbench.mapper.toDomain
import com.sollato.hdis.data.workbench.remote.WorkbenchApi
import com.sollato.hdis.domain.workbench.WorkbenchRepository
import com.sollato.hdis.domain.workbench.model.WorkbenchSnapshot
import javax.inject.Inject

class WorkbenchRepositoryImpl @Inject constructor(
    private val workbenchApi: WorkbenchApi,
) : WorkbenchRepository {

    /**
     * Mapping runs outside safeApiCall. An exception from the mapper, such as an unknown severity
     * name, therefore reaches the caller rather than becoming a Failure.
     */
    override suspend fun getSnapshot(): AppResult<WorkbenchSnapshot> =
        when (val result = safeApiCall { workbenchApi.dashboard() }) {
            is AppResult.Success -> AppResult.Success(result.data.toDomain())
            is AppResult.Failure -> result
        }
}
