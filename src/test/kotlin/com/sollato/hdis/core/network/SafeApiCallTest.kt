/*
 * Drives safeApiCall through each outcome of a wrapped call: envelope success, envelope error
 * code, HTTP error with or without a JSON envelope, and I/O failure. It also checks that
 * retryOnNetwork repeats only network failures.
 */
package com.sollato.hdis.core.network

import com.sollato.hdis.core.common.error.AppError
import com.sollato.hdis.core.common.result.AppResult
import java.io.IOException
import kotlinx.coroutines.test.runTest
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.HttpException
import retrofit2.Response

class SafeApiCallTest {

    /**
     * Builds the exception Retrofit raises for a non-2xx reply, with the given text as its error
     * body.
     */
    private fun httpError(code: Int, body: String) = HttpException(Response.error<Any>(code, body.toResponseBody()))

    @Test
    fun `success unwraps data, null data succeeds with null`() = runTest {
        assertEquals(AppResult.Success("x"), safeApiCall { ApiResponse(200, "ok", "x") })
        // An envelope with code 200 and no data still succeeds, carrying null.
        assertEquals(AppResult.Success(null), safeApiCall<Unit?> { ApiResponse(200) })
    }

    @Test
    fun `non-2xx maps to Http with the envelope msg or a generic text`() = runTest {
        assertEquals(
            AppResult.Failure(AppError.Http(400, "参数错误")),
            safeApiCall<String> { throw httpError(400, """{"code":400,"msg":"参数错误"}""") },
        )
        // A body that is not the JSON envelope falls back to a generic message that includes the
        // status code.
        assertEquals(
            AppResult.Failure(AppError.Http(502, "服务器错误（HTTP 502）")),
            safeApiCall<String> { throw httpError(502, "<html>Bad Gateway</html>") },
        )
    }

    @Test
    fun `envelope error code maps to Business, IOException to Network`() = runTest {
        // A call that returns normally but whose envelope code is not 200 becomes a business
        // failure keeping that code and message.
        assertEquals(AppResult.Failure(AppError.Business(500, "名称重复")), safeApiCall { ApiResponse<String>(500, "名称重复") })
        val r = safeApiCall<String> { throw IOException("timeout") }
        // Only the error's class is compared, not its message.
        assertEquals(AppError.Network::class, (r as AppResult.Failure).error::class)
    }

    @Test
    fun `retryOnNetwork retries only network failures, up to times`() = runTest {
        var calls = 0
        // Fails twice, then succeeds, so the default limit allows at least three attempts.
        val ok = retryOnNetwork { if (++calls < 3) AppResult.Failure(AppError.Network("x")) else AppResult.Success(1) }
        assertEquals(AppResult.Success(1) to 3, ok to calls)

        calls = 0
        // With times = 2 the block runs twice in total.
        retryOnNetwork(times = 2) { calls++; AppResult.Failure(AppError.Network("x")) }
        assertEquals(2, calls)

        calls = 0
        // A business failure is returned after the first attempt, with no retry.
        retryOnNetwork { calls++; AppResult.Failure(AppError.Business(500, "x")) }
        assertEquals(1, calls)
    }
}
