/*
 * Removes the lock-screen PIN by calling the lock repository.
 */
package com.sollato.hdis.domain.lock

import javax.inject.Inject

/** 清除锁屏 PIN。 */
class ClearLockPinUseCase @Inject constructor(
    private val repository: LockRepository,
) {
    suspend operator fun invoke() = repository.clearPin()
}
