/*
 * Copies each emitted AppSettings into the view model's state while keeping its other fields
 * unchanged.
 */
package com.sollato.hdis.feature.settings

import com.sollato.hdis.domain.settings.model.AppSettings
import kotlinx.coroutines.flow.FlowCollector

internal class AppSettingsCollector(private val viewModel: SettingsViewModel) :
    FlowCollector<AppSettings> {
    override suspend fun emit(value: AppSettings) {
        val s = viewModel._state
        var cur = s.value
        // If another writer changed the state between the read and the swap, it reads again and
        // retries, so no update is lost.
        while (!s.compareAndSet(cur, cur.copy(settings = value))) cur = s.value
    }
}
