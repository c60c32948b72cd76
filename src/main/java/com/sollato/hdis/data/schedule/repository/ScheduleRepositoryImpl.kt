/*
 * Implements schedule and bed-zone access on top of ScheduleApi through two private helpers. fetch
 * runs a call through safeApiCall and maps the unwrapped data with a mapper function, and write
 * runs a call and reduces success to Unit. Each public method is one API call passed to one
 * helper, and failures are returned as they came from safeApiCall.
 */
package com.sollato.hdis.data.schedule.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.ApiResponse
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.schedule.mapper.toDomain
import com.sollato.hdis.data.schedule.mapper.toRequest
import com.sollato.hdis.data.schedule.remote.ScheduleApi
import com.sollato.hdis.data.schedule.remote.dto.BedZoneRequest
import com.sollato.hdis.data.schedule.remote.dto.LeaveRequest
import com.sollato.hdis.domain.schedule.model.AdjustScheduleInput
import com.sollato.hdis.domain.schedule.model.BedZone
import com.sollato.hdis.domain.schedule.model.CreateScheduleInput
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.WeekSchedule
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import javax.inject.Inject
import kotlinx.serialization.json.JsonElement

/** 排班与床位分区共用一个实现（Dagger 把它同时绑定到两个接口）；不缓存任何状态。 */
class ScheduleRepositoryImpl @Inject constructor(
    private val api: ScheduleApi,
) : ScheduleRepository, BedZoneRepository {

    override suspend fun getBoard(): AppResult<ScheduleBoard> = fetch({ api.board() }) { it.toDomain() }

    override suspend fun getScheduleList(): AppResult<List<ScheduleItem>> =
        fetch({ api.list() }) { list -> list.map { it.toDomain() } }

    /**
     * offset is forwarded untouched as the week query parameter.
     */
    override suspend fun getWeek(offset: Int): AppResult<WeekSchedule> = fetch({ api.week(offset) }) { it.toDomain() }

    override suspend fun create(input: CreateScheduleInput): AppResult<Unit> = write { api.create(input.toRequest()) }

    override suspend fun adjust(patientNo: String, input: AdjustScheduleInput): AppResult<Unit> =
        write { api.adjust(patientNo, input.toRequest()) }

    /**
     * pause and resume post with no body, so only the patientNo in the path selects what changes.
     */
    override suspend fun pause(patientNo: String): AppResult<Unit> = write { api.pause(patientNo) }

    override suspend fun resume(patientNo: String): AppResult<Unit> = write { api.resume(patientNo) }

    /**
     * The date string is wrapped in LeaveRequest as given, and its format is not checked here.
     */
    override suspend fun leave(patientNo: String, date: String): AppResult<Unit> =
        write { api.leave(patientNo, LeaveRequest(date)) }

    override suspend fun cancelException(id: String): AppResult<Unit> = write { api.cancelException(id) }

    override suspend fun listMachines(): AppResult<List<DialysisMachine>> =
        fetch({ api.machines() }) { list -> list.map { it.toDomain() } }

    override suspend fun listZones(): AppResult<List<BedZone>> =
        fetch({ api.zones() }) { list -> list.map { it.toDomain() } }

    /**
     * createZone sends the code in the body, while updateZone below sends it only in the path.
     */
    override suspend fun createZone(code: String, capacity: Int, sortNo: Int?): AppResult<Unit> =
        write { api.createZone(BedZoneRequest(code, capacity, sortNo)) }

    /**
     * Named arguments keep code null. For example, updateZone("A", 12, null) sends capacity 12 to
     * zones/A with code and sortNo null.
     */
    override suspend fun updateZone(code: String, newCapacity: Int, sortNo: Int?): AppResult<Unit> =
        write { api.updateZone(code, BedZoneRequest(capacity = newCapacity, sortNo = sortNo)) }

    override suspend fun deleteZone(code: String): AppResult<Unit> = write { api.deleteZone(code) }

    /**
     * map runs only on Success and outside safeApiCall, so a mapper exception is not turned into a
     * Failure and reaches the caller. Failure is AppResult<Nothing>, so r is returned as
     * AppResult<T>.
     */
    private suspend fun <D, T> fetch(call: suspend () -> ApiResponse<D>, map: (D) -> T): AppResult<T> =
        when (val r = safeApiCall(call)) {
            is AppResult.Success -> AppResult.Success(map(r.data))
            is AppResult.Failure -> r
        }

    /** 无载荷的写接口：成功即 Unit，返回体丢弃。 */
    private suspend fun write(call: suspend () -> ApiResponse<JsonElement?>): AppResult<Unit> =
        when (val r = safeApiCall(call)) {
            is AppResult.Success -> AppResult.Success(Unit)
            is AppResult.Failure -> r
        }
}
