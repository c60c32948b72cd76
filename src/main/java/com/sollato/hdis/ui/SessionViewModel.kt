package com.sollato.hdis.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.sollato.hdis.core.common.session.SessionEventBus
import com.sollato.hdis.core.datastore.SessionStore
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SessionViewModel @Inject constructor(
    private val sessionEventBus: SessionEventBus,
    private val sessionStore: SessionStore,
) : ViewModel() {

    /** 会话过期事件。 */
    val sessionExpired: SharedFlow<Unit> = sessionEventBus.events

    /** 是否有登录会话；读出之前为 null。登录写入、退出或过期清空会话时随之变化。 */
    val signedIn: StateFlow<Boolean?> = sessionStore.session
        .map { it != null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /** 退出登录：清空会话存储。 */
    fun logout() {
        viewModelScope.launch { sessionStore.clear() }
    }
}
