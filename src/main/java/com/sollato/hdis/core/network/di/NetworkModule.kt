/*
 * Declares singleton providers for the HTTP stack: a lenient Json, an OkHttpClient with fixed
 * timeouts and three interceptors, and a Retrofit built from both plus a base URL String taken
 * from the graph.
 */
package com.sollato.hdis.core.network.di

import com.sollato.hdis.core.network.interceptor.AuthInterceptor
import com.sollato.hdis.core.network.interceptor.ServerUrlInterceptor
import com.sollato.hdis.core.network.interceptor.SessionExpiredInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Unknown fields are ignored. explicitNulls = false omits null properties when encoding and
     * lets a missing nullable field decode as null. coerceInputValues replaces a null or unknown
     * enum value with the property's default when the property is non-nullable and has one.
     */
    @OptIn(ExperimentalSerializationApi::class)
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        coerceInputValues = true
    }

    /**
     * 顺序即生效顺序：先改写地址，再加 token，最后检查 401（此时能看到 Authorization 头）。
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        serverUrlInterceptor: ServerUrlInterceptor,
        authInterceptor: AuthInterceptor,
        sessionExpiredInterceptor: SessionExpiredInterceptor,
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(serverUrlInterceptor)
        .addInterceptor(authInterceptor)
        .addInterceptor(sessionExpiredInterceptor)
        .build()

    /**
     * The same Json instance drives the Retrofit converter, so both request and response bodies
     * follow the settings above.
     */
    @Provides
    @Singleton
    fun provideRetrofit(okHttpClient: OkHttpClient, json: Json, baseUrl: String): Retrofit =
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(okHttpClient)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
}
