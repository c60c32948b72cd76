/*
 * Keeps one override URL in private SharedPreferences and mirrors it in a StateFlow, so
 * synchronous get() and observers of url read the same value. save and clear update the flow
 * immediately, while apply() finishes the disk write in the background.
 */
package com.sollato.hdis.core.datastore

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 用户自设的服务器地址（覆盖内置基址）。用同步的 SharedPreferences，
 * 供 OkHttp 拦截器在请求线程直接读取；null 表示未设置。
 */
@Singleton
class ServerUrlStore @Inject constructor(
    @ApplicationContext context: Context,
) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    /**
     * Seeded from disk once, at construction. After that, only save and clear change it.
     */
    private val _url = MutableStateFlow(prefs.getString(KEY_URL, null))
    val url: StateFlow<String?> = _url.asStateFlow()

    fun get(): String? = _url.value

    fun save(url: String) {
        prefs.edit().putString(KEY_URL, url).apply()
        _url.value = url
    }

    fun clear() {
        prefs.edit().remove(KEY_URL).apply()
        _url.value = null
    }

    private companion object {
        const val PREFS_NAME = "hdis_server_url"
        const val KEY_URL = "server_url"
    }
}
