/*
 * Registers the schedule data layer in the singleton component. ScheduleRepositoryImpl backs both
 * ScheduleRepository and BedZoneRepository, and the companion builds ScheduleApi from the shared
 * Retrofit.
 */
package com.sollato.hdis.data.schedule.di

import com.sollato.hdis.data.schedule.remote.ScheduleApi
import com.sollato.hdis.data.schedule.repository.ScheduleRepositoryImpl
import com.sollato.hdis.domain.schedule.repository.BedZoneRepository
import com.sollato.hdis.domain.schedule.repository.ScheduleRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class ScheduleDataModule {

    @Binds
    @Singleton
    abstract fun bindScheduleRepository(impl: ScheduleRepositoryImpl): ScheduleRepository

    /**
     * Each scoped binding caches its own result, so the two interfaces can resolve to separate
     * ScheduleRepositoryImpl objects that share one ScheduleApi.
     */
    @Binds
    @Singleton
    abstract fun bindBedZoneRepository(impl: ScheduleRepositoryImpl): BedZoneRepository

    companion object {
        @Provides
        @Singleton
        fun provideScheduleApi(retrofit: Retrofit): ScheduleApi = retrofit.create(ScheduleApi::class.java)
    }
}
