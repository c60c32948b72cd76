/*
 * Implements SettingsRepository by passing settings reads and saves straight through to
 * SettingsLocalStore, and by fetching peripherals and system info from SettingsApi. Each remote
 * call goes through safeApiCall. On success the payload is mapped to domain types, while a Failure
 * is returned unchanged.
 */
package com.sollato.hdis.data.settings.repository

import com.sollato.hdis.core.common.result.AppResult
import com.sollato.hdis.core.network.safeApiCall
import com.sollato.hdis.data.settings.local.SettingsLocalStore
import com.sollato.hdis.data.settings.mapper.toDomain
import com.sollato.hdis.data.settings.remote.SettingsApi
import com.sollato.hdis.domain.settings.model.AppSettings
import com.sollato.hdis.domain.settings.model.Peripheral
import com.sollato.hdis.domain.settings.model.SystemInfo
import com.sollato.hdis.domain.settings.repository.SettingsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class SettingsRepositoryImpl @Inject constructor(
    private val localStore: SettingsLocalStore,
    private val api: SettingsApi,
) : SettingsRepository {

    override val settings: Flow<AppSettings> = localStore.settings

    override suspend fun save(settings: AppSettings) = localStore.save(settings)

    /**
     * A null payload becomes an empty list, so callers see Success with no items rather than a
     * failure.
     */
    override suspend fun loadPeripherals(): AppResult<List<Peripheral>> =
        when (val r = safeApiCall { api.peripherals() }) {
            is AppResult.Success -> AppResult.Success(r.data.orEmpty().map { it.toDomain() })
            is AppResult.Failure -> r
        }

    override suspend fun loadSystemInfo(): AppResult<SystemInfo> =
        when (val r = safeApiCall { api.systemInfo() }) {
            is AppResult.Success -> AppResult.Success(r.data.toDomain())
            is AppResult.Failure -> r
        }
}
