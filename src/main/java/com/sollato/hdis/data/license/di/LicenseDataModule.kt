/*
 * Hilt module that wires the license feature into the singleton component. It binds
 * LicenseRepositoryImpl as LicenseRepository and builds LicenseApi from the shared Retrofit
 * instance. Both are scoped singletons, so the component holds one of each.
 */
package com.sollato.hdis.data.license.di

import com.sollato.hdis.data.license.remote.LicenseApi
import com.sollato.hdis.data.license.repository.LicenseRepositoryImpl
import com.sollato.hdis.domain.license.repository.LicenseRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class LicenseDataModule {

    @Binds
    @Singleton
    abstract fun bindLicenseRepository(impl: LicenseRepositoryImpl): LicenseRepository

    companion object {
        @Provides
        @Singleton
        fun provideLicenseApi(retrofit: Retrofit): LicenseApi = retrofit.create(LicenseApi::class.java)
    }
}
