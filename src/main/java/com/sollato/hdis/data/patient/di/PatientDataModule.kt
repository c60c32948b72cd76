/*
 * Hilt module, installed in the singleton component, that wires the patient data layer.
 * PatientRepository is bound to PatientRepositoryImpl, and PatientApi is built from the shared
 * Retrofit instance. Both are scoped @Singleton, so every injection site receives the same
 * repository and the same API proxy.
 */
package com.sollato.hdis.data.patient.di

import com.sollato.hdis.data.patient.PatientRepositoryImpl
import com.sollato.hdis.data.patient.remote.PatientApi
import com.sollato.hdis.domain.patient.PatientRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class PatientDataModule {

    @Binds
    @Singleton
    abstract fun bindPatientRepository(impl: PatientRepositoryImpl): PatientRepository

    companion object {
        @Provides
        @Singleton
        fun providePatientApi(retrofit: Retrofit): PatientApi = retrofit.create(PatientApi::class.java)
    }
}
