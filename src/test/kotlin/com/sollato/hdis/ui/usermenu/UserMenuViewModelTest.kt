/*
 * Checks the user menu against the stub backend: reading the profile, changing the phone number
 * and the password, and logging out through the composed panel. Every test signs in and gets a
 * loaded view model from one helper. Changes are written to the stub's account records, so a later
 * refresh or a new login sees them. The expected texts are the stub server's own messages and
 * seeded values.
 */
package com.sollato.hdis.ui.usermenu

import androidx.compose.ui.Alignment
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.sollato.hdis.core.designsystem.theme.HdisTheme
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserMenuViewModelTest {
    @get:Rule val backend = StubBackend()
    @get:Rule val compose = createComposeRule()

    /**
     * Signs in first, because the stub serves the profile of the signed-in account. It then asks
     * for a refresh and waits until loading ends, so each test starts from a filled state.
     */
    private fun viewModel(): UserMenuViewModel {
        backend.login()
        return backend.viewModel<UserMenuViewModel>().also { vm ->
            vm.refresh()
            awaitUntil { !vm.state.value.loading }
        }
    }

    /** SHELL-8: the panel shows my profile. */
    @Test
    fun showsMyProfile() {
        val profile = viewModel().state.value.profile!!
        assertEquals("系统管理员", profile.name)
        assertEquals("13800000000", profile.phone)
        assertEquals(listOf("管理员"), profile.roleNames)
    }

    /** SHELL-9: a new phone is saved (trimmed); a malformed one comes back as the server's message. */
    @Test
    fun changeMyPhone() {
        val vm = viewModel()
        vm.onOpenEditPhone()
        // "12" fails the stub's phone pattern, which needs 11 digits starting with 1 and then 3 to
        // 9. The dialog stays open and shows the server's text.
        vm.onSubmitPhone("12")
        awaitUntil { !vm.state.value.savingPhone }
        assertEquals("手机号格式不正确", vm.state.value.phoneError)
        assertTrue(vm.state.value.editPhoneOpen)

        // The surrounding spaces pass because the stub trims before matching. 13911112222 fits the
        // pattern, so it is stored.
        vm.onSubmitPhone(" 13911112222 ")
        awaitUntil { !vm.state.value.savingPhone }
        assertFalse(vm.state.value.editPhoneOpen)
        assertEquals("手机号已更新", vm.state.value.notice)
        // The stored number is seen only after a fresh profile fetch.
        vm.refresh()
        awaitUntil { !vm.state.value.loading }
        assertEquals("13911112222", vm.state.value.profile?.phone)
    }

    /** SHELL-10: a wrong old password is refused; the right one changes it and the new one logs in. */
    @Test
    fun changePassword() {
        val vm = viewModel()
        vm.onOpenChangePwd()
        // The test expects "bad" to be refused and 123456, used next, to be the signed-in
        // account's current password.
        vm.onSubmitChangePwd("bad", "654321")
        awaitUntil { !vm.state.value.changingPwd }
        assertEquals("原密码不正确", vm.state.value.pwdError)

        vm.onSubmitChangePwd("123456", "654321")
        awaitUntil { !vm.state.value.changingPwd }
        assertFalse(vm.state.value.changePwdOpen)
        assertEquals("密码已修改，下次登录请用新密码", vm.state.value.notice)
        // A fresh login with the new password shows the change reached the account store, not just
        // the view model state.
        assertTrue(backend.login(password = "654321") is com.sollato.hdis.core.common.result.AppResult.Success)
    }

    /** SHELL-11: confirming logout in the panel clears the session and calls onLogout. */
    @Test
    fun logOut() {
        val vm = viewModel()
        var loggedOut = false
        // The panel gets the test's view model, so confirming through that view model below must
        // reach the panel's onLogout callback.
        compose.setContent {
            HdisTheme { UserMenuPanel(onClose = {}, onLogout = { loggedOut = true }, align = Alignment.TopEnd, viewModel = vm) }
        }
        compose.onNodeWithText("系统管理员").assertExists()
        // The dialog is opened and confirmed through the view model rather than by clicks, yet the
        // panel still has to fire onLogout.
        vm.onOpenLogoutConfirm()
        vm.onConfirmLogout()
        awaitUntil { loggedOut }
        assertFalse(vm.state.value.logoutConfirmOpen)
        // Once logged out, the auth repository holds no current user.
        assertNull(runBlocking { backend.authRepository.currentUser.first() })
    }
}
