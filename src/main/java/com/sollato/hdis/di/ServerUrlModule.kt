/*
 * Supplies the backend base URL and a configurability flag as app-wide singletons.
 */
package com.sollato.hdis.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * 服务端地址配置模块
 */
@Module
@InstallIn(SingletonComponent::class)
object ServerUrlModule {

    /**
     * This String binding has no qualifier, so any injected plain String resolves to this value.
     */
    @Provides
    @Singleton
    fun provideBaseUrl(): String = "https://api.backend.example/"

    @Provides
    @Singleton
    fun provideServerConfigurable(): Boolean = true
}
