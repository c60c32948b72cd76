package com.sollato.hdis.core.common.result

import com.sollato.hdis.core.common.error.AppError

/** 仓库层统一返回值：成功携带数据，失败携带 [AppError]。 */
sealed interface AppResult<out T> {
    data class Success<out T>(val data: T) : AppResult<T>

    /** [Nothing] 使同一个 Failure 可作为任意 AppResult<X> 原样返回。 */
    data class Failure(val error: AppError) : AppResult<Nothing>
}
