/*
 * Hilt module that wires the monitor feature into the singleton component. It binds
 * MonitorRepositoryImpl as MonitorRepository and builds MonitorApi from the shared Retrofit
 * instance. Both are scoped singletons, so the component holds one of each.
 */
package com.sollato.hdis.data.monitor.di

import com.sollato.hdis.data.monitor.remote.MonitorApi
import com.sollato.hdis.data.monitor.repository.MonitorRepositoryImpl
import com.sollato.hdis.domain.monitor.MonitorRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class MonitorDataModule {

    @Binds
    @Singleton
    abstract fun bindMonitorRepository(impl: MonitorRepositoryImpl): MonitorRepository

    companion object {
        @Provides
        @Singleton
        fun provideMonitorApi(retrofit: Retrofit): MonitorApi = retrofit.create(MonitorApi::class.java)
    }
}
