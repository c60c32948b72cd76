/*
 * Turns a suspending call that returns the backend envelope into an AppResult. Code 200 yields
 * Success with data, and any other code yields a Business error. Thrown exceptions map to Http,
 * Network or Unknown errors, while cancellation is rethrown. retryOnNetwork wraps such a call and
 * repeats it while the failure is a Network error.
 */
package com.sollato.hdis.core.network

import com.sollato.hdis.core.common.error.AppError
import com.sollato.hdis.core.common.result.AppResult
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import retrofit2.HttpException

private const val SUCCESS_CODE = 200

private val errorBodyJson = Json { ignoreUnknownKeys = true }

/**
 * 执行一次接口调用并拆信封。data 为 null 时按 null 成功返回：无载荷的接口须声明可空的 T
 * （如 `ApiResponse<Unit?>`）。
 */
suspend fun <T> safeApiCall(block: suspend () -> ApiResponse<T>): AppResult<T> =
    try {
        val response = block()
        if (response.code == SUCCESS_CODE) {
            @Suppress("UNCHECKED_CAST")
            AppResult.Success(response.data as T)
        } else {
            AppResult.Failure(
                AppError.Business(response.code, response.msg?.takeIf { it.isNotBlank() } ?: "操作失败（错误码 ${response.code}）"),
            )
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not reported as a failure; this catch must come
        // before the generic Exception catch.
        throw e
    } catch (e: HttpException) {
        // Retrofit throws HttpException for a non-2xx status, and its error body may still hold an
        // envelope with a msg.
        AppResult.Failure(AppError.Http(e.code(), errorMessage(e)))
    } catch (e: IOException) {
        AppResult.Failure(AppError.Network(e.message ?: "网络连接失败"))
    } catch (e: SerializationException) {
        AppResult.Failure(AppError.Unknown("数据解析失败"))
    } catch (e: Exception) {
        AppResult.Failure(AppError.Unknown("未知错误"))
    }

/** 错误体若是信封则取其 msg，否则给出带状态码的通用文字。 */
private fun errorMessage(e: HttpException): String {
    // Reading or parsing the error body can throw; either failure just leaves msg null, and the
    // status-code text is used instead.
    val body = runCatching { e.response()?.errorBody()?.string() }.getOrNull()
    val msg = body?.let {
        runCatching { errorBodyJson.decodeFromString<ApiResponse<JsonElement?>>(it).msg }.getOrNull()
    }
    return msg?.takeIf { it.isNotBlank() } ?: "服务器错误（HTTP ${e.code()}）"
}

/** 最多执行 [times] 次，仅对 [AppError.Network] 失败重试，间隔逐次加长。 */
suspend fun <T> retryOnNetwork(times: Int = 3, block: suspend () -> AppResult<T>): AppResult<T> {
    var attempt = 1
    while (true) {
        val result = block()
        // With times = 3, a Network failure waits 300 ms after attempt 1 and 600 ms after attempt
        // 2, and attempt 3 returns whatever it gets. A success or a non-network failure returns at
        // once, and times of 1 or less runs the block once.
        if (attempt >= times || result !is AppResult.Failure || result.error !is AppError.Network) return result
        delay(RETRY_BASE_DELAY_MS * attempt)
        attempt++
    }
}

private const val RETRY_BASE_DELAY_MS = 300L
