/*
 * Each annotation uses BINARY retention: it is kept in compiled class files but is not visible to
 * reflection at runtime.
 */
package com.sollato.hdis.core.common.dispatcher

import javax.inject.Qualifier

/** 区分三个 CoroutineDispatcher 绑定（见 di/DispatchersModule）。 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class IoDispatcher

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultDispatcher

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class MainDispatcher
