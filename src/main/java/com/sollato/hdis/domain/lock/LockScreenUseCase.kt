/*
 * Requests a screen lock; the repository may decline it, as its contract states.
 */
package com.sollato.hdis.domain.lock

import javax.inject.Inject

/** 锁屏（无 PIN 或未登录时不锁）。 */
class LockScreenUseCase @Inject constructor(
    private val repository: LockRepository,
) {
    suspend operator fun invoke() = repository.lock()
}
