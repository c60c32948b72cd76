package com.sollato.hdis.domain.update.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.update.model.UpdateStatus

/** 检查新版。 */
interface AppUpdateRepository {

    /** 判定是否需要更新 */
    suspend fun checkForUpdate(): AppResult<UpdateStatus>
}
