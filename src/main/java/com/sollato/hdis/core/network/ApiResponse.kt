package com.sollato.hdis.core.network

import kotlinx.serialization.Serializable

/** 后端统一信封 `{"code":200,"msg":"ok","data":…}`；code 200 表示成功。 */
@Serializable
data class ApiResponse<T>(
    val code: Int,
    val msg: String? = null,
    val data: T? = null,
)
