/*
 * Hilt module in the app-wide singleton component. It binds AuthRepository to AuthRepositoryImpl
 * and creates AuthApi from the shared Retrofit instance. Both are scoped @Singleton, so every
 * injection point shares one repository and one API proxy.
 */
package com.sollato.hdis.data.auth.di

import com.sollato.hdis.data.auth.remote.AuthApi
import com.sollato.hdis.data.auth.repository.AuthRepositoryImpl
import com.sollato.hdis.domain.repository.AuthRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class AuthDataModule {

    @Binds
    @Singleton
    abstract fun bindAuthRepository(impl: AuthRepositoryImpl): AuthRepository

    companion object {
        @Provides
        @Singleton
        fun provideAuthApi(retrofit: Retrofit): AuthApi = retrofit.create(AuthApi::class.java)
    }
}
