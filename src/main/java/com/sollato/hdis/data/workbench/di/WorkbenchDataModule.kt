/*
 * Wires the workbench data layer into the singleton Hilt graph. Requests for WorkbenchRepository
 * receive WorkbenchRepositoryImpl, and WorkbenchApi is built from the shared Retrofit instance.
 */
package com.sollato.hdis.data.workbench.di

import com.sollato.hdis.data.workbench.remote.WorkbenchApi
import com.sollato.hdis.data.workbench.repository.WorkbenchRepositoryImpl
import com.sollato.hdis.domain.workbench.WorkbenchRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class WorkbenchDataModule {

    @Binds
    @Singleton
    abstract fun bindWorkbenchRepository(impl: WorkbenchRepositoryImpl): WorkbenchRepository

    companion object {
        @Provides
        @Singleton
        fun provideWorkbenchApi(retrofit: Retrofit): WorkbenchApi = retrofit.create(WorkbenchApi::class.java)
    }
}
