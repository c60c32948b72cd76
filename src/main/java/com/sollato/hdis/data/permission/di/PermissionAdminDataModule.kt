/*
 * Hilt module, installed in the singleton component, for the permission-administration data layer.
 * PermissionAdminRepository resolves to PermissionAdminRepositoryImpl, and PermissionAdminApi is
 * created through Retrofit. Both are singleton-scoped, so the repository and the API proxy are
 * created once and shared across the app.
 */
package com.sollato.hdis.data.permission.di

import com.sollato.hdis.data.permission.remote.PermissionAdminApi
import com.sollato.hdis.data.permission.repository.PermissionAdminRepositoryImpl
import com.sollato.hdis.domain.permission.repository.PermissionAdminRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class PermissionAdminDataModule {

    @Binds
    @Singleton
    abstract fun bindPermissionAdminRepository(impl: PermissionAdminRepositoryImpl): PermissionAdminRepository

    companion object {
        @Provides
        @Singleton
        fun providePermissionAdminApi(retrofit: Retrofit): PermissionAdminApi = retrofit.create(PermissionAdminApi::class.java)
    }
}
