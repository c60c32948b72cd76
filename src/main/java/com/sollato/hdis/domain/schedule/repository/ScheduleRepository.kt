package com.sollato.hdis.domain.schedule.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.schedule.model.ScheduleBoard

/** 排班（此处只有透析单花名册所需的排班板）。 */
interface ScheduleRepository {
    suspend fun getBoard(): AppResult<ScheduleBoard>
}
