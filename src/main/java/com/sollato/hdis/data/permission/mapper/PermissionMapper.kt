/*
 * Copies a permission DTO's id, name and code unchanged into the domain ManagedPermission.
 */
package com.sollato.hdis.data.permission.mapper

import com.sollato.hdis.data.permission.remote.dto.PermissionDto
import com.sollato.hdis.domain.permission.model.ManagedPermission

fun PermissionDto.toDomain(): ManagedPermission = ManagedPermission(id = id, name = name, code = code)
