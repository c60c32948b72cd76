/*
 * Exercises the user-and-role admin view model against a stubbed backend, with a login before each
 * test and a view model that has finished its first load. Each test acts through the view model's
 * handlers, polls the state flow until the backend's answer lands, then checks the one-shot event.
 * Where a change should outlive the screen, the test logs in through the backend to prove it. The
 * last test also checks the account form's own validation rules without the backend.
 */
package com.sollato.hdis.feature.roles.userrole

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.model.canSeeNav
import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserRolesViewModelTest {
    @get:Rule val backend = StubBackend()

    @Before fun signIn() { backend.login() }

    private fun viewModel(): UserRolesViewModel =
        backend.viewModel<UserRolesViewModel>().apply { awaitUntil { !state.value.isLoading } }

    /**
     * first() throws when no user has that login name, which fails the test outright.
     */
    private fun UserRolesViewModel.user(username: String) = state.value.users.first { it.username == username }

    /** UR-1: accounts are listed and the search matches name or login name. */
    @Test
    fun listAndSearchUsers() {
        val vm = viewModel()
        assertEquals(listOf("admin", "nurse01", "doctor01"), vm.state.value.users.map { it.username })
        assertEquals(3, vm.state.value.assignableRoles.size)
        vm.onQueryChange("护士")
        assertEquals(listOf("nurse01"), vm.state.value.visibleUsers.map { it.username })
        // The lowercase login doctor01 still matches this upper-case query, so the search ignores
        // case.
        vm.onQueryChange("DOCTOR")
        assertEquals(listOf("王医生"), vm.state.value.visibleUsers.map { it.name })
    }

    /** UR-2: a new account without phone and password is created and logs in with 123456. */
    @Test
    fun createAccount() {
        val vm = viewModel()
        vm.onOpenCreateAccount()
        vm.onAccountFormChange(AccountForm(username = "tech01", realName = "赵技师"))
        vm.submitAccount()
        awaitUntil { vm.state.value.users.any { it.username == "tech01" } }
        // events.first() suspends until the next event; waiting on the list first lets the submit
        // finish before it is read.
        assertEquals(UserRolesEvent.Created("赵技师"), runBlocking { vm.events.first() })
        assertNull(vm.state.value.accountForm)
        assertTrue(backend.login("tech01", "123456") is AppResult.Success)
    }

    /** UR-3: editing saves name, phone and status. */
    @Test
    fun editAccount() {
        val vm = viewModel()
        vm.onOpenEditAccount(vm.user("doctor01"))
        // Copying the form that onOpenEditAccount filled keeps the login name and changes only the
        // edited fields.
        vm.onAccountFormChange(vm.state.value.accountForm!!.copy(realName = "王主任", phone = "13911112222", enabled = false))
        vm.submitAccount()
        awaitUntil { vm.state.value.users.any { it.name == "王主任" } }
        assertEquals(UserRolesEvent.Updated("王主任"), runBlocking { vm.events.first() })
        val edited = vm.user("doctor01")
        assertEquals("13911112222", edited.phone)
        assertFalse(edited.enabled)
    }

    /** UR-4: the edit dialog's delete asks first, then removes the account, which can no longer log in. */
    @Test
    fun deleteAccount() {
        val vm = viewModel()
        vm.onOpenEditAccount(vm.user("doctor01"))
        // Delete is two-step: the request only raises the confirmation flag, and nothing is
        // removed until the confirm call.
        vm.onRequestDeleteAccount()
        assertTrue(vm.state.value.showDeleteConfirm)
        vm.onConfirmDeleteAccount()
        awaitUntil { vm.state.value.users.none { it.username == "doctor01" } }
        assertEquals(UserRolesEvent.Deleted("王医生"), runBlocking { vm.events.first() })
        assertTrue(backend.login("doctor01", "123456") is AppResult.Failure)
    }

    /**
     * UR-5: granting the doctor role to the nurse; at her next login her permissions follow her
     * roles, and as a non-admin she still sees no admin-only entry.
     */
    @Test
    fun assignRolesChangesPermissionsAtNextLogin() {
        val vm = viewModel()
        vm.onAssignClick(vm.user("nurse01"))
        awaitUntil { vm.state.value.dialog?.isLoadingRoles == false }
        // The nurse starts with r2 alone; toggling r3 adds it to the selection rather than
        // replacing it.
        assertEquals(setOf("r2"), vm.state.value.dialog!!.selectedRoleIds)
        vm.onToggleRole("r3")
        vm.submit()
        awaitUntil { vm.state.value.dialog == null }

        // The cast throws if the login failed, so a refused login fails here rather than at a
        // later assertion.
        val nurse = (backend.login("nurse01", "123456") as AppResult.Success).data
        // Roles come back in this order: the one she already had, then the one just granted.
        assertEquals(listOf("NURSE", "DOCTOR"), nurse.roles)
        assertTrue("order:create" in nurse.permissions)
        assertFalse(nurse.isAdministrator)
        // Gaining a role's permissions does not make her an administrator, so an entry marked
        // admin-only stays hidden while one gated on a permission she holds shows.
        assertFalse(canSeeNav(nurse.isAdministrator, nurse.permissions, perm = null, adminOnly = true))
        assertTrue(canSeeNav(nurse.isAdministrator, nurse.permissions, perm = "body", adminOnly = false))
    }

    /** The account form's guards: phone optional but well-formed, names required, duplicates refused. */
    @Test
    fun accountFormGuards() {
        // A whitespace-only login name is refused on create, but on edit the login name is not
        // checked, while an empty real name is refused either way.
        assertTrue(AccountForm(username = "a", realName = "甲").canSubmit(isEdit = false))
        assertFalse(AccountForm(username = " ", realName = "甲").canSubmit(isEdit = false))
        assertTrue(AccountForm(username = "", realName = "甲").canSubmit(isEdit = true))
        assertFalse(AccountForm(username = "a", realName = "").canSubmit(isEdit = true))
        assertEquals("手机号格式不正确", AccountForm(username = "a", realName = "甲", phone = "1234").phoneError)

        val vm = viewModel()
        vm.onOpenCreateAccount()
        vm.onAccountFormChange(AccountForm(username = "x", realName = "", phone = "1234"))
        // The form fails canSubmit, so submitAccount never starts and the submitting flag stays
        // false.
        vm.submitAccount()
        assertFalse(vm.state.value.isAccountSubmitting)
        vm.onAccountFormChange(AccountForm(username = "admin", realName = "另一个"))
        vm.submitAccount()
        // A duplicate login name comes back as an error on the form, which stays open for
        // correction.
        awaitUntil { vm.state.value.accountError != null }
        assertEquals("登录名「admin」已存在", vm.state.value.accountError)
        assertTrue(vm.state.value.accountForm != null)
    }
}
