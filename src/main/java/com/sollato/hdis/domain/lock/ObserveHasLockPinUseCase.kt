/*
 * Returns the repository's has-PIN Flow directly, so calling this does not itself suspend.
 */
package com.sollato.hdis.domain.lock

import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** 是否已设锁屏 PIN。 */
class ObserveHasLockPinUseCase @Inject constructor(
    private val repository: LockRepository,
) {
    operator fun invoke(): Flow<Boolean> = repository.hasPin
}
