/*
 * Checks that an expired session raises the session view model's sessionExpired event exactly
 * once. It also checks that logout signs the user out and clears the stored current user.
 */
package com.sollato.hdis.ui

import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionViewModelTest {
    @get:Rule val backend = StubBackend()

    /** SHELL-14: a call rejected for an expired session raises the event; returning to login clears the session. */
    @Test
    fun expiredSessionReturnsToLogin() {
        backend.login()
        val vm = backend.viewModel<SessionViewModel>()
        awaitUntil { vm.signedIn.value == true }
        var expired = 0
        // An Unconfined scope runs the collector immediately on this thread. The event is
        // therefore counted as soon as it is emitted, before the assertion below, and the scope is
        // cancelled at the end.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { vm.sessionExpired.collect { expired++ } }

        // Clearing the server's sessions makes the refresh call be rejected as expired, which is
        // what raises the event.
        backend.server.sessions.clear()
        runBlocking { backend.authRepository.refreshSession() }
        assertEquals(1, expired)

        vm.logout()
        awaitUntil { vm.signedIn.value == false }
        assertEquals(null, runBlocking { backend.authRepository.currentUser.first() })
        scope.cancel()
    }
}
