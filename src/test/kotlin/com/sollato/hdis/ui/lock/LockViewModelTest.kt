/*
 * Checks the PIN lock against the stub backend in two ways. The first test drives the lock use
 * cases directly on the repository. The second goes through LockViewModel and waits on its state
 * flows. JUnit builds a new test instance, and so a new StubBackend, for each test.
 */
package com.sollato.hdis.ui.lock

import com.sollato.hdis.domain.lock.ClearLockPinUseCase
import com.sollato.hdis.domain.lock.LockRepository
import com.sollato.hdis.domain.lock.LockScreenUseCase
import com.sollato.hdis.domain.lock.ObserveLockStateUseCase
import com.sollato.hdis.domain.lock.SetLockPinUseCase
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LockViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * Lazy, so the lookup runs on first use inside a test, after the rule has been applied, rather
     * than when the class is constructed.
     */
    private val lock by lazy { backend.singleton<LockRepository>("lockRepositoryImplProvider") }
    /**
     * first() takes one value from the observed flow and returns, so each call reads the lock
     * state as it is at that moment.
     */
    private fun locked() = runBlocking { ObserveLockStateUseCase(lock)().first() }

    /** SHELL-13: the screen locks only with a PIN set and someone signed in; clearing the PIN unlocks. */
    @Test
    fun autoLockNeedsPinAndSession() = runBlocking {
        val lockScreen = LockScreenUseCase(lock)
        // With no PIN set, locking is expected to have no effect.
        lockScreen()
        assertFalse(locked())
        SetLockPinUseCase(lock)("1234")
        // A PIN alone is not enough, because no one is signed in yet.
        lockScreen()
        assertFalse(locked())
        backend.login()
        // Only with both a PIN and a session does locking take effect.
        lockScreen()
        assertTrue(locked())
        // Clearing the PIN is expected to release the lock without any unlock call.
        ClearLockPinUseCase(lock)()
        assertFalse(locked())
    }

    /** SHELL-12: a wrong PIN keeps the lock and flags the error; the right PIN unlocks. */
    @Test
    fun unlockWithPin() {
        backend.login()
        // The lock is set up before the view model exists, so the view model has to learn the
        // locked state from the repository.
        runBlocking {
            SetLockPinUseCase(lock)("1234")
            LockScreenUseCase(lock)()
        }
        val vm = backend.viewModel<LockViewModel>()
        // The state reaches the view model asynchronously, so the test waits instead of asserting
        // at once.
        awaitUntil { vm.isLocked.value }
        vm.onSubmitPin("0000")
        awaitUntil { vm.pinError.value }
        assertTrue(vm.isLocked.value)
        // Clearing the flag before the second try means the final pinError check shows that the
        // right PIN left it false.
        vm.onClearError()
        vm.onSubmitPin("1234")
        awaitUntil { !vm.isLocked.value }
        assertFalse(vm.pinError.value)
    }
}
