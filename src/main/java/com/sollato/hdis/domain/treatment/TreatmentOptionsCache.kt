/*
 * Option holder whose StateFlow always carries a current value. Only refresh reports success or
 * failure to its caller.
 */
package com.sollato.hdis.domain.treatment

import com.sollato.hdis.core.common.result.AppResult
import kotlinx.coroutines.flow.StateFlow

/** 透析单表单下拉选项缓存。 */
interface TreatmentOptionsCache {
    val options: StateFlow<TreatmentFormOptions>

    /** 缓存未加载或已过期时刷新；结果不返回。 */
    suspend fun ensureLoaded()

    suspend fun refresh(): AppResult<Unit>
}
