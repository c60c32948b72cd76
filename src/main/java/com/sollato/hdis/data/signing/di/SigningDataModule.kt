/*
 * Hilt module in the singleton component that supplies SigningRepository and SigningApi.
 */
package com.sollato.hdis.data.signing.di

import com.sollato.hdis.data.signing.SigningRepositoryImpl
import com.sollato.hdis.data.signing.remote.SigningApi
import com.sollato.hdis.domain.signing.SigningRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class SigningDataModule {

    /**
     * Every request for SigningRepository receives the single SigningRepositoryImpl instance.
     */
    @Binds
    @Singleton
    abstract fun bindSigningRepository(impl: SigningRepositoryImpl): SigningRepository

    companion object {
        /**
         * Creates the Retrofit proxy for SigningApi from the injected Retrofit. It is scoped as a
         * singleton, so one proxy is shared.
         */
        @Provides
        @Singleton
        fun provideSigningApi(retrofit: Retrofit): SigningApi = retrofit.create(SigningApi::class.java)
    }
}
