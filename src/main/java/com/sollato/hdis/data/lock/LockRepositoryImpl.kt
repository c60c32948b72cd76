/*
 * Implements the app lock on top of the preferences DataStore. setPin stores a SHA-256 hex digest,
 * and unlock compares the digest of the entered PIN with it. lock, unlock and clearPin drive a
 * StateFlow that callers observe through isLocked, while hasPin tracks the stored digest as
 * preferences change.
 */
package com.sollato.hdis.data.lock

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sollato.hdis.core.datastore.SessionStore
import com.sollato.hdis.domain.lock.LockRepository
import java.io.IOException
import java.security.MessageDigest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * 锁屏：PIN 以摘要存于与会话共用的 DataStore；锁定状态只在内存（单例），进程重启即解锁。
 * 未设 PIN 或无人登录时 [lock] 不生效，否则锁屏无法解开。
 */
@Singleton
class LockRepositoryImpl @Inject constructor(
    private val dataStore: DataStore<Preferences>,
) : LockRepository {

    /**
     * An IOException while reading turns into empty preferences, so hasPin reads false and lock
     * does nothing. Any other exception is rethrown.
     */
    private val prefs: Flow<Preferences> = dataStore.data.catch { e ->
        if (e is IOException) emit(emptyPreferences()) else throw e
    }

    private val locked = MutableStateFlow(false)

    override val isLocked: Flow<Boolean> = locked.asStateFlow()

    /**
     * distinctUntilChanged suppresses repeats when unrelated preferences, such as the session
     * token, change.
     */
    override val hasPin: Flow<Boolean> = prefs.map { it[KEY_PIN_HASH] != null }.distinctUntilChanged()

    override suspend fun lock() {
        val p = prefs.first()
        if (p[KEY_PIN_HASH] == null || p[SessionStore.KEY_TOKEN] == null) return
        locked.value = true
    }

    override suspend fun unlock(pin: String): Boolean {
        // A wrong PIN returns false and leaves the lock state unchanged. With no stored digest the
        // comparison is against null, so it always fails.
        val ok = prefs.first()[KEY_PIN_HASH] == digest(pin)
        if (ok) locked.value = false
        return ok
    }

    override suspend fun setPin(pin: String) {
        dataStore.edit { it[KEY_PIN_HASH] = digest(pin) }
    }

    override suspend fun clearPin() {
        dataStore.edit { it.remove(KEY_PIN_HASH) }
        // Clearing the PIN also releases any active lock, because with no stored digest unlock
        // could never succeed.
        locked.value = false
    }

    /**
     * toByteArray encodes the PIN as UTF-8. Each digest byte becomes two lowercase hex digits,
     * giving a 64-character string.
     */
    private fun digest(pin: String): String =
        MessageDigest.getInstance("SHA-256").digest(pin.toByteArray()).joinToString("") { "%02x".format(it) }

    private companion object {
        /**
         * Renaming this key would leave previously stored digests unread, so hasPin would turn
         * false.
         */
        val KEY_PIN_HASH = stringPreferencesKey("lock_pin_sha256")
    }
}
