/*
 * Loads the whole permission catalog. Each entry's id is what role assignment takes, and its code
 * is what appears in User.permissions.
 */
package com.sollato.hdis.domain.permission.usecase

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.domain.permission.model.ManagedPermission
import com.sollato.hdis.domain.permission.repository.PermissionAdminRepository
import javax.inject.Inject

class ListPermissionsUseCase @Inject constructor(
    private val repository: PermissionAdminRepository,
) {
    suspend operator fun invoke(): AppResult<List<ManagedPermission>> = repository.listPermissions()
}
