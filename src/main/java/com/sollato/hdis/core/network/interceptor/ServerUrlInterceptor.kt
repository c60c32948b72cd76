/*
 * Redirects each request to a user-set server address by swapping the scheme, host and port and
 * prefixing the override's path. The query and the rest of the request are left as they were.
 */
package com.sollato.hdis.core.network.interceptor

import com.sollato.hdis.core.datastore.ServerUrlStore
import javax.inject.Inject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 用户设置了服务器地址时，把请求的 scheme/host/port 换成该地址，并把其路径加在请求路径前
 * （Retrofit 基址路径为 "/"）。例：覆盖 `http://10.0.0.5:8080/api/`，请求
 * `https://api.backend.example/x` → `http://10.0.0.5:8080/api/x`。未设置或无法解析时原样放行。
 */
class ServerUrlInterceptor @Inject constructor(
    private val serverUrlStore: ServerUrlStore,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = serverUrlStore.get()?.toHttpUrlOrNull() ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(target.scheme)
            .host(target.host)
            .port(target.port)
            .encodedPath(target.encodedPath.trimEnd('/') + request.url.encodedPath)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
