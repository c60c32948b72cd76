package com.sollato.hdis.core.database.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** 目前无本地数据库绑定；保留模块以对应组件中的登记。 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule
