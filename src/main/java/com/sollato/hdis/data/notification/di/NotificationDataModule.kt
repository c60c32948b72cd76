/*
 * Hilt module that wires the notification feature into the singleton component. It binds
 * NotificationRepositoryImpl as NotificationRepository and builds NotificationApi from the shared
 * Retrofit instance. Both are scoped singletons, so the component holds one of each.
 */
package com.sollato.hdis.data.notification.di

import com.sollato.hdis.data.notification.remote.NotificationApi
import com.sollato.hdis.data.notification.repository.NotificationRepositoryImpl
import com.sollato.hdis.domain.notification.NotificationRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class NotificationDataModule {

    @Binds
    @Singleton
    abstract fun bindNotificationRepository(impl: NotificationRepositoryImpl): NotificationRepository

    companion object {
        @Provides
        @Singleton
        fun provideNotificationApi(retrofit: Retrofit): NotificationApi = retrofit.create(NotificationApi::class.java)
    }
}
