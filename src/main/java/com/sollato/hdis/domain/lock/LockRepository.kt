package com.sollato.hdis.domain.lock

import kotlinx.coroutines.flow.Flow

/** 锁屏状态与锁屏 PIN。 */
interface LockRepository {
    /** 当前是否已锁屏。 */
    val isLocked: Flow<Boolean>

    /** 是否已设置锁屏 PIN。 */
    val hasPin: Flow<Boolean>

    /** 锁屏；未设 PIN 或无人登录时不锁。 */
    suspend fun lock()

    /** PIN 正确则解锁并返回 true。 */
    suspend fun unlock(pin: String): Boolean

    suspend fun setPin(pin: String)

    suspend fun clearPin()
}
