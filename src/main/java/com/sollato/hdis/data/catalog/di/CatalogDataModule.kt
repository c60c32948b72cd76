/*
 * Hilt module in the singleton component. It binds the catalog, master-data and order-entry
 * repository interfaces to their implementations. It also creates the CatalogApi and OrderEntryApi
 * Retrofit services. Every binding is scoped @Singleton, so the app graph holds one instance of
 * each.
 */
package com.sollato.hdis.data.catalog.di

import com.sollato.hdis.data.catalog.remote.CatalogApi
import com.sollato.hdis.data.catalog.remote.OrderEntryApi
import com.sollato.hdis.data.catalog.repository.CatalogRepositoryImpl
import com.sollato.hdis.data.catalog.repository.MasterDataRepositoryImpl
import com.sollato.hdis.data.catalog.repository.OrderEntryRepositoryImpl
import com.sollato.hdis.domain.catalog.repository.CatalogRepository
import com.sollato.hdis.domain.catalog.repository.MasterDataRepository
import com.sollato.hdis.domain.catalog.repository.OrderEntryRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class CatalogDataModule {

    @Binds
    @Singleton
    abstract fun bindCatalogRepository(impl: CatalogRepositoryImpl): CatalogRepository

    /** 与 CatalogRepositoryImpl 共用同一个 CatalogApi。 */
    @Binds
    @Singleton
    abstract fun bindMasterDataRepository(impl: MasterDataRepositoryImpl): MasterDataRepository

    // —— 医嘱录入 ——
    @Binds
    @Singleton
    abstract fun bindOrderEntryRepository(impl: OrderEntryRepositoryImpl): OrderEntryRepository
    // —— 医嘱录入 end ——

    companion object {
        /**
         * Both services are built from the same injected Retrofit, one proxy per interface.
         */
        @Provides
        @Singleton
        fun provideCatalogApi(retrofit: Retrofit): CatalogApi = retrofit.create(CatalogApi::class.java)

        @Provides
        @Singleton
        fun provideOrderEntryApi(retrofit: Retrofit): OrderEntryApi = retrofit.create(OrderEntryApi::class.java)
    }
}
