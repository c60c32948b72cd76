package com.sollato.hdis.feature.roles.roleperm

import com.sollato.hdis.data.permission.di.PermissionAdminDataModule
import com.sollato.hdis.data.permission.repository.PermissionAdminRepositoryImpl
import com.sollato.hdis.data.role.di.RoleAdminDataModule
import com.sollato.hdis.data.role.repository.RoleAdminRepositoryImpl
import com.sollato.hdis.domain.permission.usecase.AssignRolePermissionsUseCase
import com.sollato.hdis.domain.permission.usecase.GetRolePermissionIdsUseCase
import com.sollato.hdis.domain.permission.usecase.ListPermissionsUseCase
import com.sollato.hdis.domain.role.usecase.ListManagedRolesUseCase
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
        val roles = RoleAdminRepositoryImpl(RoleAdminDataModule.provideRoleAdminApi(backend.retrofit))
        val perms = PermissionAdminRepositoryImpl(PermissionAdminDataModule.providePermissionAdminApi(backend.retrofit))
        val vm = RolePermsViewModel(
            ListManagedRolesUseCase(roles), ListPermissionsUseCase(perms),
            GetRolePermissionIdsUseCase(perms), AssignRolePermissionsUseCase(perms),
        )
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
