/*
 * Tests RolesViewModel listing, creating, editing and deleting roles against the stub backend. It
 * also checks the server's refusal to delete a role in use, and the local rules for the code and
 * the form. Each test signs in first, and loaded waits for the list. After each save or delete,
 * the test polls until the reloaded list shows the change.
 */
package com.sollato.hdis.feature.roles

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
class RolesViewModelTest {
    @get:Rule val backend = StubBackend()

    @Before fun signIn() { backend.login() }

    private fun viewModel(): RolesViewModel = backend.viewModel()

    /**
     * Returns the same view model after its first load, so the call can be chained.
     */
    private fun RolesViewModel.loaded() = apply { awaitUntil { !state.value.isLoading } }

    /** ROLE-1: the roles come sorted with their code and status. */
    @Test
    fun listRoles() {
        val vm = viewModel().loaded()
        // The order is not alphabetical by code; the list follows the sort given by the server.
        assertEquals(listOf("ADMIN", "NURSE", "DOCTOR"), vm.state.value.roles.map { it.code })
        assertTrue(vm.state.value.roles.all { it.enabled })
    }

    /** ROLE-2: a new role is saved and shows in the reloaded list. */
    @Test
    fun createRole() {
        val vm = viewModel().loaded()
        vm.onAddClick()
        // sort is entered as text, and with 4 the new role comes last, as checked below.
        vm.onFormChange(RoleForm(code = "TECH", name = "技师", sort = "4"))
        vm.submitForm()
        awaitUntil { vm.state.value.roles.any { it.code == "TECH" } }
        // A successful save closes the form.
        assertEquals(null, vm.state.value.editForm)
        assertEquals("技师", vm.state.value.roles.last().name)
    }

    /** ROLE-3: editing changes name and status, the code stays. */
    @Test
    fun editRole() {
        val vm = viewModel().loaded()
        val doctor = vm.state.value.roles.first { it.code == "DOCTOR" }
        vm.onEditClick(doctor)
        // The edit form carries the role's code, and only the name and the enabled flag change.
        vm.onFormChange(vm.state.value.editForm!!.copy(name = "主治医生", enabled = false))
        vm.submitForm()
        awaitUntil { vm.state.value.roles.any { it.name == "主治医生" } }
        val edited = vm.state.value.roles.first { it.id == doctor.id }
        assertEquals("DOCTOR", edited.code)
        assertFalse(edited.enabled)
    }

    /** ROLE-4: an unused role is deleted after confirmation. */
    @Test
    fun deleteRole() {
        val vm = viewModel().loaded()
        vm.onAddClick()
        vm.onFormChange(RoleForm(code = "TEMP", name = "临时"))
        vm.submitForm()
        awaitUntil { vm.state.value.roles.any { it.code == "TEMP" } }
        vm.onDeleteClick(vm.state.value.roles.first { it.code == "TEMP" })
        vm.confirmDelete()
        awaitUntil { vm.state.value.roles.none { it.code == "TEMP" } }
        assertEquals(null, vm.state.value.actionError)
    }

    /** A role assigned to a user is refused with the server's message; the form's code rules. */
    @Test
    fun roleInUseAndFormRules() {
        val vm = viewModel().loaded()
        vm.onDeleteClick(vm.state.value.roles.first { it.code == "NURSE" })
        vm.confirmDelete()
        awaitUntil { vm.state.value.actionError != null }
        assertEquals("角色「护士」已分配给用户，不能删除", vm.state.value.actionError)
        // A refused delete still clears busyId.
        assertEquals(null, vm.state.value.busyId)
        assertTrue(vm.state.value.roles.any { it.code == "NURSE" })

        // The hyphen, the space and the Chinese character are dropped from a-b_1 护, leaving ab_1.
        assertEquals("ab_1", sanitizeRoleCode("a-b_1 护"))
        assertFalse(RoleForm(code = "", name = "护士长").canSubmit)
        assertFalse(RoleForm(code = "HEAD", name = " ").canSubmit)
        // With an id the form is an edit, where a blank code is accepted because the code stays as
        // it is.
        assertTrue(RoleForm(id = "r2", code = "", name = "护士").canSubmit)
    }
}
