/*
 * Hilt module, installed in the singleton component, that wires the orders data layer. Requests
 * for OrdersRepository resolve to OrdersRepositoryImpl, and OrdersApi is created from the app's
 * Retrofit instance. Both bindings are scoped @Singleton, so the app shares one repository and one
 * API proxy for its whole lifetime.
 */
package com.sollato.hdis.data.orders.di

import com.sollato.hdis.data.orders.remote.OrdersApi
import com.sollato.hdis.data.orders.repository.OrdersRepositoryImpl
import com.sollato.hdis.domain.orders.OrdersRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class OrdersDataModule {

    @Binds
    @Singleton
    abstract fun bindOrdersRepository(impl: OrdersRepositoryImpl): OrdersRepository

    companion object {
        @Provides
        @Singleton
        fun provideOrdersApi(retrofit: Retrofit): OrdersApi = retrofit.create(OrdersApi::class.java)
    }
}
