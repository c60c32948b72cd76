/*
 * Hilt module in the singleton component. It binds SecurityRepositoryImpl as SecurityRepository
 * and builds SecurityApi from the injected Retrofit, and both bindings are scoped singletons.
 */
package com.sollato.hdis.data.security.di

import com.sollato.hdis.data.security.remote.SecurityApi
import com.sollato.hdis.data.security.SecurityRepositoryImpl
import com.sollato.hdis.domain.security.SecurityRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class SecurityDataModule {

    @Binds
    @Singleton
    abstract fun bindSecurityRepository(impl: SecurityRepositoryImpl): SecurityRepository

    companion object {
        /**
         * retrofit.create generates the interface implementation from its annotations.
         */
        @Provides
        @Singleton
        fun provideSecurityApi(retrofit: Retrofit): SecurityApi = retrofit.create(SecurityApi::class.java)
    }
}
