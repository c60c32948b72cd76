/*
 * Tries a PIN through the repository and returns true only when the screen was unlocked.
 */
package com.sollato.hdis.domain.lock

import javax.inject.Inject

/** 输入 PIN 解锁；返回是否成功。 */
class UnlockScreenUseCase @Inject constructor(
    private val repository: LockRepository,
) {
    suspend operator fun invoke(pin: String): Boolean = repository.unlock(pin)
}
