/*
 * Persists the signed-in session as three string keys in the shared preferences DataStore and
 * exposes it as a flow. An IOException during a read becomes empty preferences, so session emits
 * null instead of failing; any other error propagates. save writes all three keys in one edit, so
 * observers never see a half-written session from it.
 */
package com.sollato.hdis.core.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/** 已登录会话；[userJson] 为认证层写入的用户 JSON。 */
data class StoredSession(
    val token: String,
    val tenantCode: String,
    val userJson: String,
)

/**
 * 登录会话存储。DataStore 与锁屏、设置共用同一文件，因此只读写本类自己的键，
 * [clear] 也只删除这些键。
 */
@Singleton
class SessionStore @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) {

    private val prefs: Flow<Preferences> = dataStore.data.catch { e ->
        if (e is IOException) emit(emptyPreferences()) else throw e
    }

    /** 三项齐全才算已登录，否则为 null。 */
    val session: Flow<StoredSession?> = prefs.map { p ->
        val token = p[KEY_TOKEN]
        val tenant = p[KEY_TENANT]
        val user = p[KEY_USER]
        if (token == null || tenant == null || user == null) null else StoredSession(token, tenant, user)
    }.distinctUntilChanged()

    suspend fun save(token: String, tenantCode: String, userJson: String) {
        dataStore.edit {
            it[KEY_TOKEN] = token
            it[KEY_TENANT] = tenantCode
            it[KEY_USER] = userJson
        }
    }

    /**
     * This writes the user key even when no token or tenant is stored. In that case session stays
     * null until all three keys exist.
     */
    suspend fun updateUserJson(userJson: String) {
        dataStore.edit { it[KEY_USER] = userJson }
    }

    /**
     * Reads the current token once. It returns null both when no one is signed in and when the
     * file could not be read.
     */
    suspend fun token(): String? = prefs.first()[KEY_TOKEN]

    suspend fun clear() {
        dataStore.edit {
            it.remove(KEY_TOKEN)
            it.remove(KEY_TENANT)
            it.remove(KEY_USER)
        }
    }

    companion object {
        /** 会话令牌键；锁屏据此判断是否有人登录。 */
        val KEY_TOKEN = stringPreferencesKey("session_token")
        private val KEY_TENANT = stringPreferencesKey("session_tenant_code")
        private val KEY_USER = stringPreferencesKey("session_user_json")
    }
}
