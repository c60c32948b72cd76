/*
 * Hilt module, installed in the singleton component, for role administration data.
 * RoleAdminRepository resolves to RoleAdminRepositoryImpl, and RoleAdminApi is created from the
 * app's Retrofit instance. Both are scoped @Singleton, so the repository and the API proxy are
 * built once and reused by every consumer.
 */
package com.sollato.hdis.data.role.di

import com.sollato.hdis.data.role.remote.RoleAdminApi
import com.sollato.hdis.data.role.repository.RoleAdminRepositoryImpl
import com.sollato.hdis.domain.role.repository.RoleAdminRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class RoleAdminDataModule {

    @Binds
    @Singleton
    abstract fun bindRoleAdminRepository(impl: RoleAdminRepositoryImpl): RoleAdminRepository

    companion object {
        @Provides
        @Singleton
        fun provideRoleAdminApi(retrofit: Retrofit): RoleAdminApi = retrofit.create(RoleAdminApi::class.java)
    }
}
