/*
 * Runs the settings repository over the test backend's DataStore and API through the domain use
 * cases. Local preferences round-trip through save and observe. Peripheral status and system info
 * are loaded from the server after sign-in.
 */
package com.sollato.hdis.data.settings

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.data.settings.di.SettingsDataModule
import com.sollato.hdis.data.settings.local.SettingsLocalStore
import com.sollato.hdis.data.settings.repository.SettingsRepositoryImpl
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.FontSize
import com.sollato.hdis.domain.settings.model.PeripheralStatus
import com.sollato.hdis.domain.settings.usecase.LoadPeripheralsUseCase
import com.sollato.hdis.domain.settings.usecase.LoadSystemInfoUseCase
import com.sollato.hdis.domain.settings.usecase.ObserveSettingsUseCase
import com.sollato.hdis.domain.settings.usecase.SaveSettingsUseCase
import com.sollato.hdis.testing.StubBackend
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsRepositoryTest {
    @get:Rule val backend = StubBackend()

    /**
     * Lazy, so the repository is built inside a test, after the backend rule has run.
     */
    private val repo by lazy {
        SettingsRepositoryImpl(SettingsLocalStore(backend.dataStore), SettingsDataModule.provideSettingsApi(backend.retrofit))
    }

    /** Saved preferences come back (defaults before); another store over the same DataStore reads them. */
    @Test
    fun settingsPersist() = runBlocking {
        // Before any save, observing yields a default AppSettings.
        assertEquals(AppSettings(), ObserveSettingsUseCase(repo)().first())
        val changed = AppSettings(fontSize = FontSize.Large, autoLockMinutes = 10, keepAwake = false)
        SaveSettingsUseCase(repo)(changed)
        assertEquals(changed, ObserveSettingsUseCase(repo)().first())
        // A second local store over the same DataStore sees the saved values, so they live in the
        // DataStore rather than in the repository.
        assertEquals(changed, SettingsLocalStore(backend.dataStore).settings.first())
    }

    /** Peripherals and system info come from the server. */
    @Test
    fun peripheralsAndSystemInfo() = runBlocking {
        // Signs in first; both loads in this test go to the server.
        backend.login()
        val devices = (LoadPeripheralsUseCase(repo)() as AppResult.Success).data
        // Statuses are compared in the order the server returns them.
        assertEquals(listOf(PeripheralStatus.Connected, PeripheralStatus.Warning, PeripheralStatus.Offline), devices.map { it.status })
        val info = (LoadSystemInfoUseCase(repo)() as AppResult.Success).data
        assertEquals("0.3.7-intranet", info.appVersion)
        // The reported version is not the latest.
        assertFalse(info.isLatest)
    }
}
