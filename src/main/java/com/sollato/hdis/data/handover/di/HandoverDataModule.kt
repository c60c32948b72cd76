/*
 * Hilt module for handover. It binds HandoverRepositoryImpl as the singleton HandoverRepository
 * and creates HandoverApi once from the shared Retrofit.
 */
package com.sollato.hdis.data.handover.di

import com.sollato.hdis.data.handover.remote.HandoverApi
import com.sollato.hdis.data.handover.repository.HandoverRepositoryImpl
import com.sollato.hdis.domain.handover.HandoverRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class HandoverDataModule {

    /**
     * The implementation's Inject constructor gets its HandoverApi from the companion's provide
     * method.
     */
    @Binds
    @Singleton
    abstract fun bindHandoverRepository(impl: HandoverRepositoryImpl): HandoverRepository

    companion object {
        /**
         * Placed in the companion because the module class is abstract to hold the Binds method.
         */
        @Provides
        @Singleton
        fun provideHandoverApi(retrofit: Retrofit): HandoverApi = retrofit.create(HandoverApi::class.java)
    }
}
