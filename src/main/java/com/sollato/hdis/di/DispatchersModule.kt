/*
 * Provides the three standard coroutine dispatchers to the app-wide Hilt graph. Each one sits
 * under its own qualifier, so an injection site picks IO, Default or Main by annotation rather
 * than by type.
 */
package com.sollato.hdis.di

import com.sollato.hdis.core.common.dispatcher.DefaultDispatcher
import com.sollato.hdis.core.common.dispatcher.IoDispatcher
import com.sollato.hdis.core.common.dispatcher.MainDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * 协程 Dispatcher 提供模块
 */
@Module
@InstallIn(SingletonComponent::class)
object DispatchersModule {

    /**
     * Unscoped, but Dispatchers.IO is a shared object, so every injection gets the same thread
     * pool.
     */
    @IoDispatcher
    @Provides
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO

    @DefaultDispatcher
    @Provides
    fun provideDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    /**
     * Dispatchers.Main needs a platform main-thread dispatcher at runtime.
     */
    @MainDispatcher
    @Provides
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
