/*
 * Converts user-account wire types to domain models and domain drafts to request bodies.
 */
package com.sollato.hdis.data.userrole.mapper

import com.sollato.hdis.data.userrole.remote.dto.UserAccountDto
import com.sollato.hdis.data.userrole.remote.dto.UserAccountRequest
import com.sollato.hdis.domain.userrole.model.UserAccount
import com.sollato.hdis.domain.userrole.model.UserDraft

/**
 * A missing phone becomes an empty string, so the domain account never holds a null phone.
 */
fun UserAccountDto.toDomain(): UserAccount =
    UserAccount(id = id, username = username, name = name, phone = phone.orEmpty(), enabled = enabled)

/**
 * The draft's realName is sent as the request's name field. Phone and password pass through
 * unchanged, nulls included.
 */
fun UserDraft.toRequest(): UserAccountRequest =
    UserAccountRequest(username = username, name = realName, phone = phone, password = password, enabled = enabled)
