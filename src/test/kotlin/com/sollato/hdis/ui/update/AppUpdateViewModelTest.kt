/*
 * Checks the update prompt against the stub backend's shell area. The tests cover the view model's
 * own start-up check, dismissing the prompt, a manual recheck, a forced update and the up-to-date
 * case. They change the advertised version by writing into the shell area's latestVersion map
 * before building a view model.
 */
package com.sollato.hdis.ui.update

import com.sollato.hdis.stub.Shell
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppUpdateViewModelTest {
    @get:Rule val backend = StubBackend()

    /**
     * A getter, so each use looks the area up again instead of keeping one reference from
     * construction time.
     */
    private val latest get() = backend.server.area("shell") { Shell() }.latestVersion

    /**
     * Every view model here is built for a signed-in user, so signing in runs before each test.
     */
    @Before
    fun signIn() {
        backend.login()
    }

    private fun viewModel(): AppUpdateViewModel = backend.viewModel()

    /** SHELL-15: the automatic check offers the newer version; it can be put off; a manual check finds it again. */
    @Test
    fun checkForUpdate() {
        val vm = viewModel()
        // The test never starts this check, so the view model must start it on its own.
        awaitUntil { vm.state.value.phase == UpdatePhase.Available }
        val info = vm.state.value.info!!
        assertEquals("0.4.0-intranet", info.versionName)
        assertTrue(info.apkUrl.startsWith(backend.server.baseUrl))
        assertFalse(vm.state.value.mandatory)
        vm.onDismiss()
        assertEquals(UpdatePhase.Idle, vm.state.value.phase)
        vm.onManualCheck()
        awaitUntil { vm.state.value.phase == UpdatePhase.Available }
    }

    /** A forced update cannot be dismissed; with nothing newer the manual check says up to date. */
    @Test
    fun mandatoryUpdateAndUpToDate() {
        // Set before the view model is built, so its first automatic check already sees a forced
        // update.
        latest["forceUpdate"] = true
        val forced = viewModel()
        awaitUntil { forced.state.value.phase == UpdatePhase.Available }
        assertTrue(forced.state.value.mandatory)
        // A mandatory update ignores dismissal, and the phase stays Available.
        forced.onDismiss()
        assertEquals(UpdatePhase.Available, forced.state.value.phase)

        // The test takes versionCode 10 as no newer than the app under test, so the manual check
        // should end in UpToDate.
        latest["versionCode"] = 10L
        val current = viewModel()
        current.onManualCheck()
        awaitUntil { current.state.value.phase == UpdatePhase.UpToDate }
    }
}
