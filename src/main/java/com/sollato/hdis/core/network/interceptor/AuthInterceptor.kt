/*
 * Adds a Bearer Authorization header when the session store holds a non-blank token; otherwise the
 * request passes through untouched.
 */
package com.sollato.hdis.core.network.interceptor

import com.sollato.hdis.core.datastore.SessionStore
import javax.inject.Inject
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

/** 已登录时为每个请求加 `Authorization: Bearer <token>`。 */
class AuthInterceptor @Inject constructor(
    private val sessionStore: SessionStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp 在后台线程同步调用拦截器，这里阻塞读取即可。
        val token = runBlocking { sessionStore.token() }
        val request = chain.request()
        if (token.isNullOrBlank()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Authorization", "Bearer $token").build())
    }
}
