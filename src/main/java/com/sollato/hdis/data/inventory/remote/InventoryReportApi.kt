/*
 * Retrofit endpoints for the two inventory reports, each taking an optional from and to bound as
 * query strings. A null bound is left out of the URL. InventoryReportRepositoryImpl turns blank
 * bounds into null before calling these methods.
 */
package com.sollato.hdis.data.inventory.remote

import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.data.inventory.remote.dto.InOutReportRowDto
import com.sollato.hdis.data.inventory.remote.dto.PatientConsumeDto
import retrofit2.http.GET
import retrofit2.http.Query

interface InventoryReportApi {
    /** 耗材出入库汇总；from / to 为空时不限。 */
    @GET("api/inventory/report/in-out")
    suspend fun inOut(@Query("from") from: String?, @Query("to") to: String?): ApiResponse<List<InOutReportRowDto>>

    /** 患者耗材消耗（汇总 + 明细）。 */
    @GET("api/inventory/report/patient-consume")
    suspend fun patientConsume(@Query("from") from: String?, @Query("to") to: String?): ApiResponse<PatientConsumeDto>
}
