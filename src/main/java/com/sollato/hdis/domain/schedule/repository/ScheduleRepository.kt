/*
 * Declares the scheduling reads and writes. Reads return today's board, the flat schedule list, or
 * one week chosen by offset. Writes act either on a patient's recurring schedule, by patientNo, or
 * on a single exception row, by its id. Machines are also listed here rather than through a
 * repository of their own.
 */
package com.sollato.hdis.domain.schedule.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.AdjustScheduleInput
import com.sollato.hdis.domain.schedule.model.CreateScheduleInput
import com.sollato.hdis.domain.schedule.model.DialysisMachine
import com.sollato.hdis.domain.schedule.model.ScheduleBoard
import com.sollato.hdis.domain.schedule.model.ScheduleItem
import com.sollato.hdis.domain.schedule.model.WeekSchedule

/** 排班：今日看板、排班列表、周视图与各项调整。 */
interface ScheduleRepository {
    suspend fun getBoard(): AppResult<ScheduleBoard>

    suspend fun getScheduleList(): AppResult<List<ScheduleItem>>

    /** [offset] 相对本周的周数（-1 上周，1 下周）。 */
    suspend fun getWeek(offset: Int): AppResult<WeekSchedule>

    suspend fun create(input: CreateScheduleInput): AppResult<Unit>

    /**
     * patientNo picks the recurring schedule whose zone, shift, week pattern and optional fields
     * are changed.
     */
    suspend fun adjust(patientNo: String, input: AdjustScheduleInput): AppResult<Unit>

    /**
     * Pause and resume switch the recurring schedule between Paused and Active; paused schedules
     * still appear in the schedule list.
     */
    suspend fun pause(patientNo: String): AppResult<Unit>

    suspend fun resume(patientNo: String): AppResult<Unit>

    /**
     * date is yyyy-MM-dd, the same form as ScheduleItem.scheduleDate. A leave is an exception row
     * for that one day.
     */
    suspend fun leave(patientNo: String, date: String): AppResult<Unit>

    /** 取消一条例外（临时排班或请假）。 */
    suspend fun cancelException(id: String): AppResult<Unit>

    suspend fun listMachines(): AppResult<List<DialysisMachine>>
}
