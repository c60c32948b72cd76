/*
 * Hilt module in the singleton component that supplies TreatmentRepository and TreatmentApi.
 */
package com.sollato.hdis.data.treatment.di

import com.sollato.hdis.data.treatment.TreatmentRepositoryImpl
import com.sollato.hdis.data.treatment.remote.TreatmentApi
import com.sollato.hdis.domain.treatment.TreatmentRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class TreatmentDataModule {

    /**
     * Every request for TreatmentRepository receives the single TreatmentRepositoryImpl instance.
     */
    @Binds
    @Singleton
    abstract fun bindTreatmentRepository(impl: TreatmentRepositoryImpl): TreatmentRepository

    companion object {
        /**
         * Creates the TreatmentApi proxy from the injected Retrofit, so the proxy uses that
         * instance's base URL and converters.
         */
        @Provides
        @Singleton
        fun provideTreatmentApi(retrofit: Retrofit): TreatmentApi = retrofit.create(TreatmentApi::class.java)
    }
}
