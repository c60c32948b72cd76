/*
 * Hilt module, installed in the singleton component, for the queue data layer. QueueRepository is
 * bound to QueueRepositoryImpl, and QueueApi is produced by the shared Retrofit instance. Both
 * bindings are @Singleton, so one repository and one API proxy serve the whole app.
 */
package com.sollato.hdis.data.queue.di

import com.sollato.hdis.data.queue.remote.QueueApi
import com.sollato.hdis.data.queue.repository.QueueRepositoryImpl
import com.sollato.hdis.domain.queue.QueueRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class QueueDataModule {

    @Binds
    @Singleton
    abstract fun bindQueueRepository(impl: QueueRepositoryImpl): QueueRepository

    companion object {
        @Provides
        @Singleton
        fun provideQueueApi(retrofit: Retrofit): QueueApi = retrofit.create(QueueApi::class.java)
    }
}
