/*
 * Converts role DTOs into ManagedRole, and role inputs into create or update requests.
 */
package com.sollato.hdis.data.role.mapper

import com.sollato.hdis.data.role.remote.dto.CreateRoleRequest
import com.sollato.hdis.data.role.remote.dto.RoleDto
import com.sollato.hdis.data.role.remote.dto.UpdateRoleRequest
import com.sollato.hdis.domain.role.model.CreateRoleInput
import com.sollato.hdis.domain.role.model.ManagedRole
import com.sollato.hdis.domain.role.model.UpdateRoleInput

fun RoleDto.toDomain(): ManagedRole = ManagedRole(id = id, code = code, name = name, sort = sort, enabled = enabled)

/**
 * Code and name are trimmed before sending, so " nurse " goes out as "nurse". sort is passed
 * unchanged.
 */
fun CreateRoleInput.toRequest(): CreateRoleRequest = CreateRoleRequest(code = code.trim(), name = name.trim(), sort = sort)

/**
 * The update request has no code field. The name is trimmed as on create, and sort and enabled are
 * copied as they are.
 */
fun UpdateRoleInput.toRequest(): UpdateRoleRequest = UpdateRoleRequest(name = name.trim(), sort = sort, enabled = enabled)
