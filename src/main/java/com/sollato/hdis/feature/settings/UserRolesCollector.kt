/*
 * Sets the view model's isAdmin flag from each emitted user.
 */
package com.sollato.hdis.feature.settings

import com.sollato.hdis.domain.model.User
import kotlinx.coroutines.flow.FlowCollector

internal class UserRolesCollector(private val viewModel: SettingsViewModel) :
    FlowCollector<User?> {
    override suspend fun emit(value: User?) {
        // A null user, null roles, or roles without the exact entry "ADMIN" all give false.
        val admin = value?.roles?.contains("ADMIN") == true
        val s = viewModel._state
        var cur = s.value
        // Retries against a fresh read, so a concurrent state update is not overwritten.
        while (!s.compareAndSet(cur, cur.copy(isAdmin = admin))) cur = s.value
    }
}
