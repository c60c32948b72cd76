/*
 * Fetches the two inventory reports and maps them to domain models. Each method calls
 * InventoryReportApi inside safeApiCall. On Success the data is mapped; a Failure is returned as
 * received.
 */
package com.sollato.hdis.data.inventory.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.inventory.mapper.toDomain
import com.sollato.hdis.data.inventory.remote.InventoryReportApi
import com.sollato.hdis.domain.inventory.model.DateRange
import com.sollato.hdis.domain.inventory.model.InOutReportRow
import com.sollato.hdis.domain.inventory.model.PatientConsumeReport
import com.sollato.hdis.domain.inventory.repository.InventoryReportRepository
import javax.inject.Inject

/** 区间的空端按不限发送。 */
class InventoryReportRepositoryImpl @Inject constructor(
    private val api: InventoryReportApi,
) : InventoryReportRepository {

    override suspend fun getInOut(range: DateRange): AppResult<List<InOutReportRow>> =
        when (val r = safeApiCall { api.inOut(range.from.ifBlank { null }, range.to.ifBlank { null }) }) {
            is AppResult.Success -> AppResult.Success(r.data.map { it.toDomain() })
            is AppResult.Failure -> r
        }

    override suspend fun getPatientConsume(range: DateRange): AppResult<PatientConsumeReport> =
        when (val r = safeApiCall { api.patientConsume(range.from.ifBlank { null }, range.to.ifBlank { null }) }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }
}
