/*
 * Hilt module in the singleton component. It binds BodyCompositionRepository to
 * BodyCompositionRepositoryImpl and creates BodyApi from the shared Retrofit instance. Both are
 * scoped @Singleton, so the app graph holds one repository and one API proxy.
 */
package com.sollato.hdis.data.body.di

import com.sollato.hdis.data.body.BodyCompositionRepositoryImpl
import com.sollato.hdis.data.body.remote.BodyApi
import com.sollato.hdis.domain.body.BodyCompositionRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
abstract class BodyDataModule {

    @Binds
    @Singleton
    abstract fun bindBodyCompositionRepository(impl: BodyCompositionRepositoryImpl): BodyCompositionRepository

    companion object {
        @Provides
        @Singleton
        fun provideBodyApi(retrofit: Retrofit): BodyApi = retrofit.create(BodyApi::class.java)
    }
}
