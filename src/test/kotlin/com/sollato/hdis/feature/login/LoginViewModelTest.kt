/*
 * Drives LoginViewModel against the StubBackend and reads the stored session from the backend's
 * auth repository. The first test relies on the form being prefilled with the admin account, and
 * the second changes only the password. The third clears the server URL store first, so the dialog
 * starts from the default address. It then points the dialog at the test server, then at an
 * unreachable port, and finally resets it.
 */
package com.sollato.hdis.feature.login

import com.sollato.hdis.di.ServerUrlModule
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    @get:Rule val backend = StubBackend()

    private fun viewModel(): LoginViewModel = backend.viewModel()

    /** SHELL-1: the prefilled admin logs in and the session holds the user with its permissions. */
    @Test
    fun logInStoresTheSession() {
        val vm = viewModel()
        // The tenant name appears once site info has loaded from the server, so login waits for
        // it.
        awaitUntil { vm.state.value.siteTenantName != null }
        vm.login()
        awaitUntil { !vm.state.value.isSubmitting }
        assertNull(vm.state.value.error)
        // currentUser is a flow, and first() takes its present value.
        val user = runBlocking { backend.authRepository.currentUser.first() }
        assertEquals("admin", user?.username)
        assertTrue(user!!.isAdministrator)
    }

    /** A wrong password is refused with the server's message; blank fields keep login disabled. */
    @Test
    fun wrongPasswordAndBlankFields() {
        val vm = viewModel()
        // Only the password changes, and the prefilled account stays.
        vm.onPasswordChange("bad")
        vm.login()
        awaitUntil { !vm.state.value.isSubmitting }
        assertEquals("账号或密码错误", vm.state.value.error)
        // A refused login leaves no current user.
        assertNull(runBlocking { backend.authRepository.currentUser.first() })
        // An account of a single space counts as blank, so canSubmit is false.
        vm.onAccountChange(" ")
        assertFalse(vm.state.value.canSubmit)
    }

    /** SHELL-2: test, save and reset the server address through the dialog. */
    @Test
    fun serverAddressDialog() {
        // Clears any saved address, so the view model starts from the default with
        // serverIsOverridden false.
        backend.serverUrlStore.clear()
        val fresh = viewModel()
        assertFalse(fresh.state.value.serverIsOverridden)
        fresh.onOpenServerDialog()
        // The input is host:port with no scheme. Once saved, the URL equals the server's baseUrl.
        fresh.onServerInputChange("127.0.0.1:${backend.server.port}")
        fresh.onTestServer()
        awaitUntil { fresh.state.value.serverDialog?.testing == false }
        // A successful test reports the site name the server returned.
        assertEquals("连接成功：示例血液透析中心", fresh.state.value.serverDialog?.testOk)
        fresh.onSaveServer()
        assertNull(fresh.state.value.serverDialog)
        assertTrue(fresh.state.value.serverIsOverridden)
        assertEquals(backend.server.baseUrl, fresh.state.value.serverUrl)
        // After saving, site info is fetched again from the new address.
        awaitUntil { fresh.state.value.siteTenantName != null }

        fresh.onOpenServerDialog()
        // Port 1 on the loopback address is expected to refuse the connection, so the test ends
        // with an error.
        fresh.onServerInputChange("127.0.0.1:1")
        fresh.onTestServer()
        awaitUntil { fresh.state.value.serverDialog?.testing == false }
        assertNotNull(fresh.state.value.serverDialog?.error)
        // Reset drops the override and returns to provideBaseUrl().
        fresh.onResetServer()
        assertFalse(fresh.state.value.serverIsOverridden)
        assertEquals(ServerUrlModule.provideBaseUrl(), fresh.state.value.serverUrl)
    }
}
