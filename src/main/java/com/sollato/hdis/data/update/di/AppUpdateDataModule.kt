/*
 * Wires the app-update data layer into the singleton Hilt graph. Requests for AppUpdateRepository
 * receive AppUpdateRepositoryImpl, and AppUpdateApi is built from the shared Retrofit instance.
 */
package com.sollato.hdis.data.update.di

import com.sollato.hdis.data.update.remote.AppUpdateApi
import com.sollato.hdis.data.update.repository.AppUpdateRepositoryImpl
import com.sollato.hdis.domain.update.repository.AppUpdateRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class AppUpdateDataModule {

    @Binds
    @Singleton
    abstract fun bindAppUpdateRepository(impl: AppUpdateRepositoryImpl): AppUpdateRepository

    companion object {
        @Provides
        @Singleton
        fun provideAppUpdateApi(retrofit: Retrofit): AppUpdateApi = retrofit.create(AppUpdateApi::class.java)
    }
}
