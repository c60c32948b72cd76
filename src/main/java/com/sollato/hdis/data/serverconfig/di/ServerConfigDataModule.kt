package com.sollato.hdis.data.serverconfig.di

import com.sollato.hdis.data.serverconfig.repository.ServerConfigRepositoryImpl
import com.sollato.hdis.domain.repository.ServerConfigRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class ServerConfigDataModule {

    @Binds
    @Singleton
    abstract fun bindServerConfigRepository(impl: ServerConfigRepositoryImpl): ServerConfigRepository
}
