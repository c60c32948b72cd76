/*
 * Drives the role-permission view model against a stubbed backend: it waits out the first load,
 * narrows the roles to one match, adds a permission in that role's dialog and submits, then
 * reopens the dialog to read the stored set back.
 */
package com.sollato.hdis.feature.roles.roleperm

import com.sollato.hdis.testing.StubBackend
import com.sollato.hdis.testing.awaitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RolePermsViewModelTest {
    @get:Rule val backend = StubBackend()

    /** RP-1: the nurse role gets the 开立医嘱 permission; reopening shows it stored. */
    @Test
    fun configureRolePermissions() {
        backend.login()
        val vm = backend.viewModel<RolePermsViewModel>()
        // Loading runs asynchronously, so each check on state first polls until the flag it
        // depends on settles.
        awaitUntil { !vm.state.value.isLoading }
        assertEquals(17, vm.state.value.assignablePermissions.size)
        vm.onQueryChange("nur")
        val nurse = vm.state.value.visibleRoles.single()

        vm.onConfigureClick(nurse)
        awaitUntil { vm.state.value.dialog?.isLoadingPerms == false }
        assertEquals(11, vm.state.value.dialog!!.selectedPermIds.size)
        vm.onTogglePermission("p09")
        vm.submit()
        awaitUntil { vm.state.value.dialog == null }

        vm.onConfigureClick(nurse)
        awaitUntil { vm.state.value.dialog?.isLoadingPerms == false }
        assertTrue("p09" in vm.state.value.dialog!!.selectedPermIds)
    }
}
