/*
 * Watches responses and signals the session event bus when a request that carried an Authorization
 * header gets a 401. The response is always returned unchanged.
 */
package com.sollato.hdis.core.network.interceptor

import com.sollato.hdis.core.common.session.SessionEventBus
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

/** 带 Authorization 的请求收到 401 时发出会话过期事件；未带 token 的 401（如登录失败）不算。 */
class SessionExpiredInterceptor @Inject constructor(
    private val sessionEventBus: SessionEventBus,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        // This relies on AuthInterceptor running earlier in the chain, so that the added header is
        // visible on this request.
        if (response.code == 401 && request.header("Authorization") != null) {
            sessionEventBus.notifySessionExpired()
        }
        return response
    }
}
