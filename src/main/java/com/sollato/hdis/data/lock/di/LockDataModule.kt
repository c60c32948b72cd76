/*
 * Makes injection of LockRepository resolve to LockRepositoryImpl in the singleton component.
 */
package com.sollato.hdis.data.lock.di

import com.sollato.hdis.data.lock.LockRepositoryImpl
import com.sollato.hdis.domain.lock.LockRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** 锁屏仓库绑定；不加作用域，单例在 [LockRepositoryImpl] 自身上。 */
@Module
@InstallIn(SingletonComponent::class)
abstract class LockDataModule {

    @Binds
    abstract fun bindLockRepository(impl: LockRepositoryImpl): LockRepository
}
