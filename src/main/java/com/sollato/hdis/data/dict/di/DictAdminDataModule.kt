/*
 * Hilt module for dictionary administration. It binds DictAdminRepositoryImpl as the singleton
 * DictAdminRepository and creates DictAdminApi once from the shared Retrofit.
 */
package com.sollato.hdis.data.dict.di

import com.sollato.hdis.data.dict.remote.DictAdminApi
import com.sollato.hdis.data.dict.repository.DictAdminRepositoryImpl
import com.sollato.hdis.domain.dict.DictAdminRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class DictAdminDataModule {

    /**
     * Binds lets Hilt hand out the implementation, whose Inject constructor needs DictAdminApi
     * from the companion below.
     */
    @Binds
    @Singleton
    abstract fun bindDictAdminRepository(impl: DictAdminRepositoryImpl): DictAdminRepository

    companion object {
        /**
         * The provide method sits in the companion because the module class is abstract to hold
         * its Binds method.
         */
        @Provides
        @Singleton
        fun provideDictAdminApi(retrofit: Retrofit): DictAdminApi = retrofit.create(DictAdminApi::class.java)
    }
}
