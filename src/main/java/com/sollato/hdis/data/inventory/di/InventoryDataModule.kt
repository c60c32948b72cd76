/*
 * Hilt module for inventory. It binds three singleton repositories (stock, reports and
 * stock-document writes) to their implementations. Its companion creates each matching Retrofit
 * api once from the shared Retrofit instance. Each implementation gets its api through its Inject
 * constructor.
 */
package com.sollato.hdis.data.inventory.di

import com.sollato.hdis.data.inventory.remote.InventoryApi
import com.sollato.hdis.data.inventory.remote.InventoryReportApi
import com.sollato.hdis.data.inventory.remote.StockDocWriteApi
import com.sollato.hdis.data.inventory.repository.InventoryReportRepositoryImpl
import com.sollato.hdis.data.inventory.repository.InventoryRepositoryImpl
import com.sollato.hdis.data.inventory.repository.StockDocWriteRepositoryImpl
import com.sollato.hdis.domain.inventory.repository.InventoryReportRepository
import com.sollato.hdis.domain.inventory.repository.InventoryRepository
import com.sollato.hdis.domain.inventory.repository.StockDocWriteRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class InventoryDataModule {

    /**
     * Binds the stock repository interface to InventoryRepositoryImpl as a singleton.
     */
    @Binds
    @Singleton
    abstract fun bindInventoryRepository(impl: InventoryRepositoryImpl): InventoryRepository

    /**
     * Binds the report repository to its implementation, also as a singleton.
     */
    @Binds
    @Singleton
    abstract fun bindInventoryReportRepository(impl: InventoryReportRepositoryImpl): InventoryReportRepository

    /**
     * Binds the write repository used for stock documents.
     */
    @Binds
    @Singleton
    abstract fun bindStockDocWriteRepository(impl: StockDocWriteRepositoryImpl): StockDocWriteRepository

    /**
     * The provide methods sit in the companion because the module class is abstract to hold the
     * Binds methods.
     */
    companion object {
        @Provides
        @Singleton
        fun provideInventoryApi(retrofit: Retrofit): InventoryApi = retrofit.create(InventoryApi::class.java)

        /**
         * Each api is created from the same Retrofit, so all three share its base URL and
         * converters.
         */
        @Provides
        @Singleton
        fun provideInventoryReportApi(retrofit: Retrofit): InventoryReportApi =
            retrofit.create(InventoryReportApi::class.java)

        /**
         * Creates the write api for stock documents, scoped once like the other two.
         */
        @Provides
        @Singleton
        fun provideStockDocWriteApi(retrofit: Retrofit): StockDocWriteApi = retrofit.create(StockDocWriteApi::class.java)
    }
}
