/*
 * Keeps the local app settings as one JSON string under a single key of a Preferences DataStore,
 * and exposes them as a Flow. Reading decodes that string into AppSettings. A default
 * AppSettings() is used when the key is absent, when the JSON fails to decode or when the store
 * read throws IOException. save replaces the whole string.
 */
package com.sollato.hdis.data.settings.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sollato.hdis.domain.settings.model.AppSettings
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.serialization.json.Json

/** 本机偏好，以 JSON 存于与会话共用的 DataStore 的一个键下；读不出时用默认值。 */
@Singleton
class SettingsLocalStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {
    /**
     * ignoreUnknownKeys lets stored JSON that holds fields AppSettings no longer declares still
     * decode. encodeDefaults writes every field, including those left at their default.
     */
    private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

    /**
     * Exceptions other than IOException are rethrown. distinctUntilChanged drops an emission when
     * a write to another key in the shared store leaves the decoded settings equal to the last
     * value.
     */
    val settings: Flow<AppSettings> = dataStore.data
        .catch { e -> if (e is IOException) emit(emptyPreferences()) else throw e }
        .map { p ->
            p[KEY_SETTINGS]?.let { runCatching { json.decodeFromString(AppSettings.serializer(), it) }.getOrNull() }
                ?: AppSettings()
        }
        .distinctUntilChanged()

    /**
     * dataStore.edit applies the write atomically, and the settings flow then emits the new value.
     */
    suspend fun save(settings: AppSettings) {
        dataStore.edit { it[KEY_SETTINGS] = json.encodeToString(AppSettings.serializer(), settings) }
    }

    private companion object {
        /**
         * Renaming this key strands the stored settings, and readers fall back to defaults.
         */
        val KEY_SETTINGS = stringPreferencesKey("app_settings_json")
    }
}
